/*
 * Turns each row of a group cursor into a list item. newView inflates the row layout once and
 * caches its controls in a GroupListViewHolder tag. bindView then rebuilds a Group and a
 * SearchGroup from the row's columns and fills the header, title, member count, rank and a
 * last-message line decoded from a blob, then sets the click, touch and divider state. Rows
 * without a group picture look up member avatars in groupUserHeads, so callers must fill it before
 * such rows bind. The listener classes reach back into the context field to start activities.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupAuth;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.widget.gridview.NoScrollGridView;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 *  运动圈列表的adapter
 */
public final class MyGroupListAdapter extends CursorAdapter {

	/**
	 * Package-visible so the listeners and ResourceImageGetter can start activities and load
	 * resources through it.
	 */
	Context context;

	private final LayoutInflater inflater;

	// key值:GroupID,头像
	public HashMap<String, HashMap<String, String>> groupUserHeads = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Group-style display options, used both for the group picture and for the member avatars in
	 * the header.
	 */
	private DisplayImageOptions imageOptions = DisplayOptionsFactory.getGroupHeadOptions();

	public GroupSyncManager groupApi;

	/** group item之间是否显示divider 0不显示 1显示 */
	private int showDivider = 1;
	/** 边界左侧间距 */
	private int margin;

	// 赋彩字常用变量
	int textColor = Color.WHITE;
	/**
	 * Default value only; the constructor replaces it with a dimension resource.
	 */
	int titleSize = 16;
	/**
	 * Default value only; the constructor replaces it with 22dp converted to pixels.
	 */
	int contentSize = 22;
	/**
	 * Replaced in the constructor by the localized unknown string; it stands in for a missing
	 * sender nickname.
	 */
	private String unknownNickName = "unknown";

	/** html转化 */
	Html.ImageGetter imageGetter = new ResourceImageGetter(this);

	public MyGroupListAdapter(Context context) {
		// No cursor at construction and no auto-requery; rows appear only once a cursor is
		// supplied later.
		super(context, null, false);

		this.context = context;
		this.inflater = LayoutInflater.from(context);

		groupApi = GroupSyncManager.getInstance();

		// dp转化成像素
		margin = DensityUtil.dipToPx(context, 15.0F);
		this.showDivider = 1;

		// 上下文中获取
		textColor = context.getResources().getColor(R.color.text_black);
		// getDimension already returns pixels as a float; the cast drops the fraction.
		titleSize = (int) context.getResources().getDimension(
				R.dimen.txt_group_title_size);
		// Stored in pixels because the single-argument AbsoluteSizeSpan used for the message icon
		// takes a pixel size.
		contentSize = DensityUtil.dipToPx(context, 22.0F);
		unknownNickName = context.getString(R.string.unknown);

	}

	/**
	 * 生成列表项的View，并保存viewHolder
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// The guard avoids building the log call on every inflate when debug logging is off.
		if (Logger.isDebugEnabled()) {
			Logger.debug("GroupListAdapter", "inflating new view");
		}

		// 创建viewHolder
		GroupListViewHolder viewHolder = new GroupListViewHolder();

		// 每一项item的布局
		View view = inflater.inflate(R.layout.layout_group_main_list_item,
				null, false);
		// 通过viewHolder找到相应控件
		// 运动圈列表的最新记录的动态图片
		viewHolder.markPicGrid = (NoScrollGridView) view
				.findViewById(R.id.gridview_mark_pic);
		// A ColorDrawable with color 0 is fully transparent, so pressed picture cells show no
		// selector highlight.
		viewHolder.markPicGrid.setSelector(new ColorDrawable(0));
		// Each inflated row owns one picture adapter, which is reattached on later binds only when
		// the last message has pictures.
		viewHolder.markPicAdapter = new PicGridAdapter(this.context, imageLoader);

		viewHolder.line1 = (LinearLayout) view.findViewById(R.id.view_line1);
		viewHolder.line2 = (LinearLayout) view.findViewById(R.id.view_line2);

		viewHolder.countText = (TextView) view
				.findViewById(R.id.txt_group_title_count);

		viewHolder.groupHeader = (CustomGroupHeaderView) view
				.findViewById(R.id.view_group_header);

		// 运动圈标题
		viewHolder.titleText = (TextView) view
				.findViewById(R.id.txt_group_title);
		// 运动排名
		viewHolder.detailsText = (TextView) view
				.findViewById(R.id.txt_group_details);

		// bindView reads the holder back from this tag instead of searching the view tree again.
		view.setTag(viewHolder);

		return view;

	}

	/** 要通过currentGroup的具体信息来填充group头像，group描述，群动态信息，以及最后一条更新描述 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// 通过viewHolder找到相应控件
		GroupListViewHolder currentHolder = (GroupListViewHolder) view.getTag();

		// !!!组信息
		String creator = cursor.getString(cursor.getColumnIndex("CREATOR_ID"));
		String groupID = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
		String groupName = cursor.getString(cursor
				.getColumnIndex("GROUP_NAME"));
		String memberCount = cursor.getString(cursor
				.getColumnIndex("MEMBER_COUNT"));
		String groupDesc = cursor.getString(cursor
				.getColumnIndex("GROUP_DESC"));
		String groupPicUrl = cursor.getString(cursor
				.getColumnIndex("GROUP_PIC_URL"));
		String city = cursor.getString(cursor.getColumnIndex("GROUP_CITY"));

		String createTime = cursor.getString(cursor
				.getColumnIndex("CREATE_TIME"));
		String updateTime = cursor.getString(cursor
				.getColumnIndex("UPDATE_TIME"));

		Group currentGroup = new Group();
		currentGroup.creator = creator;
		currentGroup.groupID = groupID;
		currentGroup.groupName = groupName;
		currentGroup.memberCount = memberCount;
		currentGroup.groupDesc = groupDesc;
		currentGroup.groupPicUrl = groupPicUrl;
		currentGroup.city = city;
		currentGroup.createTime = createTime;
		currentGroup.updateTime = updateTime;

		GroupAuth authObj = new GroupAuth();
		authObj.addGroupUserAuth = cursor.getInt(cursor
				.getColumnIndex("JOIN_AUTH"));
		authObj.modGroupNameAuth = cursor.getInt(cursor
				.getColumnIndex("NAME_AUTH"));

		currentGroup.gAuth = authObj;

		// 搜索圈类
		SearchGroup searchGroup = new SearchGroup();
		searchGroup.group = currentGroup;
		searchGroup.joinStatus = cursor.getInt(cursor
				.getColumnIndex("JOINSTATUS"));
		// MEMBER_COUNT must be a decimal integer string; null or non-numeric text makes
		// Integer.valueOf throw NumberFormatException and stops the bind.
		searchGroup.userNum = Integer.valueOf(currentGroup.memberCount);

		// !!!!获取运动圈的所有的人的头像
		if (null != currentHolder && null != cursor) {
			// 获取headpic
			if (!TextUtils.isEmpty(searchGroup.group.groupPicUrl)) {
				// A group picture takes priority; member avatars and userExList are used only when
				// the picture URL is empty.
				currentHolder.groupHeader.displayGroupPic(
						searchGroup.group.groupPicUrl, imageLoader,
						imageOptions);
			} else {

				// group 用户的头像信息，根据key取出这个value
				HashMap<String, String> headpicMap = groupUserHeads
						.get(searchGroup.group.groupID);
				// 没有头像
				if (null == headpicMap) {
					// groupUserHeads maps group ID to a map from user ID to avatar URL, so it must
					// be non-null here; a group with no entry gets a null array.
					currentHolder.groupHeader.displayMemberPics(
							(String[]) null, imageLoader, imageOptions);
				} else {
					// 获取group头像数组,从HashMap中获取所有的value
					String[] headpics = headpicMap.values().toArray(
							new String[0]);
					// 设置头像
					currentHolder.groupHeader.displayMemberPics(headpics,
							imageLoader, imageOptions);

					// 构造用户信息
					ArrayList<UserEX> userExList = new ArrayList<UserEX>();
					// Each key/value pair becomes a UserEX with that ID and URL; the order follows
					// HashMap iteration, not insertion, and so can differ from the avatar order
					// above.
					Iterator<String> iter = headpicMap.keySet().iterator();
					while (iter.hasNext()) {
						UserEX userEx = new UserEX();
						String uid = iter.next();
						userEx.setUserID(uid);// userid
						userEx.setHeadPicUrl(headpicMap.get(uid));// 头像
						userExList.add(userEx);
					}
					// userExList is filled only on the member-avatar path; rows with a group
					// picture leave it unset.
					searchGroup.userExList = userExList;
				}
			}

			// 设置点击事件
			currentHolder.groupHeader
					.setOnClickListener(new GroupManageClickListener(
							this, searchGroup));
		}

		// 显示运动圈标题
		currentHolder.titleText.setText(currentGroup.groupName);
		// 运动圈人数
		currentHolder.countText.setText(this.context.getString(
				R.string.group_num, currentGroup.memberCount));

		// 当前用户的排名
		int myRank = cursor.getInt(cursor.getColumnIndex("MY_RANK"));
		// 显示运动总排行
		currentHolder.detailsText.setText(this.context.getString(
				R.string.group_my_rank, myRank));
		// Visibility is reset here because a recycled view may have hidden the details line on an
		// earlier bind.
		currentHolder.detailsText.setVisibility(View.VISIBLE);

		// !!!这里开始获取最后一条数据来写详细描述
		byte lastMsgObj[] = cursor.getBlob(cursor
				.getColumnIndex("LAST_MSG_OBJ"));

		// 1.复原
		currentHolder.markPicGrid.setVisibility(View.GONE);
		// Clearing the adapter stops a recycled row from showing the previous group's pictures.
		currentHolder.markPicGrid.setAdapter(null);
		// With no stored last message, the details line keeps the rank text set above.
		if (lastMsgObj != null) {
			currentHolder.markPicGrid.setVisibility(View.GONE);
			// 重置
			currentHolder.markPicGrid.setAdapter(null);

			// 解析对象
			GroupMsg lastMsg = (GroupMsg) MessageSerializer
					.deserialize(lastMsgObj);

			// 赋彩字：先获取nickName,再进行赋色操作
			String nickName = lastMsg.senderNickName;
			// The raw sender nickname is logged before any fallback or truncation.
			Logger.info("GroupListAdapter", "nickName=" + nickName);

			// Null or empty falls back to unknownNickName.
			if (TextUtils.isEmpty(nickName)) {
				nickName = unknownNickName;
			} else {
				// 限制到12个字以内
				if (null != nickName && nickName.length() > 12) {
					// Example: a 15-character nickname becomes its first 12 characters plus "...",
					// 15 characters in all; a nickname of exactly 12 characters is kept as is.
					nickName = nickName.substring(0, 12) + "...";
				}
			}

			// 拼接字符串
			nickName += ":";
			// The branches are checked in order: message type 0, then pictures, then text; if all
			// fail, detailSpanned stays null and the details line is hidden.
			Spannable detailSpanned = null;
			// 类型为0时在昵称后加入图标
			if (lastMsg.msgType == 0) {
				// 将nickname和content拼接在一起

				String detailText = nickName + "/t" + lastMsg.content;
				// Example: nickname "Tom:" (4 characters) gives "Tom:/tHello"; the two characters
				// "/t" at indexes 4 to 6 are the slot that the icon spans cover.
				detailSpanned = new SpannableString(detailText);
				// 加入图标
				Drawable drawable = this.context.getResources().getDrawable(
						R.drawable.guiji);
				// 一定要设置Bounds，要不然会不显示
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				// The image span draws the icon in place of the two placeholder characters
				// directly after the colon.
				ImageSpan imageSpan = new ImageSpan(drawable);
				detailSpanned.setSpan(imageSpan, nickName.length(), nickName
						.length() + "/t".length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// 设置图标大小,
				AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
						contentSize);
				// The same two characters get an absolute size of contentSize pixels, which sets
				// the line height the icon sits in.
				detailSpanned.setSpan(absoluteSizeSpan, nickName.length(),
						nickName.length() + "/t".length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			// 含有标记图片的信息
			else if (lastMsg.markPicList != null
					&& lastMsg.markPicList.size() > 0) {

				// With pictures, the text shows only the nickname and colon; the content goes to
				// the grid instead.
				detailSpanned = new SpannableString(nickName);

				// !!!将markPic绑定到GridView以及图片加载适配器
				currentHolder.markPicGrid.setVisibility(View.VISIBLE);
				currentHolder.markPicGrid
						.setAdapter(currentHolder.markPicAdapter);
				// The list is set after the adapter is attached, and notifyDataSetChanged redraws
				// the grid with the new pictures.
				currentHolder.markPicAdapter.pics = lastMsg.markPicList;
				currentHolder.markPicAdapter.notifyDataSetChanged();
				// 并且添加OnTouchListener

				currentHolder.markPicGrid
						.setOnTouchListener(new GroupDynamicsTouchListener(
								this, currentGroup));
			}
			else if (!TextUtils.isEmpty(lastMsg.content)) {
				// 显示文字行
				String detailText = nickName + lastMsg.content;
				// Plain text message: nickname and content are joined with no separator beyond the
				// colon.
				detailSpanned = new SpannableString(detailText);
				currentHolder.detailsText.setVisibility(View.VISIBLE);
			} else {
				// 就什么都不显示了
				currentHolder.detailsText.setVisibility(View.GONE);
			}

			if (null != detailSpanned) {
				// Colors the nickname and its colon, from index 0 to nickName.length(), in the
				// text_black color from the constructor.
				detailSpanned.setSpan(new ForegroundColorSpan(textColor), 0,
						nickName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				currentHolder.detailsText.setText(detailSpanned);
			} else {
				currentHolder.detailsText.setVisibility(View.GONE);
			}

		}

		// 点击进入运动圈动态
		view.setOnClickListener(new GroupDynamicsClickListener(this,
				currentGroup));

		// 修改margin
		if (showDivider != 0) {
			// showDivider is set only to 1 in this class, so this divider code runs for every row.
			if (showDivider == 1) {
				// The casts require line1 and line2 to sit inside a RelativeLayout in the row
				// layout.
				RelativeLayout.LayoutParams params1 = ((RelativeLayout.LayoutParams) currentHolder.line1
						.getLayoutParams());
				RelativeLayout.LayoutParams params2 = ((RelativeLayout.LayoutParams) currentHolder.line2
						.getLayoutParams());
				// 设置每一项的左侧间距
				if (cursor.isFirst()) {
					// 第一项line1没有左侧间距
					params1.setMargins(0, 0, 0, 0);
					// The first row's top line runs full width; its bottom line shows only when
					// the cursor has a single row, since that row is also the last.
					currentHolder.line1.setLayoutParams(params1);

					// 仅有一项的情况下
					if (cursor.getCount() == 1) {
						params2.setMargins(0, 0, 0, 0);
						currentHolder.line2.setLayoutParams(params2);
						currentHolder.line2.setVisibility(View.VISIBLE);
					} else {
						currentHolder.line2.setVisibility(View.GONE);
					}

				} else if (cursor.isLast()) {
					// 这里设置line1的左侧边距，形成第一条线
					params1.setMargins(margin, 0, 0, 0);
					// Example with 3 rows: row 0 has a full-width top line, row 1 an indented one,
					// and row 2 an indented top line plus a full-width bottom line that closes the
					// list.
					currentHolder.line1.setLayoutParams(params1);

					// 设置line2从头就开始了
					params2.setMargins(0, 0, 0, 0);
					currentHolder.line2.setLayoutParams(params2);
					// 显示第二条线
					currentHolder.line2.setVisibility(View.VISIBLE);

				} else {
					// 这里设置line1的左侧边距，形成第一条线
					params1.setMargins(margin, 0, 0, 0);
					// Middle rows get only the indented top line, by margin pixels (15dp), so
					// lines do not double up between rows.
					currentHolder.line1.setLayoutParams(params1);
					// 消去第二条线
					currentHolder.line2.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 内容变化时不重新查询
	 */
	@Override
	protected void onContentChanged() {
		if (getCursor() != null) {
			if (!getCursor().isClosed()) {
			}
		}

	}

}
