/*
 * Runs heart-rate sync work on the looper it is given. Add messages go to
 * HeartRateSyncManager.uploadHeartRate and delete messages go to deleteHeartRate.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 业务处理类.
 * 
 */
public final class HeartRateHandler extends Handler {

    /**
     * 外部类.
     */
    final HeartRateSyncManager owner;

    /**
     * 构造函数.
     * 
     * @param heartRateManager manager
     * @param looper l
     */
    public HeartRateHandler(final HeartRateSyncManager heartRateManager, final Looper looper) {
        super(looper);
        this.owner = heartRateManager;
    }

    /**
     * 处理消息.
     * 
     * @param msg :带有参数的消息
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(final Message msg) {
        // For add, obj must hold a Long local id; any other non-null type makes the cast throw.
        // For delete, arg1 carries the local id and obj, if present, the server id, converted with
        // String.valueOf.
        switch (msg.what) {
            case HeartRateSyncManager.OPTION_SYNC_HEARTRATE_ADD:
                // 发送心率数据给服务器
                if (msg.obj != null) {
                    long heartRateId = (Long) msg.obj;
                    owner.uploadHeartRate(heartRateId);
                }
                break;
            case HeartRateSyncManager.OPTION_SYNC_HEARTRATE_DELETE:
                // 删除心率数据
                long heartLocalId = msg.arg1;
                String heartServerId = null;
                if (msg.obj != null) {
                    heartServerId = String.valueOf(msg.obj);
                }

                owner.deleteHeartRate(heartLocalId, heartServerId);
                break;
            default:
                break;
        }

        // Every message, whether handled here or not, is then passed on to Handler.handleMessage.
        super.handleMessage(msg);
    }

}
