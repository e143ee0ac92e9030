/*
 * Lists frames in a RecyclerView. Each row shows a name, a starting price, a struck-through
 * discount figure, and an image that Fresco loads from the model's description string parsed as a
 * URI. Tapping a row's play button stores that row's frame id through SharedPreference, then
 * starts VideoViewActivity from the adapter's context.
 */
package telvotia.com.quickbookprinting.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.photoq.models.PicsModel;
import telvotia.com.quickbookprinting.photoq.others.VideoViewActivity;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.MyViewHolder>{

    private List<PicsModel> picsModelList = new ArrayList<>();
    private Context context;

    public PicsAdapter(List<PicsModel> picsModelList, Context context) {
        this.picsModelList = picsModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fresco must be initialized before a SimpleDraweeView is inflated, so this call runs
        // before the row layout on every holder creation.
        Fresco.initialize(context);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frame, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final PicsModel picsModel = picsModelList.get(position);
        // The frame name shown comes from getImg().
        holder.tv_frame_name.setText(picsModel.getImg());
        // An amount of 499 shows as "₹499 Onwards".
        holder.tv_frame_price.setText("₹"+picsModel.getAmount()+" Onwards");
        holder.tv_frame_discount.setText(" ₹"+picsModel.getDiscount());
        // The image address comes from getImgDescription(). A null value there makes Uri.parse
        // throw.
        holder.ivImages.setImageURI(Uri.parse(picsModel.getImgDescription()));

        holder.btn_for_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped row's frame id, then opens the video screen.
                SharedPreference.getActiveInstance(context).setFrameId(picsModel.getImgId());
                context.startActivity(new Intent(context, VideoViewActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return picsModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivImages;
        TextView tvimgName,tv_frame_name,tv_frame_price,tv_frame_discount;
        ImageView btn_for_video_play;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_frame_price = itemView.findViewById(R.id.tv_frame_price);
            tv_frame_name = itemView.findViewById(R.id.tv_frame_name);
            tv_frame_discount = itemView.findViewById(R.id.tv_frame_discount);
            // The strike-through flag is OR-ed onto the existing paint flags, so the other flags
            // are kept and the discount figure shows crossed out.
            tv_frame_discount.setPaintFlags(tv_frame_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ivImages = itemView.findViewById(R.id.iv_images1);
            btn_for_video_play = itemView.findViewById(R.id.btn_for_video_play);
        }
    }
}
