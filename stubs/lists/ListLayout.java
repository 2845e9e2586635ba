// Stands in for RecyclerView.LayoutManager as the lambda group reads it (renamed members):
// startPadding/endPadding/childAt/extent are getPaddingStart/getPaddingEnd/getChildAt/getWidth.
package lists;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class ListLayout {
    public final RecyclerView.LayoutManager manager;

    public ListLayout(RecyclerView.LayoutManager manager) {
        this.manager = manager;
    }

    public int startPadding() {
        return manager.getPaddingStart();
    }

    public int endPadding() {
        return manager.getPaddingEnd();
    }

    public View childAt(int index) {
        return manager.getChildAt(index);
    }

    public int getExtent() {
        return manager.getWidth();
    }
}
