package com.lorsarex.sports.network;

import com.lorsarex.sports.model.about.FeedbackReq;
import com.lorsarex.sports.model.message.dto.GetMyUnReadMsgReq;
import com.lorsarex.sports.model.message.dto.GetMyUnReadMsgResp;
import com.lorsarex.sports.model.message.dto.SetMyMsgReadFlagReq;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.BindAccountReq;
import com.lorsarex.sports.model.user.dto.DefaultHeadPicListReq;
import com.lorsarex.sports.model.user.dto.DefaultHeadPicListResp;
import com.lorsarex.sports.model.user.dto.ForgetPasswordReq;
import com.lorsarex.sports.model.user.dto.InviteRegisterReq;
import com.lorsarex.sports.model.user.dto.InviteRegisterResp;
import com.lorsarex.sports.model.user.dto.IsRegisteredReq;
import com.lorsarex.sports.model.user.dto.IsRegisteredRes;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.model.user.dto.RegisterReq;
import com.lorsarex.sports.model.user.dto.ResetPasswordReq;
import com.lorsarex.sports.model.user.dto.SearchUsersByAccountReq;
import com.lorsarex.sports.model.user.dto.SearchUsersByAccountResp;
import com.lorsarex.sports.model.user.dto.SearchUsersByNameReq;
import com.lorsarex.sports.model.user.dto.SearchUsersByNameResp;
import com.lorsarex.sports.model.user.dto.SendVerfCodeReq;
import com.lorsarex.sports.model.user.dto.ThirdLoginReq;
import com.lorsarex.sports.model.user.dto.UserCmdListReq;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.model.user.dto.UserCmtResp;

/**
 * 业务接口
 */
public interface IUser {
	/**
	 * 第三方登录
	 */
	public User thirdLogin(ThirdLoginReq param) throws Exception;

	/**
	 * 发送验证码
	 */
	public void sendVerfCode(SendVerfCodeReq param) throws Exception;

	/**
	 * 注册
	 */
	public User register(RegisterReq param) throws Exception;

	/**
	 * 登录
	 */
	public User login(LoginReq param) throws Exception;

	/**
	 * 根据用户昵称搜索用户
	 */
	public SearchUsersByNameResp searchUsersByNickName(SearchUsersByNameReq param)
			throws Exception;

	/**
	 * 根据手机号或者邮箱搜索用户
	 */
	public SearchUsersByAccountResp searchUsersByAccount(
			SearchUsersByAccountReq param) throws Exception;

	/**
	 * 邀请注册单个用户
	 */
	public InviteRegisterResp inviteRegister(InviteRegisterReq param)
			throws Exception;

	/**
	 * 批量查询是否已经注册
	 */
	public IsRegisteredRes isRegistered(IsRegisteredReq param)
			throws Exception;

	/**
	 * 修改用户信息（用于修改SELF信息）
	 */
	public User modifyUserInfo(User param) throws Exception;

	/**
	 * 获取用户信息
	 */
	public User getUserInfo() throws Exception;

	/**
	 * 忘记密码
	 */
	public void forgetPassword(ForgetPasswordReq param) throws Exception;

	/**
	 * 重置密码
	 */
	public void resetPassword(ResetPasswordReq param) throws Exception;

	/**
	 * 获取我的未读消息
	 */
	public GetMyUnReadMsgResp getMyUnReadMsg(GetMyUnReadMsgReq param)
			throws Exception;

	/**
	 * 设置我的消息已读标志
	 */
	public void setMyMsgReadFlag(SetMyMsgReadFlagReq param) throws Exception;

	/**
	 * 添加评论
	 */
	public UserCmtResp addUserCmt(UserCmtReq param) throws Exception;

	/**
	 * 获取用户评论/点赞列表
	 */
	public UserCmdListResp getUserCmdList(UserCmdListReq param) throws Exception;

	/**
	 * 上传反馈意见
	 */
	public void addFeedback(FeedbackReq param) throws Exception;

    /**
     * 第三方账号绑定
     */
    public User bindAccount(BindAccountReq param) throws Exception;

	/**
	 * 获取默认头像列表
	 */
	public DefaultHeadPicListResp getDefaultHeadPic(DefaultHeadPicListReq param);
}
