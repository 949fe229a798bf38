package com.lorsarex.sports.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.model.user.dto.RegisterReq;
import com.lorsarex.sports.model.user.dto.UploadPicResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.backend.StandInBackend;
import unnamed.ErrorCodes;
import unnamed.PasswordEncoder;

/**
 * Server calls through HttpProxy against the stand-in backend, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpProxyTest {

    private static final String MOBILE = "13800000001";

    @Before
    public void startBackend() throws Exception {
        int port = StandInBackend.start(0);
        HttpProxy.setBaseUrl("http://127.0.0.1:" + port);
    }

    @After
    public void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** Registers as RegisterTask does (encoded password, log in at once). */
    private User register(String password) throws Exception {
        RegisterReq req = new RegisterReq();
        req.mobile = MOBILE;
        req.password = PasswordEncoder.encode(password);
        req.extInfo = req.new ExtRegister();
        req.extInfo.loginFlag = "1";
        return HttpProxy.getProxy(IUser.class).register(req);
    }

    private static LoginReq loginReq(String password) {
        LoginReq req = new LoginReq();
        req.account = MOBILE;
        req.type = "0";
        req.password = password;
        return req;
    }

    @Test
    public void registeredUserLogsInWithRawOrEncodedPassword() throws Exception {
        User registered = register("secret");
        assertNotNull(registered.token);

        User raw = HttpProxy.getProxy(IUser.class).login(loginReq("secret"));
        User encoded = HttpProxy.getProxy(IUser.class).login(loginReq(PasswordEncoder.encode("secret")));

        assertEquals(registered.userID, raw.userID);
        assertEquals(registered.userID, encoded.userID);
        assertNotNull(raw.token);
    }

    @Test
    public void wrongPasswordThrowsTheServerErrorCode() throws Exception {
        register("secret");
        try {
            HttpProxy.getProxy(IUser.class).login(loginReq("wrong"));
            fail("login with a wrong password succeeded");
        } catch (ExecWithErrorCode e) {
            assertEquals("4001000006", e.getErrorCode());
            assertEquals("4001000006", ErrorCodes.getErrorCode(e));
        }
    }

    @Test
    public void uploadedFileIsServedAtTheReturnedUrl() throws Exception {
        User user = register("secret");
        File file = File.createTempFile("head", ".jpg");
        byte[] content = { 1, 2, 3, 4, 5 };
        Files.write(file.toPath(), content);

        UploadPicResp resp = (UploadPicResp) HttpProxy.syncHttpRequest("http://files.sports.example/op/file/upload?token="
                + user.token + "&fileType=userHeadPic", file.getAbsolutePath(), UploadPicResp.class);

        try (InputStream in = new URL(resp.url).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
        LoginReq req = loginReq("secret");
        assertEquals(resp.url, HttpProxy.getProxy(IUser.class).login(req).userEX.getHeadPicUrl());
    }
}
