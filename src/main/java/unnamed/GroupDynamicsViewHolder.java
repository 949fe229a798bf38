package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.widget.gridview.NoScrollGridView;

/**
 * 一条运动圈动态的公共视图：发送者、时间、来源、正文、图片、操作按钮、点赞人与前三条评论。
 * 各类动态（足迹、睡眠、运动、图片）的 holder 在此之上加各自的图表视图。
 */
public class GroupDynamicsViewHolder {

    public View listItemContent;
    public ImageView imgHeader;
    public ImageView imgConnectType;
    public TextView txtName;
    public TextView txtTime;
    public TextView txtOrigin;
    public TextView txtContent;
    public NoScrollGridView gridPics;
    public PicGridAdapter picAdapter;
    public TextView btnPraise;
    public TextView btnComment;
    public TextView btnShare;
    public TextView btnMore;
    public TextView txtPraisePeople;
    public View layoutCommentDetails1;
    public View layoutCommentDetails2;
    public View layoutCommentDetails3;
    public TextView txtCommentName1;
    public TextView txtCommentName2;
    public TextView txtCommentName3;
    public TextView txtCommentDetails1;
    public TextView txtCommentDetails2;
    public TextView txtCommentDetails3;
    public TextView txtCommentDetailsAll;

    public GroupDynamicsViewHolder() {
    }
}
