package com.lorsarex.sports.model.user;

import com.lorsarex.sports.model.device.Device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 用户信息（服务器返回、本地 USER 表保存）。
 */
public class User implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** 心率区间占最大心率 (220 - 年龄) 的比例：热身、燃脂、耐力、速度、极限 */
    private static final float[] HEART_RANK_RATES = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f };

    public String userID;
    public String email;
    public String mobile;
    public String isEmailVerify;
    public String isMobileVerify;
    public String identity;
    public String nickName;
    public String name;
    public String locale;
    public String birthday;
    public String sex;
    public String city;
    public String resume;
    public String address;
    public String createtime;
    public String updatetime;
    public String token;
    public String lastLoginTime;
    public String exeUpdateTime;

    // 是否第三方注册
    public int isThirdReg;

    public String loginAccount;

    public String loginPassword;

    public UserEX userEX;

    public UserHealthInfo userHealthInfo;

    public UserConfig userConfig;

    public List<Device> deviceList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public UserEX getUserEX() {
        return userEX;
    }

    public void setUserEX(UserEX userEX) {
        this.userEX = userEX;
    }

    public UserHealthInfo getUserHealthInfo() {
        return userHealthInfo;
    }

    public void setUserHealthInfo(UserHealthInfo userHealthInfo) {
        this.userHealthInfo = userHealthInfo;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * 心率区间下限：(220 - age) × {0.5, 0.6, 0.7, 0.8, 0.9}，取整，如 25 岁为 {97,117,136,156,175}。
     */
    public static float[] calcHeartRankValue(int age) {
        float[] values = new float[HEART_RANK_RATES.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = (int) ((220 - age) * HEART_RANK_RATES[i]);
        }
        return values;
    }

    /**
     * 心率区间文字 "下限-上限"，最后一个为 "下限-"，如 {"97-117", ..., "175-"}。
     */
    public static String[] getDefaultHeartRateRank(int age) {
        float[] values = calcHeartRankValue(age);
        String[] ranks = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            ranks[i] = (int) values[i] + "-" + (i + 1 < values.length ? String.valueOf((int) values[i + 1]) : "");
        }
        return ranks;
    }

    /**
     * 可修改的副本：健康信息、扩展信息和配置也复制，修改副本（例如保存失败时）不影响原用户。
     */
    @Override
    public User clone() {
        try {
            User copy = (User) super.clone();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new Serializable[] { userHealthInfo, userEX, userConfig });
            out.close();
            Object[] parts = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            copy.userHealthInfo = (UserHealthInfo) parts[0];
            copy.userEX = (UserEX) parts[1];
            copy.userConfig = (UserConfig) parts[2];
            return copy;
        } catch (CloneNotSupportedException | IOException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
