package com.lorsarex.sports.network;

import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.model.device.dto.BindDeviceThirdAppReq;
import com.lorsarex.sports.model.device.dto.BindDeviceThirdAppResp;
import com.lorsarex.sports.model.device.dto.DefaultDeviceAppSetReq;
import com.lorsarex.sports.model.device.dto.DeviceIdListReq;
import com.lorsarex.sports.model.device.dto.DeviceListResp;
import com.lorsarex.sports.model.device.dto.DeviceReq;
import com.lorsarex.sports.model.device.dto.DeviceVersionReq;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.device.dto.UnBindDeviceReq;
import com.lorsarex.sports.model.device.dto.UnBindDeviceThirdAppReq;

/**
 * 业务接口
 */
public interface iDevice {

    /**
     * 设备绑定
     */
    public void bindDevice(Device param) throws Exception;

    /**
     * 设备解绑
     */
    public void unBindDevice(UnBindDeviceReq dto) throws Exception;



    /**
     * 根据二维码获取商品信息
     */
    public Device getDeviceByCode(DeviceReq deviceReq) throws Exception;

    /**
     * 获取固件版本
     */
    public DeviceVersionResp getDeviceVersion(DeviceVersionReq deviceVersionReq) throws Exception;


    /**
     * 上传并绑定商品第三方app，需要绑定商品
     *@param bindDeviceThirdAppReq 绑定第三方APP请求参数
     */
    public BindDeviceThirdAppResp bindDeviceThirdApp(BindDeviceThirdAppReq bindDeviceThirdAppReq)   throws Exception;
    /**
     * 获取我的商品列表
     */
    public DeviceListResp getMyDeviceList() throws Exception;

    /**
     * 批量修改产品的app绑定情况
     */
    public void setDefaultDeviceApp(DefaultDeviceAppSetReq defaultDeviceAppSetReq) throws Exception;

    /**
     * 解除绑定单个产品与第三方APP的绑定
     */
    public void unBindDeviceThirdApp(UnBindDeviceThirdAppReq unbindDeviceThirdAppReq)throws Exception;

    /**
     * 获取我的商品app列表
     */
    public MyDeviceAppListResp getMyDeviceAppList() throws Exception;

    /**
     * 根据IDs获取商品信息列表
     */
    public DeviceListResp getDeviceListByID(DeviceIdListReq deviceIdListReq)throws Exception;
}
