/*
 * Downloads the update on a background thread into the updater's apkFile. It posts progress
 * percentages as handler message 2 and failures as message 1. Unless the shared isDownloading flag
 * was cleared, it then launches a VIEW intent on the file with a MIME type chosen from its
 * extension. The flag is read after every chunk. A URL that is not http or https is only logged.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

final class DownloadTask implements Runnable {
    final VersionUpdater updater;
    final String url;

    DownloadTask(VersionUpdater updater, String url) {
        this.updater = updater;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            String mimetype;
            VersionUpdater versionUpdater = updater;
            String downloadUrl = url;
            Logger.debug("AutoUpdate", "getDataSource()");
            if (!URLUtil.isNetworkUrl(downloadUrl)) {
                Logger.debug("AutoUpdate", "getDataSource() It's a wrong URL!");
            } else {
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int i = 0;
                try {
                    // A ConnectException here only posts message 1 and logs; execution continues,
                    // so getInputStream is still tried and may post message 1 again.
                    connection.connect();
                } catch (ConnectException e) {
                    versionUpdater.handler.sendEmptyMessage(1);
                    Logger.error("AutoUpdate", "210 ConnectException,  " + Log.getStackTraceString(e));
                }
                InputStream inputStream = null;
                try {
                    inputStream = connection.getInputStream();
                } catch (Exception e) {
                    versionUpdater.handler.sendEmptyMessage(1);
                    Logger.error("AutoUpdate", "239 ConnectException, " + Log.getStackTraceString(e));
                }
                // This RuntimeException reaches the outer catch, which only logs it; the output
                // file is never opened in that case.
                if (inputStream == null) {
                    throw new RuntimeException("stream is null");
                }
                // Opening the stream creates or truncates apkFile; the finally below closes it.
                FileOutputStream fileOutputStream = new FileOutputStream(versionUpdater.apkFile);
                byte[] buffer = new byte[102400];
                int contentLength = connection.getContentLength();
                try {
                    while (true) {
                        int read = inputStream.read(buffer);
                        // read returns -1 at end of stream, which ends the loop.
                        if (read <= 0) {
                            break;
                        }
                        i += read;
                        Message message = new Message();
                        message.what = 2;
                        // Progress is computed in long to avoid int overflow, e.g. 5,000,000 of
                        // 20,000,000 bytes gives 25.
                        message.arg1 = (int) ((i * 100L) / contentLength);
                        Logger.debug("AutoUpdate", "message.arg1 = " + message.arg1);
                        versionUpdater.handler.sendMessage(message);
                        fileOutputStream.write(buffer, 0, read);
                        // Checked after writing, so a cancel takes effect at most one 100 KB chunk
                        // later.
                        if (!versionUpdater.isDownloading) {
                            break;
                        }
                    }
                    // Only a download that was not cancelled opens the file; a cancelled one just
                    // closes its streams.
                    if (versionUpdater.isDownloading) {
                        File file = versionUpdater.apkFile;
                        Intent intent = new Intent();
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(268435456);
                        intent.setAction("android.intent.action.VIEW");
                        String name = file.getName();
                        // Text after the last dot, lowercased; a name with no dot yields the whole
                        // name, which falls through to the wildcard type.
                        String lowerCase = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase(Locale.getDefault());
                        if (lowerCase.equals("m4a") || lowerCase.equals("mp3") || lowerCase.equals("mid") || lowerCase.equals("xmf") || lowerCase.equals("ogg") || lowerCase.equals("wav")) {
                            mimetype = "audio";
                        } else if (lowerCase.equals("3gp") || lowerCase.equals("mp4")) {
                            mimetype = "video";
                        } else if (lowerCase.equals("jpg") || lowerCase.equals("gif") || lowerCase.equals("png") || lowerCase.equals("jpeg") || lowerCase.equals("bmp")) {
                            mimetype = "image";
                        } else if (lowerCase.equals("apk")) {
                            mimetype = "application/vnd.android.package-archive";
                        } else {
                            mimetype = "*";
                        }
                        if (!lowerCase.equals("apk")) {
                            mimetype = String.valueOf(mimetype) + "/*";
                        }
                        intent.setDataAndType(Uri.fromFile(file), mimetype);
                        versionUpdater.activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any failure while reading, writing or launching posts message 1, the same
                    // signal used for connection errors.
                    versionUpdater.handler.sendEmptyMessage(1);
                    Logger.logException("AutoUpdate", e);
                } finally {
                    fileOutputStream.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        } catch (Exception e) {
            // Catches the invalid-stream RuntimeException and failures to open the connection or
            // output file, which are logged only.
            Logger.error("AutoUpdate", " 下载更新error, " + Log.getStackTraceString(e));
        }
    }
}
