package com.lorsarex.sports.transaction.device;

import android.content.Context;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.model.device.DeviceApp;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.dto.DefaultDeviceAppSetReq;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetHRRange;
import com.lorsarex.sports.model.device.dto.DeviceMsgReqSetUser;
import com.lorsarex.sports.model.device.dto.DeviceReq;
import com.lorsarex.sports.model.device.dto.DeviceVersionReq;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.device.dto.UnBindDeviceReq;
import com.lorsarex.sports.model.device.dto.UnBindDeviceThirdAppReq;
import com.lorsarex.sports.model.device.usb.UsbMsgReqSetUser;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.service.MySportsCoreService;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.BleDeviceFilter;
import unnamed.CoreServiceConnector;
import unnamed.DateUtils;
import unnamed.DeviceBusinessHandler;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.UserBusiness;

/**
 * 设备业务：设备绑定、解绑、设备/应用列表缓存、固件版本与下载，以及设备帧的校验和、
 * 用户信息请求和按天数据帧（0x43 运动/睡眠，0x6B 心率）的解析。
 *
 * <h3>0x43 按天运动/睡眠数据帧（本文件设计，替身手环按同一格式回复）</h3>
 * 请求 [0]=0x43 [1]=第几天以前（0 今天，1 昨天……）。一天分 96 个 15 分钟时段，手环每个时段回一帧，
 * 共 96 帧；这一天没有数据时只回一帧 [1]=0xFF。蓝牙帧 16 字节，o = 0；USB 帧 17 字节，
 * 前面多一个起始字节 0x5A，o = 1（USB 的校验和在 [16]）。
 * <pre>
 * [o+0]      0x43
 * [o+1]      0xF0 时段记录 / 0xFF 当天无数据 / 0x01 Megor 续帧（见下）
 * [o+2]      第几天以前（同请求）
 * [o+3]      时段序号 0..95（开始时间 = 当天 0 点 + 序号 × 15 分钟）
 * [o+4..5]   步数，高位在前
 * [o+6..7]   卡路里 × 10（千卡），高位在前
 * [o+8..9]   距离（米），高位在前
 * [o+10]     睡眠标志：1 = 该时段处于睡眠，0 = 清醒
 * [o+11]     睡眠中的体动次数（作为睡眠质量值，越小睡得越沉）
 * [o+12..14] 保留 0
 * </pre>
 * Megor 手环在有步数的时段的 0xF0 帧之前多发一个续帧 [o+1]=0x01：[o+2] 天、[o+3] 时段序号、
 * [o+4..5] 该时段平均速度（米/分钟）。0xF0 帧才计数（每天 96 帧收完即结束）。
 * Megor 的时段记录另外生成运动设备分钟数据（exerciseDeviceMinDataMaps，time = 时段结束时间，
 * 设备分钟格式 yyyy-MM-dd HH:mm；距离为米），与心率数据按 time 合并。蓝牙同步（parseSportsDataDetail）时
 * Megor 的 15 分钟计步数据由保存运动设备分钟数据时合并生成（带心率峰值），所以不再另外给出。
 *
 * <h3>0x6B 按天心率数据帧（蓝牙 16 字节）</h3>
 * <pre>
 * 头帧    [0]=0x6B [1]=0xF0 [2]=天 [5]=当天心率记录数 N
 * 记录帧  [0]=0x6B [1]=0xAA [2]=天 [3]=记录序号 [4]=开始时 [5]=开始分 [6]=最低心率 [7]=最高心率
 *         [8]=平均心率 [9]=本记录的 2 分钟条目数 M
 * 条目帧  [0]=0x6B [1]=0xA0 [2]=天 [3]=记录序号 [4]=条目序号 [5]=心率 [6]=最低 [7]=最高
 *         （条目开始时间 = 记录开始时间 + 条目序号 × 2 分钟）
 * 设备分钟数据按其结束时间记（time = 时段或条目的结束时间）：合并成 15 分钟数据时，
 * SportDbManager.createSlotMinData 把第 1..15 分钟归入 :00 开始的时段，依此类推。
 * 无数据  [0]=0x6B [1]=0xFF
 * </pre>
 * 校验和：蓝牙帧 [15] = [0..14] 之和的低 8 位；USB 帧 [16] = [0..15] 之和的低 8 位。
 */
public class DeviceBusiness extends CoreServiceConnector {

    private static final String TAG = DeviceBusiness.class.getSimpleName();

    /** 设备/应用列表的缓存键 */
    private static final String PREF_DEVICE_APP_LIST = "pref_bind_device_app_list";

    /** 设备/应用列表同步结果 */
    public enum DEVICE_APP_GET_RESULT {
        DEVICE_APP_GET_FAILED, DEVICE_APP_GET_CHANGED, DEVICE_APP_GET_UNCHANGED
    }

    private static final DeviceBusiness INSTANCE = new DeviceBusiness();

    /** 在核心服务的下载线程上执行的业务 Handler */
    private DeviceBusinessHandler handler;

    private DeviceBusiness() {
    }

    public static DeviceBusiness getInstance() {
        return INSTANCE;
    }

    public static String getTag(DeviceBusiness business) {
        return TAG;
    }

    /** 程序启动时绑定核心服务 */
    public void init() {
        bindCoreService();
    }

    @Override
    public void onCoreServiceBound(MySportsCoreService service) {
        handler = new DeviceBusinessHandler(this, service.getDownloadThread().getLooper());
    }

    /** 登录后：补交离线时绑定的设备，再刷新设备列表 */
    public void onLogin() {
        String pendingCode = PreferenceHelper.getString("bind_device_success_devicecode", null);
        if (!TextUtils.isEmpty(pendingCode)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    unnamed.SyncBusiness.syncBoundDeviceInfo();
                    refreshDevices(false);
                }
            }, "device-login").start();
        } else {
            refreshDevices();
        }
    }

    // ------------------------------------------------------------------ checksums

    /** 蓝牙 16 字节帧的校验和：[0..14] 之和的低 8 位 */
    public static byte calcCheckSum(byte[] buff) {
        int sum = 0;
        for (int i = 0; i < 15 && i < buff.length; i++) {
            sum += buff[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** USB 17 字节帧的校验和：[0..15] 之和的低 8 位 */
    public static byte calculateChecksum(byte[] command) {
        int sum = 0;
        for (int i = 0; i < 16 && i < command.length; i++) {
            sum += command[i] & 0xFF;
        }
        return (byte) sum;
    }

    // ------------------------------------------------------------------ requests from the user

    private static int currentUserAge() {
        User user = SportApplication.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.birthday)) {
            Calendar birth = Calendar.getInstance();
            try {
                birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(user.birthday));
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                    age--;
                }
                if (age > 0 && age < 120) {
                    return age;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return 25;
    }

    private static int currentUserSex() {
        User user = SportApplication.getCurrentUser();
        // 用户性别 "1" 为男
        return user != null && "1".equals(user.sex) ? DeviceMsgReqSetUser.DEVICE_MALE : DeviceMsgReqSetUser.DEVICE_FEMALE;
    }

    /** 以当前用户的资料生成设置用户信息的蓝牙请求 */
    public DeviceMsgReqSetUser createSetUserMsg(AbstractDeviceType deviceType) {
        float[] heightAndWeight = UserBusiness.getHeightAndWeight();
        DeviceMsgReqSetUser msg = new DeviceMsgReqSetUser();
        msg.sex = currentUserSex();
        msg.age = currentUserAge();
        msg.height = (int) heightAndWeight[0];
        msg.weight = (int) heightAndWeight[1];
        msg.stepLength = UserBusiness.getStepLength();
        // Megor 手环显示文字，需要语言
        if (deviceType instanceof DeviceTypeMegor) {
            msg.language = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? 1 : 0;
        }
        return msg;
    }

    public DeviceMsgReqSetUser createSetUserRequest(AbstractDeviceType deviceType) {
        return createSetUserMsg(deviceType);
    }

    /** 以当前用户的资料生成设置用户信息的 USB 请求 */
    public static UsbMsgReqSetUser createSetUserRequest() {
        float[] heightAndWeight = UserBusiness.getHeightAndWeight();
        UsbMsgReqSetUser msg = new UsbMsgReqSetUser();
        msg.sex = currentUserSex();
        msg.age = currentUserAge();
        msg.height = (int) heightAndWeight[0];
        msg.weight = (int) heightAndWeight[1];
        msg.stepLength = UserBusiness.getStepLength();
        return msg;
    }

    /** 按当前用户年龄的默认心率区间 */
    public DeviceMsgReqSetHRRange createSetHRRangeMsg() {
        DeviceMsgReqSetHRRange msg = new DeviceMsgReqSetHRRange();
        String[] ranks = User.getDefaultHeartRateRank(currentUserAge());
        for (int i = 0; i < ranks.length && i < msg.rankArr.length; i++) {
            try {
                msg.rankArr[i] = Float.parseFloat(ranks[i].split("-")[0]);
            } catch (NumberFormatException e) {
                Logger.error(TAG, e);
            }
        }
        return msg;
    }

    // ------------------------------------------------------------------ day-data decoders

    private static int u8(byte b) {
        return b & 0xFF;
    }

    private static int u16(byte[] f, int i) {
        return ((f[i] & 0xFF) << 8) | (f[i + 1] & 0xFF);
    }

    /** 第几天以前对应的 0 点 */
    private static Calendar dayStart(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c;
    }

    private static String formatDay(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static String formatTime(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    private static String defaultDeviceCode() {
        return SportApplication.isLoggedIn() ? UserBusiness.getDefaultDeviceUniqueId() : null;
    }

    /**
     * 解析一天的 0x43 帧（格式见类注释）。usb 为 true 时帧前多一个起始字节。
     * 返回按日期（yyyy-MM-dd）分组的 15 分钟运动数据、睡眠数据，Megor 另有运动设备分钟数据。
     */
    public DeviceMsgResDataDetail parseDataDetail(List<byte[]> frames, boolean usb, AbstractDeviceType deviceType) {
        DeviceMsgResDataDetail detail = new DeviceMsgResDataDetail();
        if (frames == null) {
            return detail;
        }
        int o = usb ? 1 : 0;
        String deviceCode = defaultDeviceCode();
        boolean megor = deviceType instanceof DeviceTypeMegor;
        int[] speeds = new int[96];
        for (byte[] f : frames) {
            if (f == null || f.length < o + 12 || f[o] != 0x43) {
                continue;
            }
            int marker = u8(f[o + 1]);
            int slot = u8(f[o + 3]);
            if (slot >= 96) {
                continue;
            }
            if (marker == 0x01) {
                speeds[slot] = u16(f, o + 4);
                continue;
            }
            if (marker != 0xF0) {
                continue;
            }
            Calendar start = dayStart(u8(f[o + 2]));
            String day = formatDay(start);
            start.add(Calendar.MINUTE, slot * 15);
            Calendar end = (Calendar) start.clone();
            if (slot == 95) {
                end.add(Calendar.SECOND, 15 * 60 - 1);
            } else {
                end.add(Calendar.MINUTE, 15);
            }
            int steps = u16(f, o + 4);
            float calories = u16(f, o + 6) / 10f;
            float km = u16(f, o + 8) / 1000f;
            if (steps > 0) {
                SportMinData minData = new SportMinData();
                minData.isSend = 0;
                minData.deviceCode = deviceCode;
                minData.userID = SportApplication.getCurrentUserId();
                minData.steps = steps;
                minData.calories = String.valueOf(calories);
                minData.distance = String.valueOf(km);
                minData.startTime = formatTime(start);
                minData.endTime = formatTime(end);
                listFor(detail.pedometerMinDataMaps, day).add(minData);
                if (megor) {
                    ExerciseDeviceMinData exData = new ExerciseDeviceMinData();
                    exData.isSend = 0;
                    exData.deviceCode = deviceCode;
                    exData.userID = minData.userID;
                    exData.time = DateUtils.getMinuteDateFormat().format(end.getTime());
                    exData.steps = steps;
                    exData.calories = minData.calories;
                    exData.distance = String.valueOf(u16(f, o + 8));
                    exData.speed = String.valueOf(speeds[slot]);
                    listFor(detail.exerciseDeviceMinDataMaps, day).add(exData);
                }
            }
            if (u8(f[o + 10]) == 1) {
                SleepData sleep = new SleepData();
                sleep.isSend = 0;
                sleep.deviceCode = deviceCode;
                sleep.userID = SportApplication.getCurrentUserId();
                sleep.quality = u8(f[o + 11]);
                sleep.startTime = formatTime(start);
                sleep.endTime = formatTime(end);
                listFor(detail.pedometerSleepMaps, day).add(sleep);
            }
        }
        return detail;
    }

    public DeviceMsgResDataDetail parseSportsDataDetail(List<byte[]> frames, boolean usb, AbstractDeviceType deviceType) {
        DeviceMsgResDataDetail detail = parseDataDetail(frames, usb, deviceType);
        if (deviceType instanceof DeviceTypeMegor) {
            detail.pedometerMinDataMaps.clear(); // 由运动设备分钟数据合并生成（见类注释）
        }
        return detail;
    }

    /** 解析一天的 0x6B 心率帧（格式见类注释），每个 2 分钟条目一条运动设备分钟数据 */
    public DeviceMsgResDataDetail parseHeartRateDataDetail(List<byte[]> frames) {
        DeviceMsgResDataDetail detail = new DeviceMsgResDataDetail();
        if (frames == null) {
            return detail;
        }
        String deviceCode = defaultDeviceCode();
        int[][] recordStarts = new int[256][];
        for (byte[] f : frames) {
            if (f == null || f.length < 10 || u8(f[0]) != 0x6B) {
                continue;
            }
            int marker = u8(f[1]);
            if (marker == 0xAA) {
                recordStarts[u8(f[3])] = new int[]{u8(f[2]), u8(f[4]), u8(f[5])};
            } else if (marker == 0xA0) {
                int[] rec = recordStarts[u8(f[3])];
                if (rec == null) {
                    continue;
                }
                Calendar time = dayStart(rec[0]);
                String day = formatDay(time);
                time.add(Calendar.MINUTE, rec[1] * 60 + rec[2] + u8(f[4]) * 2 + 2);
                ExerciseDeviceMinData data = new ExerciseDeviceMinData();
                data.isSend = 0;
                data.deviceCode = deviceCode;
                data.userID = SportApplication.getCurrentUserId();
                data.time = DateUtils.getMinuteDateFormat().format(time.getTime());
                data.heartRate = String.valueOf(u8(f[5]));
                data.minHeartRate = String.valueOf(u8(f[6]));
                data.maxHeartRate = String.valueOf(u8(f[7]));
                listFor(detail.exerciseDeviceMinDataMaps, day).add(data);
            }
        }
        return detail;
    }

    private static <T> List<T> listFor(java.util.Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(key, list);
        }
        return list;
    }

    // ------------------------------------------------------------------ bind / query

    /** 服务器上设备码对应的设备，没有登记返回 null（即首次绑定） */
    public static Device queryPedometer(String deviceCode) throws Exception {
        DeviceReq req = new DeviceReq();
        req.deviceCode = deviceCode;
        Device device = HttpProxy.getProxy(iDevice.class).getDeviceByCode(req);
        if (device == null || TextUtils.isEmpty(device.deviceCode)) {
            return null;
        }
        return device;
    }

    public static Device getBoundDevice(String deviceCode) throws Exception {
        return queryPedometer(deviceCode);
    }

    /** 在服务器上绑定设备，然后刷新设备/应用列表缓存 */
    public static void bindPedometer(String deviceCode, AbstractDeviceType deviceType) throws Exception {
        Device device = new Device();
        device.deviceCode = deviceCode;
        device.connectionType = BleDeviceFilter.getDeviceAppType(deviceType);
        device.protocalType = deviceType instanceof AbstractDeviceTypeUtrak ? "uart" : "ble";
        device.model = deviceType == null ? null : deviceType.name;
        if (deviceType instanceof AbstractDeviceTypeUtrak) {
            device.macAddr = deviceCode;
        }
        iDevice service = HttpProxy.getProxy(iDevice.class);
        service.bindDevice(device);
        MyDeviceAppListResp resp = service.getMyDeviceAppList();
        if (resp != null) {
            PreferenceHelper.putObject(PREF_DEVICE_APP_LIST, resp);
        }
    }

    public static void bindDevice(String deviceCode, AbstractDeviceType deviceType) throws Exception {
        bindPedometer(deviceCode, deviceType);
    }

    /** 解绑设备（异步，结果在消息 68 上：1 成功，2 失败） */
    public void unbind(final String deviceCode) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, deviceCode));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handleDeviceCode(DeviceBusiness.this, deviceCode);
                }
            }, "device-unbind").start();
        }
    }

    /** 在业务线程上解绑设备码（或第三方应用 openID）对应的设备/应用 */
    public static void handleDeviceCode(DeviceBusiness business, String deviceCode) {
        try {
            DeviceApp thirdApp = findThirdApp(deviceCode);
            if (thirdApp != null) {
                UnBindDeviceThirdAppReq req = new UnBindDeviceThirdAppReq();
                req.appBindID = thirdApp.appBindID;
                HttpProxy.getProxy(iDevice.class).unBindDeviceThirdApp(req);
            } else {
                Device device = BleDeviceFilter.findDevice(deviceCode);
                UnBindDeviceReq req = new UnBindDeviceReq();
                req.deviceID = device != null && !TextUtils.isEmpty(device.deviceid) ? device.deviceid : deviceCode;
                HttpProxy.getProxy(iDevice.class).unBindDevice(req);
            }
            business.refreshDevices(false);
            unnamed.SummaryUploader.getInstance().refreshUserInfo();
            MessageCenter.post(68, 1, deviceCode);
        } catch (Exception e) {
            Logger.error(TAG, e);
            MessageCenter.post(68, 2, e);
        }
    }

    /** 缓存中 openID 为该值的第三方应用绑定 */
    private static DeviceApp findThirdApp(String openID) {
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getObject(PREF_DEVICE_APP_LIST);
        if (resp == null || resp.deviceAppList == null || TextUtils.isEmpty(openID)) {
            return null;
        }
        for (DeviceApp app : resp.deviceAppList) {
            if (app != null && openID.equals(app.openID)) {
                return app;
            }
        }
        return null;
    }

    /** 设置默认设备/应用（异步，在业务线程上提交） */
    public void setDefaultDeviceApp(final DefaultDeviceAppSetReq req) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2, req));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        submitAppSetting(req);
                        unnamed.SummaryUploader.getInstance().refreshUserInfo();
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }, "device-default").start();
        }
    }

    /** 提交默认设备/应用设置并刷新缓存；结果在消息 68 上（3 成功，2 失败） */
    public static void submitAppSetting(DefaultDeviceAppSetReq req) throws Exception {
        try {
            iDevice service = HttpProxy.getProxy(iDevice.class);
            service.setDefaultDeviceApp(req);
            MyDeviceAppListResp resp = service.getMyDeviceAppList();
            if (resp != null) {
                PreferenceHelper.putObject(PREF_DEVICE_APP_LIST, resp);
            }
        } catch (Exception e) {
            MessageCenter.post(68, 2, e);
            throw e;
        }
        MessageCenter.post(68, 3, req);
    }

    // ------------------------------------------------------------------ device/app list

    /** 异步刷新设备/应用列表缓存 */
    public void refreshDevices() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        } else {
            // 核心服务还没有连上：在自己的线程上刷新
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshDevices(false);
                }
            }, "device-refresh").start();
        }
    }

    /**
     * 从服务器取设备/应用列表并缓存；notify 为 true 时把结果发到消息 28（失败时 obj 为 null）。
     */
    public void refreshDevices(boolean notify) {
        MyDeviceAppListResp resp = null;
        try {
            if (SportApplication.isLoggedIn()) {
                resp = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
                if (resp != null) {
                    PreferenceHelper.putObject(PREF_DEVICE_APP_LIST, resp);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        if (notify) {
            MessageCenter.post(28, 0, resp);
        }
    }

    /** 设备列表界面请求列表，结果在消息 28 上 */
    public void requestDeviceAppList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshDevices(true);
            }
        }, "device-app-list").start();
    }

    /** 与服务器同步设备/应用列表，返回是否变化（默认类型与列表项） */
    public DEVICE_APP_GET_RESULT syncDeviceApps(boolean save) {
        MyDeviceAppListResp resp;
        try {
            resp = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
        } catch (Exception e) {
            Logger.error(TAG, e);
            return DEVICE_APP_GET_RESULT.DEVICE_APP_GET_FAILED;
        }
        if (resp == null) {
            return DEVICE_APP_GET_RESULT.DEVICE_APP_GET_FAILED;
        }
        MyDeviceAppListResp cached = (MyDeviceAppListResp) PreferenceHelper.getObject(PREF_DEVICE_APP_LIST);
        boolean changed = cached == null || !TextUtils.equals(cached.defaultDeviceAppType, resp.defaultDeviceAppType)
                || !describe(cached).equals(describe(resp));
        if (save) {
            PreferenceHelper.putObject(PREF_DEVICE_APP_LIST, resp);
        }
        return changed ? DEVICE_APP_GET_RESULT.DEVICE_APP_GET_CHANGED : DEVICE_APP_GET_RESULT.DEVICE_APP_GET_UNCHANGED;
    }

    private static String describe(MyDeviceAppListResp resp) {
        StringBuilder sb = new StringBuilder();
        if (resp.deviceAppList != null) {
            for (DeviceApp app : resp.deviceAppList) {
                sb.append(app.deviceAppType).append('/').append(app.openID).append('/')
                        .append(app.device == null ? null : app.device.deviceCode).append(';');
            }
        }
        return sb.toString();
    }

    /** 缓存中没有绑定任何设备 */
    public static boolean isUnbound() {
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getObject(PREF_DEVICE_APP_LIST);
        if (resp == null || resp.deviceAppList == null) {
            return true;
        }
        for (DeviceApp app : resp.deviceAppList) {
            if (app != null && app.device != null && !TextUtils.isEmpty(app.device.deviceCode)) {
                return false;
            }
        }
        return true;
    }

    public boolean isDeviceUnbound() {
        return isUnbound();
    }

    // ------------------------------------------------------------------ firmware

    /**
     * 查询固件版本：带上手环当前版本与地址，服务器版本比当前新时 isNewVersion 为 true；不返回 null。
     */
    public DeviceVersionResp checkVersion(DeviceVersionReq req, String deviceAddress) {
        DeviceVersionResp resp = null;
        try {
            resp = HttpProxy.getProxy(iDevice.class).getDeviceVersion(req);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        if (resp == null) {
            resp = new DeviceVersionResp();
        }
        resp.currentVersion = req.version;
        resp.deviceAddress = deviceAddress;
        resp.isNewVersion = !TextUtils.isEmpty(resp.version) && !TextUtils.isEmpty(req.version)
                && compareVersion(resp.version, req.version) > 0;
        return resp;
    }

    public DeviceVersionResp checkDeviceVersion(DeviceVersionReq req, String deviceAddress) {
        return checkVersion(req, deviceAddress);
    }

    /** 按点分隔的数字逐段比较，非数字段按文字比较 */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().replaceFirst("^[vV]", "").split("\\.");
        String[] pb = b.trim().replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 后台下载固件包到应用目录。消息 70：1 进度（obj 为百分比 Integer），2 完成（obj 为文件路径），
     * 3 失败。
     */
    public void downloadFirmware(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    Context context = SportApplication.getInstance().getContext();
                    File dir = new File(context.getFilesDir(), "firmware");
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new java.io.IOException("cannot create " + dir);
                    }
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    int q = name.indexOf('?');
                    if (q >= 0) {
                        name = name.substring(0, q);
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = "firmware.bin";
                    }
                    File file = new File(dir, name);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        long done = 0;
                        int lastPercent = -1;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    MessageCenter.post(70, 1, Integer.valueOf(percent));
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    MessageCenter.post(70, 2, file.getAbsolutePath());
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    MessageCenter.post(70, 3);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "firmware-download").start();
    }
}
