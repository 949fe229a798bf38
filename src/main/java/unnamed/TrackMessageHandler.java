/*
 * Runs each message on the looper given at construction and routes it by its what code. Codes 0
 * and 4 pass the track and the Long in obj to two different ExerciseBusiness upload methods, code
 * 5 passes the SportTrackPic in obj, and code 1 calls the track's dbManager deleteRecord with
 * arg1. The upload cases are skipped when obj is null, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.sport.SportTrackPic;

/**
 * 定义运动过程相关的消息处理器
 */
public final class TrackMessageHandler extends Handler {

    /**
     * 定义最外层的主运动类的引用变量
     */
    final ExerciseBusiness track;

    /**
     * 初始化运动过程相关的消息处理器
     * @param track 外部的主运动类
     * @param mainLooper 消息循环
     */
    public TrackMessageHandler(ExerciseBusiness track, Looper mainLooper) {
        super(mainLooper);
        this.track = track;
    }

    /**
     * 根据消息的类型指定某一处理操作
     * @param msg 不同类型的消息可携带不同的信息内容
     */
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what){
            case 0 :
                if (msg.obj != null) {
                    ExerciseBusiness.uploadSportRecordSync(track, (Long) msg.obj);
                }
                break;
            case 5:
                if (msg.obj != null) {
                    ExerciseBusiness.uploadTrackPicFromHandler((SportTrackPic) msg.obj);
                }
                break;
            case 4:
                if (msg.obj != null) {
                    ExerciseBusiness.uploadSportRecordAndTrackPic(track, (Long) msg.obj);
                }
                break;
            case 1:
                // 取消运动时删除已记录的轨迹（arg1 为轨迹ID）
                track.dbManager.deleteRecord(msg.arg1, null);
                break;
            default :
                break;
        }
        // The base Handler implementation of handleMessage is empty, so this call has no effect.
        super.handleMessage(msg);
    }

}
