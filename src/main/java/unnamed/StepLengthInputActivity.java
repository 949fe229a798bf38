package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.WheelNumberPicker;
import com.lorsarex.sports.widget.title.CustomTitleView;

/**
 * 步长输入页面: 选择走路或跑步的步长(厘米), 步长作为结果码返回(0 表示取消)
 */
public class StepLengthInputActivity extends SportsBaseActivity implements View.OnClickListener {

    public static final String IS_WALK_EXTRA = "isWalk";

    /** 步长范围(厘米) */
    static final int MIN_LENGTH = 30;
    static final int MAX_LENGTH = 200;

    public boolean isWalk;

    public CustomTitleView titleView;
    public TextView typeText;
    public WheelNumberPicker lengthPicker;
    public Button okButton;

    /**
     * 视图绑定之后: 标题、当前步长(未设置时按身高估算)
     */
    public final void afterViews() {
        titleView.setTitleText(R.string.step_len_calc_title);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
        typeText.setText(isWalk ? R.string.step_len_walk : R.string.step_len_run);

        int[] lengths = UserBusiness.getStepLengths();
        int length = isWalk ? lengths[0] : lengths[1];
        if (length <= 0) {
            length = UserBusiness.getStepLengthFromHeight();
        }
        lengthPicker.setMinValue(MIN_LENGTH);
        lengthPicker.setMaxValue(MAX_LENGTH);
        lengthPicker.setValue(Math.max(MIN_LENGTH, Math.min(MAX_LENGTH, length)));
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(lengthPicker.getValue());
        finish();
    }
}
