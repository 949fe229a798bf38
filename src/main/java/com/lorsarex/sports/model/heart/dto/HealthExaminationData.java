package com.lorsarex.sports.model.heart.dto;

import java.util.Map;

/**
 * HealthExaminationData
 */
public class HealthExaminationData {
    /**
     * id（服务器端自动生成）
     */
    public String id;
    /**
     * 健心指数测试数据
     */
    public Map<String, String> dataMap;
    /**
     * 健康检查时间（格式：“2013-08-29 10:33:20”）
     */
    public String checkTime;
    /**
     * 终端设备号
     */
    public String deviceCode;
    /**
     * 健康检查记录关联（当前登陆者）所属组织（个人，家庭，组织）。（“1”、“2”、“3”）
     */
    public String organization;
}
