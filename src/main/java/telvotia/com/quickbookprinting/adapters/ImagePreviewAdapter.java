/*
 * Shows a list of image paths or URLs in a RecyclerView and collects the ones the user taps. The
 * first tap on a row adds its path to this adapter's imagepathlist, skipping duplicates, and
 * passes that list to the SelectedImageInterface callback. The same tap then swaps the row's tap
 * listener for an empty one and attaches a long-press listener that opens a delete confirmation
 * dialog. A later bind of the row restores the full tap listener.
 */
package telvotia.com.quickbookprinting.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.others.ImagePreviewActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.MyViewHolder> {

    private ArrayList<String> galleryList = new ArrayList<>();
    private ArrayList<String> iTemQuantity = new ArrayList<>();

    GalleryAdapter.SelectedImageInterface selectedImageInterface;
    public Context context;

     public static int i=1;
     /**
      * Copied once when this class is initialized, so later changes to ImagePreviewActivity.i are
      * not seen here.
      */
     public static int ii= ImagePreviewActivity.i;
     /**
      * Held per adapter, unlike GalleryAdapter's static list, and it holds each tapped path at
      * most once.
      */
     List<String> imagepathlist = new ArrayList<>();
    Animation animShake;

    public ImagePreviewAdapter(ArrayList<String> galleryList, Activity context, GalleryAdapter.SelectedImageInterface selectedImageInterface ) {
        this.galleryList = galleryList;
        this.context = context;
        this.selectedImageInterface=selectedImageInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_preview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final String imgUrl = galleryList.get(position);
        // A null entry gets no image and no listeners, only a toast.
        if (imgUrl != null) {
            Glide.with(context).load(galleryList.get(position)).into(holder.imageView_preview);
            //on single click
            holder.imageView_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, ""+galleryList.get(position), Toast.LENGTH_SHORT).show();
                    // A path tapped again after its row was bound anew is not added twice.
                    if (!imagepathlist.contains(galleryList.get(position))) {
                        imagepathlist.add(galleryList.get(position));
                    }
                    // The cast succeeds because the field is created as an ArrayList. The callback
                    // receives this list itself, not a copy.
                    selectedImageInterface.sendimagestoserver((ArrayList<String>) imagepathlist);
                       // After the first tap, the tap listener is replaced with an empty one until
                       // the row is bound again.
                       holder.imageView_preview.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {

                           }
                       });
                    // The long-press dialog is available only after the row has been tapped once
                    // since its last bind.
                    holder.imageView_preview.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert!!");
                            builder.setMessage("Are you sure to delete record");

                            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                            return true;
                        }
                    });

                }
            });
            // Reset to 0 on every bind of a non-null entry.
            i=0;
            Log.v("jhsddhgdsffhgsdfhj", "" + iTemQuantity );
        } else {
            Toast.makeText(context, "Images Empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_preview;
        LinearLayout  ll_image_preview;

        public MyViewHolder(View itemView) {
            super(itemView);
            //animation for include here
            animShake = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
            imageView_preview = itemView.findViewById(R.id.image_preview_img);
            ll_image_preview = itemView.findViewById(R.id.ll_image_preview);
        }
    }

}
