package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

/**
 * Per-row state: the child views plus the message fields that click handling needs, because the
 * clicked row holds no message itself.
 */
final class MsgViewHolder {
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
    final MessageCenterAdapter adapter;

    MsgViewHolder(MessageCenterAdapter adapter1) {
        adapter = adapter1;
    }
}
