/*
 * Holds a fixed table of named int identifiers as public static final fields of a final class,
 * with no methods, no instance state and no required call order; callers read the fields directly.
 * Names are sorted by character code, so uppercase names come before lowercase ones, and the
 * values rise strictly in that same order. Every value is distinct, so any set of these fields can
 * serve together as case labels in one switch. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it, and changing a number here reaches those
 * classes only after they are recompiled.
 */
package app.ids;

/**
 * View ID 静态代码
 */
public final class ViewIds {
    /**
     * This is the smallest value, and the table is sparse. The first entry is 2131296256 and the
     * last is 2131297575, a span of 1319. Only 355 fields are declared, so most numbers inside
     * that range belong to no field here.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296264;
    public static final int CircleBuilder = 2131296265;
    public static final int ClockBuilder = 2131296266;
    public static final int DoubleCircleBuilder = 2131296267;
    public static final int ElasticBallBuilder = 2131296268;
    /**
     * FUNCTION is 2131296269 and the next field is 2131296271, so 2131296270 is skipped.
     * Neighbouring fields therefore do not support computing one ID by adding an offset to
     * another.
     */
    public static final int FUNCTION = 2131296269;
    public static final int InfectionBallBuilder = 2131296271;
    public static final int IntertwineBuilder = 2131296272;
    public static final int LeafBuilder = 2131296273;
    public static final int META = 2131296274;
    public static final int PacManBuilder = 2131296276;
    public static final int RotateCircleBuilder = 2131296277;
    public static final int SHIFT = 2131296278;
    /**
     * SYM (2131296282) comes before SearchPathBuilder (2131296283) because 'Y' (89) has a lower
     * character code than 'e' (101). The order is by raw code, not alphabetical with case ignored.
     */
    public static final int SYM = 2131296282;
    public static final int SearchPathBuilder = 2131296283;
    public static final int SingleCircleBuilder = 2131296284;
    public static final int StarBuilder = 2131296285;
    public static final int TextBuilder = 2131296288;
    /**
     * Together with the field above, this group fills 2131296300 through 2131296332 with no gap.
     * It follows the text order of the names, not their numeric suffixes. For example, _0 + 2
     * gives 2131296303, which is _10, not _2, so a custom action cannot be looked up as _0 plus
     * its number.
     */
    public static final int accessibility_action_clickable_span = 2131296300;
    public static final int accessibility_custom_action_0 = 2131296301;
    public static final int accessibility_custom_action_1 = 2131296302;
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
     * _2 lands after _19 for the same reason: its value is 2131296313, eleven above _1
     * (2131296302), because '1' sorts before '2' whatever follows it.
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
     * The contiguous run ends at 2131296332 and this value is 2131296334. So 2131296333 lies
     * between the two groups unused by any field here.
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
    public static final int ad_btn_call_to_action = 2131296356;
    public static final int ad_close = 2131296357;
    public static final int ad_frag = 2131296358;
    public static final int ad_img = 2131296359;
    public static final int ad_iv_app_icon = 2131296360;
    public static final int ad_media_view = 2131296362;
    public static final int ad_stars = 2131296363;
    public static final int ad_tv_advertiser = 2131296364;
    public static final int ad_tv_body = 2131296365;
    public static final int ad_tv_headline = 2131296366;
    /**
     * add is 2131296367 and ads_main is 2131296375, a step of 8. The seven values in between
     * belong to no field in this table.
     */
    public static final int add = 2131296367;
    public static final int ads_main = 2131296375;
    public static final int ads_second = 2131296376;
    public static final int ads_three = 2131296377;
    public static final int adview_img = 2131296379;
    public static final int alertTitle = 2131296386;
    public static final int always = 2131296391;
    public static final int app_info = 2131296395;
    public static final int app_name = 2131296396;
    public static final int async = 2131296406;
    public static final int auto = 2131296407;
    /**
     * beginning (2131296454) follows auto (2131296407) with a step of 47, one of the widest gaps
     * in this part of the table. Spacing between neighbours carries no meaning a caller can depend
     * on.
     */
    public static final int beginning = 2131296454;
    public static final int bg = 2131296455;
    public static final int blocking = 2131296457;
    public static final int bottom = 2131296459;
    public static final int browser_actions_header_text = 2131296465;
    public static final int browser_actions_menu_item_icon = 2131296466;
    public static final int browser_actions_menu_item_text = 2131296467;
    public static final int browser_actions_menu_items = 2131296468;
    public static final int browser_actions_menu_view = 2131296469;
    /**
     * The six btn_ fields take the consecutive values 2131296474 through 2131296479. Their order
     * comes from the names (cancel, exit, install, keep_playing, ok, start), not from any ordering
     * of the views.
     */
    public static final int btn_cancel = 2131296474;
    public static final int btn_exit = 2131296475;
    public static final int btn_install = 2131296476;
    public static final int btn_keep_playing = 2131296477;
    public static final int btn_ok = 2131296478;
    public static final int btn_start = 2131296479;
    public static final int buttonPanel = 2131296483;
    public static final int cancel_rate = 2131296490;
    public static final int cb_privacy = 2131296494;
    public static final int center = 2131296496;
    public static final int center_vertical = 2131296498;
    public static final int checkbox = 2131296501;
    public static final int checked = 2131296502;
    /**
     * chronometer (2131296519) follows checked (2131296502) with a step of 17. Even where names
     * sort next to each other, their values need not be close.
     */
    public static final int chronometer = 2131296519;
    public static final int close = 2131296528;
    public static final int collapseActionView = 2131296531;
    public static final int container = 2131296541;
    public static final int content = 2131296542;
    /**
     * contentPanel (2131296544) sorts before contentad_advertiser (2131296546) because 'P' (80)
     * precedes 'a' (97). The contentad_ fields then run without a gap from 2131296546 to
     * 2131296551.
     */
    public static final int contentPanel = 2131296544;
    public static final int contentad_advertiser = 2131296546;
    public static final int contentad_body = 2131296547;
    public static final int contentad_call_to_action = 2131296548;
    public static final int contentad_headline = 2131296549;
    public static final int contentad_image = 2131296550;
    public static final int contentad_logo = 2131296551;
    public static final int custom = 2131296561;
    public static final int customPanel = 2131296562;
    public static final int cv_gift_icon = 2131296564;
    public static final int decor_content_parent = 2131296569;
    public static final int default_activity_button = 2131296571;
    public static final int detail = 2131296583;
    public static final int dialog_button = 2131296585;
    public static final int dialog_view = 2131296586;
    public static final int disableHome = 2131296591;
    public static final int dividing_line = 2131296598;
    /**
     * edit_query (2131296622) follows dividing_line (2131296598) with a step of 24.
     */
    public static final int edit_query = 2131296622;
    public static final int end = 2131296628;
    public static final int expand_activities_button = 2131296641;
    public static final int expanded_menu = 2131296642;
    public static final int fill = 2131296645;
    public static final int fixed = 2131296658;
    public static final int fl_ads = 2131296659;
    public static final int fl_hot_app = 2131296660;
    public static final int forever = 2131296681;
    public static final int fragment_container_view_tag = 2131296683;
    public static final int gift = 2131296687;
    public static final int glide_custom_view_target_tag = 2131296689;
    public static final int go = 2131296690;
    public static final int gone = 2131296691;
    public static final int group_divider = 2131296695;
    public static final int group_rate = 2131296696;
    public static final int home = 2131296704;
    public static final int homeAsUp = 2131296705;
    public static final int icon = 2131296728;
    public static final int icon_group = 2131296729;
    public static final int ifRoom = 2131296730;
    public static final int image = 2131296733;
    public static final int img = 2131296735;
    public static final int info = 2131296742;
    public static final int invisible = 2131296744;
    public static final int italic = 2131296745;
    public static final int item_touch_helper_previous_elevation = 2131296752;
    public static final int iv_ads = 2131296755;
    public static final int iv_ads_game = 2131296756;
    public static final int iv_back = 2131296758;
    public static final int iv_bg_game_center = 2131296760;
    public static final int iv_close = 2131296761;
    public static final int iv_coins_enough = 2131296762;
    public static final int iv_cover = 2131296763;
    public static final int iv_dot = 2131296764;
    public static final int iv_download = 2131296765;
    public static final int iv_game = 2131296769;
    public static final int iv_game_center = 2131296770;
    public static final int iv_get_coins = 2131296771;
    public static final int iv_gift = 2131296772;
    public static final int iv_gift_cover = 2131296773;
    public static final int iv_gift_icon = 2131296774;
    public static final int iv_gift_loading = 2131296775;
    public static final int iv_icon = 2131296776;
    public static final int iv_loading = 2131296781;
    public static final int iv_new = 2131296784;
    public static final int iv_remove_ads = 2131296810;
    public static final int iv_tab_icon = 2131296819;
    public static final int iv_watch_video = 2131296825;
    public static final int large = 2131296838;
    /**
     * From layout_ad through left, sixteen fields take the sixteen consecutive values 2131296841
     * to 2131296856. Within this run an offset does match position, but the run breaks at line1
     * (2131296859).
     */
    public static final int layout_ad = 2131296841;
    public static final int layout_ad_frame = 2131296842;
    public static final int layout_bottom = 2131296843;
    public static final int layout_coins_enough = 2131296844;
    public static final int layout_description = 2131296845;
    public static final int layout_game = 2131296846;
    public static final int layout_get_coins = 2131296847;
    public static final int layout_gift = 2131296848;
    public static final int layout_loading = 2131296849;
    public static final int layout_native_ads = 2131296850;
    public static final int layout_star = 2131296851;
    public static final int layout_tab = 2131296852;
    public static final int layout_title = 2131296853;
    public static final int layout_top = 2131296854;
    public static final int layout_web_view = 2131296855;
    public static final int left = 2131296856;
    public static final int line1 = 2131296859;
    public static final int line3 = 2131296860;
    public static final int listMode = 2131296863;
    public static final int list_item = 2131296865;
    public static final int ll_ads_left = 2131296869;
    public static final int ll_container = 2131296877;
    public static final int ll_contentad_call_to_action = 2131296878;
    public static final int ll_contentad_headline = 2131296879;
    public static final int ll_privacy = 2131296895;
    public static final int loading = 2131296907;
    public static final int lvGift = 2131296913;
    public static final int m_context = 2131296917;
    public static final int message = 2131296975;
    public static final int middle = 2131296976;
    public static final int mini = 2131296977;
    /**
     * multiply is 2131297009 and mini is 2131296977, a step of 32. This is the largest gap between
     * adjacent fields in the lowercase part of the table.
     */
    public static final int multiply = 2131297009;
    public static final int native_view = 2131297018;
    public static final int never = 2131297035;
    public static final int new_icon = 2131297037;
    public static final int newcount_tv = 2131297038;
    public static final int none = 2131297043;
    public static final int normal = 2131297044;
    public static final int noshowagain = 2131297045;
    public static final int noshowagain_layout = 2131297046;
    public static final int noshowagain_tv = 2131297047;
    public static final int notification_background = 2131297048;
    public static final int notification_main_column = 2131297049;
    public static final int notification_main_column_container = 2131297050;
    /**
     * off is 2131297054 and on is 2131297056. The pair is not adjacent, since 2131297055 sits
     * between them with no field.
     */
    public static final int off = 2131297054;
    public static final int on = 2131297056;
    public static final int packed = 2131297066;
    public static final int parent = 2131297068;
    public static final int parentPanel = 2131297069;
    public static final int percent = 2131297077;
    public static final int progress_circular = 2131297113;
    public static final int progress_horizontal = 2131297114;
    public static final int promotion_icon = 2131297116;
    public static final int promotion_play_icon_layout = 2131297117;
    public static final int promotion_play_icon_layout_app_info = 2131297118;
    public static final int promotion_play_icon_layout_icon = 2131297119;
    public static final int promotion_start_dialog_title = 2131297120;
    public static final int radio = 2131297138;
    /**
     * The five rate_star_img fields are consecutive, 2131297139 to 2131297143. With single-digit
     * suffixes, text order equals numeric order, so img1 + (n − 1) gives imgN for n from 1 to 5.
     * For n = 3 that is 2131297139 + 2 = 2131297141. This holds only inside this run.
     */
    public static final int rate_star_img1 = 2131297139;
    public static final int rate_star_img2 = 2131297140;
    public static final int rate_star_img3 = 2131297141;
    public static final int rate_star_img4 = 2131297142;
    public static final int rate_star_img5 = 2131297143;
    public static final int right = 2131297168;
    public static final int right_icon = 2131297169;
    public static final int right_side = 2131297170;
    public static final int rl_ad = 2131297172;
    public static final int rl_ad_close = 2131297173;
    public static final int rl_image = 2131297188;
    public static final int rl_item = 2131297190;
    public static final int rl_remove_ads = 2131297203;
    public static final int rl_watch_video = 2131297224;
    public static final int rv_gift = 2131297236;
    public static final int rv_gift_game = 2131297237;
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
    public static final int shortcut = 2131297287;
    public static final int showCustom = 2131297288;
    public static final int showHome = 2131297289;
    public static final int showTitle = 2131297290;
    public static final int skip = 2131297296;
    public static final int spacer = 2131297318;
    public static final int splash_bg = 2131297323;
    public static final int split_action_bar = 2131297325;
    public static final int spread = 2131297326;
    public static final int spread_inside = 2131297327;
    public static final int src_atop = 2131297329;
    public static final int src_in = 2131297330;
    public static final int src_over = 2131297331;
    public static final int start = 2131297333;
    public static final int stretch = 2131297342;
    public static final int submenuarrow = 2131297343;
    public static final int submit_area = 2131297344;
    public static final int tabMode = 2131297354;
    /**
     * The eight tag_ fields fill 2131297356 through 2131297363 without a gap. The order again
     * follows the names after the shared prefix.
     */
    public static final int tag_accessibility_actions = 2131297356;
    public static final int tag_accessibility_clickable_spans = 2131297357;
    public static final int tag_accessibility_heading = 2131297358;
    public static final int tag_accessibility_pane_title = 2131297359;
    public static final int tag_screen_reader_focusable = 2131297360;
    public static final int tag_transition_group = 2131297361;
    public static final int tag_unhandled_key_event_manager = 2131297362;
    public static final int tag_unhandled_key_listeners = 2131297363;
    /**
     * text (2131297372) comes before text2 (2131297373) because a name that is a prefix of another
     * sorts first. text2 precedes textSpacerNoButtons (2131297375) because '2' (50) is below 'S'
     * (83).
     */
    public static final int text = 2131297372;
    public static final int text2 = 2131297373;
    public static final int textSpacerNoButtons = 2131297375;
    public static final int textSpacerNoTitle = 2131297376;
    public static final int time = 2131297403;
    public static final int tipTextView = 2131297405;
    public static final int tips = 2131297407;
    public static final int title = 2131297408;
    /**
     * titleDividerNoCustom (2131297409) precedes title_template (2131297424) because 'D' (68) has
     * a lower code than '_' (95). title_template comes after it even though "title" plus
     * underscore looks like the closer match.
     */
    public static final int titleDividerNoCustom = 2131297409;
    public static final int title_template = 2131297424;
    public static final int toolbar = 2131297428;
    public static final int top = 2131297429;
    public static final int topPanel = 2131297430;
    /**
     * The tv_ fields begin here at 2131297446 and rise with the name order up to tv_watch_video
     * (2131297520). Gaps inside this group are uneven, such as tv_badge 2131297451 to tv_coins
     * 2131297453.
     */
    public static final int tv_add_shortcut = 2131297446;
    public static final int tv_ads = 2131297447;
    public static final int tv_badge = 2131297451;
    public static final int tv_coins = 2131297453;
    public static final int tv_coins_enough = 2131297454;
    public static final int tv_description = 2131297457;
    /**
     * tv_description (2131297457) is followed by _1 (2131297458) and _2 (2131297459). The bare
     * name sorts first because a prefix sorts before any longer string.
     */
    public static final int tv_description_1 = 2131297458;
    public static final int tv_description_2 = 2131297459;
    public static final int tv_download = 2131297462;
    public static final int tv_game_center = 2131297471;
    public static final int tv_game_desc = 2131297472;
    public static final int tv_game_title = 2131297473;
    public static final int tv_get_coins = 2131297474;
    public static final int tv_gift = 2131297475;
    public static final int tv_gift_title = 2131297476;
    public static final int tv_privacy = 2131297486;
    public static final int tv_privacy_policy = 2131297487;
    public static final int tv_progress = 2131297488;
    public static final int tv_rate_for_us = 2131297490;
    public static final int tv_rate_msg = 2131297491;
    public static final int tv_remove_ads = 2131297492;
    public static final int tv_tab_title = 2131297514;
    public static final int tv_title = 2131297518;
    public static final int tv_watch_video = 2131297520;
    /**
     * unchecked (2131297532) follows tv_watch_video (2131297520). Every 'u' name sorts after every
     * "tv_" name because 'u' (117) exceeds 't' (116).
     */
    public static final int unchecked = 2131297532;
    public static final int uniform = 2131297534;
    public static final int up = 2131297537;
    public static final int useLogo = 2131297538;
    public static final int video_editor_icon = 2131297541;
    public static final int view_bg = 2131297544;
    public static final int view_pager = 2131297546;
    public static final int visible_removing_fragment_view_tag = 2131297549;
    public static final int withText = 2131297564;
    public static final int wrap = 2131297566;
    public static final int wrap_content = 2131297567;
    public static final int wv_game = 2131297569;
    public static final int wv_privacy = 2131297571;
    /**
     * The three z_ fields end the table with consecutive values 2131297573 to 2131297575.
     * z_text_view holds the largest value. Within the group, 'c' < 'l' < 't' fixes the order, so
     * any new name added between them would push later values up.
     */
    public static final int z_custom_text_view = 2131297573;
    public static final int z_loading_view = 2131297574;
    public static final int z_text_view = 2131297575;
}
