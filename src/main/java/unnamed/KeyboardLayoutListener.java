/*
 * Watches layout passes of VerificationCodeActivity to detect the soft keyboard by comparing the
 * root view height with the visible window frame. When the keyboard appears, it stores the
 * original margins of the header and code-input layouts and replaces them with small fixed dp
 * margins. When the hidden height drops back to zero, it puts the stored margins back.
 * lastKeyboardHeight carries the previous pass's value, so each change is handled once and the
 * originals are captured only on the first keyboard pass.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VerificationCodeActivity activity;
    int keyboardHeight;
    /**
     * Hidden height from the previous pass; 0 or less means the keyboard was treated as closed,
     * which is when the original margins get captured.
     */
    int lastKeyboardHeight;
    /**
     * Original margins captured when the keyboard first appears; they stay 0 until then, and
     * restoration is skipped while any of the three is 0.
     */
    int savedLeftMargin;
    int savedOtherTopMargin;
    int savedTopMargin;

    public KeyboardLayoutListener(VerificationCodeActivity activity) {
        this.activity = activity;
        keyboardHeight = 0;
        lastKeyboardHeight = 0;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        VerificationCodeActivity.getRootLayout(activity).getWindowVisibleDisplayFrame(rect);
        // height hidden by the soft keyboard, minus the status bar
        int heightDiff = VerificationCodeActivity.getRootLayout(activity).getRootView().getHeight() - (rect.bottom - rect.top);
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, in which case
        // nothing is subtracted.
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0)
            heightDiff -= activity.getResources().getDimensionPixelSize(statusBarId);
        // E.g. a root height of 1920, a visible frame 1000 tall and a status bar of 60 give 1920 -
        // 1000 - 60 = 860, which is kept; values up to 100 are not.
        if (heightDiff > 100)
            keyboardHeight = heightDiff;
        // Restores only on the change to exactly 0, e.g. 860 then 0; a second pass at 0 sees
        // lastKeyboardHeight already 0 and does nothing.
        if (heightDiff == 0 && lastKeyboardHeight != heightDiff) {
            // keyboard hidden: restore the saved margins
            if (savedTopMargin != 0 && savedOtherTopMargin != 0 && savedLeftMargin != 0) {
                ((ViewGroup.MarginLayoutParams) VerificationCodeActivity.getHeaderLayout(activity).getLayoutParams()).setMargins(0, savedTopMargin, 0, 0);
                VerificationCodeActivity.getHeaderLayout(activity).requestLayout();
                ((ViewGroup.MarginLayoutParams) VerificationCodeActivity.getCodeInputLayout(activity).getLayoutParams()).setMargins(savedLeftMargin, savedOtherTopMargin, 0, 0);
                VerificationCodeActivity.getCodeInputLayout(activity).requestLayout();
            }
        } else if (heightDiff > 0 && lastKeyboardHeight != heightDiff) {
            // keyboard shown: save the margins and compact the layout
            int inputTopMargin = DensityUtil.dip2px(activity, 30F);
            int inputLeftMargin = DensityUtil.dip2px(activity, 20F);
            int headerTopMargin = DensityUtil.dip2px(activity, 5F);
            ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) VerificationCodeActivity.getHeaderLayout(activity).getLayoutParams();
            // Originals are saved only when the previous pass had no keyboard; on a resize such as
            // 860 to 900, the header already holds the compact margin, which must not overwrite
            // the saved one.
            if (lastKeyboardHeight <= 0)
                savedTopMargin = headerParams.topMargin;
            headerParams.setMargins(0, headerTopMargin, 0, 0);
            VerificationCodeActivity.getHeaderLayout(activity).requestLayout();
            ViewGroup.MarginLayoutParams inputParams = (ViewGroup.MarginLayoutParams) VerificationCodeActivity.getCodeInputLayout(activity).getLayoutParams();
            if (lastKeyboardHeight <= 0) {
                savedOtherTopMargin = inputParams.topMargin;
                savedLeftMargin = inputParams.leftMargin;
            }
            inputParams.setMargins(inputLeftMargin, inputTopMargin, 0, 0);
            VerificationCodeActivity.getCodeInputLayout(activity).requestLayout();
        }
        // Stored on every pass, negative values included, so a positive height after a negative
        // one counts again as a first keyboard pass.
        lastKeyboardHeight = heightDiff;
        Logger.log("Keyboard Size", "Size: " + heightDiff);
    }
}
