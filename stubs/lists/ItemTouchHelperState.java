// Stands in for ItemTouchHelper's drag state (package-private there), renamed
// lists.ItemTouchHelperState, with the fields the edge auto-scroll task (DispatchTask kind 1) reads
// and writes.
package lists;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperState {
    /** The selected (dragged) holder, or null. */
    public RecyclerView.ViewHolder c;
    /** When the drag auto-scroll started, Long.MIN_VALUE when not scrolling. */
    public long B = Long.MIN_VALUE;
    /** The list being dragged over. */
    public RecyclerView r;
    /** Scratch rect for the selected item's decoration insets. */
    public Rect A;
    /** Start position (j, k) and drag offset (h, i) of the selected item. */
    public float j, k, h, i;
    /** The callback that eases the out-of-bounds scroll. */
    public ItemTouchHelper.Callback m;
    /** The task this helper posts while auto-scrolling. */
    public Runnable s;

    /** Swaps the held item with the one it is dragged over, when the callback allows it. */
    public void n(RecyclerView.ViewHolder selected) {
        if (r == null || r.isLayoutRequested() || m == null) return;
        View item = selected.itemView;
        View over = r.findChildViewUnder(j + h + item.getWidth() / 2f, k + i + item.getHeight() / 2f);
        if (over == null || over == item) return;
        RecyclerView.ViewHolder target = r.getChildViewHolder(over);
        if (m.onMove(r, selected, target)) {
            m.onMoved(r, selected, selected.getAdapterPosition(), target, target.getAdapterPosition(),
                    over.getLeft(), over.getTop());
        }
    }
}
