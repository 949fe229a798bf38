package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener that swallows only the back key; every other key falls through to default
 * handling.
 */
final class BackKeyBlockListener implements DialogInterface.OnKeyListener {
    final VersionUpdater updater;

    BackKeyBlockListener(VersionUpdater versionUpdater) {
        this.updater = versionUpdater;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consume the back key so the dialog cannot be dismissed with it
        return keyCode == 4;
    }
}
