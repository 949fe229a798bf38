package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.plan.PlanMainFragment;

/**
 * 计划首页一页列表的构建者：本地数据装入列表（reload），向服务器请求新数据（refresh）。
 * 请求结果通过 MessageCenter 的事件组返回：1 开始，2 完成（obj 为请求名时只认自己的请求），3 失败.
 */
public abstract class PlanListBuilder {

    protected final Activity activity;
    /** 列表适配器，由子类创建 */
    public BaseAdapter adapter;
    public ListView listView;
    /** 当前页可见时为 true，只有可见的页才向服务器请求 */
    public boolean active;
    public PlanMainFragment owner;
    private TextView emptyText;
    private final int event;
    /** 只接受这个请求名的完成消息，为空时接受全部 */
    private String requestName;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (requestName == null || msg.obj == null || requestName.equals(msg.obj)) {
                        reload(msg.obj);
                        onRequestFinished();
                    }
                    break;
                case 3:
                    onRequestFinished();
                    if (active) {
                        ToastUtil.showToast(activity, R.string.server_error);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected PlanListBuilder(Activity activity, int event) {
        this.activity = activity;
        this.event = event;
        MessageCenter.register(event, handler);
    }

    /** 读取本地数据并装入适配器，返回条目数 */
    protected abstract int loadLocal();

    /** 向服务器请求这一页的数据 */
    protected abstract void request(PlanManager manager);

    /** 列表为空时的说明文字 */
    protected abstract int getEmptyText();

    /**
     * 把列表放到页面（布局 plan_list）里.
     */
    public void setPlaceholder(View view) {
        listView = (ListView) view.findViewById(R.id.mPullRefreshListView);
        emptyText = (TextView) view.findViewById(R.id.empty_view);
        listView.setAdapter(adapter);
    }

    /**
     * 重新装入本地数据；data 为请求结果（可为空），数据以本地表为准.
     */
    public void reload(Object data) {
        int count = loadLocal();
        adapter.notifyDataSetChanged();
        if (emptyText != null) {
            if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
                emptyText.setText(R.string.plan_login_first);
                emptyText.setVisibility(View.VISIBLE);
            } else if (count == 0) {
                emptyText.setText(getEmptyText());
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
        if (owner != null && listView != null) {
            owner.measureListHeight(this);
        }
    }

    /** 当前页可见且已登录时向服务器请求 */
    public void refresh() {
        PlanManager manager = PlanManager.getInstance();
        if (!active || TextUtils.isEmpty(SportApplication.getCurrentUserId()) || manager.handler == null) {
            onRequestFinished();
            return;
        }
        request(manager);
    }

    public final void setRequestName(String name) {
        this.requestName = name;
    }

    public void release() {
        MessageCenter.unregister(event, handler);
        handler.removeCallbacksAndMessages(null);
    }

    private void onRequestFinished() {
        if (owner != null && owner.scrollView != null) {
            owner.scrollView.onRefreshComplete();
        }
    }
}
