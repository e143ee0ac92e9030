/*
 * Serves the Refer & Earn tab pages to a ViewPager, making a new fragment for each position it is
 * asked for. The page count is whatever the caller passes in, not the number of distinct pages.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.refer_and_earn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The Refer & Earn pages, one a tab: invite, rewards and terms.
 */
public class Pager extends FragmentStatePagerAdapter {
    /**
     * Any position from 2 up gets the terms page, so a count above 3 repeats that page.
     */
    int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the invite page, 1 the rewards page, and every other position the terms
        // page.
        switch (position) {
            case 0:
                return new InviteFriend();
            case 1:
                return new MyRewards();
            default:
                return new TermAndCondition();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
