/*
 * Part of the stand-in backend (see StandInBackend): iDevice — the devices and third-party apps
 * each user binds, the default one, devices by code or id, and firmware versions.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class DeviceApi {

    private final Store store;

    DeviceApi(Store store) {
        this.store = store;
    }

    /**
     * Device{deviceCode, connectionType (the device app type), protocalType, macAddr...}: binds the
     * device to the caller (a device has one owner) and makes it the default.
     */
    Object bindDevice(Call c) {
        Store.Account me = c.me();
        String code = c.need("deviceCode");
        JsonObject device = c.arg.deepCopy();
        Owner old = find(code);
        if (old != null) {
            old.account.deviceApps.remove(code);
            fixDefault(old.account);
        }
        String id = old != null ? J.s(J.o(old.app, "device"), "deviceid") : null;
        J.put(device, "deviceid", id != null && !"-1".equals(id) ? id : store.newId());
        J.put(device, "createtime", J.now());
        String type = J.s(device, "connectionType");
        me.deviceApps.put(code, J.obj("deviceAppType", type, "device", device, "createTime", J.now()));
        if (type != null) {
            me.defaultDeviceAppType = type;
        }
        return null;
    }

    /** UnBindDeviceReq{deviceID} (a device id, or its code) */
    Object unBindDevice(Call c) {
        Store.Account me = c.me();
        String id = c.need("deviceID");
        boolean removed = false;
        for (Iterator<Map.Entry<String, JsonObject>> it = me.deviceApps.entrySet().iterator(); it.hasNext();) {
            JsonObject device = J.o(it.next().getValue(), "device");
            if (device != null && (id.equals(J.s(device, "deviceid")) || id.equals(J.s(device, "deviceCode")))) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            throw new ApiError(ApiError.NOT_FOUND, "no such bound device");
        }
        fixDefault(me);
        return null;
    }

    /** DeviceReq{deviceCode} -> the bound device with that code, or null */
    Object getDeviceByCode(Call c) {
        Owner o = find(c.need("deviceCode"));
        return o == null ? null : J.o(o.app, "device");
    }

    /** DeviceIdListReq{idList} -> {deviceList} */
    Object getDeviceListByID(Call c) {
        List<String> ids = J.strings(c.a("idList"));
        List<JsonObject> list = new ArrayList<>();
        for (Store.Account a : store.users.values()) {
            for (JsonObject app : a.deviceApps.values()) {
                JsonObject device = J.o(app, "device");
                if (device != null && ids.contains(J.s(device, "deviceid"))) {
                    list.add(device);
                }
            }
        }
        return J.obj("deviceList", list);
    }

    /** -> {deviceList}: the caller's devices */
    Object getMyDeviceList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : c.me().deviceApps.values()) {
            if (J.o(app, "device") != null) {
                list.add(J.o(app, "device"));
            }
        }
        return J.obj("deviceList", list);
    }

    /** -> MyDeviceAppListResp{defaultDeviceAppType, deviceAppList} */
    Object getMyDeviceAppList(Call c) {
        Store.Account me = c.me();
        return J.obj("defaultDeviceAppType", me.defaultDeviceAppType, "deviceAppList",
                new ArrayList<>(me.deviceApps.values()));
    }

    /** DefaultDeviceAppSetReq{deviceAppType, flag}: flag 0 drops the type as default, any other value sets it */
    Object setDefaultDeviceApp(Call c) {
        Store.Account me = c.me();
        String type = c.need("deviceAppType");
        if (c.i("flag", 1) == 0) {
            if (type.equals(me.defaultDeviceAppType)) {
                me.defaultDeviceAppType = SportApi.PHONE_APP_TYPE;
            }
        } else {
            if (!SportApi.PHONE_APP_TYPE.equals(type) && typeOwned(me, type) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "no bound device or app of type " + type);
            }
            me.defaultDeviceAppType = type;
        }
        return null;
    }

    /** BindDeviceThirdAppReq{deviceAppType, openID, tokens} -> {appBindID} */
    Object bindDeviceThirdApp(Call c) {
        Store.Account me = c.me();
        String type = c.need("deviceAppType");
        JsonObject existing = typeOwned(me, type);
        String bindId = existing != null && J.s(existing, "appBindID") != null ? J.s(existing, "appBindID")
                : store.newId();
        me.deviceApps.put(bindId, J.obj("deviceAppType", type, "openID", c.s("openID"), "appBindID", bindId,
                "createTime", J.now()));
        me.defaultDeviceAppType = type;
        return J.obj("appBindID", bindId);
    }

    /** UnBindDeviceThirdAppReq{appBindID} */
    Object unBindDeviceThirdApp(Call c) {
        Store.Account me = c.me();
        if (me.deviceApps.remove(c.need("appBindID")) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "no such app binding");
        }
        fixDefault(me);
        return null;
    }

    /**
     * DeviceVersionReq{deviceAppType, version} -> DeviceVersionResp: the newest firmware the operator
     * published for the type (version, url of the image, its md5); with none, the version the
     * device reports.
     */
    Object getDeviceVersion(Call c) {
        JsonObject newest = store.firmware.get(c.s("deviceAppType"));
        if (newest != null) {
            return newest;
        }
        return J.obj("deviceapptype", c.s("deviceAppType"), "version", c.s("version"), "createtime", J.now(),
                "isNewVersion", false);
    }

    // ----

    private static final class Owner {
        final Store.Account account;
        final JsonObject app;

        Owner(Store.Account account, JsonObject app) {
            this.account = account;
            this.app = app;
        }
    }

    private Owner find(String deviceCode) {
        for (Store.Account a : store.users.values()) {
            JsonObject app = a.deviceApps.get(deviceCode);
            if (app != null) {
                return new Owner(a, app);
            }
        }
        return null;
    }

    private static JsonObject typeOwned(Store.Account a, String type) {
        for (JsonObject app : a.deviceApps.values()) {
            if (type.equals(J.s(app, "deviceAppType"))) {
                return app;
            }
        }
        return null;
    }

    /** After an unbind: the default falls back to the phone when no device or app of its type is left. */
    private static void fixDefault(Store.Account a) {
        if (typeOwned(a, a.defaultDeviceAppType) == null) {
            a.defaultDeviceAppType = SportApi.PHONE_APP_TYPE;
        }
    }
}
