package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lorsarex.sports.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要（固件校验）、SD 卡状态、群成员列表的“+”图.
 */
public final class FileHashUtil {

    private FileHashUtil() {
    }

    /**
     * 文件的 MD5（32 位小写十六进制）.
     *
     * @return 摘要，文件不存在或读取失败时为 null
     */
    public static String getHash(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder builder = new StringBuilder(32);
            for (byte b : md5.digest()) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (IOException e) {
            Logger.error("FileHashUtil", e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    /** SD 卡是否已挂载可写. */
    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() { return hasSdCard(); }

    public static boolean isSdCardMounted() { return hasSdCard(); }

    public static boolean isExternalStorageAvailable() { return hasSdCard(); }

    /** 群成员列表末尾的“+”图. */
    public static Bitmap getAddBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_addpic_selector);
    }
}
