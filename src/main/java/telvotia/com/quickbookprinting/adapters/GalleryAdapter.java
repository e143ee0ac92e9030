/*
 * Lets the user pick gallery photos for an album and set a print quantity for each one. Tapping a
 * photo adds its path to the static imagepathlist and, at the same index, a quantity entry to
 * quantityModelArrayList. It then shows the quantity controls and reports to the two callbacks.
 * Tapping the select banner removes both entries. The + and − buttons change the row's quantity
 * text, rewrite the quantity entry found by the path's index, and adjust flag, which is sent with
 * layoutSize after each change. Picking a photo or raising a quantity is allowed only while
 * MaxPhotoCount exceeds GalleryFragment.SelectedValue.
 */
package telvotia.com.quickbookprinting.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import telvotia.com.quickbookprinting.R;
import telvotia.com.quickbookprinting.fragments.GalleryFragment;
import telvotia.com.quickbookprinting.photoq.models.GalleryModel;
import telvotia.com.quickbookprinting.photoq.models.SelectedImageQuantityModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private ArrayList<GalleryModel> galleryList = new ArrayList<>();
    public Context context;
    ArrayList<String> newList = new ArrayList<>();
    int index;
    int counter;
    int flag = 0;
    int layoutSize = 0;
    /**
     * Parsed with Integer.parseInt on every bind, so it must hold a decimal integer or binding
     * throws NumberFormatException.
     */
    String MaxPhotoCount;
    /**
     * A value equal to "0", ignoring case, blocks picking and shows an alert instead.
     */
    String SelectedPhotoCount;
    int check;

    /**
     * Static, so every GalleryAdapter instance shares it. Entry i pairs with entry i of
     * quantityModelArrayList.
     */
    public static ArrayList<String> imagepathlist = new ArrayList<>();
    /**
     * One-element array so the click listeners can change it. It starts at 0 because index still
     * holds its default when this initializer runs.
     */
    final int[] count = {index};
    public static ArrayList<SelectedImageQuantityModel> quantityModelArrayList = new ArrayList<>();

    ArrayList<GalleryModel> galleryModelArrayList = new ArrayList<>();
    SelectedImageInterface selectedImageInterface;
    sendImageCount sendImageCount;

    /**
     * Receives imagepathlist itself after each pick.
     */
    public interface SelectedImageInterface {
        public void sendimagestoserver(ArrayList<String> list);
    }

    /**
     * Receives flag and layoutSize, where layoutSize is the number of photos picked through this
     * adapter.
     */
    public interface sendImageCount{
        public void send(int flag, int layoutSize);
    }


    public GalleryAdapter(ArrayList<GalleryModel> galleryModelArrayList, Activity context, SelectedImageInterface selectedImageInterface, String MaxPhotoCount, sendImageCount sendImageCount, String SelectedPhotoCount) {
        this.galleryModelArrayList = galleryModelArrayList;
        this.context = context;
        this.selectedImageInterface = selectedImageInterface;
        this.MaxPhotoCount=MaxPhotoCount;
        this.sendImageCount =sendImageCount;
        this.SelectedPhotoCount=SelectedPhotoCount;
        // With stable ids on, getItemId supplies the ids, and it returns the position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public GalleryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
         final GalleryModel galleryModel = galleryModelArrayList.get(position);
        // The limit is reread on every bind and compared with GalleryFragment.SelectedValue at
        // click time.
        check = Integer.parseInt(MaxPhotoCount);
        if (galleryModel.getImage_path() != null) {
            Glide.with(context).load(galleryModel.getImage_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
            //check single click
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SelectedPhotoCount.equalsIgnoreCase("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setTitle("Alert !");
                        builder.setMessage("Click once + button to add image in album.");
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if(check > GalleryFragment.SelectedValue) {
                        // Here isSelected() true means not yet picked. Setting it to false below
                        // makes a second tap on the photo do nothing until it is deselected.
                        if (galleryModel.isSelected()) {
                            Toast.makeText(context, "selected" + position, Toast.LENGTH_SHORT).show();
                            // The quantity is added at the same moment as the path, so both lists
                            // grow together. Picking A then B gives paths [A, B] and quantities
                            // [qA, qB].
                            quantityModelArrayList.add(new SelectedImageQuantityModel(Integer.parseInt(holder.tvQuantity.getText().toString())));
                            holder.ll_wholw_layout.setVisibility(View.VISIBLE);
                            imagepathlist.add(galleryModel.getImage_path());
                            Log.v("check_image_path_list", "" + imagepathlist);
                            selectedImageInterface.sendimagestoserver(imagepathlist);
                            // One more photo picked, so the count sent to sendImageCount rises by
                            // one.
                            layoutSize++;
                            sendImageCount.send(flag, layoutSize);
                            galleryModel.setSelected(false);
                            Log.d("amcasdhfdjs", ("flag : " + flag + "layout size : " + layoutSize));
                        }
                    }
                }
            });
            // deselect image
            holder.linearLayout.setClickable(true);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "deselected" + position, Toast.LENGTH_SHORT).show();
                    // Acts only on a picked image (isSelected() false).
                    if (!galleryModel.isSelected()) {
                        // One picked photo fewer.
                        layoutSize--;
                        int quantity = Integer.parseInt(holder.tvQuantity.getText().toString());
                    // The local count shadows the field, hence GalleryAdapter.this.count inside
                    // the loop. For quantity q the loop runs q−1 times, lowering flag and count[0]
                    // by q−1 each. For example, q=3 lowers both by 2.
                    int count = 1;
                        while(count < quantity){
                        flag--;
                        count++;
                        GalleryAdapter.this.count[0]--;

                        }
                    Log.e("cdscdsds", ""+position);
                        // Removes the first matching path and the quantity at its place.
                        for (int i=0;i<imagepathlist.size();i++){
                            // This compares against the same model as galleryModel. Only the first
                            // matching path is removed.
                            if(imagepathlist.get(i).equals(galleryModelArrayList.get(position).getImage_path())){
                                // Removing the quantity at the path's index keeps the two lists
                                // aligned.
                                quantityModelArrayList.remove(i);
                                Log.e("cdscdsds", imagepathlist.remove(i));
                                break;
                            }
                        }
                        // Resetting to 1 means a later re-pick of this photo starts at quantity 1.
                        holder.tvQuantity.setText(String.valueOf(1));
                        sendImageCount.send(flag, layoutSize);
                        holder.ll_wholw_layout.setVisibility(View.GONE);

                        // Marks the photo as pickable again, re-enabling the image tap.
                        galleryModel.setSelected(true);
                        Log.d("amcasdhfdjs", ("flag : " + flag + "layout size : " + layoutSize));
                    }
                }
            });
            Log.v("check_data_in_adapter", "" + MaxPhotoCount);
            holder.tv_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both read the same starting value. quantity1 keeps it for the comparison
                    // below, while quantity2 is raised and shown.
                    int quantity1 = Integer.parseInt(holder.tvQuantity.getText().toString());
                    int quantity2 = Integer.parseInt(holder.tvQuantity.getText().toString());
                    if(check > GalleryFragment.SelectedValue) {
                        count[0]++;
                        quantity2++;
                        holder.tvQuantity.setText(String.valueOf(quantity2));
                        int quantity = Integer.parseInt(holder.tvQuantity.getText().toString());
                        // The quantity sits at the photo's place in imagepathlist.
                        quantityModelArrayList.set(imagepathlist.indexOf(galleryModel.getImage_path()), new SelectedImageQuantityModel(quantity));
                        // count[0] is raised here a second time and again on the next line, so
                        // each press adds 3. On the first press from count[0]=0 and quantity 1:
                        // 235 makes it 1, this line makes it 2, 1 < 2 holds so flag rises, and 246
                        // makes it 3.
                        if (quantity1 < ++count[0]) {
                            flag++;
                            sendImageCount.send(flag, layoutSize);
                            Log.d("amcasdhfdjs", ("flag : " + flag + "layout size : " + layoutSize));
                        }
                        counter = ++count[0];
                        Log.d("chehdh", "" + flag);
                        sendValue();
                        Log.d("amcasdhfdjs", ("flag : " + flag + "layout size : " + layoutSize));
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setTitle("Alert !");
                        builder.setMessage("You can't increase the quantity, you have already selected max photo. ");
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }

            });

            index = 0;
            holder.tv_decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quantity never goes below 1. Reading "1" here shows a toast and changes
                    // nothing.
                    if (holder.tvQuantity.getText().toString().equals("1")) {
                        Toast.makeText(context, "You can't minimize this, choose atleast one image.", Toast.LENGTH_SHORT).show();
                    } else {
                        int quantity = Integer.parseInt(holder.tvQuantity.getText().toString());
                        holder.tvQuantity.setText(String.valueOf(quantity - 1));
                        count[0]--;
                        // Rewrites the quantity entry at this photo's index in imagepathlist with
                        // the lowered value. The photo must be in that list.
                        quantityModelArrayList.set(imagepathlist.indexOf(galleryModel.getImage_path()), new SelectedImageQuantityModel(Integer.parseInt(holder.tvQuantity.getText().toString())));
                        counter = -count[0];
                        // Each decrease lowers flag by exactly one, and layoutSize is left
                        // unchanged.
                        flag--;
                        sendImageCount.send(flag, layoutSize);
                        Log.v("check_counter", "" + counter);
                        Log.d("amcasdhfdjs", ("flag : " + flag + "layout size : " + layoutSize));
                    }
                    Log.d("chehdh", "" + flag);
                }
            });
        } else {
            Toast.makeText(context, "Images Empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return galleryModelArrayList.size();
    }

    private void sendValue() {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Returns the items of list2 missing from list1
    public <T> List<T> intersection(List<T> list1, List<T> list2) {
        List<T> list = new ArrayList<T>();
        // Using the lists below, list1 [A, B, C] and list2 [B, C, D, E, F] give [D, E, F]. The
        // order of list2 and any duplicates in it are kept, and contains() compares with equals.
        for (T t : list2) {
            if (!list1.contains(t)) {
                list.add(t);
            }
        }
        return list;
    }

    List<String> list1 = new ArrayList<>(Arrays.asList("A", "B", "C"));
    List<String> list2 = new ArrayList<>(Arrays.asList("B", "C", "D", "E", "F"));


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_increase, tv_decrease;
        LinearLayout ll_wholw_layout;
        LinearLayout linearLayout;
        TextView tvQuantity;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            // The select banner; tapping it deselects the photo.
            linearLayout = itemView.findViewById(R.id.ll_img_select_banner);
            // The quantity controls, shown when the photo is picked and hidden when it is
            // deselected.
            ll_wholw_layout = itemView.findViewById(R.id.ll_wholw_layout);
            tv_increase = itemView.findViewById(R.id.tv_increase);
            tv_decrease = itemView.findViewById(R.id.tv_decrease);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
        }
    }
}
