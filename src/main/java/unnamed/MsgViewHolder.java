package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

/**
 * Holds the views of a timeline message row (RecordListAdapter), or of a message-centre row
 * (MessageCenterAdapter): the child views plus the message fields that click handling needs,
 * because the clicked row holds no message itself.
 */
final class MsgViewHolder {
    //消息item
    TextView titleText;
    //时间
    TextView timeText;

    final RecordListAdapter adapter;

    // 消息中心的item
    ImageView personHeader;
    CustomGroupHeaderView groupHeader;
    TextView receiverText;
    TextView contentText;
    TextView receiptTimeText;
    ImageView redDot;
    String msgId;
    String cmtOwnerId;
    String sender;
    String groupId;
    int msgType;
    Group group;

    /**
     * Kept only as a back reference; nothing here reads it.
     */
    final MessageCenterAdapter msgCenterAdapter;

    MsgViewHolder(RecordListAdapter adapter){
        this.adapter = adapter;
        this.msgCenterAdapter = null;
    }

    MsgViewHolder(MessageCenterAdapter adapter1) {
        this.adapter = null;
        this.msgCenterAdapter = adapter1;
    }
}
