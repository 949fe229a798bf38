package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：打包时在 APK 的 META-INF 下放一个名为 "&lt;key&gt;_&lt;渠道&gt;" 的空文件，这里从安装包中读出渠道.
 */
public final class ChannelUtil {

    /** 已读出的渠道（进程内缓存） */
    public static String channel;

    private ChannelUtil() {
    }

    /**
     * @return 当前版本号，取不到时为 -1
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 从安装包读取渠道.
     *
     * @param key 渠道文件名前缀，例如 "cztchannel"
     * @return 渠道，没有时为空字符串
     */
    public static String readChannel(Context context, String key) {
        String sourceDir = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (sourceDir == null) {
            return "";
        }
        String prefix = "META-INF/" + key + "_";
        ZipFile zip = null;
        try {
            zip = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix)) {
                    return name.substring(prefix.length());
                }
            }
        } catch (IOException e) {
            Logger.warn("ChannelUtil", "cannot read channel from " + sourceDir);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
        return "";
    }
}
