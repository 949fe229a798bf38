/*
 * Reads from resources whether action bar tabs should be embedded, choosing one of two boolean
 * resources by the app's declared target SDK level; instances are made only through create, which
 * stores the given Context.
 */
package unnamed;

import android.content.Context;

public final class ActionBarTabsHelper {

    public Context context;

    public static ActionBarTabsHelper create(Context context) {
        return new ActionBarTabsHelper(context);
    }

    private ActionBarTabsHelper(Context context) {
        this.context = context;
    }

    public boolean isEmbedTabs() {
        // Apps targeting API 16 or higher read the newer flag; lower targets fall back to the
        // _pre_jb resource.
        if (context.getApplicationInfo().targetSdkVersion >= 16) {
            return context.getResources().getBoolean(ResourceIds.abc_action_bar_embed_tabs);
        } else {
            return context.getResources().getBoolean(ResourceIds.abc_action_bar_embed_tabs_pre_jb);
        }
    }

}
