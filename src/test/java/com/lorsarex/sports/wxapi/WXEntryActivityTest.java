package com.lorsarex.sports.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login: WeChat is not installed here, and a login WeChat refuses comes back through
 * WXEntryActivity to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatLoginWithoutWeChatIsToldToTheUser() {
        LoginPageActivity_ login = Robolectric.buildActivity(LoginPageActivity_.class).setup().get();
        login.findViewById(R.id.btn_login_wechat).performClick();
        assertEquals(login.getString(R.string.login_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedWeChatLoginReachesTheLoginPage() {
        LoginPageActivity_ login = Robolectric.buildActivity(LoginPageActivity_.class).setup().get();
        WXEntryActivity.state = WXEntryActivity.WX_STATE.WX_LOGIN;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WeChat's answer, as its SDK delivers it to the entry activity
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(refused);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
