// Stands in for ItemTouchHelper's drag state (package-private there), renamed
// lists.ItemTouchHelperState, with the fields the edge auto-scroll task (DispatchTask kind 1) reads
// and writes, named as ItemTouchHelper names them.
package lists;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperState {
    /** The selected (dragged) holder, or null. */
    public RecyclerView.ViewHolder selected;
    /** When the drag auto-scroll started, Long.MIN_VALUE when not scrolling. */
    public long dragScrollStartTimeInMs = Long.MIN_VALUE;
    /** The list being dragged over. */
    public RecyclerView recyclerView;
    /** Scratch rect for the selected item's decoration insets. */
    public Rect tmpRect;
    /** Start position (selectedStartX, selectedStartY) and drag offset (dX, dY) of the selected item. */
    public float selectedStartX, selectedStartY, dX, dY;
    /** The callback that eases the out-of-bounds scroll. */
    public ItemTouchHelper.Callback callback;
    /** The task this helper posts while auto-scrolling. */
    public Runnable scrollRunnable;

    /** Swaps the held item with the one it is dragged over, when the callback allows it. */
    public void moveIfNecessary(RecyclerView.ViewHolder selected) {
        if (recyclerView == null || recyclerView.isLayoutRequested() || callback == null) return;
        View item = selected.itemView;
        // Takes only the child under the dragged item's center, unlike ItemTouchHelper, which
        // first checks the callback's move threshold and picks among overlapping targets with
        // chooseDropTarget.
        View over = recyclerView.findChildViewUnder(selectedStartX + dX + item.getWidth() / 2f,
                selectedStartY + dY + item.getHeight() / 2f);
        if (over == null || over == item) return;
        RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(over);
        if (callback.onMove(recyclerView, selected, target)) {
            callback.onMoved(recyclerView, selected, selected.getAdapterPosition(), target,
                    target.getAdapterPosition(), over.getLeft(), over.getTop());
        }
    }
}
