package com.lorsarex.sports.db.provider;

import android.net.Uri;

/**
 * 用户、红点与时间线消息数据表的 ContentProvider。
 */
public class UserProvider extends TableProvider {

    public static final String AUTHORITY = "com.lorsarex.sports.user";

    public static final Uri USER_URI = tableUri(AUTHORITY, "USER");

    public static final Uri USER_EX_URI = tableUri(AUTHORITY, "USER_EX");

    public static final Uri DOT_TYPE_URI = tableUri(AUTHORITY, "RED_DOT");

    public static final Uri TIMELINE_MSG_URI = tableUri(AUTHORITY, "TIME_LINE_MSG");
}
