/*
 * Shows the photos picked in the gallery in a two-column grid, and ImagePreviewAdapter reports the
 * tap order back through sendimagestoserver. That order is kept in two static lists,
 * ShowFullScreenImage's and DragDropActivity's, which onCreate empties first. Next refuses to
 * continue until at least one photo is tapped. It then moves the tapped photos and their
 * quantities to the front of GalleryAdapter's static lists, in tap order, before opening
 * ViewAlbumActivity.
 */
package telvotia.com.quickbookprinting.photoq.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.adapters.GalleryAdapter;
import telvotia.com.quickbookprinting.adapters.ImagePreviewAdapter;
import telvotia.com.quickbookprinting.photoq.others.drag_n_drop.DragDropActivity;
import telvotia.com.quickbookprinting.photoq.others.full_screen_image_preview.ShowFullScreenImage;
import telvotia.com.quickbookprinting.photoq.others.view_album.curl.ViewAlbumActivity;
import telvotia.com.quickbookprinting.photoq.utility.Helper;

import java.util.ArrayList;

/**
 * The picked photos: tapping them sets the album's page order; Next opens the album.
 */
public class ImagePreviewActivity extends AppCompatActivity implements GalleryAdapter.SelectedImageInterface {

    /**
     * Intent extra key for the path list; GalleryFragment puts it and onCreate reads it.
     */
    public static final String EXTRA_IMAGES = "images";
    public static int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Fresh lists on every create, so a tap order from an earlier preview does not carry into
        // this album.
        ShowFullScreenImage.selectedImageStringArrayList = new ArrayList<>();
        DragDropActivity.dragAndDropModelArrayList = new ArrayList<>();

        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        RecyclerView recyclerView = findViewById(R.id.rv_image_preview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // With no extra the grid is simply empty and Next keeps asking for taps.
        recyclerView.setAdapter(new ImagePreviewAdapter(images == null ? new ArrayList<String>() : images, this, this));

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing tapped yet means no page order, so the album is not opened.
                if (DragDropActivity.dragAndDropModelArrayList.isEmpty()) {
                    Helper.customToast(getApplicationContext(), "Tap the photos in the order of the album's pages.");
                } else {
                    // The gallery's paths and quantities follow the album's pages; untapped photos stay after them.
                    int place = 0;
                    for (String path : DragDropActivity.dragAndDropModelArrayList) {
                        // Example: paths [a,b,c], quantities [1,2,3], taps [c,a]; c moves from 2
                        // to 0 giving [c,a,b] and [3,1,2], then a is already at 1. A tapped path
                        // not in the list is skipped and does not advance place.
                        int at = GalleryAdapter.imagepathlist.indexOf(path);
                        if (at >= 0) {
                            // Both lists are moved with the same indices, so each quantity stays
                            // with its photo.
                            GalleryAdapter.imagepathlist.add(place, GalleryAdapter.imagepathlist.remove(at));
                            GalleryAdapter.quantityModelArrayList.add(place++, GalleryAdapter.quantityModelArrayList.remove(at));
                        }
                    }
                    startActivity(new Intent(ImagePreviewActivity.this, ViewAlbumActivity.class));
                }
            }
        });
    }

    @Override
    public void sendimagestoserver(ArrayList<String> list) {
        // Separate copies go into each static, so a change to one list does not show up in the
        // other or in the adapter's list.
        ShowFullScreenImage.selectedImageStringArrayList = new ArrayList<>(list);
        DragDropActivity.dragAndDropModelArrayList = new ArrayList<>(list);
    }
}
