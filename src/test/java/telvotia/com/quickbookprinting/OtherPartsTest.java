/*
 * Checks smaller pieces on their own: the Facebook gallery adapter's image loading, the shake
 * animation helper, GalleryAdapter's list difference and SharedPreference's storage across
 * instances. Each test builds only a plain activity or the object it needs instead of the app's
 * screens.
 */
package telvotia.com.quickbookprinting;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import telvotia.com.quickbookprinting.adapters.FacebookGalleryAdapter;
import telvotia.com.quickbookprinting.adapters.GalleryAdapter;
import telvotia.com.quickbookprinting.photoq.models.FacebookGalleryModel;
import telvotia.com.quickbookprinting.photoq.utility.AnimationUtils;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class OtherPartsTest extends AppTest {

    @Test
    public void facebookGalleryRowsEachLoadTheirOwnImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The two rows get photo files of different colours, so a row showing the other row's
        // image fails the centre-pixel check.
        list.setAdapter(new FacebookGalleryAdapter(activity, Arrays.asList(
                new FacebookGalleryModel(photo("red", 0xFF0000)), new FacebookGalleryModel(photo("blue", 0x0000FF)))));
        activity.setContentView(list);
        // The images load after the rows are laid out, so the test waits until both rows exist and
        // each centre pixel matches its own file's colour.
        waitFor(() -> list.getChildCount() == 2
                && centreOf(list.getChildAt(0).findViewById(R.id.img)) == 0xFF0000
                && centreOf(list.getChildAt(1).findViewById(R.id.img)) == 0x0000FF);
    }

    @Test
    public void shakeAnimationStartsTheSidewaysShakeOnTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        new AnimationUtils().ShakeAnimation(view, activity);
        // The helper sets a translate animation lasting 300 ms on the view.
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        assertEquals(300, view.getAnimation().getDuration());
    }

    @Test
    public void intersectionReturnsTheItemsOfTheSecondListMissingFromTheFirst() {
        GalleryAdapter adapter = new GalleryAdapter(new ArrayList<>(), null, null, "20", null, "1");
        // intersection returns the second list's items that are absent from the first: B and C are
        // dropped, leaving D, E and F in their order.
        assertEquals(Arrays.asList("D", "E", "F"), adapter.intersection(Arrays.asList("A", "B", "C"), Arrays.asList("B", "C", "D", "E", "F")));
        // The same items in another order leave nothing.
        assertEquals(Collections.emptyList(), adapter.intersection(Arrays.asList("A", "B"), Arrays.asList("B", "A")));
    }

    @Test
    public void storedValuesOutliveTheSharedPreferenceInstance() throws Exception {
        SharedPreference first = prefs();
        first.setMobileNumber("9876543210");
        first.setGrandTotal("611");
        // Dropping the cached instance makes the next call build a new one, which must read the
        // values back from storage, and an order id never set reads as an empty string.
        forgetPreferenceInstance();
        SharedPreference second = prefs();
        assertNotSame(first, second);
        assertEquals("9876543210", second.getMobileNumber());
        assertEquals("611", second.getGrandTotal());
        assertEquals("", second.getOrderId());
    }
}
