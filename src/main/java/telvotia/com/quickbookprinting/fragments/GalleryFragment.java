/*
 * Lists the phone's images, newest first, in a three-column grid and lets GalleryAdapter handle
 * picking and quantities. The adapter reports back through two callbacks: sendimagestoserver hands
 * over the picked paths, and send updates the static SelectedValue counted against the cap.
 * onCreateView clears the adapter's static path and quantity lists and the counter first, so each
 * visit starts with nothing picked. Next passes a copy of the picked paths to
 * ImagePreviewActivity.
 */
package telvotia.com.quickbookprinting.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.adapters.GalleryAdapter;
import telvotia.com.quickbookprinting.photoq.models.GalleryModel;
import telvotia.com.quickbookprinting.photoq.others.ImagePreviewActivity;
import telvotia.com.quickbookprinting.photoq.utility.Helper;

import java.util.ArrayList;

/**
 * The phone's photos in a grid: pick photos and their print quantities, then Next to the preview.
 */
public class GalleryFragment extends Fragment implements GalleryAdapter.SelectedImageInterface, GalleryAdapter.sendImageCount {

    /** Prints counted against the cap: the extra copies (flag) plus the picked photos. */
    public static int SelectedValue = 0;
    /**
     * Replaced by the adapter's list in sendimagestoserver; until the first pick it stays empty,
     * which is what blocks Next.
     */
    ArrayList<String> selectedImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        // These statics outlive the fragment, so without this reset photos picked on an earlier
        // visit would still count toward the cap.
        SelectedValue = 0;
        GalleryAdapter.imagepathlist.clear();
        GalleryAdapter.quantityModelArrayList.clear();

        ArrayList<GalleryModel> galleryModels = new ArrayList<>();
        // Only the file path column is read. A null cursor leaves the grid empty, and the cursor
        // is closed once every row is copied.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                galleryModels.add(new GalleryModel(cursor.getString(0)));
            }
            cursor.close();
        }

        RecyclerView recyclerView = v.findViewById(R.id.rv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // This fragment is passed twice, once as the selection callback and once as the count
        // callback; the two strings are the cap and the count messages.
        recyclerView.setAdapter(new GalleryAdapter(galleryModels, getActivity(), this,
                getString(R.string.max_photo_count), this, getString(R.string.selected_photo_count)));

        v.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection shows a toast and stays on the grid instead of opening an
                // empty preview.
                if (selectedImages.isEmpty()) {
                    Helper.customToast(getContext(), "Select photos first.");
                } else {
                    startActivity(new Intent(getContext(), ImagePreviewActivity.class)
                            .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(selectedImages)));
                }
            }
        });
        return v;
    }

    @Override
    public void sendimagestoserver(ArrayList<String> list) {
        // The reference is kept rather than copied, so it tracks the adapter's list until the
        // adapter sends a new one.
        selectedImages = list;
    }

    @Override
    public void send(int flag, int layoutSize) {
        // Extra copies plus picked photos: two photos, one ordered three times and one once, give
        // flag 2 and layoutSize 2, so 4.
        SelectedValue = flag + layoutSize;
    }
}
