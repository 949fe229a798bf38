package com.lorsarex.sports.model.about;

import java.io.Serializable;

/**
 * 应用版本信息：请求时带当前版本号与应用类型，返回最新版本、说明和下载地址（无新版本时 link 为空）。
 */
public class Version implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serialNum;

    private String appType;

    private String version;

    private String clientdesc;

    private String link;

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public String getClientdesc() {
        return clientdesc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
