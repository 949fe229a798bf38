package com.lorsarex.sports.ui.activity.user;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.awaitAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** Account & security: an e-mail account binds a phone number with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static SettingsAccountActivity open() {
        SettingsAccountActivity page = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list_settings_account);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return page;
    }

    @Test
    public void emailAccountBindsAPhoneNumber() throws Exception {
        new UserBusiness().register2("bind131@example.com", "secret1");
        SettingsAccountActivity account = open();
        ((ListView) account.findViewById(R.id.list_settings_account)).getChildAt(0).performClick();
        awaitAlert().findViewById(R.id.custom_alert_positive).performClick();
        Intent phoneIntent = shadowOf(account).getNextStartedActivity();
        assertEquals("INTENT_TYPE_SETTINGS_ACCOUNT", phoneIntent.getType());

        VerificationPhoneActivity phone = Robolectric.buildActivity(VerificationPhoneActivity.class, phoneIntent)
                .setup().get();
        ((EditText) phone.findViewById(R.id.edit_verification_phone)).setText("13800000131");
        phone.findViewById(R.id.btn_verification_send_code).performClick();
        awaitAlert().findViewById(R.id.custom_alert_positive).performClick();
        Intent codeIntent = await(() -> shadowOf(phone).getNextStartedActivity());

        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, codeIntent)
                .setup().get();
        ((EditText) code.findViewById(R.id.edit_verification_code))
                .setText(StandInBackend.sentCode("13800000131"));
        code.findViewById(R.id.btn_verification_code_submit).performClick();
        Intent back = await(() -> shadowOf(code).getNextStartedActivity());
        assertEquals(SettingsAccountActivity.class.getName(), back.getComponent().getClassName());

        assertEquals("13800000131", SportApplication.getCurrentUser().mobile);
        LoginReq login = new LoginReq();
        login.account = "13800000131";
        login.type = "0";
        login.password = "secret1";
        assertNotNull(HttpProxy.getProxy(IUser.class).login(login));
        TextView shown = (TextView) ((ListView) open().findViewById(R.id.list_settings_account)).getChildAt(0)
                .findViewById(R.id.txt_account_item_value);
        assertEquals("13800000131", shown.getText().toString());
    }
}
