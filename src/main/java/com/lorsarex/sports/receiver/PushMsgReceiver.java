package com.lorsarex.sports.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lorsarex.sports.model.message.ResponsePullMsg;

import unnamed.BaseMsgHandler;
import unnamed.GsonHelper;
import unnamed.Logger;
import unnamed.MsgHandler;
import unnamed.MsgHandlerFactory;

/**
 * 百度推送消息接收：透传消息（ResponsePullMsg 的 JSON）按消息类型交给对应的消息处理器，由它生成通知.
 */
public class PushMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "PushMsgReceiver";

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Logger.debug(TAG, "push message = " + message);
        ResponsePullMsg msg = new GsonHelper().getGson().fromJson(message, ResponsePullMsg.class);
        MsgHandler handler = MsgHandlerFactory.getMsgHandler(BaseMsgHandler.getHandlerType(msg.getY()));
        // 未知的消息类型没有处理器
        if (null != handler) {
            handler.onMsgPulled(msg);
        }
    }
}
