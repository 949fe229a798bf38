/*
 * Implements an action mode shown in the action bar's context view. It keeps its own menu builder
 * and forwards title, subtitle and custom view calls to the context view held by the
 * ActionBarDelegate. Menu creation, preparation and item clicks are relayed to the supplied
 * ActionModeCallback2. The delegate's actionMode field marks which mode is current, and finish and
 * invalidate do nothing unless it is this instance. Once finish has cleared the callback, item
 * selection returns false and menu mode changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ActionBarModeImpl extends ActionModeBase implements ActionModeCallback {
    private final Context context;
    private final MenuBuilder menuBuilder;
    /**
     * Set to null by finish; the menu listeners test it for null so they stop reacting once the
     * mode has ended.
     */
    private ActionModeCallback2 callback;
    /**
     * Held weakly so this mode does not keep the custom view alive; getCustomView returns null
     * once the view has been collected.
     */
    private WeakReference<View> customViewRef;

    final ActionBarDelegate actionBarImpl;

    public ActionBarModeImpl(ActionBarDelegate actionBar, Context context, ActionModeCallback2 callback) {
        actionBarImpl = actionBar;
        this.context = context;
        this.callback = callback;
        MenuBuilder builder = new MenuBuilder(context);
        builder.e = 1;
        menuBuilder = builder;
        menuBuilder.a(this);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new ActionMenuInflater(this.context);
    }

    @Override
    public Menu getMenu() {
        return menuBuilder;
    }

    @Override
    public void finish() {
        // A finished or replaced mode must not tear down whichever mode is current now.
        if (actionBarImpl.actionMode != this) {
            return;
        }

        // When checkShowingFlags passes for the two hide flags, the callback is told at once.
        // Otherwise the mode and its callback are stored on the delegate's deferred fields, so
        // onDestroyActionMode is not called here.
        if (ActionBarDelegate.checkShowingFlags(actionBarImpl.hiddenByApp, actionBarImpl.hiddenBySystem)) {
            callback.onDestroyActionMode(this);
        } else {
            actionBarImpl.deferredActionMode = this;
            actionBarImpl.deferredCallback = callback;
        }
        // Dropped after the hand-off so no further item clicks or menu mode changes reach the old
        // callback.
        callback = null;
        actionBarImpl.animateToMode(false);
        ActionBarContextView lActionModeView = actionBarImpl.contextView;

        if (lActionModeView.m != 2) {
            if (lActionModeView.j == null) {
                lActionModeView.c();
            } else {
                lActionModeView.b();
                lActionModeView.m = 2;
                lActionModeView.l = lActionModeView.d();
                lActionModeView.l.a();
            }
        }
        actionBarImpl.decorToolbar.getViewGroup().sendAccessibilityEvent(32);
        actionBarImpl.overlayLayout.setHideOnContentScrollEnabled(actionBarImpl.hideOnContentScroll);
        // Cleared last, after the view teardown, so a second finish call returns at the first
        // check.
        actionBarImpl.actionMode = null;

    }

    @Override
    public void invalidate() {
        if (actionBarImpl.actionMode != this) {
            return;
        }
        // The paired builder calls wrap the callback in try/finally, so the closing call still
        // runs if onPrepareActionMode throws.
        menuBuilder.d();
        try {
            callback.onPrepareActionMode(this, menuBuilder);
        } finally {
            menuBuilder.e();
        }
    }


    /**
     * Asks the callback to fill the menu and returns its answer. Unlike invalidate, it does not
     * check that this is the current mode.
     */
    public boolean runMenuCallback() {
        menuBuilder.d();
        try {
            return callback.onCreateActionMode(this, menuBuilder);
        } finally {
            menuBuilder.e();
        }
    }


    @Override
    public void setCustomView(View customView) {
        actionBarImpl.contextView.setCustomView(customView);
        customViewRef = new WeakReference<View>(customView);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionBarImpl.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarImpl.contextView.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the resource through the delegate's context, not the context passed to this
        // mode.
        setTitle(actionBarImpl.context.getResources().getString(resId));
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(actionBarImpl.context.getResources().getString(resId));
    }

    @Override
    public CharSequence getTitle() {
        return actionBarImpl.contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarImpl.contextView.getSubtitle();
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        actionBarImpl.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarImpl.contextView.k;
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		// Returns false once finish has cleared the callback.
		return callback != null ? callback.onActionItemClicked(this, item) : false;
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		if (callback == null) {
			return;
		}
		// invalidate re-runs onPrepareActionMode but returns early if this is no longer the
		// current mode.
		invalidate();
		actionBarImpl.contextView.a();
	}
}
