/*
 * Base screen for choosing group members. Selected and recommended users live in static maps that
 * keep insertion order, so every screen in the flow shares one selection. GroupMemberSelectHandler
 * redraws the bottom bar of chosen members from these maps on message 0, which is also sent on
 * each resume. initView must run after a layout with the expected view ids is set, because it
 * looks each one up with findViewById.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.GroupCreateAddUserActivity;
import com.lorsarex.sports.ui.activity.group.GroupCreateMainActivity;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * group member select base activity
 *
 */
public class GroupMemberSelectActivity extends SportsBaseActivity {

    /** selected user for group */
    public static LinkedHashMap<String, UserLite> selectedMembers = new LinkedHashMap<String, UserLite>();

    /** recommended user for group */
    public static LinkedHashMap<String, UserLite> recommendMembers = new LinkedHashMap<String, UserLite>();
    
    /** common title view */
    public CustomTitleView titleView;
    /** activity gridview */
    protected GridView gridView;
    /** activity adapter */
    protected GroupAddUserAdapter adapter;
    /** group manager */
    protected GroupSyncManager apiManager;
    /**
     * Taken from the "is_from_manager" intent extra. It switches the title, and it makes the done
     * button return result 1 instead of opening the confirm screen.
     */
    protected boolean isFromManager;
    /** item width */
    int itemWidth;
    /** right margin */
    int rightMargin;

    /**
     * The gallery and count views start hidden in initView. The handler shows them only while at
     * least one member is selected.
     */
    View galleryLayout;
    View numberLayout;
    View addUserContainer;
    TextView addedNumberText;
    protected HorizontalScrollView scrollView;
    protected Button doneButton;
    /** user interface.*/
    public Handler handler = new GroupMemberSelectHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiManager = GroupSyncManager.getInstance();
        // Each selected member takes 80 dp of grid width, and 25 dp is the extra space kept beside
        // the done button; both are converted to pixels once here.
        itemWidth = DensityUtil.dip2px(getApplicationContext(), 80.0F);
        rightMargin = DensityUtil.dip2px(getApplicationContext(), 25.0F);
        isFromManager = getIntent().getBooleanExtra(
        		"is_from_manager", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume shows any change another screen made to the static selection.
        handler.sendEmptyMessage(0);
    }

    /**Initialize activity view*/
    public final void initView() {

        // 通用title
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        // The title depends on the concrete screen: the add-user screen, the manager's add-member
        // flow, or group creation.
        if (this instanceof GroupCreateAddUserActivity) {
            titleView.setTitleText(R.string.group_add_friend_name);
        } else {
        	if(isFromManager) {
        		titleView.setTitleText(R.string.group_create_add_member);
        	} else {
        		titleView.setTitleText(R.string.group_create_name);
        	}
        }
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new FinishOnClickListener(this));

        addUserContainer = findViewById(R.id.layout_add_user_container);
        galleryLayout = findViewById(R.id.layout_bottom_gallery);
        numberLayout = findViewById(R.id.layout_bottom_number);
        galleryLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.GONE);
        addedNumberText = (TextView) findViewById(R.id.txt_added_number);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);

        boolean isCreate = this instanceof GroupCreateMainActivity;
        doneButton = (Button) findViewById(R.id.btn_add_done);
        // confirm when creating a group, otherwise continue
        if (isCreate) {
            doneButton.setText(R.string.confirm);
        } else {
            doneButton.setText(R.string.continues);
        }

        doneButton.setOnClickListener(new DoneClickListener(this, isCreate));

        gridView = (GridView) findViewById(R.id.grid_add_members);
        // The adapter starts with a copy of the current selection; later changes reach it only
        // when the handler replaces its user list.
        adapter = new GroupAddUserAdapter(this, new ArrayList<UserLite>(
                selectedMembers.values()));
        gridView.setAdapter(adapter);

    }
}
