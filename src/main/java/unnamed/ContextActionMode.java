/*
 * Adapts an ActionBarContextView to the ActionModeBase contract. Title, subtitle and custom view
 * calls are forwarded to the view. Menu events are routed to the ActionModeCallback2 passed in,
 * through the onMenuItemSelected and onMenuModeChange methods this class implements, and the
 * constructor hands this object to the MenuBuilder it creates. invalidate asks the callback to
 * prepare the menu again, and finish runs the destroy callback at most once.
 */
package unnamed;

import android.content.Context;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * 上下文操作条, 菜单事件交由 {@link ActionModeCallback2} 处理.
 *
 * @see ActionModeBase
 */
public final class ContextActionMode extends ActionModeBase implements ActionModeCallback {

    /** 操作条的上下文. */
    private Context context;
    /** 操作条的区域. */
    private ActionBarContextView contextView;
    /** 操作条的回调函数. */
    private ActionModeCallback2 callback;
    /** 操作条的菜单. */
    private MenuBuilder menu;
    /** 是否可选. */
    private boolean titleOptional;
    /** 是否完成. */
    private boolean finished;
    /** 视图的引用. */
    private WeakReference<View> customViewRef;

    /**
     * 默认的构造函数.
     *
     * @param insContext 上下文
     * @param insContextView 视图
     * @param insCallback 回调函数
     * @param isTitleOptional 是否可选
     */
    public ContextActionMode(
            final Context insContext,
            final ActionBarContextView insContextView,
            final ActionModeCallback2 insCallback,
            final boolean isTitleOptional) {
        // The three references are kept for the life of the mode, and the stored context serves
        // the resource-id overloads of setTitle and setSubtitle. The menu itself is built on the
        // context view's own context, the same one getMenuInflater uses, not on insContext.
        this.context = insContext;
        this.contextView = insContextView;
        this.callback = insCallback;

        // 生成菜单.
        final MenuBuilder builder = new MenuBuilder(insContextView.getContext());
        builder.e = MenuItem.SHOW_AS_ACTION_IF_ROOM;
        this.menu = builder;
        menu.a(this);

        this.titleOptional = isTitleOptional;
    }

    @Override
    public final void setTitle(final CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public final void setSubtitle(final CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(final int resId) {
        // Resolves the resource through the stored context and reuses the CharSequence overload,
        // so both paths end in the same view call.
        setTitle(context.getString(resId));
    }

    @Override
    public final void setSubtitle(final int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public final void setTitleOptionalHint(final boolean titleOptional) {
        // Both the base class hint and the view are updated, and isTitleOptional reads its answer
        // back from the view.
        super.setTitleOptionalHint(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }
    @Override
    public final boolean isTitleOptional() {
        return contextView.k;
    }

    @Override
    public final void setCustomView(final View view) {
        contextView.setCustomView(view);
        // Only a weak reference is kept, so this mode does not keep the view alive; getCustomView
        // can return null once the view is collected, and a null view stores null.
        customViewRef = view != null ? new WeakReference<View>(view) : null;
    }
    @Override
    public final void invalidate() {
        // Re-runs the callback's prepare step against the same menu instance; onMenuModeChange
        // calls this before it touches the view.
        callback.onPrepareActionMode(this, menu);
    }
    @Override
    public final void finish() {
        // The finished flag makes finish idempotent: a second call returns at once, so
        // onDestroyActionMode runs once per instance.
        if (finished) {
            return;
        }
        finished = true;
        // The accessibility event is sent before the callback is told to destroy the mode.
        contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }
    @Override
    public final Menu getMenu() {
        return menu;
    }
    @Override
    public final CharSequence getTitle() {
        return contextView.getTitle();
    }
    @Override
    public final CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }
    @Override
    public final View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is created on each call, bound to the context view's context rather than
        // the stored context.
        return new MenuInflater(contextView.getContext());
    }

    @Override
    public final boolean onMenuItemSelected(
            final MenuBuilder arg0,
            final MenuItem item) {
        // The MenuBuilder argument is ignored; the item goes to the callback with this mode as the
        // first argument, and the callback's answer is returned.
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuModeChange(final MenuBuilder arg0) {
        // The callback prepares the menu before the context view call that follows.
        invalidate();
        // 如果需要，则显示菜单.
        contextView.a();
    }

}
