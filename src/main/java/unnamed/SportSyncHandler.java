/*
 * Runs sync requests on the looper it was given, which SyncBusiness takes from the core service's
 * download thread. EVENT_SYNC_SPECIFIED_DATA downloads one day's sport data and plans, then posts
 * the result to channel 0 as code 1. EVENT_SYNC_DATA hands the request to SyncBusiness.syncData.
 * Both expect a SynReqMetaData in msg.obj and ignore messages without one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.sync.SynReqMetaData;
import com.lorsarex.sports.model.sync.SynResultMetaData;

/**
 * 专门用于运动数据同步的消息处理
 */
final class SportSyncHandler extends Handler {

	/** 同步数据 */
	public static final int EVENT_SYNC_DATA = 1;
	
    /** 同步特定日期的运动数据 */
    static final int EVENT_SYNC_SPECIFIED_DATA = 0;
	

	/**
	 * Used only for EVENT_SYNC_DATA; the specified-day path calls the static download directly.
	 */
	final SyncBusiness business;
	
	
    /**
	 * {@inheritDoc}
	 */
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case EVENT_SYNC_SPECIFIED_DATA:
                if (Logger.isDebugEnabled()) {
                	Logger.info("SyncUpdateDataBusiness", "handleMessage EVENT_SYNC_SPECIFIED_DATA");
                }
                // A null obj is skipped silently. A non-null obj of another type would throw
                // ClassCastException.
                if (msg.obj != null) {
                    SynReqMetaData data = (SynReqMetaData) msg.obj;
                    
                    if (Logger.isDebugEnabled())
                    {
                        Logger.info("SyncUpdateDataBusiness", "--start sycnSpecifiedDataImpl--");
                    }
                    
                    // 下载指定日期的运动数据
                    SynResultMetaData dataResult = SyncBusiness.downloadSportData(data);
                    
                    
                    // 获取计划
                    PlanManager.getInstance().requestDayPlansEndingAt(data.requstDay);
                    
					// 发送通知到UI
                    MessageCenter.sendMessage(0, 1, dataResult);
                }
                break;
            case EVENT_SYNC_DATA:
            	if (Logger.isDebugEnabled()) {
            		Logger.info("SyncUpdateDataBusiness", "handleMessage EVENT_SYNC_DATA");
            	}
                if (msg.obj != null) {
                    business.syncData((SynReqMetaData) msg.obj);
                }
                break;
                
            default:
                break;
        }
        super.handleMessage(msg);
    }


	/**
	 * 构造方法
	 * @param syncBusiness {@link SyncBusiness}实例
	 * @param looper  绑定的线程的Looper
	 */
	public SportSyncHandler(final SyncBusiness syncBusiness, final Looper looper) {
		// The looper decides which thread runs handleMessage, so the network and database work
		// here stays off the main thread.
		super(looper);
		this.business = syncBusiness;
	}
}
