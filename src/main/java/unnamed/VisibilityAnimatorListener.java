/*
 * Animator listener that hides the pause and stop buttons when an animation ends, unless it was
 * created to keep them shown. The start, repeat and cancel callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class VisibilityAnimatorListener implements android.animation.Animator.AnimatorListener {
    final ExerciseActivity activity;
    /**
     * True for an animation that reveals the buttons, so its end leaves them as they are.
     */
    final boolean keepVisible;

    public VisibilityAnimatorListener(ExerciseActivity activity, boolean flag) {
        this.activity = activity;
        this.keepVisible = flag;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!keepVisible) {
            // INVISIBLE (4), unlike GONE, keeps the buttons' layout space. A cancelled Animator
            // still calls onAnimationEnd, so the hide applies then too.
            activity.pauseButton.setVisibility(4);
            activity.stopButton.setVisibility(4);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
