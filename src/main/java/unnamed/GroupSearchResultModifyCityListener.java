package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.city.SettingCityActivity;
import com.lorsarex.sports.ui.activity.group.GroupSearchResultActivity;

/**
 * 按城市搜索时标题栏的“修改城市”：选城市（请求码 1，结果 "cityName"）后重新搜索。
 */
public final class GroupSearchResultModifyCityListener implements View.OnClickListener {

    final GroupSearchResultActivity activity;

    public GroupSearchResultModifyCityListener(GroupSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingCityActivity.class);
        intent.putExtra("cityName", GroupSearchResultActivity.getGroupName(activity));
        activity.startActivityForResult(intent, 1);
    }
}
