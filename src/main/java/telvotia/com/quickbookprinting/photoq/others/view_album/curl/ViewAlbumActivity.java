/*
 * Shows the photos chosen in DragDropActivity as a page-curl album and then leads on to payment.
 * onCreate copies each entry of DragDropActivity.dragAndDropModelArrayList into the static
 * imageList as a path string. The inner PageProvider builds pages from that list when CurlView
 * asks for them: loadBitmap draws the photo centred in a grey frame on a white page, and
 * updatePage puts that bitmap on a CurlPage and plays a page-turn sound. SizeChangedObserver picks
 * one or two pages from the view's shape. The current page index is handed across configuration
 * changes so the album reopens on the same page.
 */
package telvotia.com.quickbookprinting.photoq.others.view_album.curl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.others.PaymentActivity;
import telvotia.com.quickbookprinting.photoq.others.drag_n_drop.DragDropActivity;

import java.util.ArrayList;

public class ViewAlbumActivity extends AppCompatActivity {

    /**
     * Holds the model of the page drawn most recently; every loadBitmap call overwrites it.
     */
    ViewAlbumModel viewAlbumModel;
    /**
     * Static, so its contents outlive the activity instance; onCreate clears and refills it, and
     * PageProvider uses its size as the page count and its entries as the page sources.
     */
    public static ArrayList<ViewAlbumModel> imageList = new ArrayList<ViewAlbumModel>();
    CurlView mCurlView;
    TextView btn_continue_albumView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_album);


        btn_continue_albumView = findViewById(R.id.btn_continue_albumView);


        // Starts on the first page unless a previous instance returned an index from
        // onRetainCustomNonConfigurationInstance, for example across a screen rotation.
        int index = 0;
        if (getLastCustomNonConfigurationInstance() != null) {
            index = (Integer) getLastCustomNonConfigurationInstance();
        }

        mCurlView = findViewById(R.id.curl_view);
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);
        mCurlView.setBackgroundColor(0xFF202830);


        // Clearing first stops pages from an earlier visit piling up; String.valueOf turns each
        // stored item into the path text, so the item's own toString decides which file is loaded.
        imageList.clear();
        for (int i = 0; i < DragDropActivity.dragAndDropModelArrayList.size(); i++) {
            String path = String.valueOf(DragDropActivity.dragAndDropModelArrayList.get(i));
            imageList.add(new ViewAlbumModel(path));
        }


        btn_continue_albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), PaymentActivity.class));

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // CurlView is paused and resumed in step with the activity's lifecycle.
        mCurlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurlView.onResume();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns the page shown now, boxed as an Integer, which onCreate casts back to restore
        // the position.
        return mCurlView.getCurrentIndex();
    }


    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {

        // Each page's sound player is released once it has played.
        private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        };

        @Override
        public int getPageCount() {
            return imageList.size();
        }


        /**
         * Scales the photo to the largest size that fits inside a 7-pixel margin and a 3-pixel
         * frame, keeping its aspect ratio, then centres it. For a 400x600 page and an 800x600
         * photo, the box is 386x586 and the photo gets 380 wide and 380*600/800 = 285 high, which
         * fits under 580. The frame then spans 7..393 by 154..445 and the photo spans 10..390 by
         * 157..442.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
            viewAlbumModel = imageList.get(index);
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            Canvas c = new Canvas(b);
            Drawable d = Drawable.createFromPath(viewAlbumModel.getImagePath());
            if (d == null) {
                // A photo that does not decode leaves its page blank.
                return b;
            }
            int margin = 7;
            int border = 3;
            Rect r = new Rect(margin, margin, width - margin, height - margin);
            int imageWidth = r.width() - (border * 2);
            int imageHeight = imageWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            // When the height fitted to the width is too tall, the photo is fitted by height
            // instead and its width is rescaled to match.
            if (imageHeight > r.height() - (border * 2)) {
                imageHeight = r.height() - (border * 2);
                imageWidth = imageHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            }
            // The rectangle is first resized to the photo plus a border on each side and filled
            // grey, then shrunk by the border so the photo lands inside the grey frame.
            r.left += ((r.width() - imageWidth) / 2) - border;
            r.right = r.left + imageWidth + border + border;
            r.top += ((r.height() - imageHeight) / 2) - border;
            r.bottom = r.top + imageHeight + border + border;
            Paint p = new Paint();
            p.setColor(0xFFC0C0C0);
            c.drawRect(r, p);
            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;
            d.setBounds(r);
            d.draw(c);
            return b;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            // Every case loads the photo at the real index, not the clamped value, and starts a
            // new MediaPlayer for the turn sound; the clamp only chooses how the back side is
            // dressed.
            Bitmap front, back;

            // Page N shows photo N; pages past the fifth are drawn like the fifth.
            switch (Math.min(index, 4)) {
                // First case is image on front side.
                case 0: {
                    front = loadBitmap(width, height, index);
                    page.setTexture(front, CurlPage.SIDE_FRONT);


                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.page_turn_3);
                    // The shared listener releases each player when its sound ends, so no
                    // reference to it has to be kept.
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();

                    break;
                }
                // Second case is image on front side, solid colored back.
                case 1: {
                    front = loadBitmap(width, height, index);
                    page.setTexture(front, CurlPage.SIDE_FRONT);
                    page.setColor(Color.DKGRAY, CurlPage.SIDE_BACK);


                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.page_turn_3);
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();


                    break;
                }
                // Third case is images on both sides.
                case 2: {
                    front = loadBitmap(width, height, index);
                    // back is the same Bitmap object as front, passed in as two separate textures.
                    back = front;
                    page.setTexture(front, CurlPage.SIDE_FRONT);
                    page.setTexture(back, CurlPage.SIDE_BACK);


                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.page_turn_3);
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();


                    break;
                }
                // Fourth case is images on both sides - plus they are blend against
                // separate colors.
                case 3: {
                    front = loadBitmap(width, height, index);
                    back = front;
                    page.setTexture(front, CurlPage.SIDE_FRONT);
                    page.setTexture(back, CurlPage.SIDE_BACK);
                    // Alpha 127 makes the front tint about half transparent, while Color.rgb gives
                    // an opaque back tint.
                    page.setColor(Color.argb(127, 170, 130, 255), CurlPage.SIDE_FRONT);
                    page.setColor(Color.rgb(255, 190, 150), CurlPage.SIDE_BACK);


                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.page_turn_3);
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();


                    break;
                }
                // Fifth case is same image is assigned to front and back. In this
                // scenario only one texture is used and shared for both sides.
                case 4:
                    back = loadBitmap(width, height, index);
                    page.setTexture(back, CurlPage.SIDE_BOTH);
                    page.setColor(Color.argb(127, 255, 255, 255), CurlPage.SIDE_BACK);


                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.page_turn_3);
                    mediaPlayer.setOnCompletionListener(releaseWhenDone);
                    mediaPlayer.start();

                    break;
            }
        }

    }


    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {

        @Override
        public void onSizeChanged(int w, int h) {
            // A view wider than tall shows two pages side by side with smaller top and bottom
            // margins; 1920x1080 gives two pages, 1080x1920 gives one.
            if (w > h) {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
            } else {
                mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }

}
