// Stand-ins for package-private library members, under their own names, on the real served
// classes, in the forms DispatchTask calls them (kinds 1, 2, 4, 6). They are reached by reflection.
package app.background

import android.view.View
import android.graphics.Rect
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior

private fun callHidden(owner: Any, type: Class<*>, name: String, vararg args: Any): Any? {
    // Unlike a direct call, reflection needs the declared parameter types: Int becomes the
    // primitive int and any View is looked up as View, matching the hidden signatures.
    val types = args.map { if (it is Int) Integer.TYPE else if (it is View) View::class.java else it.javaClass }
        .toTypedArray()
    val m = type.getDeclaredMethod(name, *types)
    m.isAccessible = true
    return m.invoke(owner, *args)
}

/** StaggeredGridLayoutManager.checkForGaps(): re-lays out when span gaps are found. */
fun StaggeredGridLayoutManager.checkForGaps(): Boolean =
    callHidden(this, StaggeredGridLayoutManager::class.java, "checkForGaps") as Boolean

/** BottomSheetBehavior.viewDragHelper */
val BottomSheetBehavior<*>.viewDragHelper: ViewDragHelper?
    get() = BottomSheetBehavior::class.java.getDeclaredField("viewDragHelper")
        .also { it.isAccessible = true }.get(this) as ViewDragHelper?

/** BottomSheetBehavior.setStateInternal(int) */
fun BottomSheetBehavior<*>.setStateInternal(newState: Int) {
    callHidden(this, BottomSheetBehavior::class.java, "setStateInternal", newState)
}

/** ViewDragHelper.setDragState(int) */
fun ViewDragHelper.setDragState(dragState: Int) {
    callHidden(this, ViewDragHelper::class.java, "setDragState", dragState)
}

/** LayoutManager.mRecyclerView: the list this layout manager is attached to. */
val RecyclerView.LayoutManager?.recyclerView: RecyclerView?
    get() = if (this == null) null else RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
        .also { it.isAccessible = true }.get(this) as RecyclerView?

/** RecyclerView.getItemDecorInsetsForChild(View) */
fun RecyclerView.getItemDecorInsetsForChild(child: View): Rect =
    callHidden(this, RecyclerView::class.java, "getItemDecorInsetsForChild", child) as Rect
