/*
 * Holds named int constants in a final class with no methods, read by other code through their
 * field names. Most are compile-time constants with literal initializers, but four are blank
 * finals assigned in the static initializer, which changes how the compiler and the class loader
 * treat them.
 */
package unnamed;

/**
 * Has no instance state: every field is static, and Java supplies the only constructor as a public
 * no-argument default.
 */
public final class DimenIds
{
    /**
     * A field given a literal here is a constant expression, so javac copies its value into each
     * class that reads it. After such a value changes, every reader must be recompiled to see it.
     * Such a field can also serve as a switch case label.
     */
    public static final int abc_action_bar_content_inset_material = 2131296311;
    public static final int abc_action_bar_default_height_material = 2131296299;
    public static final int abc_action_bar_default_padding_material = 2131296300;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296363;
    public static final int abc_action_bar_navigation_padding_start_material = 2131296312;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296313;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296364;
    public static final int abc_action_bar_progress_bar_size = 2131296301;
    /**
     * Blank final with no initializer here; its value comes from the static block. It is not a
     * compile-time constant, so readers in other classes fetch it at runtime, and that first
     * access triggers this class's initialization.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296367;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296368;
    public static final int abc_action_button_min_height_material = 2131296369;
    public static final int abc_action_button_min_width_material = 2131296370;
    public static final int abc_action_button_min_width_overflow_material = 2131296371;
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296372;
    public static final int abc_button_inset_vertical_material = 2131296373;
    public static final int abc_button_padding_horizontal_material = 2131296374;
    public static final int abc_button_padding_vertical_material = 2131296375;
    /**
     * Another blank final set in the static block; unlike its neighbours with literal values, it
     * cannot appear as a case label in a switch.
     */
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131296376;
    public static final int abc_control_inset_material = 2131296377;
    public static final int abc_control_padding_material = 2131296378;
    public static final int abc_dialog_list_padding_vertical_material = 2131296379;
    public static final int abc_dialog_min_width_major = 2131296380;
    public static final int abc_dialog_min_width_minor = 2131296381;
    public static final int abc_dialog_padding_material = 2131296382;
    public static final int abc_dialog_padding_top_material = 2131296383;
    public static final int abc_disabled_alpha_material_dark = 2131296384;
    public static final int abc_disabled_alpha_material_light = 2131296385;
    public static final int abc_dropdownitem_icon_width = 2131296386;
    public static final int abc_dropdownitem_text_padding_left = 2131296387;
    public static final int abc_dropdownitem_text_padding_right = 2131296388;
    public static final int abc_edit_text_inset_bottom_material = 2131296389;
    public static final int abc_edit_text_inset_horizontal_material = 2131296390;
    public static final int abc_edit_text_inset_top_material = 2131296391;
    public static final int abc_floating_window_z = 2131296392;
    public static final int abc_list_item_padding_horizontal_material = 2131296393;
    public static final int abc_panel_menu_list_width = 2131296394;
    /**
     * Also a blank final; leaving its assignment out of the static block, or assigning it twice,
     * is a compile error.
     */
    public static final int abc_search_view_preferred_width;
    public static final int abc_search_view_text_min_width = 2131296305;
    public static final int abc_switch_padding = 2131296314;
    public static final int abc_text_size_body_1_material = 2131296396;
    public static final int abc_text_size_body_2_material = 2131296397;
    public static final int abc_text_size_button_material = 2131296398;
    public static final int abc_text_size_caption_material = 2131296399;
    public static final int abc_text_size_display_1_material = 2131296400;
    public static final int abc_text_size_display_2_material = 2131296401;
    public static final int abc_text_size_display_3_material = 2131296402;
    public static final int abc_text_size_display_4_material = 2131296403;
    public static final int abc_text_size_headline_material = 2131296404;
    public static final int abc_text_size_large_material = 2131296405;
    public static final int abc_text_size_medium_material = 2131296406;
    public static final int abc_text_size_menu_material = 2131296407;
    public static final int abc_text_size_small_material = 2131296408;
    public static final int abc_text_size_subhead_material = 2131296409;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296302;
    public static final int abc_text_size_title_material = 2131296410;
    public static final int abc_text_size_title_material_toolbar = 2131296303;
    public static final int dialog_fixed_height_major = 2131296306;
    public static final int dialog_fixed_height_minor = 2131296307;
    public static final int dialog_fixed_width_major = 2131296308;
    public static final int dialog_fixed_width_minor = 2131296309;
    public static final int disabled_alpha_material_dark = 2131296424;
    public static final int disabled_alpha_material_light = 2131296425;
    
    /**
     * Runs once when the class is initialized, before any of the four blank finals can be read;
     * each must be assigned here exactly once.
     */
    static 
    {
        // Moving any of these assignments into a field initializer would turn that field into a
        // constant expression that callers inline.
        abc_action_bar_stacked_max_height = 2131296365;
        abc_action_bar_stacked_tab_max_width = 2131296366;
        abc_config_prefDialogWidth = 2131296304;
        abc_search_view_preferred_width = 2131296395;
    }
}
