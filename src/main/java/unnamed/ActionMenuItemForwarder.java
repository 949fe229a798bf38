/*
 * Forwards touches from an action menu item view to a popup list. getPopup finds the popup through
 * the item view, onForwardingStarted decides whether forwarding may begin, and onForwardingStopped
 * dismisses the popup.
 */
package unnamed;

import android.support.v7.internal.view.menu.ActionMenuItemView;

public final class ActionMenuItemForwarder extends PopupTouchForwarder {
  final ActionMenuItemView menuItemView;

  public ActionMenuItemForwarder(ActionMenuItemView actionmenuitemview) {
    super(actionmenuitemview);
    menuItemView = actionmenuitemview;
  }

  @Override
  public final ListPopup getPopup() {
    // When ActionMenuItemView.a yields null there is no popup, so callers of getPopup must handle
    // null.
    if (ActionMenuItemView.a(menuItemView) != null)
      return ActionMenuItemView.a(menuItemView).a();
    else
      return null;
  }

  @Override
  protected final boolean onForwardingStarted() {
    // Forwarding starts only when b is present, its check with c passes, and the popup it resolves
    // is already showing; otherwise the touch stays with the view.
    if (ActionMenuItemView.b(menuItemView) != null && ActionMenuItemView.b(menuItemView).a(ActionMenuItemView.c(menuItemView))) {
      ListPopup popup = getPopup();
      return popup != null && popup.popupWindow.isShowing();
    }
    return false;
  }

  @Override
  protected final boolean onForwardingStopped() {
    ListPopup popup = getPopup();
    if (popup != null) {
      // Dismissing ends forwarding, and true reports that a popup was there to close.
      popup.dismiss();
      return true;
    } else {
      return false;
    }
  }
}
