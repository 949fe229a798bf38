/*
 * Binds users offered for group member selection to rows showing an avatar, a nickname, a gender
 * icon, a styled step count and a checkbox. The nickname gets the login account appended when the
 * user's email or mobile matches it. The adapter holds the activity, the handler that the row and
 * checkbox listeners post to, and pixel sizes, a color and icons computed once in the constructor.
 * Which rows are ticked comes from GroupMemberSelectActivity.selectedMembers, keyed by user ID,
 * not from the adapter. Divider lines above and below each row are shown and indented by position,
 * so the rows read as one block.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

/**
 * 联系人列表适配器类
 *
 */

public final class UserListAdapter extends BaseAdapter {
    
    /**
     * Used for resources and string formatting here, and by the listeners for toasts and starting
     * activities.
     */
    SportsBaseActivity context;
    /**
     * 数据列表.
     */
    public ArrayList<UserLite> users = new ArrayList<UserLite>();
    
    private final LayoutInflater inflater;
    /**
     * Left margin in pixels for the top divider of every row except the first, so inner dividers
     * start indented.
     */
    private int marginStart;
    /**
     * Absolute text size in pixels for the highlighted part of the step text.
     */
    private int stepTextSize;
    /**
     * Color applied to the highlighted part of the step text.
     */
    private int highlightColor;
    
    private Drawable maleIcon;
    private Drawable femaleIcon;
    
    /**
     * Compared against each user's email and mobile in getView; it must be non-null because equals
     * is called on it.
     */
    private String loginAccount;
    
    // 配置图片加载及显示选项
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getUserHeadOptions();
    
    /**
     * The row and checkbox listeners read this field directly and post messages 1 and 2 to it.
     */
    Handler handler;
    
    /*
     * 构造函数
     */
    public UserListAdapter(final SportsBaseActivity context,
            final Handler handler,
            final String loginAccount) {
        
        this.context = context;
        this.handler = handler;
        
        this.loginAccount = loginAccount;
        
        // 获取布局
        this.inflater = LayoutInflater.from(this.context);
        
        // Both dp values are converted to pixels once here rather than on every bind.
        this.marginStart = DensityUtil
                .dpToPx(this.context, 15.0f);
        this.stepTextSize = DensityUtil.dpToPx(
                this.context, 18.0f);
        this.highlightColor = this.context
                .getResources()
                .getColor(R.color.global_color_green_blue);
        
        this.maleIcon = this.context.getResources().getDrawable(
                R.drawable.ic_male);
        this.femaleIcon = this.context.getResources().getDrawable(
                R.drawable.ic_female);
        // setCompoundDrawables draws a drawable only within bounds already set, so each icon gets
        // its minimum size here once.
        this.maleIcon.setBounds(0, 0, this.maleIcon.getMinimumWidth(),
                this.maleIcon.getMinimumHeight());
        this.femaleIcon.setBounds(0, 0, this.femaleIcon.getMinimumWidth(),
                this.femaleIcon.getMinimumHeight());
    }
    
    /*
     * 获取数目，用于系统显示. {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return this.users.size();
    }
    
    /*
     * 获取项目. {@inheritDoc}
     */
    @Override
    public final Object getItem(final int position) {
        return this.users.get(position);
    }
    
    /*
     * 获取项目id. {@inheritDoc}
     */
    @Override
    public final long getItemId(final int position) {
        // Every row reports the same ID, 0.
        return 0;
    }
    
    /*
     * 获取视图，用于系统创建菜单项的视图. {@inheritDoc}
     */
    @Override
    public final View getView(final int position, View itemView,
            final ViewGroup parent) {
        
        UserListViewHolder holder;
        if (itemView == null) {
            holder = new UserListViewHolder();
            
            // Inflating against the parent without attaching gives the row's root layout
            // parameters from the parent while leaving attachment to the list.
            itemView = this.inflater.inflate(
                    R.layout.layout_group_user_list_item, parent, false);
            holder.itemView = itemView
                    .findViewById(R.id.layout_group_user_list_item);
            holder.lineTop = (LinearLayout) itemView.findViewById(R.id.view_line1);
            holder.lineBottom = (LinearLayout) itemView
                    .findViewById(R.id.view_line2);
            
            holder.imgAvatar = (RoundImageView) itemView
                    .findViewById(R.id.img_avatar);
            holder.txtTitle = (TextView) itemView
                    .findViewById(R.id.txt_user_title);
            holder.txtDetails = (TextView) itemView
                    .findViewById(R.id.txt_user_details);
            holder.cbSelected = (CheckBox) itemView
                    .findViewById(R.id.cb_user_selected);
            
            // The tag lets a recycled view hand back its holder without repeating the lookups.
            itemView.setTag(holder);
        } else {
            holder = (UserListViewHolder) itemView.getTag();
        }
        
        final UserLite user = this.users.get(position);
        
        // 邮箱或手机号与该账号相同时，在昵称后附加账号
        String userNick = user.nickName;
        
        if (this.loginAccount.equals(user.email)
                || this.loginAccount.equals(user.mobile)) {
            userNick += "(" + this.loginAccount + ")";
        }
        
        holder.txtTitle.setText(userNick);
        
        // show the male and female icon.
        if ("0".equals(user.sex)) {
            holder.txtTitle.setCompoundDrawables(null, null, this.maleIcon,
                    null);
        } else if ("1".equals(user.sex)) {
            holder.txtTitle
                    .setCompoundDrawables(null, null, this.femaleIcon, null);
        } else {
            // Any other value, including null, clears the icons so a recycled row does not keep
            // the previous user's icon.
            holder.txtTitle.setCompoundDrawables(null, null, null, null);
        }
        
        // 设置活动（步数）
        long steps = 0;
        // Missing rank info counts as zero steps.
        if (user.lastSevenStepRankInfo != null) {
            steps = user.lastSevenStepRankInfo.steps;
        }
        
        // Zero or negative steps show a fixed string with no spans.
        if (steps <= 0) {
            holder.txtDetails
                    .setText(R.string.group_add_user_steps_zero);
        } else {
            final String tempStep = this.context
                    .getString(R.string.group_add_user_steps, steps);
            // Outside a Chinese locale, the highlight runs from offset 7 to one character before
            // the end of the formatted text.
            int highlightStart = 7;
            int highlightEnd = tempStep.length() - 1;
            if (LocaleUtil
                    .isChineseLocale(SportApplication.getInstance().getContext())) {
                highlightStart = 0;
                // In a Chinese locale the highlight covers only the leading digits. For example,
                // steps 12345 gives the range 0 to 5. This relies on the formatted string starting
                // with the number, written without separators.
                highlightEnd = String.valueOf(steps).length();
            }
            final Spannable tempText = new SpannableString(tempStep);
            final CharacterStyle tempStyle = new AbsoluteSizeSpan(
                    this.stepTextSize);
            // Size, bold and color spans share one range, so the same characters get all three
            // styles.
            tempText.setSpan(tempStyle, highlightStart, highlightEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tempText.setSpan(new StyleSpan(Typeface.BOLD), highlightStart,
                    highlightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tempText.setSpan(new ForegroundColorSpan(this.highlightColor),
                    highlightStart,
                    highlightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            
            holder.txtDetails.setText(tempText);
        }
        
        // 添加事件监听器
        holder.itemView.setOnClickListener(new UserRowClickListener(this,
                user,
                holder));
        
        // The box is set from selectedMembers on every bind, so a recycled row never keeps the
        // tick of the user it showed before.
        if (GroupMemberSelectActivity.selectedMembers.containsKey(user.userID)) {
            holder.cbSelected.setChecked(true);
        } else {
            holder.cbSelected.setChecked(false);
        }
        // A fresh listener per bind captures the current user and holder, replacing the one from
        // the row's previous position.
        holder.cbSelected.setOnClickListener(new UserCheckClickListener(this,
                user,
                holder));
        
        // 加载用户头像，无头像地址时使用默认头像
        if (user.userEX != null && !TextUtils.isEmpty(user.userEX.getHeadPicUrl())) {
            holder.imgAvatar.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(user.userEX.getHeadPicUrl(), holder.imgAvatar,
                    this.displayOptions);
        } else {
            holder.imgAvatar.setVisibility(View.VISIBLE);
            // Any display task still attached to this recycled view is cancelled first, so a load
            // started for the previous user does not replace the default picture.
            this.imageLoader.cancelDisplayTask(holder.imgAvatar);
            holder.imgAvatar.setImageResource(R.drawable.ic_group_head_default);
        }
        
        holder.imgAvatar
                .setOnClickListener(new UserAvatarClickListener(this, user));
        
        // With three users, rows 0, 1 and 2 get top margins of 0, marginStart and marginStart, and
        // only row 2 shows a bottom line. A single user gets full-width lines both above and
        // below.
        if (position == 0) {
            // 第一条
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineTop
                    .getLayoutParams();
            // Margins are set in every branch because a recycled row still carries the layout
            // parameters from its previous position. The casts assume the divider views sit inside
            // a RelativeLayout.
            params.setMargins(0, 0, 0, 0);
            holder.lineTop.setLayoutParams(params);
            holder.lineTop.setVisibility(View.VISIBLE);
            
            if (this.users.size() == 1) {
                params = (RelativeLayout.LayoutParams) holder.lineBottom
                        .getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                holder.lineBottom.setLayoutParams(params);
                holder.lineBottom.setVisibility(View.VISIBLE);
            } else {
                holder.lineBottom.setVisibility(View.GONE);
            }
            
        } else if (position == (this.users.size() - 1)) {
            // 最后一条
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineTop
                    .getLayoutParams();
            params.setMargins(this.marginStart, 0, 0, 0);
            holder.lineTop.setLayoutParams(params);
            holder.lineTop.setVisibility(View.VISIBLE);
            
            params = (RelativeLayout.LayoutParams) holder.lineBottom
                    .getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.lineBottom.setLayoutParams(params);
            holder.lineBottom.setVisibility(View.VISIBLE);
            
        } else {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineTop
                    .getLayoutParams();
            params.setMargins(this.marginStart, 0, 0, 0);
            holder.lineTop.setLayoutParams(params);
            holder.lineTop.setVisibility(View.VISIBLE);
            
            holder.lineBottom.setVisibility(View.GONE);
        }
        
        return itemView;
    }
    
}
