/*
 * Holds integer identifiers, named after view, layout and attribute names, as public static final
 * fields, 79 in all. 59 of them get their value in the declaration and 20 are assigned once in the
 * static initializer below; the class has no methods.
 */
package unnamed;

/**
 * 资源Id
 */
public final class ResourceIds2 {
    /**
     * Declared without an initializer, so Java requires the static block to assign it exactly
     * once. Such a field is not a compile-time constant, so code that reads it loads this class
     * and reads the value at run time.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content;
    public static final int action_bar_container;
    /**
     * Initialized with a literal, so this is a compile-time constant that javac copies into any
     * class that reads it; a change here only reaches those classes when they are recompiled.
     */
    public static final int action_bar_root = 2131624014;
    public static final int action_bar_spinner = 2131623937;
    /**
     * Like the other blank finals, this field cannot be used as a case label in a switch, because
     * only constant expressions can.
     */
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    public static final int action_context_bar;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter;
    public static final int action_mode_bar = 2131624016;
    public static final int action_mode_bar_stub;
    public static final int action_mode_close_button;
    public static final int activity_chooser_view_content;
    public static final int alertTitle = 2131624003;
    public static final int always = 2131623962;
    public static final int beginning = 2131623959;
    public static final int buttonPanel = 2131624009;
    public static final int checkbox = 2131624011;
    public static final int collapseActionView = 2131623963;
    public static final int contentPanel = 2131624004;
    public static final int custom = 2131624008;
    public static final int customPanel = 2131624007;
    public static final int decor_content_parent;
    public static final int default_activity_button;
    public static final int dialog = 2131623980;
    public static final int disableHome = 2131623952;
    public static final int dropdown = 2131623981;
    public static final int edit_query;
    public static final int end = 2131623960;
    public static final int expand_activities_button;
    public static final int expanded_menu = 2131624010;
    public static final int home = 2131623940;
    public static final int homeAsUp = 2131623953;
    public static final int icon;
    public static final int ifRoom = 2131623964;
    public static final int image;
    public static final int listMode = 2131623949;
    public static final int list_item;
    public static final int middle = 2131623961;
    public static final int multiply = 2131623983;
    public static final int never = 2131623965;
    public static final int none = 2131623954;
    public static final int normal = 2131623950;
    public static final int parentPanel = 2131624000;
    public static final int progress_circular = 2131623943;
    public static final int progress_horizontal = 2131623944;
    public static final int radio = 2131624013;
    public static final int screen = 2131623984;
    public static final int scrollView = 2131624005;
    public static final int search_badge = 2131624023;
    public static final int search_bar = 2131624022;
    public static final int search_button = 2131624024;
    public static final int search_close_btn = 2131624029;
    public static final int search_edit_frame = 2131624025;
    public static final int search_go_btn = 2131624031;
    public static final int search_mag_icon = 2131624026;
    public static final int search_plate = 2131624027;
    public static final int search_src_text = 2131624028;
    public static final int search_voice_btn = 2131624032;
    public static final int select_dialog_listview = 2131624033;
    public static final int shortcut;
    public static final int showCustom = 2131623955;
    public static final int showHome = 2131623956;
    public static final int showTitle = 2131623957;
    public static final int split_action_bar;
    public static final int src_atop = 2131623985;
    public static final int src_in = 2131623986;
    public static final int src_over = 2131623987;
    public static final int submit_area = 2131624030;
    public static final int tabMode = 2131623951;
    public static final int textSpacerNoButtons = 2131624006;
    public static final int title;
    public static final int title_template = 2131624002;
    public static final int topPanel = 2131624001;
    public static final int up = 2131623948;
    public static final int useLogo = 2131623958;
    public static final int withText = 2131623966;
    public static final int wrap_content = 2131623982;

    static {
        // Runs once when the class is initialized, before any of these fields can be read. Each of
        // the 20 blank finals declared above gets its only assignment here; leaving one out or
        // assigning one twice is a compile error.
        action_bar = 2131624019;
        action_bar_activity_content = 2131623936;
        action_bar_container = 2131624018;
        action_bar_subtitle = 2131623991;
        action_bar_title = 2131623990;
        action_context_bar = 2131624020;
        action_menu_presenter = 2131623939;
        action_mode_bar_stub = 2131624015;
        action_mode_close_button = 2131623992;
        activity_chooser_view_content = 2131623993;
        decor_content_parent = 2131624017;
        default_activity_button = 2131623996;
        edit_query = 2131624021;
        expand_activities_button = 2131623994;
        icon = 2131623998;
        image = 2131623995;
        list_item = 2131623997;
        shortcut = 2131624012;
        split_action_bar = 2131623947;
        // This is the last assignment in the initializer; once it completes, every field in the
        // class holds its final value and none can change afterwards.
        title = 2131623999;
    }
}
