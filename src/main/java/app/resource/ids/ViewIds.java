/*
 * Maps names to fixed int identifiers that other code reads as static fields. The class has no
 * methods and no state beyond these fields. The two blocks of fields behave differently in Java.
 * The first block has constant initializers, so each field is a compile-time constant and the
 * compiler copies its value into every class that reads it. The second block is assigned in the
 * static initializer, so reads go through the field at run time, and the first such read
 * initializes this class. Within each block the names run in ASCII order and the values rise with
 * them. No value appears twice across the two blocks.
 */
package app.resource.ids;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries no state because every field is static.
 */
public final class ViewIds {
    /**
     * Each value here is a constant expression, so a class reading BOTTOM_END compiles 2131296257
     * into its own bytecode. Editing a value here has no effect on that class until it is
     * recompiled. Reading these fields does not initialize ViewIds, and they can serve as switch
     * case labels or annotation values.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * Uppercase letters sort before every lowercase one in ASCII, so TOP_END and TOP_START come
     * before accessibility_action_clickable_span. The values keep rising in the same order:
     * 2131296287, then 2131296300.
     */
    public static final int TOP_END = 2131296286;
    public static final int TOP_START = 2131296287;
    public static final int accessibility_action_clickable_span = 2131296300;
    public static final int accessibility_custom_action_0 = 2131296301;
    public static final int accessibility_custom_action_1 = 2131296302;
    /**
     * The suffixes are ordered as text, not as numbers: _1 is followed by _10 through _19, and
     * only then by _2. So a suffix is not an offset from _0. For example, _10 is 2131296303, two
     * above _0 at 2131296301, while _2 is 2131296313. To get action k, name its field rather than
     * adding k to the _0 value.
     */
    public static final int accessibility_custom_action_10 = 2131296303;
    public static final int accessibility_custom_action_11 = 2131296304;
    public static final int accessibility_custom_action_12 = 2131296305;
    public static final int accessibility_custom_action_13 = 2131296306;
    public static final int accessibility_custom_action_14 = 2131296307;
    public static final int accessibility_custom_action_15 = 2131296308;
    public static final int accessibility_custom_action_16 = 2131296309;
    public static final int accessibility_custom_action_17 = 2131296310;
    public static final int accessibility_custom_action_18 = 2131296311;
    public static final int accessibility_custom_action_19 = 2131296312;
    /**
     * The values from _0 at 2131296301 to _9 at 2131296332 form one unbroken run of 32, one for
     * each suffix from 0 to 31.
     */
    public static final int accessibility_custom_action_2 = 2131296313;
    public static final int accessibility_custom_action_20 = 2131296314;
    public static final int accessibility_custom_action_21 = 2131296315;
    public static final int accessibility_custom_action_22 = 2131296316;
    public static final int accessibility_custom_action_23 = 2131296317;
    public static final int accessibility_custom_action_24 = 2131296318;
    public static final int accessibility_custom_action_25 = 2131296319;
    public static final int accessibility_custom_action_26 = 2131296320;
    public static final int accessibility_custom_action_27 = 2131296321;
    public static final int accessibility_custom_action_28 = 2131296322;
    public static final int accessibility_custom_action_29 = 2131296323;
    public static final int accessibility_custom_action_3 = 2131296324;
    public static final int accessibility_custom_action_30 = 2131296325;
    public static final int accessibility_custom_action_31 = 2131296326;
    public static final int accessibility_custom_action_4 = 2131296327;
    public static final int accessibility_custom_action_5 = 2131296328;
    public static final int accessibility_custom_action_6 = 2131296329;
    public static final int accessibility_custom_action_7 = 2131296330;
    public static final int accessibility_custom_action_8 = 2131296331;
    public static final int accessibility_custom_action_9 = 2131296332;
    /**
     * The step from the previous value, 2131296332, is two, not one. Consecutive names are not
     * always one apart, so no value can be derived from its neighbour.
     */
    public static final int action_bar = 2131296334;
    public static final int action_bar_activity_content = 2131296335;
    public static final int action_bar_container = 2131296336;
    public static final int action_bar_root = 2131296337;
    public static final int action_bar_spinner = 2131296338;
    public static final int action_bar_subtitle = 2131296339;
    public static final int action_bar_title = 2131296340;
    public static final int action_container = 2131296341;
    public static final int action_context_bar = 2131296342;
    public static final int action_divider = 2131296343;
    public static final int action_image = 2131296345;
    public static final int action_menu_divider = 2131296346;
    public static final int action_menu_presenter = 2131296347;
    public static final int action_mode_bar = 2131296348;
    public static final int action_mode_bar_stub = 2131296349;
    public static final int action_mode_close_button = 2131296350;
    public static final int action_text = 2131296351;
    public static final int actions = 2131296354;
    public static final int activity_chooser_view_content = 2131296355;
    public static final int add = 2131296367;
    public static final int adview = 2131296378;
    public static final int alertTitle = 2131296386;
    public static final int async = 2131296406;
    public static final int auto = 2131296407;
    public static final int blocking = 2131296457;
    public static final int bottom = 2131296459;
    public static final int buttonPanel = 2131296483;
    public static final int cancel_button = 2131296489;
    public static final int center = 2131296496;
    public static final int checkbox = 2131296501;
    public static final int checked = 2131296502;
    public static final int chip = 2131296503;
    /**
     * chip1 to chip3 are consecutive, 2131296504 to 2131296506. They sit between chip at
     * 2131296503 and chip_group at 2131296507 because digits sort before the underscore in ASCII.
     */
    public static final int chip1 = 2131296504;
    public static final int chip2 = 2131296505;
    public static final int chip3 = 2131296506;
    public static final int chip_group = 2131296507;
    public static final int chronometer = 2131296519;
    public static final int clear_text = 2131296523;
    public static final int confirm_button = 2131296538;
    public static final int container = 2131296541;
    public static final int content = 2131296542;
    public static final int contentPanel = 2131296544;
    public static final int coordinator = 2131296552;
    public static final int custom = 2131296561;
    public static final int customPanel = 2131296562;
    public static final int cut = 2131296563;
    public static final int date_picker_actions = 2131296565;
    public static final int decor_content_parent = 2131296569;
    public static final int default_activity_button = 2131296571;
    public static final int design_bottom_sheet = 2131296578;
    public static final int design_menu_item_action_area = 2131296579;
    public static final int design_menu_item_action_area_stub = 2131296580;
    public static final int design_menu_item_text = 2131296581;
    public static final int design_navigation_view = 2131296582;
    public static final int dialog_button = 2131296585;
    public static final int dropdown_menu = 2131296611;
    public static final int edit_query = 2131296622;
    public static final int end = 2131296628;
    public static final int expand_activities_button = 2131296641;
    public static final int expanded_menu = 2131296642;
    public static final int fade = 2131296644;
    public static final int fill = 2131296645;
    public static final int filled = 2131296648;
    public static final int fixed = 2131296658;
    public static final int floating = 2131296663;
    public static final int forever = 2131296681;
    public static final int ghost_view = 2131296685;
    public static final int ghost_view_holder = 2131296686;
    public static final int gone = 2131296691;
    public static final int group_divider = 2131296695;
    public static final int home = 2131296704;
    public static final int icon = 2131296728;
    public static final int icon_group = 2131296729;
    public static final int image = 2131296733;
    public static final int italic = 2131296745;
    public static final int item_touch_helper_previous_elevation = 2131296752;
    public static final int iv_alarm = 2131296757;
    public static final int iv_notify = 2131296786;
    public static final int iv_phone = 2131296790;
    public static final int labeled = 2131296837;
    public static final int largeLabel = 2131296839;
    public static final int left = 2131296856;
    public static final int line1 = 2131296859;
    public static final int line3 = 2131296860;
    /**
     * In ASCII the uppercase M sorts before the underscore, so listMode comes before list_item.
     * The values agree: 2131296863, then 2131296865.
     */
    public static final int listMode = 2131296863;
    public static final int list_item = 2131296865;
    public static final int masked = 2131296930;
    public static final int message = 2131296975;
    public static final int mini = 2131296977;
    public static final int month_grid = 2131296979;
    public static final int month_navigation_bar = 2131296980;
    public static final int month_navigation_fragment_toggle = 2131296981;
    public static final int month_navigation_next = 2131296982;
    public static final int month_navigation_previous = 2131296983;
    public static final int month_title = 2131296984;
    /**
     * The mtrl_ names from here to mtrl_picker_title_text take 21 consecutive values, 2131296988
     * through 2131297008. multiply continues the run at 2131297009.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296988;
    public static final int mtrl_calendar_days_of_week = 2131296989;
    public static final int mtrl_calendar_frame = 2131296990;
    public static final int mtrl_calendar_main_pane = 2131296991;
    public static final int mtrl_calendar_months = 2131296992;
    public static final int mtrl_calendar_selection_frame = 2131296993;
    public static final int mtrl_calendar_text_input_frame = 2131296994;
    public static final int mtrl_calendar_year_selector_frame = 2131296995;
    public static final int mtrl_card_checked_layer_id = 2131296996;
    public static final int mtrl_child_content_container = 2131296997;
    public static final int mtrl_internal_children_alpha_tag = 2131296998;
    public static final int mtrl_motion_snapshot_view = 2131296999;
    public static final int mtrl_picker_fullscreen = 2131297000;
    public static final int mtrl_picker_header = 2131297001;
    public static final int mtrl_picker_header_selection_text = 2131297002;
    public static final int mtrl_picker_header_title_and_selection = 2131297003;
    public static final int mtrl_picker_header_toggle = 2131297004;
    public static final int mtrl_picker_text_input_date = 2131297005;
    public static final int mtrl_picker_text_input_range_end = 2131297006;
    public static final int mtrl_picker_text_input_range_start = 2131297007;
    public static final int mtrl_picker_title_text = 2131297008;
    public static final int multiply = 2131297009;
    public static final int navigation_header_container = 2131297031;
    public static final int none = 2131297043;
    public static final int normal = 2131297044;
    public static final int notification_background = 2131297048;
    public static final int notification_main_column = 2131297049;
    public static final int notification_main_column_container = 2131297050;
    public static final int off = 2131297054;
    public static final int on = 2131297056;
    public static final int outline = 2131297065;
    public static final int parallax = 2131297067;
    public static final int parentPanel = 2131297069;
    public static final int parent_matrix = 2131297071;
    public static final int password_toggle = 2131297072;
    public static final int pin = 2131297090;
    public static final int progress_circular = 2131297113;
    public static final int progress_horizontal = 2131297114;
    public static final int radio = 2131297138;
    public static final int right = 2131297168;
    public static final int right_icon = 2131297169;
    public static final int right_side = 2131297170;
    public static final int rl_cropped = 2131297182;
    public static final int rl_ico = 2131297187;
    public static final int rounded = 2131297233;
    public static final int row_index_key = 2131297234;
    public static final int save_non_transition_alpha = 2131297244;
    public static final int save_overlay_view = 2131297245;
    public static final int scale = 2131297251;
    public static final int screen = 2131297252;
    public static final int scrollIndicatorDown = 2131297254;
    public static final int scrollIndicatorUp = 2131297255;
    public static final int scrollView = 2131297256;
    public static final int scrollable = 2131297258;
    public static final int search_badge = 2131297260;
    public static final int search_bar = 2131297261;
    public static final int search_button = 2131297262;
    public static final int search_close_btn = 2131297263;
    public static final int search_edit_frame = 2131297264;
    public static final int search_go_btn = 2131297265;
    public static final int search_mag_icon = 2131297267;
    public static final int search_plate = 2131297268;
    public static final int search_src_text = 2131297269;
    public static final int search_voice_btn = 2131297272;
    public static final int select_dialog_listview = 2131297280;
    public static final int selected = 2131297282;
    public static final int set_end = 2131297283;
    public static final int set_start = 2131297284;
    public static final int shortcut = 2131297287;
    public static final int slide = 2131297298;
    public static final int smallLabel = 2131297300;
    public static final int snackbar_action = 2131297301;
    public static final int snackbar_text = 2131297302;
    public static final int spacer = 2131297318;
    public static final int split_action_bar = 2131297325;
    public static final int src_atop = 2131297329;
    public static final int src_in = 2131297330;
    public static final int src_over = 2131297331;
    public static final int start = 2131297333;
    public static final int stretch = 2131297342;
    public static final int submenuarrow = 2131297343;
    public static final int submit_area = 2131297344;
    public static final int tabMode = 2131297354;
    /**
     * tag_accessibility_actions through tag_unhandled_key_listeners take eight consecutive values,
     * 2131297356 to 2131297363.
     */
    public static final int tag_accessibility_actions = 2131297356;
    public static final int tag_accessibility_clickable_spans = 2131297357;
    public static final int tag_accessibility_heading = 2131297358;
    public static final int tag_accessibility_pane_title = 2131297359;
    public static final int tag_screen_reader_focusable = 2131297360;
    public static final int tag_transition_group = 2131297361;
    public static final int tag_unhandled_key_event_manager = 2131297362;
    public static final int tag_unhandled_key_listeners = 2131297363;
    public static final int test_checkbox_android_button_tint = 2131297368;
    public static final int test_checkbox_app_button_tint = 2131297369;
    public static final int test_radiobutton_android_button_tint = 2131297370;
    public static final int test_radiobutton_app_button_tint = 2131297371;
    /**
     * text, text2, textSpacerNoButtons, text_input_end_icon and textinput_counter show the ASCII
     * order that the whole list follows: digit, then uppercase, then underscore, then lowercase.
     */
    public static final int text = 2131297372;
    public static final int text2 = 2131297373;
    public static final int textSpacerNoButtons = 2131297375;
    public static final int textSpacerNoTitle = 2131297376;
    public static final int text_input_end_icon = 2131297379;
    public static final int text_input_start_icon = 2131297380;
    public static final int textinput_counter = 2131297384;
    public static final int textinput_error = 2131297385;
    public static final int textinput_helper_text = 2131297386;
    public static final int textinput_placeholder = 2131297387;
    public static final int textinput_prefix_text = 2131297388;
    public static final int textinput_suffix_text = 2131297389;
    public static final int time = 2131297403;
    public static final int titleDividerNoCustom = 2131297409;
    public static final int title_template = 2131297424;
    public static final int top = 2131297429;
    public static final int topPanel = 2131297430;
    public static final int touch_outside = 2131297433;
    public static final int transition_current_scene = 2131297437;
    public static final int transition_layout_save = 2131297438;
    public static final int transition_position = 2131297439;
    public static final int transition_scene_layoutid_cache = 2131297440;
    public static final int transition_transform = 2131297441;
    public static final int unchecked = 2131297532;
    public static final int uniform = 2131297534;
    public static final int unlabeled = 2131297535;
    public static final int up = 2131297537;
    public static final int view_offset_helper = 2131297545;
    public static final int visible = 2131297548;
    public static final int withinBounds = 2131297565;
    public static final int wrap_content = 2131297567;
    /**
     * This is the highest value in the constant block, 2131297576. A new entry keeps the invariant
     * only if it fits the name order, rises with it, and reuses no value from either block.
     */
    public static final int zero_corner_chip = 2131297576;

    /**
     * These are blank finals, so the compiler requires the static block below to assign each one
     * exactly once; dropping or doubling an assignment is a compile error. A class reading
     * ad_layout loads the value from this field at run time, so it sees an edited value without
     * being recompiled. It cannot, however, use the field as a switch case label.
     */
    public static final int ad_layout;
    public static final int alarmLayout;
    public static final int btn_cancel;
    public static final int btn_ok;
    public static final int contactLayout;
    public static final int cropNext;
    public static final int cropPlay;
    public static final int cropPrevious;
    public static final int cropZoomIn;
    public static final int cropZoomOut;
    public static final int deepTitle;
    public static final int end_tv;
    public static final int endmarker;
    public static final int ico_back;
    public static final int ico_reset;
    public static final int ico_save;
    public static final int info;
    public static final int iv_back;
    public static final int iv_bg;
    public static final int iv_finish;
    public static final int iv_play;
    public static final int ll_reset;
    public static final int ll_save;
    public static final int notifyLayout;
    public static final int phoneLayout;
    public static final int reset;
    public static final int rl_default_title;
    public static final int rl_title_black;
    public static final int save;
    public static final int song_time;
    public static final int start_tv;
    public static final int startmarker;
    public static final int title;
    public static final int titleEdit;
    public static final int track_name;
    public static final int tv_cancel;
    public static final int tv_end_time;
    public static final int tv_selected_length;
    public static final int tv_set_end;
    public static final int tv_set_start;
    public static final int tv_start_time;
    public static final int tv_title;
    public static final int waveform;
    public static final int wv_dec;
    public static final int wv_min;
    public static final int wv_sec;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // This block runs once, when ViewIds is first initialized. Values rise from 2131296361
        // here to 2131297572 at wv_sec, and each falls into a gap in the constant block. For
        // example, ad_layout sits between activity_chooser_view_content at 2131296355 and add at
        // 2131296367.
        ad_layout = 2131296361;
        alarmLayout = 2131296380;
        btn_cancel = 2131296474;
        btn_ok = 2131296478;
        contactLayout = 2131296540;
        // cropNext to cropZoomOut take five consecutive values, 2131296555 to 2131296559. These
        // lie between coordinator at 2131296552 and custom at 2131296561.
        cropNext = 2131296555;
        cropPlay = 2131296556;
        cropPrevious = 2131296557;
        cropZoomIn = 2131296558;
        cropZoomOut = 2131296559;
        deepTitle = 2131296570;
        end_tv = 2131296630;
        endmarker = 2131296631;
        ico_back = 2131296714;
        ico_reset = 2131296722;
        ico_save = 2131296724;
        info = 2131296742;
        // iv_back and iv_bg (2131296758 and 2131296759) sit just above the constant iv_alarm at
        // 2131296757. iv_finish and iv_play follow, with the constants iv_notify and iv_phone
        // falling between them by value. So the two blocks merged and sorted by value give one
        // sequence that is also in name order.
        iv_back = 2131296758;
        iv_bg = 2131296759;
        iv_finish = 2131296768;
        iv_play = 2131296791;
        ll_reset = 2131296896;
        ll_save = 2131296898;
        notifyLayout = 2131297052;
        phoneLayout = 2131297087;
        reset = 2131297162;
        rl_default_title = 2131297184;
        rl_title_black = 2131297219;
        save = 2131297243;
        song_time = 2131297310;
        start_tv = 2131297336;
        startmarker = 2131297337;
        // title (2131297408) and titleEdit (2131297410) fall on either side of the constant
        // titleDividerNoCustom (2131297409), between time (2131297403) and title_template
        // (2131297424). That matches the ASCII order of the five names.
        title = 2131297408;
        titleEdit = 2131297410;
        track_name = 2131297434;
        tv_cancel = 2131297452;
        tv_end_time = 2131297466;
        tv_selected_length = 2131297493;
        // tv_selected_length, tv_set_end and tv_set_start take three consecutive values,
        // 2131297493 to 2131297495.
        tv_set_end = 2131297494;
        tv_set_start = 2131297495;
        tv_start_time = 2131297513;
        tv_title = 2131297518;
        waveform = 2131297553;
        // wv_dec, wv_min and wv_sec step by two: 2131297568, 2131297570, 2131297572. They fall
        // between the constants wrap_content at 2131297567 and zero_corner_chip at 2131297576.
        wv_dec = 2131297568;
        wv_min = 2131297570;
        wv_sec = 2131297572;
    }
}
