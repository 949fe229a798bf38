package com.lorsarex.sports.db.provider;

import android.net.Uri;

/**
 * 运动群、排行、动态与消息数据表的 ContentProvider。
 */
public class GroupProvider extends TableProvider {

    public static final String AUTHORITY = "com.lorsarex.sports.group";

    // 运动群
    public static final Uri GROUP_URI = tableUri(AUTHORITY, "SPORT_GROUP");
    public static final Uri CONTENT_URI = GROUP_URI;

    // 群成员
    public static final Uri GROUP_USER_URI = tableUri(AUTHORITY, "SPORT_GROUP_MEMBER");

    // 排行（含全国排行 NATIONAL_RANKING）
    public static final Uri RANKING_URI = tableUri(AUTHORITY, "SPORT_GROUP_RANKING");
    public static final Uri CONTENT_URI4 = RANKING_URI;
    public static final Uri f = RANKING_URI;

    // 最近7天每天的排行
    public static final Uri LAST_RANKING_URI = tableUri(AUTHORITY, "SPORT_GROUP_SEVENDAYSEVENTRANKING");
    public static final Uri GROUP_RANKING_URI = LAST_RANKING_URI;

    public static final Uri TAG_URI = tableUri(AUTHORITY, "SPORT_GROUP_TAG");

    // 排行榜评论
    public static final Uri COMMENT_URI = tableUri(AUTHORITY, "SPORT_GROUP_RANK_COMMENT");

    // 群动态及其评论
    public static final Uri GROUP_MSG_URI = tableUri(AUTHORITY, "GROUP_DYNAMICS");
    public static final Uri GROUP_DYNAMICS_URI = GROUP_MSG_URI;
    public static final Uri GROUP_MSG_CMT_URI = tableUri(AUTHORITY, "GROUP_DYNAMICS_COMMENT");

    // 用户消息
    public static final Uri USER_MSG_URI = tableUri(AUTHORITY, "SPORT_MESSAGE");
    public static final Uri MSG_URI = USER_MSG_URI;
}
