/*
 * Fills one group-message view. findViews looks up every child view once into a
 * GroupDynamicsViewHolder. fillMessage then writes a GroupMsg's author, source device, time, text,
 * pictures, praise state and comments into those views, and attaches a new listener object for
 * each action. The listener classes in this package keep a reference back to the binder and read
 * its package-visible activity, handler, adapter, current user and manager flag. Whether adapter
 * is null switches the behaviour: in a list, the whole row opens the details screen; without an
 * adapter, the first three comment rows become clickable instead.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.widget.gridview.NoScrollGridView;

import java.util.Date;

/** 
 * 群动态Binder
 * 
 */
public final class GroupDynamicsBinder
{
    /**
     * Supplied by the caller. It loads the header picture here and is also handed to every
     * PicGridAdapter created in findViews.
     */
    private ImageLoader imageLoader;
    private Resources resources;
    /**
     * Options used only for the header picture request in fillMessage.
     */
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.createDefault();

    /**
     * These are loaded once in the constructor with bounds already set. setCompoundDrawables draws
     * nothing for a drawable whose bounds are empty.
     */
    private Drawable praiseDrawable, praisedDrawable, commentDrawable,
        commentedDrawable;
    /**
     * This is the text colour for a praised or commented button. normalColor is used for the
     * unpraised and uncommented states.
     */
    private int praisedColor;
    private int normalColor;

    /**
     * Package-visible so the listener classes can start screens and show toasts from it.
     */
    Activity activity;
    /**
     * Read once at construction. fillMessage compares its userID with each message's sender to
     * decide whether the more button is offered.
     */
    User currentUser;
    /**
     * Lets a manager see the more button on every message. OpenDetailsClickListener also forwards
     * it to the details screen.
     */
    boolean isGroupManager;

    public GroupDynamicsViewHolder holder;
    /**
     * Receives numeric message codes from DeleteConfirmListener and ThirdCommentClickListener. The
     * handler's owner decides what each code does.
     */
    Handler handler;
    /**
     * Null when a single message is bound outside a list. fillMessage, DeleteConfirmListener and
     * PraiseClickListener all branch on it.
     */
    GroupDynamicsAdapter adapter;

    /**
     * 构造函数，初始化字段
     */
    public GroupDynamicsBinder(GroupDynamicsAdapter _adapter,
        Activity _activity, ImageLoader _imageLoader, boolean _isGroupManager,
        Handler _handler)
    {
        adapter = _adapter;
        activity = _activity;
        imageLoader = _imageLoader;
        // Resources are kept for the drawables and colours below and for the source-text strings
        // in fillMessage.
        resources = _activity.getResources();
        isGroupManager = _isGroupManager;
        handler = _handler;

        currentUser = SportApplication.getCurrentUser();

        praiseDrawable = resources.getDrawable(R.drawable.btn_cmd_praise);
        praisedDrawable = resources.getDrawable(R.drawable.btn_cmd_praised);
        commentDrawable = resources.getDrawable(R.drawable.btn_cmd_comment);
        commentedDrawable = resources.getDrawable(R.drawable.btn_cmd_commented);

        // Each drawable gets bounds of its own minimum size at origin 0,0. This is a precondition
        // for setCompoundDrawables; without it the praise and comment icons would not appear.
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(),
            praiseDrawable.getMinimumHeight());
        praisedDrawable.setBounds(0, 0, praisedDrawable.getMinimumWidth(),
            praisedDrawable.getMinimumHeight());
        commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(),
            commentDrawable.getMinimumHeight());
        commentedDrawable.setBounds(0, 0, commentedDrawable.getMinimumWidth(),
            commentedDrawable.getMinimumHeight());

        // Both colours are resolved once here, so fillMessage only assigns ints for each row.
        praisedColor = resources.getColor(R.color.global_color_red);
        normalColor = resources.getColor(R.color.global_color_blue_gray_dark);
    }

    /**
     * 查找View
     */
    public final void findViews(View rootView, GroupDynamicsViewHolder _holder)
    {
        // Must run on a holder before fillMessage, because fillMessage writes into every field
        // assigned here and would hit null views otherwise.
        _holder.listItemContent = rootView.findViewById(R.id.list_item_content);
        _holder.imgHeader = (ImageView) rootView.findViewById(R.id.img_header);
        _holder.imgConnectType = (ImageView) rootView
            .findViewById(R.id.img_connect_type);
        _holder.txtName = (TextView) rootView.findViewById(R.id.txt_name);
        _holder.txtTime = (TextView) rootView.findViewById(R.id.txt_time);
        _holder.txtOrigin = (TextView) rootView.findViewById(R.id.txt_origin);
        _holder.txtContent = (TextView) rootView.findViewById(R.id.txt_content);

        _holder.gridPics = (NoScrollGridView) rootView
            .findViewById(R.id.gridview_mark_pic);
        // A transparent selector removes the grid's default pressed highlight from the thumbnails.
        _holder.gridPics.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Each holder owns one PicGridAdapter. fillMessage only swaps its pics list, and the click
        // listener reads pics back from the holder.
        _holder.picAdapter = new PicGridAdapter(activity, imageLoader);
        // Created once per holder rather than per bind. It reads the holder's current picture list
        // at click time, so it always matches the message most recently bound.
        _holder.gridPics.setOnItemClickListener(new GroupDynamicsPicClickListener(this,
            _holder));

        _holder.btnPraise = (TextView) rootView.findViewById(R.id.btn_cmd_praise);
        _holder.btnComment = (TextView) rootView.findViewById(R.id.btn_cmd_comment);
        _holder.btnShare = (TextView) rootView.findViewById(R.id.btn_cmd_share);
        _holder.btnMore = (TextView) rootView.findViewById(R.id.btn_cmd_more);
        _holder.txtPraisePeople = (TextView) rootView
            .findViewById(R.id.txt_prise_people);

        _holder.layoutCommentDetails1 = rootView
            .findViewById(R.id.layout_comment_details1);
        _holder.layoutCommentDetails2 = rootView
            .findViewById(R.id.layout_comment_details2);
        _holder.layoutCommentDetails3 = rootView
            .findViewById(R.id.layout_comment_details3);

        _holder.txtCommentName1 = (TextView) rootView
            .findViewById(R.id.txt_comment_name1);
        _holder.txtCommentName2 = (TextView) rootView
            .findViewById(R.id.txt_comment_name2);
        _holder.txtCommentName3 = (TextView) rootView
            .findViewById(R.id.txt_comment_name3);

        _holder.txtCommentDetails1 = (TextView) rootView
            .findViewById(R.id.txt_comment_details1);
        _holder.txtCommentDetails2 = (TextView) rootView
            .findViewById(R.id.txt_comment_details2);
        _holder.txtCommentDetails3 = (TextView) rootView
            .findViewById(R.id.txt_comment_details3);
        _holder.txtCommentDetailsAll = (TextView) rootView
            .findViewById(R.id.txt_comment_details_all);
    }

    /**
     * Writes message into viewHolder, which must already have gone through findViews. Most
     * sections set visibility in both branches. Most branches that hide a view also clear its
     * listener, image or adapter, so a holder bound again does not keep the previous message's
     * state.
     */
    public final void fillMessage(GroupDynamicsViewHolder viewHolder, GroupMsg message)
    {
        // Only list rows get the whole-item click. When adapter is null, the content area's
        // listener is not touched.
        if (adapter != null)
        {
            viewHolder.listItemContent.setOnClickListener(new OpenDetailsClickListener(
                this, message));
        }

        // 头像显示
        UserLite user = message.userLite;
        // The header picture is loaded only when the author and a non-empty URL exist. Otherwise,
        // any pending load for this ImageView is cancelled before the default image is set, so a
        // late load for an earlier message cannot overwrite it.
        if (user != null && user.userEX != null
            && !TextUtils.isEmpty(user.userEX.getHeadPicUrl()))
        {
            viewHolder.imgHeader.setVisibility(View.VISIBLE);
            imageLoader.displayImage(
                message.userLite.userEX.getHeadPicUrl(),
                viewHolder.imgHeader, imageOptions);
        }
        else
        {
            viewHolder.imgHeader.setVisibility(View.VISIBLE);
            imageLoader.cancelDisplayTask(viewHolder.imgHeader);
            viewHolder.imgHeader.setImageResource(R.drawable.ic_general_header_default);
        }

        // user may be null here; MemberHomeClickListener then ignores the tap.
        viewHolder.imgHeader.setOnClickListener(new MemberHomeClickListener(this, user));

        // 来源设备显示
        if (!TextUtils.isEmpty(message.deviceAppType)
            && !"0000".equals(message.deviceAppType)
            && DeviceConstants.connectTypeIcons.containsKey(message.deviceAppType))
        {
            // The icon is shown only for a non-empty device type other than "0000" that has an
            // entry in connectTypeIcons. For example, an empty type, or one missing from the map,
            // hides the icon and clears its drawable.
            int icon = DeviceConstants.connectTypeIcons
                    .get(message.deviceAppType).intValue();
            viewHolder.imgConnectType.setImageResource(icon);
            viewHolder.imgConnectType.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.imgConnectType.setImageDrawable(null);
            viewHolder.imgConnectType.setVisibility(View.GONE);
        }

        // 来源显示
        if (!TextUtils.isEmpty(message.deviceAppType)
            && DeviceConstants.connectTypeNames.containsKey(message.deviceAppType)
            && !"0000".equals(message.deviceAppType))
        {
            // The same test is made against connectTypeNames. Any type that fails it, including
            // "0000" and empty, falls back to the mobile-client wording.
            viewHolder.txtOrigin.setText(resources.getString(
                R.string.group_dynamics_from, resources.getString(
                    DeviceConstants.connectTypeNames.get(message.deviceAppType)
                        .intValue())));
        }
        else
        {
            viewHolder.txtOrigin.setText(resources.getString(
                R.string.group_dynamics_from,
                resources.getString(R.string.group_dynamics_from_mobile_client)));
        }

        // 姓名显示
        if (message.userLite != null)
        {
            // A missing author shows the unknown string instead of a name.
            viewHolder.txtName.setText(message.userLite.nickName);
        }
        else
        {
            viewHolder.txtName.setText(R.string.unknown);
        }

        // 显示时间
        Date createTime = DateUtils.parseTime(message.createTime);
        // The stored time string is parsed by DateUtils and then reformatted from its millisecond
        // value for display.
        String time = DateUtils.formatTime(createTime.getTime());
        viewHolder.txtTime.setText(time);

        // 动态内容
        if (!TextUtils.isEmpty(message.content))
        {
            viewHolder.txtContent.setText(message.content);
            viewHolder.txtContent.setVisibility(View.VISIBLE);
        }
        else
        {
            // Empty or null content hides the text view rather than showing a blank line.
            viewHolder.txtContent.setVisibility(View.GONE);
        }

        // 显示图片
        if (message.markPicList != null && !message.markPicList.isEmpty())
        {
            // The grid gets its adapter only when there are pictures; it is detached otherwise.
            // Replacing the pics list and notifying makes the grid redraw with this message's
            // pictures.
            viewHolder.gridPics.setVisibility(View.VISIBLE);
            viewHolder.gridPics.setAdapter(viewHolder.picAdapter);
            viewHolder.picAdapter.pics = message.markPicList;
            viewHolder.picAdapter.notifyDataSetChanged();
        }
        else
        {
            viewHolder.gridPics.setVisibility(View.GONE);
            viewHolder.gridPics.setAdapter(null);
        }

        // 点赞
        // 显示当前用户是否已经针对这个动态点过赞
        if (message.hasSelfPositive == 1)
        {
            // Only hasSelfPositive equal to 1 counts as praised; any other value gets the plain
            // icon and colour.
            viewHolder.btnPraise.setCompoundDrawables(praisedDrawable, null, null,
                null);
            viewHolder.btnPraise.setTextColor(praisedColor);
        }
        else
        {
            viewHolder.btnPraise
                    .setCompoundDrawables(praiseDrawable, null, null, null);
            viewHolder.btnPraise.setTextColor(normalColor);
        }
        // The count is shown as plain text; for example, positiveCount 7 gives "7".
        viewHolder.btnPraise.setText(String.valueOf(message.positiveCount));
        // A new listener on each bind captures this message and holder, so a tap always praises
        // the message currently shown.
        viewHolder.btnPraise.setOnClickListener(new PraiseClickListener(this,
            message, viewHolder));

        // 评论
        // 显示当前用户是否已经针对这个动态评论过
        if (message.hasSelfComment == 1)
        {
            // The commented state reuses praisedColor, so both highlighted buttons share one
            // colour.
            viewHolder.btnComment.setCompoundDrawables(commentedDrawable, null,
                null, null);
            viewHolder.btnComment.setTextColor(praisedColor);
        }
        else
        {
            viewHolder.btnComment.setCompoundDrawables(commentDrawable, null,
                null, null);
            viewHolder.btnComment.setTextColor(normalColor);
        }
        viewHolder.btnComment.setText(String.valueOf(message.commentCount));
        viewHolder.btnComment.setOnClickListener(new CommentsButtonClickListener(
            this, message));

        // 分享
        viewHolder.btnShare.setText("0");

        // 更多
        if (isGroupManager || message.sender.equals(currentUser.userID))
        {
            // The more button, and through it the delete flow, is offered only to group managers
            // and to the message's own sender.
            viewHolder.btnMore.setOnClickListener(new MoreOptionsClickListener(
                this, message));
            viewHolder.btnMore.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.btnMore.setOnClickListener(null);
            viewHolder.btnMore.setVisibility(View.GONE);
        }

        // 赞过的人
        if (message.positiveUserNickNameList != null
            && !message.positiveUserNickNameList.isEmpty())
        {
            // 组装赞过的人名单
            StringBuilder sb = new StringBuilder();
            // Each nickname is followed by a full-width comma.
            for (String nickName : message.positiveUserNickNameList)
            {
                sb.append(nickName).append("，");
            }

            // The list is non-empty here, so sb always ends with one comma, which length - 1
            // drops. For example, [A, B] becomes "A，B".
            viewHolder.txtPraisePeople.setText(sb.subSequence(0,
                sb.length() - 1));
            // Tapping the names opens the full praise list for this message.
            viewHolder.txtPraisePeople
                    .setOnClickListener(new PraisesListClickListener(this, message));
            viewHolder.txtPraisePeople.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.txtPraisePeople.setOnClickListener(null);
            viewHolder.txtPraisePeople.setVisibility(View.GONE);
        }

        // 评论
        if (message.commentList != null && message.commentList.size() > 0)
        {
            // Up to three comments are shown, each row checked against the list size. For example,
            // size 2 shows rows 1 and 2 and hides row 3.
            viewHolder.txtCommentName1.setText(message.commentList.get(0).nickName);
            viewHolder.txtCommentDetails1.setText(message.commentList.get(0).comment);
            viewHolder.layoutCommentDetails1.setVisibility(View.VISIBLE);

            // Only when no adapter is set do comment rows get a pressed background and a click
            // listener. Each row has its own listener class.
            if (adapter == null)
            {
                viewHolder.layoutCommentDetails1
                        .setBackgroundResource(R.drawable.btn_general_bg_selector);
                viewHolder.layoutCommentDetails1
                        .setOnClickListener(new FirstCommentClickListener(this,
                            message));
            }
        }
        else
        {
            // With no comments, the first row is hidden and its listener cleared.
            viewHolder.layoutCommentDetails1.setOnClickListener(null);
            viewHolder.layoutCommentDetails1.setVisibility(View.GONE);
        }

        if (message.commentList != null && message.commentList.size() > 1)
        {
            viewHolder.txtCommentName2.setText(message.commentList.get(1).nickName);
            viewHolder.txtCommentDetails2.setText(message.commentList.get(1).comment);
            viewHolder.layoutCommentDetails2.setVisibility(View.VISIBLE);

            if (adapter == null)
            {
                viewHolder.layoutCommentDetails2
                        .setBackgroundResource(R.drawable.btn_general_bg_selector);
                viewHolder.layoutCommentDetails2
                        .setOnClickListener(new SecondCommentClickListener(this,
                            message));
            }
        }
        else
        {
            viewHolder.layoutCommentDetails2.setOnClickListener(null);
            viewHolder.layoutCommentDetails2.setVisibility(View.GONE);
        }

        // ThirdCommentClickListener reads index 2, which exists here because the list holds more
        // than two entries.
        if (message.commentList != null && message.commentList.size() > 2)
        {
            viewHolder.txtCommentName3.setText(message.commentList.get(2).nickName);
            viewHolder.txtCommentDetails3.setText(message.commentList.get(2).comment);
            viewHolder.layoutCommentDetails3.setVisibility(View.VISIBLE);

            if (adapter == null)
            {
                viewHolder.layoutCommentDetails3
                        .setBackgroundResource(R.drawable.btn_general_bg_selector);
                viewHolder.layoutCommentDetails3
                        .setOnClickListener(new ThirdCommentClickListener(this,
                            message));
            }
        }
        else
        {
            viewHolder.layoutCommentDetails3.setOnClickListener(null);
            viewHolder.layoutCommentDetails3.setVisibility(View.GONE);
        }

        // 查看全部评论
        if (message.commentList != null && message.commentList.size() > 0)
        {
            // The view-all link appears whenever there is at least one comment, not only when more
            // than three exist.
            viewHolder.txtCommentDetailsAll.setOnClickListener(new ViewAllCommentsClickListener(
                this, message));
            viewHolder.txtCommentDetailsAll.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.txtCommentDetailsAll.setOnClickListener(null);
            viewHolder.txtCommentDetailsAll.setVisibility(View.GONE);
        }
    }
}
