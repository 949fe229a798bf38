package com.lorsarex.sports.model.message;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

/**
 * 消息Model
 */
public class UserMsg {


    /**
     * id  :  消息ID
     */
    public String id;
    /**
     * senderUserLite 发送人
     */
    public UserLite senderUserLite;

    /**
     * Only the id fields and objects matching msgType are expected to be filled; the others may be
     * null.
     */
    public String groupID;

    public String userCmtID;

    public String groupMsgID;

    public String groupMsgCmtID;
    /**
     * sender :  发送人id，存放在服务器的MongoDB里，供服务器查询数据来用，不是数据库的表字段
     */
    public String sender;

    /**
     * receiver : 消息接收人，值为登录用户id
     */
    public String receiver;
    /**
     * text : 消息内容
     */
    public String text;
    /**
     * createTime  : 消息创建时间
     */
    public String createTime;

    /**
     * isRead : 消息是否被读
     */
    public int isRead;

    /**
     * cmtOwnerID
     */
    public String cmtOwnerID;
    /**
     * msgType : 消息类型 4 - 请求加入团队；3 - 评论健康看点；2 - 审核通过；1 - 发布健康看点；
     */
    public int msgType;

    /**
     * 周报时间 周一至周日
     */
    public String weeklyReportTime;
    /**
     * 周报 Html地址
     */
    public String htmlUrl;

    /**
     * 团队
     */
    public Group group;

    /**
     * Filled for team-related messages; may be null otherwise.
     */
    public ArrayList<GroupUser> groupMembers;


    public GroupMsg groupMsg;

    public GroupMsgCmt groupMsgCmt;

    public UserCmt userCmt;


    //非字段，消息本地转化后的 内容
    public String localGenerateMsg;


}
