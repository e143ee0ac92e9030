/*
 * Callback a list row uses to request a drag of its own view holder.
 */
package telvotia.com.quickbookprinting;

import android.support.v7.widget.RecyclerView;

public interface StartDragListener
{
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
