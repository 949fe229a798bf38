package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lorsarex.sports.R;

/**
 * 加载中对话框：转圈和一行文字.
 */
public class LoadingDialog extends Dialog {

    /**
     * @param text 提示文字
     * @param cancelable 返回键是否可关闭
     */
    public LoadingDialog(Context context, String text, boolean cancelable) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        ((TextView) findViewById(R.id.loading_text)).setText(text);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
