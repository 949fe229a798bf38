package com.lorsarex.sports.model.user;

/**
 * Plain register payload with no password or verification code field.
 */
public class UserRegisterReq {
    // 电子邮箱
    public String email;

    // 电话号码
    public String mobile;

    // 用户昵称
    public String nickName;

    // 生日
    public String birthday;

    // 性别
    public String sex;
}
