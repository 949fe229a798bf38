/*
 * Keeps local heart-rate rows in step with the server's health-examination data, and also provides
 * two static camera helpers: one chooses a preview size and one averages the red channel of a
 * frame. Local reads and writes go through HeartRateDbManager, and server calls use an
 * IHealthExamination proxy from HttpProxy. Uploads and deletes can be queued on a
 * HeartRateHandler. That handler exists only after onCoreServiceBound has run, and it then
 * executes on the core service's download-thread looper. An upload marks the row as sent and
 * stores its server id; a delete removes the server copy first when one exists, and reports the
 * outcome to MessageCenter.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.heart.HeartRate;
import com.lorsarex.sports.model.heart.dto.AddHeartRateReq;
import com.lorsarex.sports.model.heart.dto.AddHeartRateResp;
import com.lorsarex.sports.model.heart.dto.DeleteHeartRateReq;
import com.lorsarex.sports.model.heart.dto.HealthExaminationData;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateDataWraper;
import com.lorsarex.sports.model.heart.dto.QueryHeartRateReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IHealthExamination;
import com.lorsarex.sports.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心跳同步管理器.
 *
 */
public class HeartRateSyncManager extends CoreServiceConnector {

    /**
     * This class's instance.
     */
    private static HeartRateSyncManager instance;

    /**
     * TAG
     */
    public final String tag = HeartRateSyncManager.class.getSimpleName();

    /**
     * 操作数据库实例.
     */
    public HeartRateDbManager dbManager = HeartRateDbManager.getInstance();

    /**
     * 消息处理类.
     */
    public HeartRateHandler handler;

    /**
     * 上传心跳测量数据操作.
     */
    public static final int OPTION_SYNC_HEARTRATE_ADD = 0;

    /**
     * 删除心跳测量操作.
     */
    public static final int OPTION_SYNC_HEARTRATE_DELETE = 1;



    /**
     * Private constructor to avoid direct instantiation.
     */
    private HeartRateSyncManager() {
        // 获取应用上下文（返回值未使用）
        SportApplication.getInstance().getContext();
    }


    /**
     * Creates the single instance on the first call. Its handler field stays null until
     * onCoreServiceBound runs.
     */
    public static HeartRateSyncManager getInstance() {
		if (instance == null) {
			instance = new HeartRateSyncManager();
		}
		return instance;
	}



    /**
     * 从给定的候选尺寸中，选择不超过指定宽高的最小尺寸作为预览尺寸.
     * 
     * @param w 宽
     * @param h 高
     * @param params 当前摄像的相关参数 
     * @return Size
     */
    public static Camera.Size choosePreviewSize(int w, int h, Camera.Parameters params) {
        // Returns the supported preview size with the smallest area that fits inside w × h, or
        // null when none fits. Example with w=640, h=480 and sizes 1280×720, 640×480, 320×240: the
        // first is skipped as too large, and 320×240 (area 76800) replaces 640×480 (area 307200).
        Camera.Size result = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width <= w && size.height <= h) {
                if (result == null) {
                    result = size;
                } else {
                    // On equal areas the earlier size stays, because only a strictly smaller area
                    // replaces the result.
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;
                    if (newArea < resultArea) {
                        result = size;
                    }
                }
            }
        }
        return result;
    }


    /**
     * 返回图像的红色均值.
     * 
     * @param yuv 图像数据
     * @param width 宽
     * @param height 高
     * @return double
     */
    public static double computeAverageRed(byte[] yuv, int width, int height) {
        // A null frame returns 0.0 without using width or height.
        if (yuv == null) {
            return 0.0D;
        }
        // The frame is read as width × height luma bytes, followed by chroma rows in which each
        // byte pair is V then U. If the array is shorter than this layout needs, the reads throw
        // ArrayIndexOutOfBoundsException.
        int frameSize = width * height;
        int grey;
        if (yuv == null) {
            grey = 0;
        } else {
            int yp = 0;
            grey = 0;
            for (int j = 0; j < height; j++) {
                // uvp restarts for each luma row at chroma row j/2, so luma rows 0 and 1 share
                // chroma row 0. u and v are refreshed on even columns and reused for the following
                // odd column.
                int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
                for (int i = 0; i < width; i++, yp++) {
                    int y = 0xff & yuv[yp];
                    // Luma is lowered by 16 and floored at 0 before scaling.
                    y -= 16;
                    if (y < 0) {
                        y = 0;
                    }
                    if ((i & 1) == 0) {
                        v = 0xff & yuv[uvp++];
                        u = 0xff & yuv[uvp++];
                        v -= 128;
                        u -= 128;
                    }

                    // Each channel is computed in fixed point as an 18-bit value, and the clamps
                    // below keep it within 0..262143 (2^18 − 1).
                    int y1192 = 1192 * y;
                    int r = y1192 + 1634 * v;
                    int g = y1192 - 833 * v - 400 * u;
                    int b = y1192 + 2066 * u;

                    if (r < 0) {
                        r = 0;
                    } else if (r > 262143) {
                        r = 262143;
                    }
                    if (g < 0) {
                        g = 0;
                    } else if (g > 262143) {
                        g = 262143;
                    }
                    if (b < 0) {
                        b = 0;
                    } else if (b > 262143) {
                        b = 262143;
                    }

                    // Packing and then unpacking reduces red to r >> 10, the top 8 of the 18 bits.
                    // For r = 262143, (r << 6) & 0xff0000 gives 0xff0000 and red 255; for r =
                    // 1024, red is 1.
                    int pixel = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

                    int red = (pixel >> 16) & 0xff;

                    // grey is an int sum of red values, and stays exact while 255 × width × height
                    // is below 2^31.
                    grey += red;
                }
            }
        }
        // The result is the mean red value per pixel, in the range 0..255. With width or height 0
        // the loops do not run and 0.0 / 0 gives NaN.
        return (double) grey / (frameSize);
    }


    /**************************************************************************
     * Business core methods
     **************************************************************************/


    /**
     * 添加心跳测量结果.
     * 
     * @param heartRate obj
     * @return long
     */
    public final long addHeartRate(final HeartRate heartRate) {
        // Inserts a new row with whatever send flag and server id the object holds, and returns
        // the _id parsed from the last segment of the URI the provider returns.
        ContentValues cv = HeartRateDbManager.toContentValues(heartRate);
        return ContentUris.parseId(dbManager.resolver.insert(SportProvider.l, cv));
    }


    /**
     * 根据id（_id）读取心跳结果数据.
     * 
     * @param id 本地id
     * @param serverId 服务器id
     * @return HeartRate
     */
    public final HeartRate getHeartRate(final long id, final String serverId) {
        return dbManager.queryHeartRate(id, serverId);
    }

    /**
     * 从服务器下载心跳测量数据
     * 
     * @param queryReq 查询请求
     * @return 是否取得数据
     */
    public final boolean syncHeartRateFromServer(final QueryHeartRateReq queryReq) {
        // Returns true whenever the server answers with a non-null dataList, even an empty one. A
        // null answer or any exception gives false.
        boolean result = false;

        IHealthExamination bizz = null;
        try {
            QueryHeartRateDataWraper wraper = null;
            bizz = HttpProxy.getProxy(IHealthExamination.class);
            wraper = bizz.getData(queryReq);
            if (wraper != null && wraper.dataList != null) {
                // Each returned entry is inserted as a new local row through addHeartRate. If an
                // exception stops the loop partway, the rows already inserted stay in the table.
                for (HealthExaminationData data : wraper.dataList) {
                    HeartRate heartRate = new HeartRate();

                    // 测量时间.
                    heartRate.createTime = DateUtils.toLocalTime(data.checkTime);
                    Logger.debug(tag, " wraper.checkTime:" + data.checkTime + " heartRate.createTime:"
                            + heartRate.createTime);

                    // 健康检查数据map.
                    Map<String, String> dataMap = data.dataMap;

                    // The server id is recorded only when the entry carries a heartRate value. An
                    // entry without one is still inserted, keeping the HeartRate defaults for
                    // value and server id.
                    if (dataMap != null && dataMap.get("heartRate") != null) {
                        // The value is parsed as a float and truncated, so "72.6" is stored as 72.
                        // A non-numeric string throws, which ends the whole sync with false.
                        heartRate.heartRateValue = Float.valueOf(dataMap.get("heartRate")).intValue();
                        heartRate.heartServerId = data.id;
                    }
                    if (dataMap != null && dataMap.get("heartRateType") != null) {
                        heartRate.heartTestType = Integer.valueOf(dataMap.get("heartRateType"));
                    }

                    Logger.debug(tag, " addHeartrate userid:" + SportApplication.getCurrentUserId());
                    // Rows are tagged with the current user id, so the user-filtered queries in
                    // HeartRateDbManager can find them.
                    heartRate.userid = SportApplication.getCurrentUserId();
                    
                    addHeartRate(heartRate);
                }
                result = true;
            }
        } catch (Exception e) {
            Logger.error(tag, Log.getStackTraceString(e));
            result = false;
        }
        return result;
    }



    /**
     * 发送心跳测量数据给服务器.
     * 
     * @param heartrateID 本地id
     * @return 服务器id，失败时为null
     */
    public final String uploadHeartRate(long heartrateID) {
        // Returns the server id, or null when the local row is missing, the call throws, or the
        // response holds no id.
        String heartServerId = null;

        // 读取本地保存的心跳测量结果
        final HeartRate heartRate = getHeartRate(heartrateID, null);
        if (heartRate != null) {
            // 健康检查基础数据
            HealthExaminationData data = new HealthExaminationData();

            // 测量时间
            if (!TextUtils.isEmpty(heartRate.createTime)) {
                // The stored local time is converted to the server's format. Without a stored
                // time, the current time is formatted with DateUtils.dateTimeFormat and sent
                // instead.
                data.checkTime = DateUtils.toServerTime(heartRate.createTime);
            } else {
                // 当前时间
                data.checkTime = DateUtils.toServerTime(DateUtils.dateTimeFormat.get().format(
                        Calendar.getInstance().getTime()));
            }

            // 健康检查数据map
            Map<String, String> dataMap = new HashMap<String, String>();
            // Only the value and the test type are sent, both as decimal strings of ints.
            dataMap.put("heartRate", String.valueOf(heartRate.heartRateValue));
            dataMap.put("heartRateType", String.valueOf(heartRate.heartTestType));

            data.dataMap = dataMap;
            List<HealthExaminationData> dataList = new ArrayList<HealthExaminationData>();
            dataList.add(data);
            AddHeartRateReq addHeartRateReq = new AddHeartRateReq();

            addHeartRateReq.dataList = dataList;

            try {
                AddHeartRateResp addHeartRateResp = null;
                IHealthExamination bizz = HttpProxy.getProxy(IHealthExamination.class);
                addHeartRateResp = bizz.addData(addHeartRateReq);
                // Only the first entry of the response list is used, matching the single item that
                // was sent.
                if (addHeartRateResp != null && addHeartRateResp.dataList != null
                        && addHeartRateResp.dataList.size() > 0) {
                    heartServerId = addHeartRateResp.dataList.get(0).id;
                }
            } catch (Exception e) {
                // A failed call is only logged: heartServerId stays null and the local row keeps
                // IS_SEND unchanged.
                Logger.error(tag, Log.getStackTraceString(e));
            } 

            // 添加成功，更新本地数据库中改数据的状态为已经发送
            if (!TextUtils.isEmpty(heartServerId)) {
                // The whole row is rewritten through toContentValues with the new server id,
                // IS_SEND = 1 and the current user id. A row stored without a user therefore
                // becomes owned by whoever is logged in at upload time.
                heartRate.heartServerId = heartServerId;
                heartRate.isSend = 1;
                heartRate.userid = SportApplication.getCurrentUserId();
                getInstance().updateHeartRate(heartRate, heartRate._id);
            }
        }
        return heartServerId;
        
    }



    /**
     * 删除心跳测量数据.
     * 
     * @param heartrateLocalId 本地id
     * @param heartrateServerId 服务器id
     * @return 是否删除成功
     */
    public final boolean deleteHeartRate(long heartrateLocalId, String heartrateServerId) {
        // Returns true only when a local row was deleted. Each path, including "row not found",
        // reports to MessageCenter once.
        boolean result = false;
        boolean sendSuccess = false;

        // 读取心跳测量结果
        final HeartRate heartRate = getHeartRate(heartrateLocalId, heartrateServerId);
        if (heartRate == null) {
            sendSuccess = false;
            // The detail page (MC group 9) is told after a 300 ms delay on every local-only outcome.
            // The server path below notifies it immediately instead.
            MessageCenter.notifyResultDelayed(9, 2, 300L, Boolean.valueOf(sendSuccess));
        } else {
            // 未上传至服务器
            if (heartRate._id > 0L && TextUtils.isEmpty(heartRate.heartServerId)) {
                // A row without a server id was never uploaded, so only the local copy is removed.
                int effectNum = dbManager.deleteByLocalId(heartRate._id);
                if (effectNum > 0) {
                    result = true;
                } else {
                    result = false;
                }
                MessageCenter.notifyResultDelayed(9, 2, 300L, Boolean.valueOf(result));
            } else {
                try {
                    DeleteHeartRateReq deleteHeartRateReq = new DeleteHeartRateReq();
                    deleteHeartRateReq.idList = new String[] { String.valueOf(heartRate.heartServerId) };
                                        
                    IHealthExamination bizz = HttpProxy.getProxy(IHealthExamination.class);
                    // The local row is deleted only after delDataByID returns without throwing. If
                    // the server call throws, the local row stays and false is reported.
                    bizz.delDataByID(deleteHeartRateReq);

                    int effectNum = dbManager.deleteByLocalId(heartRate._id);
                    if (effectNum > 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    Logger.error(tag, Log.getStackTraceString(e));
                    result = false;
                } finally {
                    // The finally block copies result into sendSuccess, so the notification below
                    // carries false after an exception.
                    sendSuccess = result;
                }
                // Unlike the local-only paths, this path notifies without a delay.
                MessageCenter.notifyResult(9, 2, Boolean.valueOf(sendSuccess));

            }
        }
        return result;
    }


    /**
     * 更新心跳测量数据.
     * 
     * @param heartRate obj
     * @param id 本地id
     * @return int
     */
    public final int updateHeartRate(final HeartRate heartRate, final long id) {
        // Returns the number of rows changed, or 0 for a null heartRate. Every mapped column is
        // overwritten from the object, so the object must carry the full row state and not just
        // the changed fields.
        int rowsAffected = 0;
        if (null != heartRate) {
            String[] lookupArgs = new String[] {String.valueOf(id)};
            ContentValues cv = HeartRateDbManager.toContentValues(heartRate);
            rowsAffected = dbManager.resolver.update(SportProvider.l, cv, "_id = ?", lookupArgs);
        }
        return rowsAffected;
    }


    /**
     * 核心服务绑定后创建消息处理类.
     */
    @Override
    protected final void onCoreServiceBound(final MySportsCoreService coreService) {
        // 初始化消息处理线程
        handler = new HeartRateHandler(this, coreService.getDownloadThread().getLooper());
    }

}
