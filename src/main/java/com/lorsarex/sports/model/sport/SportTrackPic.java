/*
 * Parameters for uploading only a track image: the server-side track id, the user, and the local
 * image path.
 */
package com.lorsarex.sports.model.sport;

/**
 * 只上传路径轨迹的图片参数类
 */
public class SportTrackPic {
	
	public String trackServiceID;// 网络端轨迹的唯一标示
	public String userID;
	public String trackPicPath;// 轨迹图片本地保存的路径
	
}
