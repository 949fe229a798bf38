/*
 * Asks the version service for the newest release of this app and stores the returned description
 * and version name on the shared VersionUpdater. It then posts message 3 to the updater's handler,
 * with the download link or null as its object. On success the message is delayed by 500 ms; after
 * an exception it is sent at once.
 */
package unnamed;

import android.os.Message;

import com.lorsarex.sports.model.about.Version;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IClientVersion;

final class AppVersionCheckTask implements Runnable {
    final VersionUpdater updater;

    AppVersionCheckTask(VersionUpdater versionUpdater) {
        this.updater = versionUpdater;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String link = null;
        // Runs before versionCode is read below and sits outside the try, so an exception here
        // ends the task with no message posted.
        this.updater.loadPackageInfo();
        try {
            Version request = new Version();
            request.setSerialNum(new StringBuilder(String.valueOf(this.updater.versionCode)).toString());
            request.setAppType("com.lorsarex.sports");
            new VersionCheckRequest();
            Version response = HttpProxy.getProxy(IClientVersion.class).getVersion(request);
            if (response != null) {
                if (response.getLink() != null) {
                    link = response.getLink();
                }
                VersionUpdater versionUpdater = this.updater;
                String clientdesc = response.getClientdesc();
                // A null description becomes an empty string, so updateContent is set to a
                // non-null value whenever a response arrives.
                String content = "";
                if (clientdesc != null) {
                    content = clientdesc;
                }
                versionUpdater.updateContent = content;
                this.updater.updateMessage = response.getVersion();
            }
            Message message = this.updater.handler.obtainMessage();
            message.obj = link;
            message.what = 3;
            this.updater.handler.sendMessageDelayed(message, 500);
        } catch (Exception e) {
            Message message = this.updater.handler.obtainMessage();
            message.obj = link;
            message.what = 3;
            this.updater.handler.sendMessage(message);
        }
    }
}
