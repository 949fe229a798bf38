package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.Calendar;

/**
 * 参加计划：选择今天或明天开始，然后把计划加入"我的计划"（PlanManager.addProgram）。
 * 结果在事件组 54：1 提交中，2 成功，0 失败。视图与参数由生成的子类 PlanStartTimeActivity_ 绑定.
 */
public class BasePlanStartTimeActivity extends SportsBaseActivity implements View.OnClickListener {

    public CustomTitleView titleView;
    public Button todayButton;
    public Button tomorrowButton;
    public EditText planTimeEdit;
    public Button finishButton;
    public PlanManager planManager;
    public String programId;
    /** 由上一界面带入的请求（可为空），带入时沿用其中的目标 */
    public AddMyProgramReq addProgramReq;
    /** 选中的开始日期（yyyyMMdd），默认今天 */
    private String startDate;

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoadingDialog(false, getString(R.string.plan_joining));
                    break;
                case 2:
                    dismissLoadingDialog();
                    ToastUtil.showToast(BasePlanStartTimeActivity.this, R.string.plan_join_done);
                    MessageCenter.unregister(54, this);
                    finish();
                    break;
                case 0:
                    dismissLoadingDialog();
                    ToastUtil.showToast(BasePlanStartTimeActivity.this, R.string.plan_join_failed);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnToday) {
            selectDay(0);
        } else if (id == R.id.btnToMorrow) {
            selectDay(1);
        } else if (id == R.id.editPlanTime) {
            selectDay(TextUtils.isEmpty(startDate) ? 0 : startDate.equals(dayAfterToday(0)) ? 1 : 0);
        } else if (id == R.id.btnFinish) {
            joinPlan();
        }
    }

    private static String dayAfterToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return DateUtils.format(calendar.getTime());
    }

    /** 选择今天（0）或明天（1）开始 */
    private void selectDay(int days) {
        startDate = dayAfterToday(days);
        planTimeEdit.setText(getString(days == 0 ? R.string.plan_start_today : R.string.plan_start_tomorrow));
        int orange = getResources().getColor(R.color.orange);
        int black = getResources().getColor(R.color.black_dark);
        todayButton.setTextColor(days == 0 ? orange : black);
        tomorrowButton.setTextColor(days == 1 ? orange : black);
    }

    private void joinPlan() {
        if (TextUtils.isEmpty(programId)) {
            finish();
            return;
        }
        if (planManager.handler == null) {
            ToastUtil.showToast(this, R.string.server_error);
            return;
        }
        AddMyProgramReq req = addProgramReq != null ? addProgramReq : new AddMyProgramReq();
        req.programID = programId;
        req.startDate = TextUtils.isEmpty(startDate) ? dayAfterToday(0) : startDate;
        if (req.pageSouce == 0) {
            req.pageSouce = 1;
        }
        planManager.addProgram(req);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(54, handler);
        super.onDestroy();
    }
}
