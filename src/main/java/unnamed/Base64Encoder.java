package unnamed;

import android.util.Base64;

/**
 * Base64 编码（不换行），OAuth 签名用.
 */
public final class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
