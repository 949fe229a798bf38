package unnamed;

import android.content.Context;

import com.lorsarex.sports.model.message.ResponsePullMsg;
import com.lorsarex.sports.model.message.UserMsg;

/**
 * 消息处理Delegate
 */
public interface MsgHandler {

    /**
     * 消息通知被应用接收/处理后，触发.
     * @param msg {@link ResponsePullMsg}
     */
    void onMsgPulled(ResponsePullMsg msg);

    /**
     * 消息通知被用户点击后，触发.
     * @param ctx 上下文
     * @param msg 消息实体
     */
    void onMsgClicked(Context ctx, UserMsg msg);

}
