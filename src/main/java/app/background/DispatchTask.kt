/*
 * Bundles many unrelated deferred jobs into one Runnable: run() switches on kind, casts target to
 * the type that kind expects and performs one step of that job. Several branches are frame or
 * timer loops that repost a Runnable on a view, handler or animation frame while their condition
 * holds, and simply stop otherwise. The database branch holds the database close lock while
 * getWakeLogSyncRunnable reads invalidated table ids inside a transaction, then notifies observers
 * after releasing it. A target of the wrong type for its kind fails at the cast with a
 * ClassCastException.
 */
package app.background

import android.database.sqlite.SQLiteException
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils

import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.dalteria.talking_clock.UI.Screen.SplashActivity
import com.dalteria.talking_clock.UI.Screen.StopwatchActivity
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperEngine
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperEngine2
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperEngine3
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperEngine4

import app.collections.SetBuilder
import app.room.InvalidationTracker
import app.room.RoomQuery

import compat.StateSettlingTracker

import lists.FastScroller
import lists.ItemTouchHelperState

import widget.ListAutoScrollHelper

/**
 * Runnable that performs one of several deferred tasks on [target], selected by [kind].
 */
class DispatchTask(
    val kind: Int,
    val target: Any
) : Runnable {

    /**
     * Performs one step for kind. Branches that loop repost either this same instance or the
     * engine's tick task, so kind and target stay fixed across repeats.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val scroller = target as FastScroller
                val animator = scroller.showHideAnimator
                // Only states 1 and 2 lead to the fade-out; state 1 first cancels the running
                // animator so it can be restarted. Any other state returns with the animator and
                // state untouched.
                when (scroller.animationState) {
                    1 -> animator.cancel()
                    2 -> {}
                    else -> return
                }
                scroller.animationState = 3
                // Animates from wherever the animator currently is down to 0, so an interrupted
                // animation at 0.6 fades from 0.6 rather than jumping. This relies on
                // animatedValue being a Float.
                animator.setFloatValues(animator.animatedValue as Float, 0f)
                animator.duration = 500L
                animator.start()
            }

            1 -> {
                val helper = target as ItemTouchHelperState
                if (helper.selected != null) {
                    val now = System.currentTimeMillis()
                    // Elapsed is measured from the first frame that actually scrolled; with no
                    // start recorded it is 0.
                    val elapsed = if (helper.dragScrollStartTimeInMs != Long.MIN_VALUE) now - helper.dragScrollStartTimeInMs else 0L
                    val lm = helper.recyclerView.layoutManager
                    // The Rect is allocated once and reused across frames to hold the selected
                    // item's decoration insets.
                    if (helper.tmpRect == null) helper.tmpRect = android.graphics.Rect()
                    val item = helper.selected!!.itemView
                    val owner = lm.recyclerView
                    // Without an owning RecyclerView the insets are treated as zero on every side.
                    if (owner == null) helper.tmpRect!!.set(0, 0, 0, 0) else helper.tmpRect!!.set(owner.getItemDecorInsetsForChild(item))
                    var dx = 0
                    if (lm?.canScrollHorizontally() == true) {
                        val target = (helper.selectedStartX + helper.dX).toInt()
                        // Left overflow: how far the dragged item's left edge, including its
                        // inset, sits past the left padding. It is negative when the item is
                        // beyond that edge.
                        dx = target - helper.tmpRect!!.left - helper.recyclerView.paddingLeft
                        // A negative overflow while moving left is kept as is
                        if (!(helper.dX < 0 && dx < 0)) {
                            if (helper.dX > 0) {
                                val gap = helper.recyclerView.width - helper.recyclerView.paddingRight
                                // Right overflow, for example with width 1000, paddingRight 20,
                                // target 900, item width 150 and inset 0: 900 + 150 + 0 - 980 = 70
                                // px, clamped to 0 when the item still fits.
                                dx = target + item.width + helper.tmpRect!!.right - gap
                                if (dx <= 0) dx = 0
                            } else dx = 0
                        }
                    }
                    var dy = 0
                    if (lm?.canScrollVertically() == true) {
                        val target = (helper.selectedStartY + helper.dY).toInt()
                        // Same rule as the horizontal case, measured against the top padding and
                        // then the bottom edge.
                        dy = target - helper.tmpRect!!.top - helper.recyclerView.paddingTop
                        // A negative overflow while moving up is kept as is
                        if (!(helper.dY < 0 && dy < 0)) {
                            if (helper.dY > 0) {
                                val gap = helper.recyclerView.height - helper.recyclerView.paddingBottom
                                dy = target + item.height + helper.tmpRect!!.bottom - gap
                                if (dy <= 0) dy = 0
                            } else dy = 0
                        }
                    }
                    if (dx != 0) {
                        // The raw overflow is handed to the callback, which turns it into the
                        // scroll for this frame using the item size and the time since scrolling
                        // began.
                        dx = helper.callback.interpolateOutOfBoundsScroll(helper.recyclerView, item.width, dx, 0, elapsed)
                    }
                    if (dy != 0) {
                        dy = helper.callback.interpolateOutOfBoundsScroll(helper.recyclerView, item.height, dy, 0, elapsed)
                    }
                    if (dx == 0 && dy == 0) {
                        // Resetting dragScrollStartTimeInMs when nothing moves makes the next scroll
                        // measure elapsed from zero again.
                        helper.dragScrollStartTimeInMs = Long.MIN_VALUE
                    } else {
                        // dragScrollStartTimeInMs stays at Long.MIN_VALUE until a frame actually
                        // scrolls, so elapsed is 0 on that first frame and then counts from it.
                        if (helper.dragScrollStartTimeInMs == Long.MIN_VALUE) now.also { helper.dragScrollStartTimeInMs = it }
                        helper.recyclerView.scrollBy(dx, dy)
                        // After the list moves, the selected item may now overlap a different
                        // position, so a swap is checked immediately.
                        if (helper.selected != null) helper.moveIfNecessary(helper.selected!!)
                        // Drops any pending scrollRunnable before this task reposts itself for the
                        // next animation frame.
                        helper.recyclerView.removeCallbacks(helper.scrollRunnable)
                        helper.recyclerView.postOnAnimation(this)
                    }
                }
            }

            // Kind 2 asks the staggered grid to look for and handle gaps in its layout.
            2 -> (target as StaggeredGridLayoutManager).checkForGaps()
            3 -> {
                val tracker = target as InvalidationTracker
                // Holding the read side of closeLock keeps the database from being closed while
                // the log is read.
                val rw = tracker.database.closeLock
                val lock = rw.readLock()
                lock.lock()
                val ids = try {
                    // All three checks must pass: initialization succeeded, this run consumes the
                    // pending refresh flag by switching it from true to false (so concurrent runs
                    // do not both refresh), and no transaction is already open. Otherwise the
                    // branch returns, and the finally still releases the lock.
                    if (tracker.ensureInitialization() && tracker.pendingRefresh.compareAndSet(true, false) && !tracker.database.openHelper.writableDatabase.inTransaction()) {
                        val db = tracker.database.openHelper.writableDatabase
                        // A non-exclusive transaction lets readers proceed while the log is read
                        // and cleaned up.
                        db.beginTransactionNonExclusive()
                        try {
                            val fromLog = getWakeLogSyncRunnable()
                            // setTransactionSuccessful runs only if reading the log returned
                            // without throwing. endTransaction runs either way.
                            db.setTransactionSuccessful()
                            fromLog
                        } finally {
                            db.endTransaction()
                        }
                    } else return
                } catch (e: IllegalStateException) {
                    // On a closed or failing database the error is logged, and an empty set is used
                    // as the result instead of throwing.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    // A cleanupStatement missing when ids were found also surfaces as
                    // IllegalStateException from getWakeLogSyncRunnable and ends up here as an
                    // empty result.
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    // Runs on every exit path, including the early return, so the read lock is
                    // never left held.
                    lock.unlock()
                }
                // With no invalidated tables, observers are not called at all.
                if (ids.isEmpty()) return
                // Observers are iterated while holding tracker.observerMap, so the set cannot
                // change mid-notify.
                synchronized(tracker.observerMap) {
                    tracker.observerMap.forEach { it.value.notifyByTableInvalidStatus(ids) }
                }
            }

            4 -> {
                val tracker = target as StateSettlingTracker
                // The posted flag is cleared before either branch, so it stays false even when
                // neither applies.
                tracker.isContinueSettlingRunnablePosted = false
                // The tracker's behavior must be a BottomSheetBehavior; the drag helper may be
                // absent.
                val sheet = tracker.behavior as BottomSheetBehavior<*>
                val dragHelper = sheet.viewDragHelper
                // While the drag helper still has settling to do, the tracker continues toward
                // targetState. Once settling stops, a sheet still marked as settling is moved
                // directly to targetState.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    tracker.continueSettlingToState(tracker.targetState)
                } else if (sheet.state == BottomSheetBehavior.STATE_SETTLING) {
                    sheet.setStateInternal(tracker.targetState)
                }
            }

            5 -> {
                // Kind 5 drives edge auto-scroll of a list one animation frame at a time.
                val helper = target as ListAutoScrollHelper
                val rv = helper.target
                val scroller = helper.scroller
                if (helper.animating) {
                    // A reset restarts the scroller clock: the start time and last-delta time
                    // become now, and stopTime of -1 marks it as not yet stopping.
                    if (helper.needsReset) {
                        helper.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }
                    // Parsed as (stopTime > 0 and now past stopTime + rampDownDuration) or
                    // !shouldAnimate(). Either case ends the loop without reposting.
                    if (scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !helper.shouldAnimate()) {
                        helper.animating = false
                    } else {
                        if (helper.needsCancel) {
                            helper.needsCancel = false
                            // A one-time ACTION_CANCEL sent to rv. The event is
                            // recycled right after use.
                            val ev = android.os.SystemClock.uptimeMillis().let {
                                MotionEvent.obtain(it, it, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            }
                            rv.onTouchEvent(ev)
                            ev.recycle()
                        }
                        // deltaTime is set to the current time at start, so 0 here means the
                        // scroller was never started.
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        // The ratio from the scroller is shaped by 4r - 4r²; a ratio of 0.5 gives
                        // the peak of 1, and ratios of 0 or 1 give 0.
                        val ratio = scroller.getValueAt(now)
                        val poly = ratio * 4.0f + -4.0f * ratio * ratio
                        // Each frame scrolls in proportion to the real time since the previous
                        // frame, so slow frames scroll farther instead of slowing the list.
                        val deltaMs = now - scroller.deltaTime
                        scroller.deltaTime = now
                        // Example: 16 ms since the last frame, poly 0.75 and targetVelocity = 2
                        // give 24 px.
                        val scrollPx = (deltaMs * poly * scroller.targetVelocity).toInt()
                        helper.listTarget.scrollListBy(scrollPx)
                        // Reposting on the animation frame keeps the loop going until the stop
                        // condition above ends it.
                        rv.postOnAnimation(this)
                    }
                }
            }

            // Kind 6 forces the drag helper back to its idle state.
            6 -> (target as ViewDragHelper).setDragState(ViewDragHelper.STATE_IDLE)
            7 -> {
                val layout = target as com.google.android.material.textfield.TextInputLayout
                // requireViewById throws if the layout has no end icon view.
                val icon = layout.requireViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon)
                icon.performClick()
                // Skips the pressed or ripple drawable animation the programmatic click would
                // otherwise leave running.
                icon.jumpDrawablesToCurrentState()
            }

            8 -> {
                val splash = target as SplashActivity
                // Steps the splash logo's progress by 0.0053 every 16 ms while progress is at most
                // 1. Starting from 0, that is 189 steps: 188 × 0.0053 = 0.9964 still passes, and
                // 1.0017 stops the loop after roughly three seconds.
                if (SplashActivity.getProgress(splash) <= 1f) {
                    SplashActivity.getWaveLogo(splash).setProgress(SplashActivity.getProgress(splash))
                    SplashActivity.setProgress(splash, SplashActivity.getProgress(splash) + 0.0053f)
                    SplashActivity.getHandler(splash).postDelayed(this, 16L)
                }
            }

            9 -> {
                val sw = target as StopwatchActivity
                if (StopwatchActivity.isRunning(sw)) {
                    // Elapsed is the time accumulated before pauses plus time since the last
                    // start, for example 5000 ms paused plus 1200 ms since start gives 6200 ms.
                    // The timer refreshes every 50 ms while running.
                    StopwatchActivity.setElapsed(sw, StopwatchActivity.getPausedAccumulated(sw) + (android.os.SystemClock.elapsedRealtime() - StopwatchActivity.getStartRealtime(sw)))
                    StopwatchActivity.refreshTimer(sw, StopwatchActivity.getElapsed(sw))
                    StopwatchActivity.getHandler(sw).postDelayed(this, 50L)
                }
            }

            in 10..14, in 16..19 -> (target as ClockWallpaperEngine).drawFrame()
            // Kind 15 draws on the second engine type, while kinds 10 to 14 and 16 to 19 share the
            // first engine type's drawFrame; none of these reschedule.
            15 -> (target as ClockWallpaperEngine2).drawFrame()
            // Kinds 20 to 24 and any unlisted kind draw one frame on the engine's surface and then
            // reschedule the engine's tick task: every 500 ms here.
            20 -> {
                val engine = target as ClockWallpaperEngine3
                // The task rescheduled is the engine's own tick task, not necessarily this
                // instance.
                val task = engine.tickTask as DispatchTask
                engine.handler.also { h ->
                    val h2 = engine.getSurfaceHolder()
                    try {
                        // lockCanvas can return null, for example when the surface is not ready;
                        // the frame is then skipped but the tick is still rescheduled.
                        val c = h2.lockCanvas()
                        try {
                            if (c != null) engine.drawFrame(c)
                        } finally {
                            // The canvas is posted whenever lockCanvas returned one, even when drawing throws.
                            if (c != null) h2.unlockCanvasAndPost(c)
                        }
                    } catch (e: Exception) {
                        // Any exception while drawing is only printed, so one failed frame does
                        // not stop the ticking.
                        e.printStackTrace()
                    }
                    // Removing the task first keeps at most one pending tick on the handler even
                    // if ticks were posted from elsewhere.
                    h.removeCallbacks(task)
                    // Ticking stops once the engine is no longer visible, and resumes only when
                    // something posts the task again.
                    if (engine.visible) h.postDelayed(task, 500L)
                }
            }

            21 -> {
                val engine = target as ClockWallpaperEngine3
                val task = engine.tickTask as DispatchTask
                engine.handler.also { h ->
                    val h2 = engine.getSurfaceHolder()
                    try {
                        val c = h2.lockCanvas()
                        try {
                            if (c != null) engine.drawFrame(c)
                        } finally {
                            if (c != null) h2.unlockCanvasAndPost(c)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    h.removeCallbacks(task)
                    // Same frame step as kind 20 on the third engine type, but ticking every 200
                    // ms.
                    if (engine.visible) h.postDelayed(task, 200L)
                }
            }

            22 -> {
                val engine = target as ClockWallpaperEngine4
                val task = engine.tickRunnable as DispatchTask
                engine.handler.also { h ->
                    val h2 = engine.getSurfaceHolder()
                    try {
                        val c = h2.lockCanvas()
                        try {
                            if (c != null) engine.drawFrame(c)
                        } finally {
                            if (c != null) h2.unlockCanvasAndPost(c)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    h.removeCallbacks(task)
                    // The fourth engine type ticks through tickRunnable; kinds 22 and 24 use 200
                    // ms.
                    if (engine.visible) h.postDelayed(task, 200L)
                }
            }

            23 -> {
                val engine = target as ClockWallpaperEngine4
                val task = engine.tickRunnable as DispatchTask
                engine.handler.also { h ->
                    val h2 = engine.getSurfaceHolder()
                    try {
                        val c = h2.lockCanvas()
                        try {
                            if (c != null) engine.drawFrame(c)
                        } finally {
                            if (c != null) h2.unlockCanvasAndPost(c)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    h.removeCallbacks(task)
                    // Kind 23 is the 500 ms variant for the fourth engine type.
                    if (engine.visible) h.postDelayed(task, 500L)
                }
            }

            24 -> {
                val engine = target as ClockWallpaperEngine4
                val task = engine.tickRunnable as DispatchTask
                engine.handler.also { h ->
                    val h2 = engine.getSurfaceHolder()
                    try {
                        val c = h2.lockCanvas()
                        try {
                            if (c != null) engine.drawFrame(c)
                        } finally {
                            if (c != null) h2.unlockCanvasAndPost(c)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    h.removeCallbacks(task)
                    if (engine.visible) h.postDelayed(task, 200L)
                }
            }

            else -> {
                // Any kind not matched above, including negatives and values above 24, is treated
                // as the third engine type ticking every 200 ms.
                val engine = target as ClockWallpaperEngine3
                val task = engine.tickTask as DispatchTask
                engine.handler.also { h ->
                    val h2 = engine.getSurfaceHolder()
                    try {
                        val c = h2.lockCanvas()
                        try {
                            if (c != null) engine.drawFrame(c)
                        } finally {
                            if (c != null) h2.unlockCanvasAndPost(c)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    h.removeCallbacks(task)
                    if (engine.visible) h.postDelayed(task, 200L)
                }
            }
        }
    }

    /**
     * Reads the ids of invalidated tables from the modification log; when any are found,
     * runs the tracker's follow-up statement.
     */
    fun getWakeLogSyncRunnable(): SetBuilder {
        // Only called from kind 3, which has already opened a transaction and holds the close
        // lock.
        val tracker = target as InvalidationTracker
        val db = tracker.database
        val set = SetBuilder()
        "SELECT * FROM room_table_modification_log WHERE invalidated = 1;".let { RoomQuery(it, 0) }.let { query ->
            db.query(query).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 of each logged row is taken as a table id; rows appear only when
                    // their invalidated column is 1.
                    set.add(cursor.getInt(0))
                }
            }
        }
        val ids = set.build()
        // With nothing invalidated, the cleanup statement is not run.
        if (ids.backing.isEmpty()) return ids
        // A missing cleanup statement raises IllegalStateException, which kind 3 catches and
        // treats as an empty result.
        if (tracker.cleanupStatement == null) throw IllegalStateException("Required value was null.")
        val stmt = tracker.cleanupStatement ?: throw IllegalArgumentException("Required value was null.")
        // Runs the tracker's prepared statement inside the caller's transaction before the ids are
        // returned.
        stmt.executeUpdateDelete()
        return ids
    }
}
