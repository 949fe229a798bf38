package com.lorsarex.sports.ui.activity;

import android.content.Context;

import unnamed.LoginPageIntentBuilder;

/**
 * 登录页面 (AndroidAnnotations 风格的生成子类, 由欢迎页、注销等处启动)
 */
public final class LoginPageActivity_ extends LoginPageActivity {

    public static LoginPageIntentBuilder intent(Context context) {
        return new LoginPageIntentBuilder(context);
    }
}
