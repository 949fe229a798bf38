package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.MediaPlayer;

/**
 * 运动音乐页的播放会话：播放器，以及注册了媒体按键广播接收者的 Context.
 */
public final class ReceiverHolder {

    public MediaPlayer player;

    public Context context;

    public BroadcastReceiver receiver;
}
