/*
 * Hosts the refer-and-earn screen as tabs over a ViewPager. The pager's adapter is a Pager built
 * from the child fragment manager and the tab count of the layout. The pager and the tab strip
 * stay in step both ways: swiping changes the selected tab through TabLayoutOnPageChangeListener,
 * and tapping a tab moves the pager.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.refer_and_earn;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvotia.com.quickbookprinting.R;

public class ReferAndEarnFragment extends Fragment{
    TabLayout tabLayoutterm;
    TabItem tabInvite,tabReward,tabTerm;
    ViewPager viewPagertrem;
    Pager pageAdapter;
    public ReferAndEarnFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View v = inflater.inflate(R.layout.fragment_refer_and_earn,container,false);
        tabLayoutterm = v.findViewById(R.id.tablayoutTerm);
        tabInvite = v.findViewById(R.id.tabinvite);
        tabReward = v.findViewById(R.id.tabreward);
        tabTerm = v.findViewById(R.id.tabcondition);
        viewPagertrem = v.findViewById(R.id.viewPagerTerm);
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's, and the page count passed in is the number of tabs declared in the
        // inflated layout.
        pageAdapter = new Pager(getChildFragmentManager(), tabLayoutterm.getTabCount());
        viewPagertrem.setAdapter(pageAdapter);
        viewPagertrem.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutterm));
        tabLayoutterm.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagertrem.setCurrentItem(tab.getPosition());
                // All three branches set the same indicator colour, so the colour is the same for
                // every tab position.
                if (tab.getPosition() == 1) {
                    tabLayoutterm.setSelectedTabIndicatorColor(Color.parseColor("#FF0B5B54"));
                } else if (tab.getPosition() == 2) {
                    tabLayoutterm.setSelectedTabIndicatorColor(Color.parseColor("#FF0B5B54"));
                } else {
                    tabLayoutterm.setSelectedTabIndicatorColor(Color.parseColor("#FF0B5B54"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
       return v;
    }
}
