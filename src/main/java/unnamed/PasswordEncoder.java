package unnamed;

/**
 * 发送给服务器的密码：MD5（32 位小写十六进制）.
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String password) {
        return DigestUtil.encode(password);
    }
}
