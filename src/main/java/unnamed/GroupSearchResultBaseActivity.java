/*
 * Base activity for group search result screens. onCreate sets the shared layout, registers a
 * GroupSearchResultHandler with MessageCenter under message type 13, takes the GroupSyncManager
 * singleton, and only then calls the subclass's loadContent. onDestroy unregisters the handler.
 * Subclasses display a group through showGroup, which the handler calls after join or apply
 * results.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.widget.title.CustomTitleView;

/**
 * 群查询结果基类
 *
 */
public abstract class GroupSearchResultBaseActivity extends SportsBaseActivity {

    /** 自定义标题Header */
    public CustomTitleView titleView;

    /** 消息处理 */
    public Handler handler = new GroupSearchResultHandler(this);

    /** 连接群的管理类 */
    GroupSyncManager groupManager;

    /**
     * 创建页面并注册消息处理
     *
     * @param savedInstanceState
     *            saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search_result);
        MessageCenter.registerHandler(13, handler);
        groupManager = GroupSyncManager.getInstance();
        loadContent();
    }

    /**
     * 注销消息处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.unregisterHandler(13, handler);
    }
    
    /**
     * 初始化content
     */
    public abstract void loadContent();
    
    /**
     * 显示信息
     * @param group : 群对象
     */
    public abstract void showGroup(SearchGroup group);
}
