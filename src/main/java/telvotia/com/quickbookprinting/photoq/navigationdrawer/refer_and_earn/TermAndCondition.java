/*
 * Displays the fixed terms-and-conditions layout; the fragment holds no state and reads no data.
 */
package telvotia.com.quickbookprinting.photoq.navigationdrawer.refer_and_earn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvotia.com.quickbookprinting.R;

public class TermAndCondition extends Fragment {

    public TermAndCondition() { }

    /**
     * Inflated with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_term_and_condition,container,false);

        return  v;
    }
}
