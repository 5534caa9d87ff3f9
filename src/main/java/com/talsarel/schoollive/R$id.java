/*
 * Holds 772 integer identifiers as compile-time constants in one final class that cannot be
 * instantiated, with no methods and no shared mutable state. The values run consecutively from
 * 2131296256 to 2131297027, one per name, in the same order as the names. The names are sorted by
 * character code, not by case-insensitive alphabet. Because each value is exactly one more than
 * the one before it, no two constants share a value, and any constant equals 2131296256 plus its
 * zero-based position in the list. The fields are static final ints set from literals, so Java
 * compilers copy their values into every class that uses them, and a changed value reaches those
 * classes only when they are recompiled.
 */
package com.talsarel.schoollive;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated, and every member is reached statically as R$id.name. Java allows the dollar sign
 * in identifiers, so the class must be named with it exactly as written. It declares no methods
 * and no instance fields, and its constants need no static initializer because each is a literal.
 */
public final class R$id {
  /**
   * Declaring this empty private constructor stops Java from adding a public no-argument one, so
   * new R$id() compiles only inside this class, and nothing here calls it.
   */
  private R$id() {}

  /**
   * ALT carries the starting value 2131296256 at position 0, and each later constant is this value
   * plus its own zero-based position. Names that begin with a capital come first because the codes
   * for capitals (65 to 90) are lower than those for lowercase letters (97 to 122). The nineteen
   * such names fill positions 0 to 18.
   */
  public static final int ALT = 2131296256;

  /**
   * Within the BOTTOM_ prefix, END precedes START because 'E' sorts before 'S', which gives
   * 2131296257 here and 2131296258 next. TOP_END and TOP_START further down follow the same rule.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  public static final int META = 2131296261;

  public static final int NO_DEBUG = 2131296262;

  /**
   * Play starts with a capital, so it sits among the all-capital names; its first letter alone
   * places it between NO_DEBUG and SHIFT. At position 7 its value is 2131296256 + 7 = 2131296263.
   */
  public static final int Play = 2131296263;

  public static final int SHIFT = 2131296264;

  public static final int SHOW_ALL = 2131296265;

  public static final int SHOW_PATH = 2131296266;

  public static final int SHOW_PROGRESS = 2131296267;

  public static final int SYM = 2131296268;

  /**
   * Sur_Player follows SYM because the second characters decide: 'Y' is 89 and 'u' is 117, and
   * capitals sort lower. At position 13 the value works out to 2131296256 + 13 = 2131296269.
   */
  public static final int Sur_Player = 2131296269;

  /**
   * Sur_Player1, Sur_Player111 and Sur_Player1111 differ only in the count of trailing ones and
   * take 2131296270, 2131296271 and 2131296272. A miscounted digit in a reference still compiles
   * as long as the misspelled name exists here, but it selects a different identifier.
   */
  public static final int Sur_Player1 = 2131296270;

  public static final int Sur_Player111 = 2131296271;

  public static final int Sur_Player1111 = 2131296272;

  public static final int TOP_END = 2131296273;

  public static final int TOP_START = 2131296274;

  /**
   * about_tv is the first name to begin with a lowercase letter, so it opens the lowercase run
   * right after TOP_START. At position 19 its value is 2131296256 + 19 = 2131296275.
   */
  public static final int about_tv = 2131296275;

  public static final int accelerate = 2131296276;

  /**
   * This name precedes the accessibility_custom_action_ series because, after the shared prefix
   * accessibility_, 'a' in action sorts before 'c' in custom.
   */
  public static final int accessibility_action_clickable_span = 2131296277;

  /**
   * The accessibility_custom_action_ series has 32 names, numbered 0 to 31. They take the 32
   * consecutive values 2131296278 through 2131296309, but not in numeric order of their suffixes.
   */
  public static final int accessibility_custom_action_0 = 2131296278;

  public static final int accessibility_custom_action_1 = 2131296279;

  /**
   * Names are compared one character at a time, so suffix 10 comes before suffix 2 because '1'
   * sorts before '2', and 10 through 19 fall between 1 and 2. As a result
   * accessibility_custom_action_10 is 2131296280 while accessibility_custom_action_2 is
   * 2131296290, so the number in a name does not predict its value.
   */
  public static final int accessibility_custom_action_10 = 2131296280;

  public static final int accessibility_custom_action_11 = 2131296281;

  public static final int accessibility_custom_action_12 = 2131296282;

  public static final int accessibility_custom_action_13 = 2131296283;

  public static final int accessibility_custom_action_14 = 2131296284;

  public static final int accessibility_custom_action_15 = 2131296285;

  public static final int accessibility_custom_action_16 = 2131296286;

  public static final int accessibility_custom_action_17 = 2131296287;

  public static final int accessibility_custom_action_18 = 2131296288;

  public static final int accessibility_custom_action_19 = 2131296289;

  /**
   * Position 34 gives 2131296256 + 34 = 2131296290 for this suffix-2 entry, ten places after
   * suffix 10 because the ten two-digit names 10 to 19 sort ahead of it.
   */
  public static final int accessibility_custom_action_2 = 2131296290;

  public static final int accessibility_custom_action_20 = 2131296291;

  public static final int accessibility_custom_action_21 = 2131296292;

  public static final int accessibility_custom_action_22 = 2131296293;

  public static final int accessibility_custom_action_23 = 2131296294;

  public static final int accessibility_custom_action_24 = 2131296295;

  public static final int accessibility_custom_action_25 = 2131296296;

  public static final int accessibility_custom_action_26 = 2131296297;

  public static final int accessibility_custom_action_27 = 2131296298;

  public static final int accessibility_custom_action_28 = 2131296299;

  public static final int accessibility_custom_action_29 = 2131296300;

  public static final int accessibility_custom_action_3 = 2131296301;

  public static final int accessibility_custom_action_30 = 2131296302;

  public static final int accessibility_custom_action_31 = 2131296303;

  public static final int accessibility_custom_action_4 = 2131296304;

  public static final int accessibility_custom_action_5 = 2131296305;

  public static final int accessibility_custom_action_6 = 2131296306;

  public static final int accessibility_custom_action_7 = 2131296307;

  public static final int accessibility_custom_action_8 = 2131296308;

  public static final int accessibility_custom_action_9 = 2131296309;

  /**
   * action0 sorts ahead of action_bar because the digit '0' (48) is lower than the underscore (95)
   * that follows action in the next name.
   */
  public static final int action0 = 2131296310;

  /**
   * When one name is a prefix of another, the shorter sorts first, so action_bar (2131296311)
   * comes before action_bar_activity_content (2131296312) and the rest of the action_bar_ family.
   */
  public static final int action_bar = 2131296311;

  public static final int action_bar_activity_content = 2131296312;

  public static final int action_bar_container = 2131296313;

  public static final int action_bar_root = 2131296314;

  public static final int action_bar_spinner = 2131296315;

  public static final int action_bar_subtitle = 2131296316;

  public static final int action_bar_title = 2131296317;

  public static final int action_container = 2131296318;

  public static final int action_context_bar = 2131296319;

  public static final int action_divider = 2131296320;

  public static final int action_image = 2131296321;

  public static final int action_menu_divider = 2131296322;

  public static final int action_menu_presenter = 2131296323;

  public static final int action_mode_bar = 2131296324;

  public static final int action_mode_bar_stub = 2131296325;

  public static final int action_mode_close_button = 2131296326;

  public static final int action_text = 2131296327;

  public static final int actions = 2131296328;

  public static final int activity_chooser_view_content = 2131296329;

  /**
   * Each constant is a constant expression, so it can serve as a case label in a switch. Because
   * every value is distinct, no two of these names can clash as duplicate labels in the same
   * switch.
   */
  public static final int add = 2131296330;

  public static final int alertTitle = 2131296331;

  public static final int aligned = 2131296332;

  public static final int all = 2131296333;

  public static final int always = 2131296334;

  public static final int animateToEnd = 2131296335;

  public static final int animateToStart = 2131296336;

  public static final int ar_16_9_fit_parent = 2131296337;

  public static final int ar_4_3_fit_parent = 2131296338;

  public static final int ar_aspect_fill_parent = 2131296339;

  public static final int ar_aspect_fit_parent = 2131296340;

  public static final int ar_aspect_wrap_content = 2131296341;

  public static final int asConfigured = 2131296342;

  public static final int async = 2131296343;

  public static final int attendances_lv = 2131296344;

  public static final int auto = 2131296345;

  public static final int autoComplete = 2131296346;

  public static final int autoCompleteToEnd = 2131296347;

  public static final int autoCompleteToStart = 2131296348;

  public static final int back_ll = 2131296349;

  public static final int back_ll_comment = 2131296350;

  public static final int barrier = 2131296351;

  public static final int baseline = 2131296352;

  public static final int beginOnFirstDraw = 2131296353;

  public static final int beginTime = 2131296354;

  public static final int beginning = 2131296355;

  public static final int bf_linearLayout = 2131296356;

  public static final int bf_seekBar = 2131296357;

  public static final int blocking = 2131296358;

  public static final int both = 2131296359;

  public static final int bottom = 2131296360;

  public static final int bottom_rl = 2131296361;

  public static final int bounce = 2131296362;

  public static final int btn1 = 2131296363;

  public static final int btn2 = 2131296364;

  public static final int btn_computer = 2131296365;

  public static final int btn_details = 2131296366;

  public static final int btn_hd = 2131296367;

  public static final int btn_sd = 2131296368;

  public static final int btn_send = 2131296369;

  public static final int btn_student = 2131296370;

  public static final int btn_teacher = 2131296371;

  public static final int building_spn = 2131296372;

  public static final int buttonPanel = 2131296373;

  /**
   * cControl follows buttonPanel because 'b' sorts before 'c', and it precedes cache_measures
   * because its capital 'C' (67) in the second position is lower than 'a' (97). Position 118 gives
   * 2131296374.
   */
  public static final int cControl = 2131296374;

  public static final int cache_measures = 2131296375;

  public static final int cancel_action = 2131296376;

  public static final int cancel_button = 2131296377;

  public static final int capture_imageview_back = 2131296378;

  public static final int cb_check = 2131296379;

  public static final int cbx_cfull = 2131296380;

  public static final int cbx_pass = 2131296381;

  public static final int cbx_score = 2131296382;

  public static final int cbx_tfull = 2131296383;

  public static final int cbx_time = 2131296384;

  public static final int center = 2131296385;

  public static final int center_horizontal = 2131296386;

  public static final int center_vertical = 2131296387;

  public static final int chain = 2131296388;

  public static final int chains = 2131296389;

  public static final int chart_active = 2131296390;

  public static final int chart_college = 2131296391;

  public static final int chart_course = 2131296392;

  public static final int chart_interactive = 2131296393;

  public static final int chart_sign = 2131296394;

  public static final int chart_study_data = 2131296395;

  public static final int chart_teacher = 2131296396;

  public static final int chart_tpk = 2131296397;

  public static final int checkbox = 2131296398;

  public static final int checked = 2131296399;

  public static final int chip = 2131296400;

  public static final int chip1 = 2131296401;

  public static final int chip2 = 2131296402;

  public static final int chip3 = 2131296403;

  public static final int chip_group = 2131296404;

  public static final int chronometer = 2131296405;

  public static final int cl_first = 2131296406;

  public static final int cl_second = 2131296407;

  public static final int clear_text = 2131296408;

  public static final int clip_horizontal = 2131296409;

  public static final int clip_vertical = 2131296410;

  public static final int clock_imageView = 2131296411;

  public static final int close = 2131296412;

  public static final int closeSearch = 2131296413;

  public static final int collapseActionView = 2131296414;

  public static final int confirm_button = 2131296415;

  public static final int container = 2131296416;

  public static final int content = 2131296417;

  public static final int contentPanel = 2131296418;

  public static final int coordinator = 2131296419;

  public static final int cos = 2131296420;

  public static final int course_bar = 2131296421;

  public static final int course_ctl_rl = 2131296422;

  public static final int course_ll = 2131296423;

  public static final int course_mode_tv = 2131296424;

  public static final int course_rl = 2131296425;

  public static final int course_sv = 2131296426;

  public static final int coursefull_tv = 2131296427;

  public static final int ctl_student = 2131296428;

  public static final int custom = 2131296429;

  public static final int customPanel = 2131296430;

  public static final int cut = 2131296431;

  public static final int date = 2131296432;

  public static final int date_picker_actions = 2131296433;

  public static final int date_view_active = 2131296434;

  public static final int date_view_data = 2131296435;

  public static final int date_view_interactive = 2131296436;

  public static final int date_view_sign = 2131296437;

  public static final int date_view_tpk = 2131296438;

  public static final int decelerate = 2131296439;

  public static final int decelerateAndComplete = 2131296440;

  public static final int decor_content_parent = 2131296441;

  public static final int default_activity_button = 2131296442;

  public static final int delete_iv = 2131296443;

  public static final int deltaRelative = 2131296444;

  public static final int dependency_ordering = 2131296445;

  public static final int design_bottom_sheet = 2131296446;

  public static final int design_menu_item_action_area = 2131296447;

  public static final int design_menu_item_action_area_stub = 2131296448;

  public static final int design_menu_item_text = 2131296449;

  public static final int design_navigation_view = 2131296450;

  public static final int dialog_button = 2131296451;

  public static final int dimensions = 2131296452;

  public static final int direct = 2131296453;

  public static final int disableHome = 2131296454;

  public static final int disablePostScroll = 2131296455;

  public static final int disableScroll = 2131296456;

  public static final int disabled = 2131296457;

  public static final int divider = 2131296458;

  public static final int dot_imageView = 2131296459;

  /**
   * The five dpv_ names run day, hour, minute, month, year by spelling, not by unit size. month
   * therefore lands after minute, with 2131296463 against 2131296462.
   */
  public static final int dpv_day = 2131296460;

  public static final int dpv_hour = 2131296461;

  public static final int dpv_minute = 2131296462;

  public static final int dpv_month = 2131296463;

  public static final int dpv_year = 2131296464;

  public static final int dragDown = 2131296465;

  public static final int dragEnd = 2131296466;

  public static final int dragLeft = 2131296467;

  public static final int dragRight = 2131296468;

  public static final int dragStart = 2131296469;

  public static final int dragUp = 2131296470;

  public static final int dropdown_menu = 2131296471;

  public static final int easeIn = 2131296472;

  public static final int easeInOut = 2131296473;

  public static final int easeOut = 2131296474;

  public static final int edit_query = 2131296475;

  /**
   * edt_key_word and edt_keyword differ by a single underscore yet are separate constants,
   * 2131296476 and 2131296477. The underscore (95) sorts before 'w' (119), which puts the
   * underscored name first.
   */
  public static final int edt_key_word = 2131296476;

  public static final int edt_keyword = 2131296477;

  public static final int end = 2131296478;

  public static final int end_padder = 2131296479;

  public static final int enterAlways = 2131296480;

  public static final int enterAlwaysCollapsed = 2131296481;

  public static final int exitUntilCollapsed = 2131296482;

  public static final int expand_activities_button = 2131296483;

  public static final int expanded_menu = 2131296484;

  public static final int fade = 2131296485;

  public static final int fill = 2131296486;

  public static final int fill_horizontal = 2131296487;

  public static final int fill_vertical = 2131296488;

  public static final int filled = 2131296489;

  public static final int first_column_item = 2131296490;

  public static final int first_item = 2131296491;

  public static final int fitToContents = 2131296492;

  public static final int fixed = 2131296493;

  public static final int fl_content = 2131296494;

  public static final int fl_index_list = 2131296495;

  public static final int fl_video = 2131296496;

  public static final int flip = 2131296497;

  public static final int floating = 2131296498;

  public static final int floor_rv = 2131296499;

  public static final int forever = 2131296500;

  public static final int ghost_view = 2131296501;

  public static final int ghost_view_holder = 2131296502;

  public static final int gone = 2131296503;

  public static final int graph = 2131296504;

  public static final int graph_wrap = 2131296505;

  /**
   * gridView and gridview differ only in the case of one letter and are two distinct constants,
   * 2131296506 and 2131296507. Uppercase 'V' (86) sorts before lowercase 'v' (118), so the
   * mixed-case name comes first.
   */
  public static final int gridView = 2131296506;

  public static final int gridview = 2131296507;

  public static final int group_divider = 2131296508;

  public static final int grouping = 2131296509;

  public static final int groups = 2131296510;

  public static final int guest_layout = 2131296511;

  public static final int guest_name = 2131296512;

  public static final int hideable = 2131296513;

  public static final int home = 2131296514;

  public static final int homeAsUp = 2131296515;

  public static final int honorRequest = 2131296516;

  public static final int ibt_down = 2131296517;

  public static final int ibt_far = 2131296518;

  public static final int ibt_left = 2131296519;

  public static final int ibt_near = 2131296520;

  public static final int ibt_right = 2131296521;

  public static final int ibt_up = 2131296522;

  public static final int icon = 2131296523;

  public static final int icon_group = 2131296524;

  public static final int ifRoom = 2131296525;

  public static final int ignore = 2131296526;

  public static final int ignoreRequest = 2131296527;

  public static final int ijk_seek_bar = 2131296528;

  public static final int image = 2131296529;

  public static final int imageView = 2131296530;

  public static final int info = 2131296531;

  public static final int invisible = 2131296532;

  public static final int italic = 2131296533;

  public static final int item_touch_helper_previous_elevation = 2131296534;

  /**
   * ivDeleteText comes before the iv_ group because 'D' (68) sorts lower than the underscore (95).
   * The sixteen iv_ names that follow take 2131296536 through 2131296551.
   */
  public static final int ivDeleteText = 2131296535;

  public static final int iv_cancel = 2131296536;

  public static final int iv_courseware = 2131296537;

  public static final int iv_download = 2131296538;

  public static final int iv_flag_school = 2131296539;

  public static final int iv_full = 2131296540;

  public static final int iv_full_screen = 2131296541;

  public static final int iv_head = 2131296542;

  public static final int iv_left = 2131296543;

  public static final int iv_loading = 2131296544;

  public static final int iv_pause_start = 2131296545;

  public static final int iv_right = 2131296546;

  public static final int iv_room = 2131296547;

  public static final int iv_school_data = 2131296548;

  public static final int iv_src = 2131296549;

  public static final int iv_start_pause = 2131296550;

  public static final int iv_video_stat = 2131296551;

  public static final int jumpToEnd = 2131296552;

  public static final int jumpToStart = 2131296553;

  public static final int labeled = 2131296554;

  public static final int largeLabel = 2131296555;

  public static final int layout = 2131296556;

  public static final int left = 2131296557;

  public static final int left_corner = 2131296558;

  public static final int left_icon = 2131296559;

  public static final int line1 = 2131296560;

  public static final int line3 = 2131296561;

  public static final int linear = 2131296562;

  public static final int linearLayout = 2131296563;

  public static final int listMode = 2131296564;

  public static final int listView = 2131296565;

  public static final int list_item = 2131296566;

  public static final int list_item_adapter = 2131296567;

  public static final int list_item_index = 2131296568;

  public static final int list_item_view = 2131296569;

  public static final int live_img = 2131296570;

  public static final int live_web = 2131296571;

  /**
   * The bare name ll sorts ahead of every ll_ name by the prefix rule. The 24 ll_ names after it
   * occupy the contiguous block 2131296573 to 2131296596, since names sharing a prefix always sort
   * together.
   */
  public static final int ll = 2131296572;

  public static final int ll_account = 2131296573;

  public static final int ll_cancel = 2131296574;

  public static final int ll_cbx_pass = 2131296575;

  public static final int ll_classinfo = 2131296576;

  public static final int ll_content = 2131296577;

  public static final int ll_control = 2131296578;

  public static final int ll_controller = 2131296579;

  public static final int ll_controls = 2131296580;

  public static final int ll_custom = 2131296581;

  public static final int ll_data = 2131296582;

  public static final int ll_download = 2131296583;

  public static final int ll_index = 2131296584;

  public static final int ll_left = 2131296585;

  public static final int ll_middle = 2131296586;

  public static final int ll_ok = 2131296587;

  public static final int ll_password = 2131296588;

  public static final int ll_play = 2131296589;

  public static final int ll_popup_bg = 2131296590;

  public static final int ll_right = 2131296591;

  public static final int ll_root = 2131296592;

  public static final int ll_student = 2131296593;

  public static final int ll_top = 2131296594;

  public static final int ll_view = 2131296595;

  public static final int ll_xy = 2131296596;

  public static final int login = 2131296597;

  public static final int logo1 = 2131296598;

  public static final int logout_tv = 2131296599;

  public static final int lv_content = 2131296600;

  public static final int lv_languages = 2131296601;

  public static final int lv_search_list = 2131296602;

  public static final int major_tv = 2131296603;

  public static final int masked = 2131296604;

  public static final int media_actions = 2131296605;

  public static final int message = 2131296606;

  public static final int middle = 2131296607;

  public static final int mini = 2131296608;

  public static final int mode_hd_tv = 2131296609;

  public static final int mode_sd_tv = 2131296610;

  public static final int monospace = 2131296611;

  public static final int month_grid = 2131296612;

  public static final int month_navigation_bar = 2131296613;

  public static final int month_navigation_fragment_toggle = 2131296614;

  public static final int month_navigation_next = 2131296615;

  public static final int month_navigation_previous = 2131296616;

  public static final int month_title = 2131296617;

  public static final int motion_base = 2131296618;

  public static final int msg_tv = 2131296619;

  /**
   * The 21 mtrl_ names take 2131296620 through 2131296640 as one contiguous block, so adding a
   * name inside this range would shift every later value by one.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131296620;

  public static final int mtrl_calendar_days_of_week = 2131296621;

  public static final int mtrl_calendar_frame = 2131296622;

  public static final int mtrl_calendar_main_pane = 2131296623;

  public static final int mtrl_calendar_months = 2131296624;

  public static final int mtrl_calendar_selection_frame = 2131296625;

  public static final int mtrl_calendar_text_input_frame = 2131296626;

  public static final int mtrl_calendar_year_selector_frame = 2131296627;

  public static final int mtrl_card_checked_layer_id = 2131296628;

  public static final int mtrl_child_content_container = 2131296629;

  public static final int mtrl_internal_children_alpha_tag = 2131296630;

  public static final int mtrl_motion_snapshot_view = 2131296631;

  public static final int mtrl_picker_fullscreen = 2131296632;

  public static final int mtrl_picker_header = 2131296633;

  public static final int mtrl_picker_header_selection_text = 2131296634;

  public static final int mtrl_picker_header_title_and_selection = 2131296635;

  public static final int mtrl_picker_header_toggle = 2131296636;

  public static final int mtrl_picker_text_input_date = 2131296637;

  public static final int mtrl_picker_text_input_range_end = 2131296638;

  public static final int mtrl_picker_text_input_range_start = 2131296639;

  public static final int mtrl_picker_title_text = 2131296640;

  public static final int multiply = 2131296641;

  /**
   * myRadioGroup sits at position 386 with value 2131296642. With 772 constants it is the first
   * entry of the second half, since positions 0 to 385 make up the first 386.
   */
  public static final int myRadioGroup = 2131296642;

  public static final int nameTextView = 2131296643;

  public static final int navigation_header_container = 2131296644;

  public static final int network_unavailable_textview = 2131296645;

  public static final int never = 2131296646;

  public static final int noScroll = 2131296647;

  public static final int none = 2131296648;

  public static final int normal = 2131296649;

  public static final int notification_background = 2131296650;

  public static final int notification_main_column = 2131296651;

  public static final int notification_main_column_container = 2131296652;

  public static final int off = 2131296653;

  public static final int ok_tv = 2131296654;

  public static final int on = 2131296655;

  public static final int outline = 2131296656;

  public static final int packed = 2131296657;

  public static final int parallax = 2131296658;

  public static final int parent = 2131296659;

  public static final int parentPanel = 2131296660;

  public static final int parentRelative = 2131296661;

  public static final int parent_matrix = 2131296662;

  public static final int password_toggle = 2131296663;

  public static final int path = 2131296664;

  public static final int pathRelative = 2131296665;

  public static final int peekHeight = 2131296666;

  public static final int percent = 2131296667;

  public static final int pin = 2131296668;

  public static final int pingjia = 2131296669;

  public static final int play_video = 2131296670;

  public static final int position = 2131296671;

  public static final int postLayout = 2131296672;

  public static final int preview_view = 2131296673;

  public static final int progress = 2131296674;

  public static final int progress_circular = 2131296675;

  public static final int progress_horizontal = 2131296676;

  public static final int pullDownFromTop = 2131296677;

  public static final int pullUpFromBottom = 2131296678;

  public static final int pullWebView = 2131296679;

  public static final int pull_to_refresh_image = 2131296680;

  public static final int pull_to_refresh_progress = 2131296681;

  public static final int pull_to_refresh_sub_text = 2131296682;

  public static final int pull_to_refresh_text = 2131296683;

  public static final int qp_linearLayout = 2131296684;

  public static final int radio = 2131296685;

  public static final int ratio = 2131296686;

  /**
   * The sixteen rbtn_ names fill 2131296687 to 2131296702. Their order follows spelling, so
   * rbtn_all precedes rbtn_already, where "al" matches and 'l' (108) sorts before 'r' (114).
   */
  public static final int rbtn_all = 2131296687;

  public static final int rbtn_already = 2131296688;

  public static final int rbtn_back = 2131296689;

  public static final int rbtn_college = 2131296690;

  public static final int rbtn_course = 2131296691;

  public static final int rbtn_data = 2131296692;

  public static final int rbtn_grade = 2131296693;

  public static final int rbtn_have = 2131296694;

  public static final int rbtn_lang = 2131296695;

  public static final int rbtn_live = 2131296696;

  public static final int rbtn_major = 2131296697;

  public static final int rbtn_mine = 2131296698;

  public static final int rbtn_no = 2131296699;

  public static final int rbtn_school = 2131296700;

  public static final int rbtn_tour = 2131296701;

  public static final int rbtn_wait = 2131296702;

  public static final int rectangles = 2131296703;

  public static final int recycler_content_list = 2131296704;

  public static final int recycler_header_list = 2131296705;

  public static final int recycler_line_list = 2131296706;

  public static final int reverseSawtooth = 2131296707;

  public static final int rg_major_grade = 2131296708;

  public static final int rg_room = 2131296709;

  public static final int rg_sd_hd = 2131296710;

  public static final int rg_tabs = 2131296711;

  public static final int right = 2131296712;

  public static final int right_icon = 2131296713;

  public static final int right_side = 2131296714;

  /**
   * The eleven rl_ names take 2131296715 through 2131296725 in spelling order, with rl_cancel
   * first and rl_top last.
   */
  public static final int rl_cancel = 2131296715;

  public static final int rl_content = 2131296716;

  public static final int rl_control_course = 2131296717;

  public static final int rl_control_tea = 2131296718;

  public static final int rl_empty = 2131296719;

  public static final int rl_error = 2131296720;

  public static final int rl_major_empty = 2131296721;

  public static final int rl_school_data = 2131296722;

  public static final int rl_seek = 2131296723;

  public static final int rl_student = 2131296724;

  public static final int rl_top = 2131296725;

  public static final int room_type = 2131296726;

  public static final int rooms_lv = 2131296727;

  public static final int rotate = 2131296728;

  public static final int rounded = 2131296729;

  public static final int row_index_key = 2131296730;

  public static final int rv_course = 2131296731;

  public static final int rv_dots = 2131296732;

  public static final int rv_major = 2131296733;

  public static final int rv_most_course_ware = 2131296734;

  public static final int rv_most_interactive = 2131296735;

  public static final int rv_most_note = 2131296736;

  public static final int rv_most_study = 2131296737;

  public static final int rv_study_data = 2131296738;

  public static final int sans = 2131296739;

  public static final int save_non_transition_alpha = 2131296740;

  public static final int save_overlay_view = 2131296741;

  public static final int sawtooth = 2131296742;

  public static final int sb_progress = 2131296743;

  public static final int scale = 2131296744;

  public static final int screen = 2131296745;

  public static final int scroll = 2131296746;

  public static final int scrollIndicatorDown = 2131296747;

  public static final int scrollIndicatorUp = 2131296748;

  /**
   * scrollView (2131296749) and scrollview (2131296752) are distinct and not adjacent. scrollable
   * and scrollable_panel fall between them because 'V' (86) < 'a' (97) < 'v' (118).
   */
  public static final int scrollView = 2131296749;

  public static final int scrollable = 2131296750;

  public static final int scrollable_panel = 2131296751;

  public static final int scrollview = 2131296752;

  public static final int search = 2131296753;

  /**
   * searchEditText and searchImageView sit between search and search_badge because capital letters
   * sort before the underscore. The result is 2131296754 and 2131296755 between 2131296753 and
   * 2131296756.
   */
  public static final int searchEditText = 2131296754;

  public static final int searchImageView = 2131296755;

  public static final int search_badge = 2131296756;

  public static final int search_bar = 2131296757;

  public static final int search_button = 2131296758;

  public static final int search_close_btn = 2131296759;

  public static final int search_edit_frame = 2131296760;

  public static final int search_edt = 2131296761;

  public static final int search_go_btn = 2131296762;

  public static final int search_mag_icon = 2131296763;

  public static final int search_plate = 2131296764;

  public static final int search_src_text = 2131296765;

  public static final int search_voice_btn = 2131296766;

  public static final int select_dialog_listview = 2131296767;

  public static final int select_relativeLayout = 2131296768;

  public static final int selected = 2131296769;

  public static final int send_button = 2131296770;

  public static final int serif = 2131296771;

  public static final int shortcut = 2131296772;

  public static final int showCustom = 2131296773;

  public static final int showHome = 2131296774;

  public static final int showTitle = 2131296775;

  public static final int sign_down_rl = 2131296776;

  public static final int sign_info = 2131296777;

  public static final int sign_up_rl = 2131296778;

  public static final int sin = 2131296779;

  public static final int size_tv = 2131296780;

  public static final int skipCollapsed = 2131296781;

  public static final int slide = 2131296782;

  public static final int smallLabel = 2131296783;

  public static final int snackbar_action = 2131296784;

  public static final int snackbar_text = 2131296785;

  public static final int snap = 2131296786;

  public static final int snapMargins = 2131296787;

  public static final int spacer = 2131296788;

  public static final int spline = 2131296789;

  public static final int split_action_bar = 2131296790;

  public static final int spn_floor = 2131296791;

  public static final int spread = 2131296792;

  public static final int spread_inside = 2131296793;

  public static final int square = 2131296794;

  public static final int src_atop = 2131296795;

  public static final int src_in = 2131296796;

  public static final int src_over = 2131296797;

  public static final int standard = 2131296798;

  public static final int start = 2131296799;

  public static final int startHorizontal = 2131296800;

  public static final int startVertical = 2131296801;

  public static final int staticLayout = 2131296802;

  public static final int staticPostLayout = 2131296803;

  public static final int status_bar_latest_event_content = 2131296804;

  public static final int stop = 2131296805;

  public static final int stretch = 2131296806;

  public static final int stroke = 2131296807;

  public static final int student_mode_tv = 2131296808;

  public static final int submenuarrow = 2131296809;

  public static final int submit_area = 2131296810;

  /**
   * surface_view precedes surfaceview1_2, which precedes surfaceview_1. The underscore (95) is
   * lower than 'v' (118) in the first pair, and the digit '1' (49) is lower than the underscore in
   * the second.
   */
  public static final int surface_view = 2131296811;

  public static final int surfaceview1_2 = 2131296812;

  public static final int surfaceview_1 = 2131296813;

  public static final int sv_content = 2131296814;

  /**
   * tControl follows sv_content because 't' sorts after 's', and it precedes tabMode because 'C'
   * (67) is lower than 'a' (97). Its position, 559, yields 2131296815.
   */
  public static final int tControl = 2131296815;

  public static final int tabMode = 2131296816;

  public static final int tab_content = 2131296817;

  /**
   * The thirteen tag_ names form the block 2131296818 to 2131296830, ordered by the text after
   * tag_ from accessibility_actions to window_insets_animation_callback.
   */
  public static final int tag_accessibility_actions = 2131296818;

  public static final int tag_accessibility_clickable_spans = 2131296819;

  public static final int tag_accessibility_heading = 2131296820;

  public static final int tag_accessibility_pane_title = 2131296821;

  public static final int tag_on_apply_window_listener = 2131296822;

  public static final int tag_on_receive_content_listener = 2131296823;

  public static final int tag_on_receive_content_mime_types = 2131296824;

  public static final int tag_screen_reader_focusable = 2131296825;

  public static final int tag_state_description = 2131296826;

  public static final int tag_transition_group = 2131296827;

  public static final int tag_unhandled_key_event_manager = 2131296828;

  public static final int tag_unhandled_key_listeners = 2131296829;

  public static final int tag_window_insets_animation_callback = 2131296830;

  public static final int teacher_bar = 2131296831;

  public static final int teacher_ctl_rl = 2131296832;

  public static final int teacher_ll = 2131296833;

  public static final int teacher_mode_tv = 2131296834;

  public static final int teacher_pic = 2131296835;

  public static final int teacher_rl = 2131296836;

  public static final int teacher_sv = 2131296837;

  public static final int teacherfull_iv = 2131296838;

  public static final int test_checkbox_android_button_tint = 2131296839;

  public static final int test_checkbox_app_button_tint = 2131296840;

  public static final int test_radiobutton_android_button_tint = 2131296841;

  public static final int test_radiobutton_app_button_tint = 2131296842;

  public static final int text = 2131296843;

  public static final int text2 = 2131296844;

  /**
   * After text and text2, the run textEnd, textSpacerNoButtons, textSpacerNoTitle, textStart and
   * textView1 is ordered by the first differing character. '2' is lower than 'E', 'E' is lower
   * than 'S', and within the S names 'p' is lower than 't'.
   */
  public static final int textEnd = 2131296845;

  public static final int textSpacerNoButtons = 2131296846;

  public static final int textSpacerNoTitle = 2131296847;

  public static final int textStart = 2131296848;

  public static final int textView1 = 2131296849;

  public static final int textView2 = 2131296850;

  public static final int text_input_end_icon = 2131296851;

  public static final int text_input_start_icon = 2131296852;

  /**
   * The textinput_ names come after every text_input_ name because 'i' (105) is higher than the
   * underscore (95). The two spellings therefore form separate blocks, 2131296851 to 2131296852
   * and 2131296853 to 2131296858.
   */
  public static final int textinput_counter = 2131296853;

  public static final int textinput_error = 2131296854;

  public static final int textinput_helper_text = 2131296855;

  public static final int textinput_placeholder = 2131296856;

  public static final int textinput_prefix_text = 2131296857;

  public static final int textinput_suffix_text = 2131296858;

  public static final int time = 2131296859;

  public static final int title = 2131296860;

  public static final int titleDividerNoCustom = 2131296861;

  public static final int titleNavBarView = 2131296862;

  public static final int title_template = 2131296863;

  public static final int title_tv = 2131296864;

  public static final int tl_state = 2131296865;

  public static final int toggle = 2131296866;

  public static final int top = 2131296867;

  public static final int topLayout = 2131296868;

  public static final int topPanel = 2131296869;

  public static final int totalTime = 2131296870;

  public static final int touch_outside = 2131296871;

  public static final int transitionToEnd = 2131296872;

  public static final int transitionToStart = 2131296873;

  public static final int transition_current_scene = 2131296874;

  public static final int transition_layout_save = 2131296875;

  public static final int transition_position = 2131296876;

  public static final int transition_scene_layoutid_cache = 2131296877;

  public static final int transition_transform = 2131296878;

  public static final int triangle = 2131296879;

  /**
   * The tv_ block is the largest run sharing one prefix: 101 names from tv_about (2131296880) to
   * tv_week (2131296980), as 2131296980 minus 2131296880 plus one gives 101.
   */
  public static final int tv_about = 2131296880;

  public static final int tv_academy = 2131296881;

  public static final int tv_all = 2131296882;

  public static final int tv_already = 2131296883;

  public static final int tv_assessment = 2131296884;

  public static final int tv_cancel = 2131296885;

  public static final int tv_class = 2131296886;

  public static final int tv_classname = 2131296887;

  public static final int tv_clear = 2131296888;

  public static final int tv_college = 2131296889;

  public static final int tv_college_name = 2131296890;

  public static final int tv_confirm = 2131296891;

  public static final int tv_content = 2131296892;

  public static final int tv_copyright = 2131296893;

  public static final int tv_count = 2131296894;

  public static final int tv_course = 2131296895;

  public static final int tv_course_name = 2131296896;

  public static final int tv_course_time = 2131296897;

  public static final int tv_coursenum = 2131296898;

  public static final int tv_courseware = 2131296899;

  public static final int tv_curr_lang = 2131296900;

  public static final int tv_current = 2131296901;

  public static final int tv_date = 2131296902;

  public static final int tv_desc = 2131296903;

  public static final int tv_download_done = 2131296904;

  public static final int tv_duration = 2131296905;

  public static final int tv_empty = 2131296906;

  public static final int tv_end = 2131296907;

  public static final int tv_end_weekday = 2131296908;

  public static final int tv_error = 2131296909;

  public static final int tv_evaluate = 2131296910;

  public static final int tv_evaluate_result = 2131296911;

  public static final int tv_grade = 2131296912;

  public static final int tv_hour_unit = 2131296913;

  public static final int tv_info = 2131296914;

  public static final int tv_interaction_count = 2131296915;

  public static final int tv_jie = 2131296916;

  public static final int tv_lang = 2131296917;

  public static final int tv_language = 2131296918;

  public static final int tv_later = 2131296919;

  public static final int tv_loading = 2131296920;

  public static final int tv_location = 2131296921;

  public static final int tv_mark = 2131296922;

  public static final int tv_middle = 2131296923;

  public static final int tv_minute_unit = 2131296924;

  public static final int tv_most_course_ware = 2131296925;

  public static final int tv_most_interactive = 2131296926;

  public static final int tv_most_note = 2131296927;

  public static final int tv_most_study = 2131296928;

  public static final int tv_name = 2131296929;

  public static final int tv_no = 2131296930;

  public static final int tv_now = 2131296931;

  public static final int tv_num = 2131296932;

  public static final int tv_ok = 2131296933;

  public static final int tv_password = 2131296934;

  public static final int tv_pause = 2131296935;

  public static final int tv_play = 2131296936;

  public static final int tv_playback = 2131296937;

  public static final int tv_popup_title = 2131296938;

  public static final int tv_privacy = 2131296939;

  public static final int tv_progress = 2131296940;

  public static final int tv_res_study = 2131296941;

  public static final int tv_room_name = 2131296942;

  public static final int tv_ruleName = 2131296943;

  public static final int tv_school = 2131296944;

  public static final int tv_school_course_ware_count = 2131296945;

  public static final int tv_school_video_count = 2131296946;

  public static final int tv_score = 2131296947;

  public static final int tv_screen_mode = 2131296948;

  public static final int tv_show = 2131296949;

  public static final int tv_sign = 2131296950;

  public static final int tv_sign_down = 2131296951;

  public static final int tv_sign_up = 2131296952;

  public static final int tv_sound = 2131296953;

  public static final int tv_start = 2131296954;

  public static final int tv_start_weekday = 2131296955;

  public static final int tv_student = 2131296956;

  public static final int tv_student_times = 2131296957;

  public static final int tv_subject = 2131296958;

  public static final int tv_substitute = 2131296959;

  public static final int tv_teacher = 2131296960;

  public static final int tv_teacher_empty = 2131296961;

  public static final int tv_teacher_name = 2131296962;

  public static final int tv_teacher_times = 2131296963;

  public static final int tv_term = 2131296964;

  public static final int tv_time = 2131296965;

  public static final int tv_time_end_active = 2131296966;

  public static final int tv_time_end_interactive = 2131296967;

  public static final int tv_time_end_sign = 2131296968;

  public static final int tv_time_start_active = 2131296969;

  public static final int tv_time_start_interactive = 2131296970;

  public static final int tv_time_start_sign = 2131296971;

  public static final int tv_times_interactive = 2131296972;

  public static final int tv_tip = 2131296973;

  public static final int tv_title = 2131296974;

  public static final int tv_titleMsg = 2131296975;

  public static final int tv_toasttext = 2131296976;

  public static final int tv_total = 2131296977;

  public static final int tv_tpk_count = 2131296978;

  public static final int tv_version = 2131296979;

  public static final int tv_week = 2131296980;

  public static final int unchecked = 2131296981;

  public static final int uniform = 2131296982;

  public static final int unlabeled = 2131296983;

  public static final int up = 2131296984;

  public static final int update_tv = 2131296985;

  public static final int useLogo = 2131296986;

  public static final int username = 2131296987;

  public static final int v_first = 2131296988;

  public static final int v_indicate = 2131296989;

  public static final int v_second = 2131296990;

  public static final int version_tv = 2131296991;

  public static final int video1 = 2131296992;

  public static final int video2 = 2131296993;

  /**
   * The video names run video1, video2, videoView, video_student, video_teacher. The characters
   * after video sort as '1' (49) < '2' (50) < 'V' (86) < '_' (95), giving 2131296992 through
   * 2131296996.
   */
  public static final int videoView = 2131296994;

  public static final int video_student = 2131296995;

  public static final int video_teacher = 2131296996;

  public static final int viewStub = 2131296997;

  public static final int view_offset_helper = 2131296998;

  public static final int viewfinder_view = 2131296999;

  public static final int viewpager = 2131297000;

  public static final int visible = 2131297001;

  public static final int vp_mine = 2131297002;

  /**
   * webView and webview are another pair that differ only by letter case; they are adjacent with
   * 2131297003 and 2131297004, and the capital form comes first.
   */
  public static final int webView = 2131297003;

  public static final int webview = 2131297004;

  public static final int wework_login = 2131297005;

  public static final int widget_Play = 2131297006;

  public static final int widget_Play1 = 2131297007;

  public static final int widget_Play2 = 2131297008;

  public static final int widget_Play21 = 2131297009;

  public static final int widget_Play22 = 2131297010;

  public static final int withText = 2131297011;

  public static final int withinBounds = 2131297012;

  public static final int wj_already_ll = 2131297013;

  public static final int wj_already_tv = 2131297014;

  public static final int wj_no_ll = 2131297015;

  public static final int wj_no_tv = 2131297016;

  public static final int wrap = 2131297017;

  public static final int wrap_content = 2131297018;

  public static final int xiao_iv = 2131297019;

  public static final int zero_corner_chip = 2131297020;

  /**
   * The seven zxing_ names close the list with the contiguous values 2131297021 to 2131297027;
   * zxing_decode precedes its _failed and _succeeded variants by the prefix rule.
   */
  public static final int zxing_decode = 2131297021;

  public static final int zxing_decode_failed = 2131297022;

  public static final int zxing_decode_succeeded = 2131297023;

  public static final int zxing_launch_product_query = 2131297024;

  public static final int zxing_quit = 2131297025;

  public static final int zxing_restart_preview = 2131297026;

  /**
   * This last entry sits at position 771, so 2131296256 + 771 = 2131297027 and the class holds 772
   * constants. The int maximum is 2147483647, which leaves 16186620 values of headroom above it
   * before the sequence would overflow.
   */
  public static final int zxing_return_scan_result = 2131297027;
}
