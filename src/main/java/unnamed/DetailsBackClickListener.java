package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsDetailsActivity;

/**
 * 返回上级页面监听
 */
public final class DetailsBackClickListener implements View.OnClickListener {

    final GroupDynamicsDetailsActivity activity;

    public DetailsBackClickListener(GroupDynamicsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
