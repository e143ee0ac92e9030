/*
 * Drives the launcher activity and the drawer's pages under Robolectric against the print shop
 * server that AppTest starts for each test. Tests either build MainActivity and wait, through
 * waitFor, for the frames and charges that come back from the server, or store values in
 * SharedPreference first and then open a drawer item with openDrawerItem, so that the page reads
 * those stored values. AppTest drops the cached preference instance before each test, so the tests
 * never share stored values through that instance.
 */
package telvotia.com.quickbookprinting;

import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import telvotia.com.quickbookprinting.photoq.others.VideoViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsTheServersFramesAndTheDrawerAndStoresTheCharges() throws Exception {
        // The package manager resolves the launch intent from the manifest, so this checks that
        // MainActivity is the app's entry point and not only that it can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final RecyclerView frames = activity.findViewById(R.id.rv_frames);
        // The frames and the charges arrive as separate server answers on the main looper, so the
        // wait covers both the three rows and a stored delivery charge before anything is read.
        waitFor(() -> frames.getChildCount() == 3 && !prefs().getDeleveryCharge().isEmpty());

        // Start.texts puts each text of the row in brackets, so one string compares the name, the
        // starting price and the struck price of the first and third frames.
        assertEquals("[Classic Album][₹499 Onwards][ ₹699]", Start.texts(frames.getChildAt(0)));
        assertEquals("[Travel Album][₹699 Onwards][ ₹899]", Start.texts(frames.getChildAt(2)));
        assertEquals("Quick Book Printing", activity.getSupportActionBar().getTitle());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals("Gallery", drawer.getMenu().getItem(0).getTitle());
        assertEquals("Settings", drawer.getMenu().getItem(3).getTitle());
        // The launcher stores the charges it got from the server, and these stored values are what
        // the payment screen later totals.
        assertEquals("499", prefs().getPrice());
        assertEquals("18", prefs().getGstRate());
        assertEquals("50", prefs().getDeleveryCharge());
    }

    @Test
    public void frameRowStrikesItsDiscountAndItsVideoButtonPlaysTheVideo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView frames = activity.findViewById(R.id.rv_frames);
        waitFor(() -> frames.getChildCount() == 3);
        // Index 1 is the second frame, whose id the video button stores as "2" below.
        View row = frames.getChildAt(1);
        TextView discount = row.findViewById(R.id.tv_frame_discount);
        assertEquals(" ₹1299", discount.getText().toString());
        // Only the discount, the old price, is struck through, and the price keeps plain paint
        // flags.
        assertTrue((discount.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(0, ((TextView) row.findViewById(R.id.tv_frame_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        row.findViewById(R.id.btn_for_video_play).performClick();
        assertEquals("2", prefs().getFrameId());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records activity starts but does not run them, so the started intent is
        // handed to a VideoViewActivity built here.
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, started).setup().get();
        ShadowVideoView shadow = shadowOf((VideoView) video.findViewById(R.id.video_view));
        // The video is the app's raw resource, addressed by package name and resource id, and the
        // shadow reports that it is playing right after setup.
        assertEquals("android.resource://telvotia.com.quickbookprinting/" + R.raw.frame_video, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void profileShowsTheStoredValuesAndTheJoinedAddress() throws Exception {
        prefs().setUserName("Asha");
        prefs().setReferalCode("QB1001");
        prefs().setMobileNumber("9876543210");
        prefs().setAddress("12 Main St");
        prefs().setCity("Pune");
        prefs().setState("MH");
        prefs().setPinCode("411001");
        // The values are stored before the activity is built, so the profile page reads them when
        // it is created.
        MainActivity activity = openDrawerItem(R.id.nav_profile);

        // Choosing a drawer item hides the frame list behind the chosen page.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_frames).getVisibility());
        assertEquals("Profile", activity.getSupportActionBar().getTitle());
        assertEquals("Asha", text(activity, R.id.tv_user_name));
        assertEquals("Asha", text(activity, R.id.et_name));
        assertEquals("QB1001", text(activity, R.id.tv_referal_code_pro));
        assertEquals("9876543210", text(activity, R.id.et_phone_number));
        // The address field joins address, city and state with a comma and a line break, and puts
        // the pin code in brackets.
        assertEquals("12 Main St,\nPune,\nMH,\n(411001)", text(activity, R.id.et_address));
    }

    @Test
    public void referAndEarnHasThreeTabsAndATappedTabMovesThePager() throws Exception {
        prefs().setReferalCode("QB1001");
        MainActivity activity = openDrawerItem(R.id.nav_refer_and_earn);
        TabLayout tabs = activity.findViewById(R.id.tablayoutTerm);
        ViewPager pager = activity.findViewById(R.id.viewPagerTerm);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Terms", tabs.getTabAt(2).getText());

        // Selecting a tab moves the pager to the same index, tried in both directions.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // After switching to profile the manager holds a single fragment, so the profile page
        // replaced the refer page instead of stacking on it, and the refer page shown again still
        // reads the stored code.
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        drawer.getMenu().performIdentifierAction(R.id.nav_refer_and_earn, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("QB1001", text(activity, R.id.tv_referal_code));
    }

    @Test
    public void myRewardsShowsNoEarningsOrTheStoredAmount() throws Exception {
        // Each call builds a new activity, so the second page reads the referral earnings stored
        // between the two calls.
        View view = rewardsPage();
        assertEquals(" * You Don't have any referal earn.", text(view, R.id.tv_referal_award));

        prefs().setReferalEarn("50");
        view = rewardsPage();
        assertEquals(" * Your total referal award is ₹ 50 keep sharing to earn more.", text(view, R.id.tv_referal_award));
    }

    private View rewardsPage() throws Exception {
        MainActivity activity = openDrawerItem(R.id.nav_refer_and_earn);
        ((TabLayout) activity.findViewById(R.id.tablayoutTerm)).getTabAt(1).select();
        // The pager creates the rewards page only after its tab is chosen, so the test waits for
        // the text view instead of reading it at once.
        waitFor(() -> activity.findViewById(R.id.tv_referal_award) != null);
        return activity.getWindow().getDecorView();
    }

    @Test
    public void termsPageOpensOnItsTab() throws Exception {
        MainActivity activity = openDrawerItem(R.id.nav_refer_and_earn);
        ((TabLayout) activity.findViewById(R.id.tablayoutTerm)).getTabAt(2).select();
        ViewPager pager = activity.findViewById(R.id.viewPagerTerm);
        // The terms text is searched in the whole pager because the third page appears only after
        // its tab is chosen.
        waitFor(() -> Start.texts(pager).contains("Terms and conditions of Refer & Earn"));
    }

    @Test
    public void settingsStartsWithBothSwitchesOffAndSaysTheServiceComesLater() throws Exception {
        MainActivity activity = openDrawerItem(R.id.nav_settings);
        assertFalse(((Switch) activity.findViewById(R.id.btn_facebook_logout)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.btn_instagram_logout)).isChecked());
        // Opening settings shows two toasts, and the last one says that the service comes in a
        // later update.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("you will got this service in our next update"));
    }
}
