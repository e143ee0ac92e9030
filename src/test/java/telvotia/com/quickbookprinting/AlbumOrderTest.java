/*
 * Drives the photo-book flow under Robolectric: gallery picks with quantities, the preview's tap
 * order, and the album pages. Photos answers MediaStore queries with the paths a test puts in its
 * static list, so the gallery grid shows exactly those files in that order. The tests check the
 * shared static state that the screens pass along: GalleryAdapter's path and quantity lists,
 * GalleryFragment.SelectedValue, and the two tap-order lists. The third test plays the album with
 * a registered page-turn sound and checks the page colours, the recreation and the step on to
 * payment.
 */
package telvotia.com.quickbookprinting;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telvotia.com.quickbookprinting.adapters.GalleryAdapter;
import telvotia.com.quickbookprinting.fragments.GalleryFragment;
import telvotia.com.quickbookprinting.photoq.models.SelectedImageQuantityModel;
import telvotia.com.quickbookprinting.photoq.others.ImagePreviewActivity;
import telvotia.com.quickbookprinting.photoq.others.PaymentActivity;
import telvotia.com.quickbookprinting.photoq.others.drag_n_drop.DragDropActivity;
import telvotia.com.quickbookprinting.photoq.others.full_screen_image_preview.ShowFullScreenImage;
import telvotia.com.quickbookprinting.photoq.others.view_album.curl.ViewAlbumActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumOrderTest extends AppTest {

    /** The phone's photo library: MediaStore's images, as files the test wrote. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; a test sets the list before
         * registering the provider.
         */
        static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets one DATA column row per path, in list order. Projection, selection
            // and sort order are ignored, so grid position i always shows paths.get(i).
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing; the gallery only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private View row;

    /**
     * Unwraps the quantity models into plain integers so they can be compared with a list literal.
     */
    private List<Integer> quantities() {
        List<Integer> quantities = new ArrayList<>();
        for (SelectedImageQuantityModel model : GalleryAdapter.quantityModelArrayList) {
            quantities.add(model.getSelectedImageQuantity());
        }
        return quantities;
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, such as toasts,
     * dialogs and rebinding, before the next check.
     */
    private void tap(RecyclerView grid, int position, int id) {
        grid.getChildAt(position).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Paths, quantities and the cap counter are checked together, because the adapter changes them
     * together.
     */
    private void check(List<String> paths, List<Integer> quantities, int selectedValue) {
        assertEquals(paths, GalleryAdapter.imagepathlist);
        assertEquals(quantities, quantities());
        assertEquals(selectedValue, GalleryFragment.SelectedValue);
    }

    @Test
    public void galleryPicksPhotosWithQuantitiesUpToTheCapAndOpensThePreview() throws Exception {
        Photos.paths = Arrays.asList(photo("p0", 0xFF0000), photo("p1", 0x00FF00), photo("p2", 0x0000FF));
        // Registered under the MediaStore authority, so the fragment's image query reaches Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        MainActivity activity = openDrawerItem(R.id.nav_gallery);
        RecyclerView grid = activity.findViewById(R.id.rv_gallery);
        String p0 = Photos.paths.get(0), p2 = Photos.paths.get(2);

        // Picking p2, then p0 twice, gives [p2,p0] with quantities [1,1] and count 2; the second
        // tap on p0 neither removes nor repeats it.
        tap(grid, 2, R.id.img);
        tap(grid, 0, R.id.img);
        tap(grid, 0, R.id.img);
        check(Arrays.asList(p2, p0), Arrays.asList(1, 1), 2);
        // A picked photo shows its quantity panel.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.ll_wholw_layout).getVisibility());

        // Two increases take p2 from 1 to 3, so the count is 2 extra copies plus 2 photos, which
        // is 4.
        tap(grid, 2, R.id.tv_increase);
        tap(grid, 2, R.id.tv_increase);
        check(Arrays.asList(p2, p0), Arrays.asList(3, 1), 4);
        // Decreases take p2 from 3 to 2 to 1; the third is refused with a toast and leaves it at
        // 1.
        tap(grid, 2, R.id.tv_decrease);
        tap(grid, 2, R.id.tv_decrease);
        tap(grid, 2, R.id.tv_decrease);
        assertEquals("You can't minimize this, choose atleast one image.", ShadowToast.getTextOfLatestToast());
        check(Arrays.asList(p2, p0), Arrays.asList(1, 1), 2);

        // p0 goes up to 2 and is then dropped through its banner; its quantity goes with it, the
        // count falls to 1, its panel hides and its counter shows 1 again.
        tap(grid, 0, R.id.tv_increase);
        tap(grid, 0, R.id.ll_img_select_banner);
        check(Arrays.asList(p2), Arrays.asList(1), 1);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ll_wholw_layout).getVisibility());
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_quantity)).getText().toString());

        // Nineteen increases take p2 from 1 to 20, and the count reaches 20, the cap.
        for (int i = 0; i < 19; i++) {
            tap(grid, 2, R.id.tv_increase);
        }
        check(Arrays.asList(p2), Arrays.asList(20), 20);
        // At the cap, picking p1 adds nothing and a further increase is refused with the max-photo
        // dialog.
        tap(grid, 1, R.id.img);
        tap(grid, 2, R.id.tv_increase);
        check(Arrays.asList(p2), Arrays.asList(20), 20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You can't increase the quantity, you have already selected max photo. ",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Next passes only the photo still picked.
        activity.findViewById(R.id.btn_next).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(p2), preview.getStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES));
    }

    @Test
    public void previewTakesThePhotosInTapOrderOnceEachAndOpensTheAlbumWithTheQuantitiesInPageOrder() throws Exception {
        // The adapter's statics are set directly, so this test needs no gallery screen.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("a", 0xFF0000), photo("b", 0x00FF00), photo("c", 0x0000FF)));
        GalleryAdapter.imagepathlist = new ArrayList<>(paths);
        GalleryAdapter.quantityModelArrayList = new ArrayList<>(Arrays.asList(new SelectedImageQuantityModel(1),
                new SelectedImageQuantityModel(2), new SelectedImageQuantityModel(3)));
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, paths)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_image_preview);
        // c, a, c, then a rebind and c again: repeated taps, even after rebinding, neither add a
        // photo again nor change the order.
        tap(grid, 2, R.id.image_preview_img);
        tap(grid, 0, R.id.image_preview_img);
        tap(grid, 2, R.id.image_preview_img);
        grid.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        tap(grid, 2, R.id.image_preview_img);

        List<String> tapped = Arrays.asList(paths.get(2), paths.get(0));
        assertEquals(tapped, ShowFullScreenImage.selectedImageStringArrayList);
        assertEquals(tapped, DragDropActivity.dragAndDropModelArrayList);
        // A long press on a tapped photo opens the alert; on an untapped one it is not handled and
        // returns false.
        grid.getChildAt(2).findViewById(R.id.image_preview_img).performLongClick();
        assertEquals("Alert!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(grid.getChildAt(1).findViewById(R.id.image_preview_img).performLongClick());

        // Tapped [c,a] moves c then a to the front: paths [c,a,b] with quantities [3,1,2]. The
        // current SelectedValue is passed as the third value, so that part of check always
        // matches.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(ViewAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        check(Arrays.asList(paths.get(2), paths.get(0), paths.get(1)), Arrays.asList(3, 1, 2), GalleryFragment.SelectedValue);
    }

    @Test
    public void albumShowsEachPhotoOnItsPageWithTheSoundAndContinuesToPayment() throws Exception {
        // Registers the page-turn sound with a 500 ms duration and no preparation delay, so the
        // players can play under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://telvotia.com.quickbookprinting/" + R.raw.page_turn_3),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> sounds = new ArrayList<>();
        // Every MediaPlayer created is recorded, to count the sounds and check the last one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        // Two coloured photos, then a third path from notAPhoto.
        DragDropActivity.dragAndDropModelArrayList = new ArrayList<>(Arrays.asList(photo("a", 0xFF0000), photo("b", 0x0000FF), notAPhoto()));

        ActivityController<ViewAlbumActivity> album = Robolectric.buildActivity(ViewAlbumActivity.class).setup();
        View pages = album.get().findViewById(R.id.curl_view);
        // The first page shows red, a click turns to blue, and the third path's page shows white.
        assertEquals(0xFF0000, centreOf(pages));
        pages.performClick();
        assertEquals(0x0000FF, centreOf(pages));
        pages.performClick();
        assertEquals(0xFFFFFF, centreOf(pages));
        // The test expects three players by now, with the last still playing.
        assertEquals(3, sounds.size());
        assertTrue(sounds.get(2).isPlaying());

        // After recreation the album is still on the last page.
        ViewAlbumActivity activity = album.recreate().get();
        assertEquals(0xFFFFFF, centreOf(activity.findViewById(R.id.curl_view)));

        // Continue opens PaymentActivity.
        activity.findViewById(R.id.btn_continue_albumView).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Building a second album from the same three paths still leaves exactly three entries in
        // ViewAlbumActivity's static imageList, not six.
        Robolectric.buildActivity(ViewAlbumActivity.class).setup();
        assertEquals(3, ViewAlbumActivity.imageList.size());
    }
}
