// Stands in for RecyclerView's FastScroller (package-private there), renamed lists.FastScroller:
// the show/hide animator and its state, as the hide task (DispatchTask kind 0) reads them.
package lists;

import android.animation.ValueAnimator;

public class FastScroller {
    /** The show/hide animator; its value is the scrollbar's visibility from 0 to 1. */
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    /** Animation state: 0 out, 1 fading in, 2 in, 3 fading out. */
    public int animationState;
}
