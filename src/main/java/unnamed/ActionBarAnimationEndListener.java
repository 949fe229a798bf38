/*
 * Runs when an action-bar hide animation ends. It clears any content translation and hides the
 * split and container views. It ends the container's transitioning state and tells the delegate
 * the hide has finished. It then fires a pending action-mode destroy callback and asks the overlay
 * layout to re-apply window insets.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class ActionBarAnimationEndListener extends ViewPropertyAnimatorListenerAdapter {
    /** The action bar.*/
    final ActionBarDelegate overlay;

    ActionBarAnimationEndListener(final ActionBarDelegate delegate) {
    	this.overlay = delegate;
    }

    @Override
    public final void onAnimationEnd(final View view) {
        if (overlay.contentAnimations && overlay.contentView != null) {
            ViewCompat.setTranslationY(overlay.contentView, 0.0F);
            ViewCompat.setTranslationY(overlay.containerView, 0.0F);
        }
        // The split view is hidden only in context display mode 1; in other modes it is left as it
        // was.
        if (overlay.splitView != null && overlay.contextDisplayMode == 1) {
            overlay.splitView.setVisibility(View.GONE);
        }
        overlay.containerView.setVisibility(View.GONE);
        overlay.containerView.setTransitioning(false);
        ActionBarDelegate.onHideAnimationFinished(overlay);
        ActionBarDelegate act = overlay;
        // The deferred callback runs only after the views are hidden, and both fields are then
        // cleared so the callback runs once.
        if (act.deferredDestroyCallback != null) {
            act.deferredDestroyCallback.onDestroyActionMode(act.deferredDestroyMode);
            act.deferredDestroyMode = null;
            act.deferredDestroyCallback = null;
        }
        if (overlay.overlayLayout != null) {
            ViewCompat.requestApplyInsets(overlay.overlayLayout);
        }
    }
}
