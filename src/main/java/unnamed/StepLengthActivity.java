/*
 * Base screen that shows walk and run step lengths. onActivityResult receives the length from the
 * input screen as the result code, formats it into the matching view, and records it in
 * selectedType and selectedLength for saving. StepLengthHandler reports the save outcome and calls
 * onSaveSuccess.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;

/**
 * 显示步长的父类.
 * 
 */
public class StepLengthActivity extends SportsBaseActivity {

    public static final String    TAG15         = (StepLengthActivity.class).getSimpleName();
    public CustomTitleView        titleView;
    public TextView               walkLengthView, runLengthView;
    public Button                 saveButton;
    /**
     * Default texts for the walk and run views, at indexes 0 and 1, restored when a result is
     * cancelled; they must be filled before any result arrives.
     */
    public SpannableString[]      labels;
    public boolean                hasPendingSave;

    private final int             WALK_TYPE     = 1;
    private final int             RUN_TYPE      = 2;

    /**
     * -1 means no length has been chosen yet.
     */
    public int                    selectedType   = -1;
    public int                    selectedLength = 0;

    public Handler                handler        = new StepLengthHandler(this);

    @Override
    protected void onDestroy() {
        // The handler's registration for message 73 is undone only when hasPendingSave is set.
        if (hasPendingSave) {
            MessageCenter.unregister(73, handler);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 保存要提交到服务器, 没有网络时不能保存
     */
    public static boolean canSubmitChanges() {
        return isNetworkConnected();
    }

    /**
     * 保存成功: 注册后的个人资料设置(FROM_INFORMATION_ACTIVITY)到此完成, 进入首页
     */
    public void onSaveSuccess(String message) {
        if (getIntent().getBooleanExtra("FROM_INFORMATION_ACTIVITY", false)) {
            // Clears the shared edited user and opens the home screen with CLEAR_TOP, which
            // removes activities above an existing home instance from the stack.
            currentUser = null;
            Intent intent = new Intent(this, com.lorsarex.sports.ui.activity.HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 两种步长的显示在帧布局的一侧，字体格式不同</br>
     * 这里控制字体显示的格式
     */
    public static SpannableString hasNonZeroValue(String len) {
        SpannableString panelValue = new SpannableString(len);
        int textLen = panelValue.length();
        RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.65F);
        // Shrinks the last two characters to 65% size; for example, a five-character string gets
        // characters 3 and 4 scaled. The string needs at least two characters, or the start index
        // is negative and setSpan throws.
        panelValue.setSpan(relativeSpan, textLen - 2, textLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return panelValue;

    }

    /**
     * 重写继承自Activity的方法
     * 
     * @param requestCode
     *            对应各个界面的标记位
     * @param resultCode
     *            返回的计算出的步长
     * @param data
     *            暂无特殊使用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code carries the step length itself, so 0 (RESULT_CANCELED) resets both views
        // to their labels instead of showing a length.
        if (resultCode != 0) {
            String panelValue;
            switch (requestCode) {
            case WALK_TYPE:
                saveButton.setVisibility(View.VISIBLE);
                panelValue = getString(R.string.step_len_value, String.valueOf(resultCode));
                walkLengthView.setText(hasNonZeroValue(panelValue));
                selectedType = WALK_TYPE;
                selectedLength = resultCode;
                break;
            case RUN_TYPE:
                saveButton.setVisibility(View.VISIBLE);
                panelValue = getString(R.string.step_len_value, String.valueOf(resultCode));
                runLengthView.setText(hasNonZeroValue(panelValue));
                selectedType = RUN_TYPE;
                selectedLength = resultCode;
                break;
            default:
                break;
            }
        } else {
            walkLengthView.setText(labels[0]);
            runLengthView.setText(labels[1]);
        }

    }

}
