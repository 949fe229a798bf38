/*
 * Holds seven int constants named after action bar and menu configuration entries. As compile-time
 * constants their values are copied into calling code, so a change takes effect only after the
 * callers are recompiled.
 */
package unnamed;

public final class ResourceIds {
   
    public static final int abc_action_bar_embed_tabs = 0x7f0b0002;
    public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f0b0000; 
    public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f0b0003;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f0b0004;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f0b0001;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f0b0005;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0b0006;

}
