/*
 * Shows remote images in a RecyclerView, one image_row layout per model. Glide loads each model's
 * image URL into the row's image view when the row is bound. The adapter reads its list only
 * through get and size, so the list must hold a model for every position below its size.
 */
package telvotia.com.quickbookprinting.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.models.FacebookGalleryModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class FacebookGalleryAdapter extends RecyclerView.Adapter<FacebookGalleryAdapter.MyViewHolder>
{
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference. Changes the
     * caller makes to that list appear here once the RecyclerView is notified.
     */
    List<FacebookGalleryModel> facebookGalleryList = new ArrayList<>();

    public FacebookGalleryAdapter(Context context,List<FacebookGalleryModel> list){
        this.context = context;
        this.facebookGalleryList = list;
    }

    @NonNull
    @Override
    public FacebookGalleryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FacebookGalleryAdapter.MyViewHolder holder, int position) {
       FacebookGalleryModel facebookGalleryModel = facebookGalleryList.get(position);
      // Glide first shows a half-size thumbnail, cross-fades to the full image, and caches both
      // the source and the resized result on disk.
      Glide.with(context).load(facebookGalleryModel.getImgUrl()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivFb);
    }

    @Override
    public int getItemCount() {
        return facebookGalleryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvfbImgName;
        ImageView ivFb;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Only the image view is looked up from the row layout.
            ivFb = itemView.findViewById(R.id.img);
        }
    }
}
