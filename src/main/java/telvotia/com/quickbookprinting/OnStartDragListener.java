/*
 * Callback a list row uses to ask its owner to start dragging that row's view holder.
 */
package telvotia.com.quickbookprinting;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
