/*
 * Maps each string name to a fixed int identifier held in a public static final field, so other
 * code names a string by field, as in R$string.app_name, instead of by a literal number. The class
 * keeps no state beyond these constants and cannot be instantiated, so every use is a plain static
 * read. The values form one gapless run from 2131689472 to 2131689913, one value per field, 442
 * fields in all, and no two fields share a value. Fields are ordered by name, not by value: the
 * lowercase names climb by one per line, while the two names with an uppercase initial come last
 * and hold the two lowest numbers.
 */
package com.talsarel.schoollive;

/**
 * Declared final and given a private constructor, so the type can be neither subclassed nor
 * instantiated and serves only as a namespace for the constants. Each field is a static final int
 * with a constant initializer, so the Java compiler copies its value into every class that reads
 * it. Changing a number here therefore leaves callers already built against the old value
 * unchanged until they are rebuilt too.
 */
public final class R$string
{

  /**
   * The first lowercase group, the abc_ names, starts here at 2131689474, two above the lowest
   * value in the class. Each later line adds exactly one, so abc_toolbar_collapse_description, 26
   * lines further down, ends the group at 2131689474 + 26 = 2131689500.
   */
  public static final int abc_action_bar_home_description = 2131689474;
  public static final int abc_action_bar_up_description = 2131689475;
  public static final int abc_action_menu_overflow_description = 2131689476;
  public static final int abc_action_mode_done = 2131689477;
  public static final int abc_activity_chooser_view_see_all = 2131689478;
  /**
   * This name sorts after abc_activity_chooser_view_see_all because both share the text
   * abc_activity, and at the next character '_' (code 95) comes before 'c' (code 99). The names
   * are ordered by character code, not by words.
   */
  public static final int abc_activitychooserview_choose_application = 2131689479;
  public static final int abc_capital_off = 2131689480;
  public static final int abc_capital_on = 2131689481;
  public static final int abc_menu_alt_shortcut_label = 2131689482;
  public static final int abc_menu_ctrl_shortcut_label = 2131689483;
  public static final int abc_menu_delete_shortcut_label = 2131689484;
  public static final int abc_menu_enter_shortcut_label = 2131689485;
  public static final int abc_menu_function_shortcut_label = 2131689486;
  public static final int abc_menu_meta_shortcut_label = 2131689487;
  public static final int abc_menu_shift_shortcut_label = 2131689488;
  public static final int abc_menu_space_shortcut_label = 2131689489;
  public static final int abc_menu_sym_shortcut_label = 2131689490;
  public static final int abc_prepend_shortcut_label = 2131689491;
  /**
   * The searchview names in this stretch run 2131689493 to 2131689497 in the order clear, query,
   * search, submit, voice, which is plain alphabetical order of their last word and says nothing
   * about how the strings are used.
   */
  public static final int abc_search_hint = 2131689492;
  public static final int abc_searchview_description_clear = 2131689493;
  public static final int abc_searchview_description_query = 2131689494;
  public static final int abc_searchview_description_search = 2131689495;
  public static final int abc_searchview_description_submit = 2131689496;
  public static final int abc_searchview_description_voice = 2131689497;
  public static final int abc_shareactionprovider_share_with = 2131689498;
  public static final int abc_shareactionprovider_share_with_application = 2131689499;
  public static final int abc_toolbar_collapse_description = 2131689500;
  /**
   * Names without a shared prefix begin here and carry on the same count with no gap: about_qxkt
   * is 2131689501, one past the last abc_ value. To keep the run sorted and gapless, a field
   * inserted mid-list would push every later number up by one. Giving two names the same value
   * instead would make them resolve to the same identifier.
   */
  public static final int about_qxkt = 2131689501;
  public static final int already_comment = 2131689502;
  public static final int app_name = 2131689503;
  public static final int app_update_later = 2131689504;
  public static final int app_update_now = 2131689505;
  public static final int app_update_title = 2131689506;
  public static final int app_update_version = 2131689507;
  public static final int appbar_scrolling_view_behavior = 2131689508;
  public static final int assessment = 2131689509;
  public static final int base_cancel = 2131689510;
  public static final int base_confirm = 2131689511;
  public static final int base_loading = 2131689512;
  public static final int base_nodata = 2131689513;
  /**
   * base_text_for_null (2131689514) and text_for_null further down (2131689823) are separate
   * constants with separate values. Nothing in this class ties one to the other, so a caller gets
   * whichever one it names.
   */
  public static final int base_text_for_null = 2131689514;
  public static final int be_sure_clear_cache = 2131689515;
  public static final int be_sure_logout = 2131689516;
  public static final int bottom_sheet_behavior = 2131689517;
  public static final int cancel = 2131689518;
  public static final int character_counter_content_description = 2131689519;
  public static final int character_counter_overflowed_content_description = 2131689520;
  public static final int character_counter_pattern = 2131689521;
  public static final int check_privacy = 2131689522;
  public static final int check_update = 2131689523;
  public static final int chip_text = 2131689524;
  public static final int class_evaluate = 2131689525;
  public static final int class_evaluated = 2131689526;
  public static final int class_live = 2131689527;
  public static final int class_playback = 2131689528;
  public static final int clear_cache = 2131689529;
  public static final int clear_text_end_icon_content_description = 2131689530;
  public static final int college = 2131689531;
  public static final int confirm = 2131689532;
  public static final int copyright = 2131689533;
  public static final int count_of_days = 2131689534;
  public static final int current_date = 2131689535;
  public static final int current_time = 2131689536;
  public static final int data_statistics = 2131689537;
  public static final int date = 2131689538;
  public static final int day = 2131689539;
  public static final int default_time = 2131689540;
  public static final int detail = 2131689541;
  public static final int down_to_update = 2131689542;
  public static final int error_icon_content_description = 2131689543;
  public static final int evaluate = 2131689544;
  public static final int evaluation_of_course = 2131689545;
  public static final int exposed_dropdown_menu_content_description = 2131689546;
  public static final int fab_transformation_scrim_behavior = 2131689547;
  public static final int fab_transformation_sheet_behavior = 2131689548;
  public static final int failed_to_init_with_error_code = 2131689549;
  public static final int finished = 2131689550;
  public static final int grade = 2131689551;
  public static final int hide_bottom_view_on_scroll_behavior = 2131689552;
  public static final int hour = 2131689553;
  public static final int icon_content_description = 2131689554;
  /**
   * The ijk_ group runs from 2131689555 to 2131689636, 82 fields on 82 consecutive values. Inside
   * it, names with an uppercase letter after the prefix, such as ijk_N_A, ijk_TrackType_ and
   * ijk_VideoView_, come before ijk_a_cache, because uppercase letters have lower character codes
   * than lowercase ones.
   */
  public static final int ijk_N_A = 2131689555;
  public static final int ijk_TrackType_audio = 2131689556;
  public static final int ijk_TrackType_metadata = 2131689557;
  public static final int ijk_TrackType_subtitle = 2131689558;
  public static final int ijk_TrackType_timedtext = 2131689559;
  public static final int ijk_TrackType_unknown = 2131689560;
  public static final int ijk_TrackType_video = 2131689561;
  /**
   * ijk_VideoView_ar_16_9_fit_parent comes before the 4_3 variant because the comparison is by
   * character: '1' is below '4', though 16 is the larger number.
   */
  public static final int ijk_VideoView_ar_16_9_fit_parent = 2131689562;
  public static final int ijk_VideoView_ar_4_3_fit_parent = 2131689563;
  public static final int ijk_VideoView_ar_aspect_fill_parent = 2131689564;
  public static final int ijk_VideoView_ar_aspect_fit_parent = 2131689565;
  public static final int ijk_VideoView_ar_aspect_wrap_content = 2131689566;
  public static final int ijk_VideoView_ar_match_parent = 2131689567;
  public static final int ijk_VideoView_error_button = 2131689568;
  public static final int ijk_VideoView_error_text_invalid_progressive_playback = 2131689569;
  public static final int ijk_VideoView_error_text_unknown = 2131689570;
  public static final int ijk_VideoView_error_title = 2131689571;
  public static final int ijk_VideoView_player_AndroidMediaPlayer = 2131689572;
  public static final int ijk_VideoView_player_IjkExoMediaPlayer = 2131689573;
  public static final int ijk_VideoView_player_IjkMediaPlayer = 2131689574;
  public static final int ijk_VideoView_player_none = 2131689575;
  public static final int ijk_VideoView_render_none = 2131689576;
  public static final int ijk_VideoView_render_surface_view = 2131689577;
  public static final int ijk_VideoView_render_texture_view = 2131689578;
  public static final int ijk_a_cache = 2131689579;
  public static final int ijk_audio_loading = 2131689580;
  public static final int ijk_audio_not_exist = 2131689581;
  public static final int ijk_bit_rate = 2131689582;
  public static final int ijk_close = 2131689583;
  public static final int ijk_default_time = 2131689584;
  public static final int ijk_exit = 2131689585;
  public static final int ijk_fps = 2131689586;
  public static final int ijk_load_cost = 2131689587;
  public static final int ijk_media_information = 2131689588;
  public static final int ijk_mediacontroller_play_pause = 2131689589;
  /**
   * The double underscore in ijk_mi__selected_audio_track puts it and its two siblings before
   * ijk_mi_bit_rate: after the common ijk_mi_, '_' (95) sorts below 'b' (98). The three
   * __selected_ names then hold 2131689590 to 2131689592.
   */
  public static final int ijk_mi__selected_audio_track = 2131689590;
  public static final int ijk_mi__selected_subtitle_track = 2131689591;
  public static final int ijk_mi__selected_video_track = 2131689592;
  public static final int ijk_mi_bit_rate = 2131689593;
  public static final int ijk_mi_channels = 2131689594;
  public static final int ijk_mi_codec = 2131689595;
  public static final int ijk_mi_frame_rate = 2131689596;
  public static final int ijk_mi_language = 2131689597;
  public static final int ijk_mi_length = 2131689598;
  public static final int ijk_mi_media = 2131689599;
  public static final int ijk_mi_pixel_format = 2131689600;
  public static final int ijk_mi_player = 2131689601;
  public static final int ijk_mi_profile_level = 2131689602;
  public static final int ijk_mi_resolution = 2131689603;
  public static final int ijk_mi_sample_rate = 2131689604;
  public static final int ijk_mi_stream_fmt1 = 2131689605;
  public static final int ijk_mi_type = 2131689606;
  public static final int ijk_pause = 2131689607;
  public static final int ijk_permission_group_tools_description = 2131689608;
  public static final int ijk_permission_group_tools_label = 2131689609;
  public static final int ijk_permission_receive_messages_description = 2131689610;
  public static final int ijk_permission_receive_messages_label = 2131689611;
  public static final int ijk_permission_write_providers_description = 2131689612;
  public static final int ijk_permission_write_providers_label = 2131689613;
  public static final int ijk_play = 2131689614;
  public static final int ijk_recent = 2131689615;
  public static final int ijk_sample = 2131689616;
  public static final int ijk_seek_cost = 2131689617;
  public static final int ijk_seek_load_cost = 2131689618;
  public static final int ijk_settings = 2131689619;
  public static final int ijk_show_info = 2131689620;
  public static final int ijk_tcp_speed = 2131689621;
  public static final int ijk_test = 2131689622;
  public static final int ijk_tip_play = 2131689623;
  public static final int ijk_tip_play_again = 2131689624;
  public static final int ijk_toggle_player = 2131689625;
  public static final int ijk_toggle_ratio = 2131689626;
  public static final int ijk_toggle_render = 2131689627;
  public static final int ijk_tracks = 2131689628;
  public static final int ijk_v_cache = 2131689629;
  public static final int ijk_vdec = 2131689630;
  public static final int ijk_video_loading = 2131689631;
  public static final int ijk_video_not_exist = 2131689632;
  public static final int ijk_vitamio_init_decoders = 2131689633;
  public static final int ijk_vitamio_library_app_name = 2131689634;
  /**
   * ijk_vitamio_videoview_error_text_invalid_progressive_playback, vitamio_videoview_error_button
   * further down and VideoView_error_button at the end are separate fields with separate values.
   * Choosing one at a call site never yields the others.
   */
  public static final int ijk_vitamio_videoview_error_text_invalid_progressive_playback = 2131689635;
  public static final int ijk_vitamio_videoview_error_title = 2131689636;
  /**
   * After the ijk_ group the unprefixed names continue at 2131689637, one past
   * ijk_vitamio_videoview_error_title, so the run stays gapless across the group boundary.
   */
  public static final int input_by_voice = 2131689637;
  public static final int input_keyword = 2131689638;
  public static final int input_password = 2131689639;
  public static final int input_username = 2131689640;
  public static final int invalid_qr_code_url = 2131689641;
  public static final int item_view_role_description = 2131689642;
  public static final int live_class_room = 2131689643;
  /**
   * Each _pre name sits directly after its base name and is its own identifier, here 2131689643
   * and 2131689644. All fields share the type int, so passing the wrong one of a pair still
   * compiles and quietly selects the other string.
   */
  public static final int live_class_room_pre = 2131689644;
  public static final int live_course_name = 2131689645;
  public static final int live_course_name_pre = 2131689646;
  public static final int live_info_not_found = 2131689647;
  public static final int live_no_major = 2131689648;
  public static final int live_of_course = 2131689649;
  public static final int live_real_num = 2131689650;
  public static final int live_real_num_invalid = 2131689651;
  public static final int live_teacher = 2131689652;
  public static final int live_teacher_pre = 2131689653;
  public static final int live_total_num = 2131689654;
  public static final int live_way_not_found = 2131689655;
  public static final int load_error = 2131689656;
  public static final int loading = 2131689657;
  public static final int loading_college = 2131689658;
  public static final int login = 2131689659;
  /**
   * loging follows login_scan_qr_code rather than login: login comes first as the shorter shared
   * prefix, then its underscore names, because '_' (95) sorts below 'g' (103) at the sixth
   * character.
   */
  public static final int login_email_check = 2131689660;
  public static final int login_scan_qr_code = 2131689661;
  public static final int loging = 2131689662;
  public static final int logout = 2131689663;
  /**
   * material_slider_range_end precedes material_slider_range_start because 'e' sorts before 's'.
   * The order follows spelling, not the meaning of the pair.
   */
  public static final int material_slider_range_end = 2131689664;
  public static final int material_slider_range_start = 2131689665;
  public static final int may_want = 2131689666;
  public static final int mine = 2131689667;
  public static final int mine_pingjia_course_teacher = 2131689668;
  public static final int mine_pingjia_location = 2131689669;
  public static final int mine_pingjia_score = 2131689670;
  public static final int mine_search_tip = 2131689671;
  public static final int minute = 2131689672;
  public static final int modes_hd = 2131689673;
  public static final int modes_sd = 2131689674;
  public static final int month = 2131689675;
  /**
   * The mtrl_ group spans 2131689676 to 2131689710, 35 fields. mtrl_picker_a11y_next_month sorts
   * ahead of the other picker names because the digit characters in a11y sort below every
   * lowercase letter.
   */
  public static final int mtrl_badge_numberless_content_description = 2131689676;
  public static final int mtrl_chip_close_icon_content_description = 2131689677;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131689678;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131689679;
  public static final int mtrl_picker_a11y_next_month = 2131689680;
  public static final int mtrl_picker_a11y_prev_month = 2131689681;
  public static final int mtrl_picker_announce_current_selection = 2131689682;
  public static final int mtrl_picker_cancel = 2131689683;
  public static final int mtrl_picker_confirm = 2131689684;
  public static final int mtrl_picker_date_header_selected = 2131689685;
  public static final int mtrl_picker_date_header_title = 2131689686;
  public static final int mtrl_picker_date_header_unselected = 2131689687;
  public static final int mtrl_picker_day_of_week_column_header = 2131689688;
  public static final int mtrl_picker_invalid_format = 2131689689;
  public static final int mtrl_picker_invalid_format_example = 2131689690;
  public static final int mtrl_picker_invalid_format_use = 2131689691;
  public static final int mtrl_picker_invalid_range = 2131689692;
  public static final int mtrl_picker_navigate_to_year_description = 2131689693;
  public static final int mtrl_picker_out_of_range = 2131689694;
  public static final int mtrl_picker_range_header_only_end_selected = 2131689695;
  public static final int mtrl_picker_range_header_only_start_selected = 2131689696;
  public static final int mtrl_picker_range_header_selected = 2131689697;
  public static final int mtrl_picker_range_header_title = 2131689698;
  public static final int mtrl_picker_range_header_unselected = 2131689699;
  public static final int mtrl_picker_save = 2131689700;
  public static final int mtrl_picker_text_input_date_hint = 2131689701;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131689702;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131689703;
  public static final int mtrl_picker_text_input_day_abbr = 2131689704;
  public static final int mtrl_picker_text_input_month_abbr = 2131689705;
  public static final int mtrl_picker_text_input_year_abbr = 2131689706;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689707;
  public static final int mtrl_picker_toggle_to_day_selection = 2131689708;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131689709;
  public static final int mtrl_picker_toggle_to_year_selection = 2131689710;
  /**
   * Unprefixed names resume at multi_language with 2131689711, one past the last mtrl_ value.
   */
  public static final int multi_language = 2131689711;
  public static final int network_disable = 2131689712;
  public static final int no_class = 2131689713;
  public static final int no_data = 2131689714;
  public static final int no_major = 2131689715;
  public static final int no_more = 2131689716;
  public static final int no_school_data = 2131689717;
  public static final int no_school_tour = 2131689718;
  public static final int no_search_data = 2131689719;
  public static final int no_video_index_info = 2131689720;
  public static final int not_assessment = 2131689721;
  public static final int not_config_template = 2131689722;
  public static final int not_in_class_time = 2131689723;
  public static final int not_start = 2131689724;
  public static final int password_toggle_content_description = 2131689725;
  public static final int path_password_eye = 2131689726;
  public static final int path_password_eye_mask_strike_through = 2131689727;
  public static final int path_password_eye_mask_visible = 2131689728;
  public static final int path_password_strike_through = 2131689729;
  public static final int pause = 2131689730;
  public static final int per_men = 2131689731;
  public static final int per_men_tip = 2131689732;
  public static final int per_one = 2131689733;
  public static final int per_one_tip = 2131689734;
  public static final int per_person_time = 2131689735;
  public static final int per_time = 2131689736;
  /**
   * per_time, per_time_without_dash and per_time_without_dash_zero hold 2131689736, 2131689737 and
   * 2131689738. A name that extends a shorter one sorts right after it, so each longer variant
   * follows its base.
   */
  public static final int per_time_without_dash = 2131689737;
  public static final int per_time_without_dash_zero = 2131689738;
  public static final int ping_jia_watch = 2131689739;
  public static final int pingjia_entry = 2131689740;
  public static final int play = 2131689741;
  public static final int playback = 2131689742;
  public static final int playback_class = 2131689743;
  public static final int playback_comment_tip = 2131689744;
  public static final int playback_comment_tip_temp = 2131689745;
  public static final int playback_computer_screen = 2131689746;
  public static final int playback_course = 2131689747;
  public static final int playback_course_list_title = 2131689748;
  public static final int playback_course_num = 2131689749;
  public static final int playback_date = 2131689750;
  public static final int playback_fill_eval = 2131689751;
  public static final int playback_fill_record = 2131689752;
  public static final int playback_no_course = 2131689753;
  public static final int playback_select_course = 2131689754;
  public static final int playback_select_term = 2131689755;
  public static final int playback_student_screen = 2131689756;
  public static final int playback_teacher = 2131689757;
  public static final int playback_teacher_screen = 2131689758;
  public static final int playback_time = 2131689759;
  public static final int playback_url_not_found = 2131689760;
  public static final int please_select_college = 2131689761;
  public static final int please_select_school = 2131689762;
  public static final int please_select_template = 2131689763;
  public static final int privacy_policy = 2131689764;
  /**
   * The from_bottom names sort before pull_to_refresh_pull_label because, after the shared
   * pull_to_refresh_, 'f' sorts below 'p'. The six pull_to_refresh fields thus take 2131689765 to
   * 2131689770.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 2131689765;
  public static final int pull_to_refresh_from_bottom_refreshing_label = 2131689766;
  public static final int pull_to_refresh_from_bottom_release_label = 2131689767;
  public static final int pull_to_refresh_pull_label = 2131689768;
  public static final int pull_to_refresh_refreshing_label = 2131689769;
  public static final int pull_to_refresh_release_label = 2131689770;
  public static final int qr_code_only_for_qxkt = 2131689771;
  public static final int questionnaire = 2131689772;
  public static final int remain_password = 2131689773;
  public static final int save = 2131689774;
  public static final int score_success = 2131689775;
  public static final int search_byno = 2131689776;
  public static final int search_menu_title = 2131689777;
  public static final int search_newest_version = 2131689778;
  public static final int search_teacher = 2131689779;
  /**
   * search_teacher2 follows search_teacher directly, 2131689779 then 2131689780. A trailing digit
   * extends the base name and sorts after it, like any other suffix.
   */
  public static final int search_teacher2 = 2131689780;
  public static final int select = 2131689781;
  public static final int select_date = 2131689782;
  public static final int select_school = 2131689783;
  public static final int select_time = 2131689784;
  public static final int setting = 2131689785;
  public static final int setting_live_hd = 2131689786;
  public static final int setting_live_sd = 2131689787;
  public static final int setting_live_type = 2131689788;
  public static final int share = 2131689789;
  public static final int sign_in_rate = 2131689790;
  public static final int statistics_end_time = 2131689791;
  public static final int statistics_label_class_interactive = 2131689792;
  public static final int statistics_label_class_interactive_count = 2131689793;
  public static final int statistics_label_sign_analysis = 2131689794;
  public static final int statistics_label_sign_rate = 2131689795;
  public static final int statistics_label_student_login = 2131689796;
  public static final int statistics_label_teacher_login = 2131689797;
  public static final int statistics_label_times = 2131689798;
  public static final int statistics_most_college = 2131689799;
  public static final int statistics_most_courseware = 2131689800;
  public static final int statistics_most_interaction_course = 2131689801;
  public static final int statistics_most_note = 2131689802;
  public static final int statistics_most_note_course = 2131689803;
  public static final int statistics_most_study = 2131689804;
  public static final int statistics_start_time = 2131689805;
  public static final int statistics_student_count = 2131689806;
  public static final int statistics_study = 2131689807;
  public static final int statistics_teacher_count = 2131689808;
  public static final int statistics_user_active = 2131689809;
  public static final int status_bar_notification_info_overflow = 2131689810;
  public static final int supervision_report_college = 2131689811;
  public static final int supervision_report_course_eva = 2131689812;
  public static final int supervision_report_course_eva02 = 2131689813;
  public static final int supervision_report_course_eva_result = 2131689814;
  public static final int supervision_report_course_num = 2131689815;
  public static final int supervision_report_course_total = 2131689816;
  public static final int supervision_report_details = 2131689817;
  public static final int supervision_report_eva_count = 2131689818;
  public static final int supervision_report_eva_score = 2131689819;
  public static final int supervision_report_evaluate_num = 2131689820;
  public static final int supervision_report_teacher_score = 2131689821;
  public static final int teach_tour = 2131689822;
  /**
   * text_for_null holds 2131689823. It is independent of base_text_for_null, and reading one never
   * gives the other's value.
   */
  public static final int text_for_null = 2131689823;
  public static final int the_agreement = 2131689824;
  public static final int title = 2131689825;
  public static final int title_login = 2131689826;
  public static final int title_update = 2131689827;
  public static final int tour = 2131689828;
  public static final int tour_num_all = 2131689829;
  public static final int tour_num_all_pre = 2131689830;
  public static final int tour_num_have = 2131689831;
  public static final int tour_num_have_pre = 2131689832;
  public static final int tour_num_no = 2131689833;
  public static final int tour_num_no_pre = 2131689834;
  public static final int try_again_later = 2131689835;
  /**
   * The next prefix group takes 52 consecutive values, 2131689836 to 2131689887, from
   * umeng_example_home_btn_plus through umeng_socialize_text_yixincircle_key, keeping the same
   * one-per-line step.
   */
  public static final int umeng_example_home_btn_plus = 2131689836;
  public static final int umeng_socialize_cancel_btn_str = 2131689837;
  public static final int umeng_socialize_content_hint = 2131689838;
  public static final int umeng_socialize_female = 2131689839;
  public static final int umeng_socialize_mail = 2131689840;
  public static final int umeng_socialize_male = 2131689841;
  public static final int umeng_socialize_send_btn_str = 2131689842;
  public static final int umeng_socialize_share = 2131689843;
  public static final int umeng_socialize_sharetodouban = 2131689844;
  public static final int umeng_socialize_sharetolinkin = 2131689845;
  public static final int umeng_socialize_sharetorenren = 2131689846;
  public static final int umeng_socialize_sharetosina = 2131689847;
  public static final int umeng_socialize_sharetotencent = 2131689848;
  public static final int umeng_socialize_sharetotwitter = 2131689849;
  public static final int umeng_socialize_sina = 2131689850;
  public static final int umeng_socialize_sms = 2131689851;
  public static final int umeng_socialize_text_add_custom_platform = 2131689852;
  public static final int umeng_socialize_text_alipay_key = 2131689853;
  public static final int umeng_socialize_text_dingding_key = 2131689854;
  public static final int umeng_socialize_text_douban_key = 2131689855;
  public static final int umeng_socialize_text_dropbox_key = 2131689856;
  public static final int umeng_socialize_text_evernote_key = 2131689857;
  public static final int umeng_socialize_text_facebook_key = 2131689858;
  public static final int umeng_socialize_text_facebookmessager_key = 2131689859;
  public static final int umeng_socialize_text_flickr_key = 2131689860;
  public static final int umeng_socialize_text_foursquare_key = 2131689861;
  public static final int umeng_socialize_text_googleplus_key = 2131689862;
  public static final int umeng_socialize_text_instagram_key = 2131689863;
  public static final int umeng_socialize_text_kakao_key = 2131689864;
  public static final int umeng_socialize_text_laiwangdynamic_key = 2131689865;
  public static final int umeng_socialize_text_line_key = 2131689866;
  public static final int umeng_socialize_text_linkedin_key = 2131689867;
  public static final int umeng_socialize_text_more_key = 2131689868;
  public static final int umeng_socialize_text_pinterest_key = 2131689869;
  public static final int umeng_socialize_text_pocket_key = 2131689870;
  public static final int umeng_socialize_text_qq_key = 2131689871;
  public static final int umeng_socialize_text_qq_zone_key = 2131689872;
  public static final int umeng_socialize_text_renren_key = 2131689873;
  public static final int umeng_socialize_text_sina_key = 2131689874;
  public static final int umeng_socialize_text_tencent_key = 2131689875;
  public static final int umeng_socialize_text_tumblr_key = 2131689876;
  public static final int umeng_socialize_text_twitter_key = 2131689877;
  public static final int umeng_socialize_text_vkontakte_key = 2131689878;
  /**
   * Within the umeng_socialize_text_ names, entries without the _key suffix, such as this one and
   * umeng_socialize_text_wenxin_fav, are placed purely by spelling among the _key entries; the
   * suffix plays no part in the order.
   */
  public static final int umeng_socialize_text_waitting_share = 2131689879;
  public static final int umeng_socialize_text_weixin_circle_key = 2131689880;
  public static final int umeng_socialize_text_weixin_fav_key = 2131689881;
  public static final int umeng_socialize_text_weixin_key = 2131689882;
  public static final int umeng_socialize_text_wenxin_fav = 2131689883;
  public static final int umeng_socialize_text_whatsapp_key = 2131689884;
  public static final int umeng_socialize_text_ydnote_key = 2131689885;
  public static final int umeng_socialize_text_yixin_key = 2131689886;
  public static final int umeng_socialize_text_yixincircle_key = 2131689887;
  /**
   * The last unprefixed stretch starts at 2131689888, one past the previous group, and runs up to
   * zero_kb at 2131689908.
   */
  public static final int unknown_live_way = 2131689888;
  public static final int user_agreement = 2131689889;
  public static final int util_last_update = 2131689890;
  public static final int util_last_update_just_now = 2131689891;
  public static final int util_unit_day = 2131689892;
  public static final int util_unit_hour = 2131689893;
  public static final int util_unit_minute = 2131689894;
  public static final int util_unit_month = 2131689895;
  public static final int util_unit_second = 2131689896;
  public static final int util_unit_year = 2131689897;
  public static final int version = 2131689898;
  public static final int version_is_new = 2131689899;
  public static final int video = 2131689900;
  public static final int video_playback_url_notfound = 2131689901;
  public static final int vitamio_videoview_error_button = 2131689902;
  public static final int vitamio_videoview_error_text_unknown = 2131689903;
  public static final int waiting_evaluation = 2131689904;
  public static final int webcast = 2131689905;
  /**
   * weekDay has an uppercase letter inside the name, yet it lands between webcast and year. The
   * names differ before that letter is reached ('b' vs 'e' against webcast, 'w' vs 'y' against
   * year).
   */
  public static final int weekDay = 2131689906;
  public static final int year = 2131689907;
  public static final int zero_kb = 2131689908;
  /**
   * The zxing_ names close the climbing run at 2131689909 to 2131689913.
   * zxing_viewfinderview_status_text2 holds the highest value in the class.
   */
  public static final int zxing_button_ok = 2131689909;
  public static final int zxing_msg_camera_framework_bug = 2131689910;
  public static final int zxing_scan = 2131689911;
  public static final int zxing_viewfinderview_status_text1 = 2131689912;
  public static final int zxing_viewfinderview_status_text2 = 2131689913;
  /**
   * These two fields come last in the file but hold 2131689472 and 2131689473, the two lowest
   * values, which is where an uppercase initial falls when names are ranked by character code.
   * Every number from 2131689472 to 2131689913 is already taken, so a new field given any of them
   * would share a value with an existing name.
   */
  public static final int VideoView_error_button = 2131689472;
  public static final int VideoView_error_text_unknown = 2131689473;

  /**
   * An empty private constructor stops new R$string() from outside the class. With the class final
   * and every member static, an instance would have nothing to hold.
   */
  private R$string()
  {
  }
}
