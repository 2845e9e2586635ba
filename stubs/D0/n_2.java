// Stand-in for RecyclerView's FastScroller (R8 name D0.n_2): the show/hide animator and its state,
// as the hide task (DispatchTask kind 0) reads them.
package D0;

import android.animation.ValueAnimator;

public class n_2 {
    /** The show/hide animator; its value is the scrollbar's visibility from 0 to 1. */
    public final ValueAnimator z = ValueAnimator.ofFloat(0f, 1f);
    /** Animation state: 0 out, 1 fading in, 2 in, 3 fading out. */
    public int A;
}
