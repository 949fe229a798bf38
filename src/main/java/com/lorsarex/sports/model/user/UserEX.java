/*
 * Serializable holder of a user's extra profile data: full and small head picture URLs, push id,
 * client type, nick name, user id and a UserConfig. Five of these are private and reached through
 * plain getters and setters, while nickName and userConfig are public fields written directly.
 */
package com.lorsarex.sports.model.user;

import java.io.Serializable;

public class UserEX implements Serializable {


	/**
	 * Fixed stream id; changing it makes previously serialized UserEX data fail to deserialize.
	 */
	private static final long serialVersionUID = -2691676269754675829L;

	private String headPicUrl;

    private String smallHeadPicUrl;

    private String pushUserid;

    private String clientType;

    public String nickName;
    
    private String userID;
    
    public UserConfig userConfig;

    public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getSmallHeadPicUrl() {
		return smallHeadPicUrl;
	}

	public void setSmallHeadPicUrl(String smallHeadPicUrl) {
		this.smallHeadPicUrl = smallHeadPicUrl;
	}

	public String getPushUserid() {
		return pushUserid;
	}

	public void setPushUserid(String pushUserid) {
		this.pushUserid = pushUserid;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	
	
	
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Lists only the two picture URLs, the push id and the client type.
	 */
	@Override
	public String toString() {
		return "UserEX [headPicUrl=" + headPicUrl + ", smallHeadPicUrl="
				+ smallHeadPicUrl + ", pushUserid=" + pushUserid
				+ ", clientType=" + clientType + "]";
	}


}
