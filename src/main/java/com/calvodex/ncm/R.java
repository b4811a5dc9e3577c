package com.calvodex.ncm;

public final class R {
  private R() {}

  public static final class anim {
    public static final int dialog_expand = 0x7f01001f;

    public static final int dialog_shrink = 0x7f010020;

    public static final int nav_default_enter_anim = 0x7f010031;

    public static final int nav_default_exit_anim = 0x7f010032;

    private anim() {}

  }

  public static final class color {
    public static final int LtColorTextButtonColor = 0x7f060001;

    public static final int LtFilledColor = 0x7f060002;

    public static final int LtItemDividerAndBorderColor = 0x7f060003;

    public static final int LtSearchBoxBorderColor = 0x7f060004;

    public static final int LtTextContentDark = 0x7f060005;

    public static final int LtTextContentDim = 0x7f060006;

    public static final int Lt_color_blue = 0x7f060007;

    public static final int Lt_color_blue_light = 0x7f060008;

    public static final int Lt_color_divider0 = 0x7f060009;

    public static final int Lt_color_divider1 = 0x7f06000a;

    public static final int Lt_font_black_light = 0x7f06000b;

    public static final int RadioButtonSelected = 0x7f06000c;

    public static final int RadioButtonUnselected = 0x7f06000d;

    public static final int White = 0x7f06000f;

    public static final int actionbar_title_color = 0x7f060032;

    public static final int addedLineColor = 0x7f060034;

    public static final int added_color = 0x7f060035;

    public static final int alarm_details_screen_bg = 0x7f060036;

    public static final int animate_icon_bg = 0x7f06003a;

    public static final int animate_icon_black = 0x7f06003b;

    public static final int animate_icon_white = 0x7f06003c;

    public static final int app_background = 0x7f06003d;

    public static final int app_bag = 0x7f06003e;

    public static final int applied_filter_bg = 0x7f06003f;

    public static final int applied_filter_stroke_color = 0x7f060040;

    public static final int applied_filter_text_color = 0x7f060041;

    public static final int applock_action_bar_color = 0x7f060042;

    public static final int applock_dialog_text_color = 0x7f060043;

    public static final int applock_input_color = 0x7f060044;

    public static final int applock_input_color_error = 0x7f060045;

    public static final int applock_input_color_night = 0x7f060046;

    public static final int applock_nav_icon = 0x7f060047;

    public static final int applock_nav_icon_night = 0x7f060048;

    public static final int applock_status_bar_color = 0x7f060049;

    public static final int applock_surface = 0x7f06004a;

    public static final int applock_text_color_dark = 0x7f06004b;

    public static final int applock_text_color_light = 0x7f06004c;

    public static final int apptics_color_on_primary = 0x7f06005c;

    public static final int attention = 0x7f06007d;

    public static final int black = 0x7f060083;

    public static final int blueBox = 0x7f060085;

    public static final int blue_divider_color = 0x7f060086;

    public static final int blue_theme_button1 = 0x7f060087;

    public static final int chip_background = 0x7f06009b;

    public static final int chip_bg = 0x7f06009c;

    public static final int chip_border = 0x7f06009d;

    public static final int clear = 0x7f06009e;

    public static final int closeIconBottomSheet = 0x7f06009f;

    public static final int color_unselected = 0x7f0600a3;

    public static final int compareButtonColor = 0x7f0600b0;

    public static final int compare_divider = 0x7f0600b1;

    public static final int compliant = 0x7f0600b2;

    public static final int config_diff_view_textview = 0x7f0600b3;

    public static final int critical = 0x7f0600b4;

    public static final int critical_text_color = 0x7f0600b5;

    public static final int dash_tab_border = 0x7f0600b6;

    public static final int dashboard_border_stroke_color = 0x7f0600bc;

    public static final int dashboard_tab_layout_bg_selected = 0x7f0600c7;

    public static final int deletedLineColor = 0x7f0600cb;

    public static final int deleted_color = 0x7f0600cc;

    public static final int details_page_bg = 0x7f0600f3;

    public static final int device_details_bg = 0x7f0600f4;

    public static final int device_details_fg = 0x7f0600f5;

    public static final int device_shade_item_bg = 0x7f0600f6;

    public static final int dialog_text_field_bg = 0x7f0600f7;

    public static final int disabled_button_bg = 0x7f0600fc;

    public static final int disabled_text = 0x7f0600fd;

    public static final int divider_color = 0x7f0600fe;

    public static final int dot_border = 0x7f0600ff;

    public static final int dot_inner = 0x7f060100;

    public static final int dot_line = 0x7f060101;

    public static final int failed_border_Color = 0x7f060105;

    public static final int failed_text = 0x7f060106;

    public static final int failure_status = 0x7f060107;

    public static final int failure_status_bg = 0x7f060108;

    public static final int failure_status_border = 0x7f060109;

    public static final int failure_surface = 0x7f06010a;

    public static final int fill_button_color = 0x7f06010b;

    public static final int filter_grey_bg = 0x7f06010c;

    public static final int filter_selected = 0x7f06010d;

    public static final int focusedBorderColor = 0x7f06010e;

    public static final int go_to_top_clr = 0x7f060111;

    public static final int greenBox = 0x7f060112;

    public static final int grey_surface = 0x7f060113;

    public static final int hint_color = 0x7f060116;

    public static final int ic_launcher_new_background = 0x7f060118;

    public static final int icon_fill_color = 0x7f06011c;

    public static final int icon_tint = 0x7f06011e;

    public static final int icon_tint_onSecondary = 0x7f06011f;

    public static final int icon_tint_secondary = 0x7f060120;

    public static final int important_text_color = 0x7f060121;

    public static final int last_7_days_chip = 0x7f060122;

    public static final int linked_in_brand_color = 0x7f060123;

    public static final int list_item_main = 0x7f060125;

    public static final int list_primary_text = 0x7f060126;

    public static final int list_secondary_text = 0x7f060127;

    public static final int list_thirdnary_text = 0x7f060128;

    public static final int lit_blue = 0x7f060129;

    public static final int loading_color = 0x7f06012a;

    public static final int login_action_bar_color = 0x7f06012b;

    public static final int low_text_color = 0x7f06012c;

    public static final int lt_font_black = 0x7f06012d;

    public static final int lt_font_black_light = 0x7f06012e;

    public static final int major = 0x7f0602e2;

    public static final int manage_button_bg = 0x7f0602e3;

    public static final int moderate_text_color = 0x7f060388;

    public static final int modifiedLineColor = 0x7f060389;

    public static final int modified_color = 0x7f06038a;

    public static final int navigation_selected_tab_background = 0x7f0603c2;

    public static final int none_status = 0x7f0603c6;

    public static final int none_status_bg = 0x7f0603c7;

    public static final int none_status_border = 0x7f0603c8;

    public static final int not_backed_up_surface = 0x7f0603c9;

    public static final int not_backed_up_text = 0x7f0603ca;

    public static final int purple_200 = 0x7f0603d7;

    public static final int purple_500 = 0x7f0603d8;

    public static final int purple_700 = 0x7f0603d9;

    public static final int radioButtonColor = 0x7f0603da;

    public static final int radio_button_selected = 0x7f0603dc;

    public static final int radio_button_state = 0x7f0603dd;

    public static final int radio_button_unselected = 0x7f0603df;

    public static final int radio_text_state = 0x7f0603e0;

    public static final int recents_chip_bg = 0x7f0603e1;

    public static final int redBox = 0x7f0603e2;

    public static final int sc_color_surface = 0x7f0603e7;

    public static final int search_background = 0x7f0603e8;

    public static final int search_bar_border = 0x7f0603e9;

    public static final int search_bar_selected = 0x7f0603ea;

    public static final int search_input_field_background_color = 0x7f0603eb;

    public static final int search_input_field_border_color = 0x7f0603ec;

    public static final int search_input_field_primary_color = 0x7f0603ed;

    public static final int searchbar_bg = 0x7f0603ee;

    public static final int secondary_nav_drawer_color = 0x7f0603ef;

    public static final int secondary_nav_title = 0x7f0603f0;

    public static final int selected_chip_bg = 0x7f0603f5;

    public static final int selected_tab_background = 0x7f0603f6;

    public static final int selected_tab_surface_bg = 0x7f0603f7;

    public static final int selected_text_color = 0x7f0603f8;

    public static final int server_screen_bg = 0x7f0603f9;

    public static final int service_down = 0x7f0603fa;

    public static final int settings_ = 0x7f0603fb;

    public static final int settings_color_primary = 0x7f0603fc;

    public static final int settings_color_primary_dark = 0x7f0603fd;

    public static final int snack_bar_action = 0x7f060409;

    public static final int spinner_border_color = 0x7f06040a;

    public static final int status_bar_color = 0x7f06040b;

    public static final int status_critical = 0x7f06040d;

    public static final int status_important = 0x7f06040e;

    public static final int status_moderate = 0x7f06040f;

    public static final int status_success = 0x7f060410;

    public static final int status_unknown = 0x7f060411;

    public static final int success = 0x7f060413;

    public static final int success_status = 0x7f060415;

    public static final int success_status_bg = 0x7f060416;

    public static final int success_status_border = 0x7f060417;

    public static final int success_surface = 0x7f060418;

    public static final int success_text = 0x7f060419;

    public static final int system_info_txt = 0x7f060420;

    public static final int tabSelectedTextColor = 0x7f060421;

    public static final int tab_border = 0x7f060422;

    public static final int tab_inner = 0x7f060423;

    public static final int tab_layout_background = 0x7f060424;

    public static final int tab_layout_bg_unselected = 0x7f060425;

    public static final int tab_layout_text_selected = 0x7f060426;

    public static final int tab_layout_text_unselected = 0x7f060427;

    public static final int tab_selection_bg = 0x7f060428;

    public static final int tab_text = 0x7f060429;

    public static final int tarnsparent = 0x7f06042a;

    public static final int teal_200 = 0x7f06042b;

    public static final int teal_700 = 0x7f06042c;

    public static final int textViewIconColor = 0x7f06042d;

    public static final int textViewLockedColor = 0x7f06042e;

    public static final int text_content_dark = 0x7f06042f;

    public static final int text_disabled = 0x7f060431;

    public static final int text_tertiary = 0x7f06043b;

    public static final int text_white = 0x7f06043c;

    public static final int textcolor_dark = 0x7f06043e;

    public static final int theme_action_bar = 0x7f06043f;

    public static final int theme_status_bar = 0x7f060444;

    public static final int theme_text = 0x7f060445;

    public static final int theme_textbox = 0x7f060446;

    public static final int third = 0x7f060447;

    public static final int tint_light_grey = 0x7f06044a;

    public static final int tint_surface = 0x7f06044c;

    public static final int tinted_black = 0x7f06044d;

    public static final int title_text_color = 0x7f06044e;

    public static final int tool_tip_border = 0x7f060450;

    public static final int tool_tip_color = 0x7f060451;

    public static final int toolbar_text_color = 0x7f060452;

    public static final int topBarBackground = 0x7f06046a;

    public static final int top_bar_bg = 0x7f06046b;

    public static final int top_bar_text = 0x7f06046c;

    public static final int trouble = 0x7f06046d;

    public static final int unfocusedBorderColor = 0x7f06046e;

    public static final int unknown = 0x7f06046f;

    public static final int vul_chip_background = 0x7f060472;

    public static final int warning = 0x7f060473;

    public static final int white = 0x7f060474;

    private color() {}

  }

  public static final class dimen {
    public static final int alarms_severity_bar_width = 0x7f070054;

    public static final int choice_list_item_padding_start = 0x7f070064;

    public static final int content_padding_vertical = 0x7f07006d;

    public static final int font_size_content = 0x7f0700a9;

    public static final int font_size_headline = 0x7f0700aa;

    public static final int font_size_subtitle = 0x7f0700ab;

    public static final int font_size_title = 0x7f0700ac;

    public static final int list_item_padding_bottom = 0x7f0700ba;

    public static final int list_item_padding_end = 0x7f0700bb;

    public static final int list_item_padding_start = 0x7f0700bc;

    public static final int list_item_padding_top = 0x7f0700bd;

    private dimen() {}

  }

  public static final class drawable {
    public static final int acknowledged = 0x7f080077;

    public static final int acknowledged_small = 0x7f080078;

    public static final int add_notes = 0x7f08007c;

    public static final int alarm_filter = 0x7f08007d;

    public static final int alarm_filter_applied = 0x7f08007e;

    public static final int back_white = 0x7f08009c;

    public static final int bg_shape_listview_searchbar = 0x7f0800a8;

    public static final int clear = 0x7f0800b9;

    public static final int cursor_color = 0x7f0800d8;

    public static final int device = 0x7f0800df;

    public static final int firewall = 0x7f0800f3;

    public static final int ic_delete = 0x7f080125;

    public static final int ic_events = 0x7f08012c;

    public static final int ic_filter = 0x7f08012f;

    public static final int ic_filter_applied = 0x7f080130;

    public static final int ic_launcher_new_foreground = 0x7f08013a;

    public static final int ic_notes = 0x7f080149;

    public static final int ic_open_link = 0x7f08014a;

    public static final int ic_ping = 0x7f08014b;

    public static final int ic_traceroute = 0x7f08015f;

    public static final int linked_in_logo = 0x7f08016a;

    public static final int more = 0x7f080192;

    public static final int ncm_filter_applied_dark = 0x7f0801ba;

    public static final int ncm_filter_dark = 0x7f0801bb;

    public static final int round_cornered_tabs_selector = 0x7f0801de;

    public static final int share = 0x7f0801e9;

    public static final int show_less = 0x7f0801ea;

    public static final int show_more = 0x7f0801eb;

    public static final int technician = 0x7f0801f3;

    public static final int time = 0x7f0801f7;

    public static final int un_acknowledged = 0x7f080207;

    public static final int unacknowledged_small = 0x7f080209;

    public static final int unmanage = 0x7f08020b;

    public static final int visibility = 0x7f080217;

    public static final int visibility_off = 0x7f080218;

    private drawable() {}

  }

  public static final class id {
    public static final int ack_progress = 0x7f0a003a;

    public static final int actions = 0x7f0a0053;

    public static final int addBtn = 0x7f0a0057;

    public static final int add_notes = 0x7f0a0058;

    public static final int added_by = 0x7f0a005b;

    public static final int alarmDetail_mainLayout = 0x7f0a005e;

    public static final int alarm_message = 0x7f0a005f;

    public static final int alarm_technician = 0x7f0a0061;

    public static final int alarm_time = 0x7f0a0062;

    public static final int applied_filters = 0x7f0a0079;

    public static final int applied_filters_section = 0x7f0a007a;

    public static final int btn_acknowledge_image = 0x7f0a00ac;

    public static final int btn_add_note = 0x7f0a00ad;

    public static final int btn_add_note_image = 0x7f0a00ae;

    public static final int btn_add_note_text = 0x7f0a00af;

    public static final int btn_clear = 0x7f0a00b0;

    public static final int btn_clear_image = 0x7f0a00b1;

    public static final int btn_clear_text = 0x7f0a00b2;

    public static final int btn_delete = 0x7f0a00b3;

    public static final int btn_delete_image = 0x7f0a00b4;

    public static final int btn_delete_text = 0x7f0a00b5;

    public static final int btn_group = 0x7f0a00b6;

    public static final int btn_more = 0x7f0a00b9;

    public static final int btn_more_image = 0x7f0a00ba;

    public static final int btn_more_text = 0x7f0a00bb;

    public static final int btn_ok = 0x7f0a00bc;

    public static final int btn_open_linked = 0x7f0a00bd;

    public static final int btn_ping = 0x7f0a00be;

    public static final int btn_ping_image = 0x7f0a00bf;

    public static final int btn_ping_text = 0x7f0a00c0;

    public static final int btn_traceroute = 0x7f0a00c1;

    public static final int btn_traceroute_image = 0x7f0a00c2;

    public static final int btn_traceroute_text = 0x7f0a00c3;

    public static final int cancelBtn = 0x7f0a00ca;

    public static final int category = 0x7f0a00cf;

    public static final int cell = 0x7f0a00d0;

    public static final int checkBox = 0x7f0a00dd;

    public static final int clear_text_icon = 0x7f0a00e6;

    public static final int clear_text_icon_container = 0x7f0a00e7;

    public static final int close = 0x7f0a00ec;

    public static final int common_applied_filters = 0x7f0a00f8;

    public static final int common_error = 0x7f0a00f9;

    public static final int common_loader = 0x7f0a00fa;

    public static final int common_searchbar = 0x7f0a00fc;

    public static final int container = 0x7f0a010b;

    public static final int content = 0x7f0a010d;

    public static final int context_menu_addNote = 0x7f0a0110;

    public static final int context_menu_clear = 0x7f0a0111;

    public static final int context_menu_delete = 0x7f0a0112;

    public static final int context_menu_ping = 0x7f0a0113;

    public static final int context_menu_traceroute = 0x7f0a0114;

    public static final int device = 0x7f0a014b;

    public static final int divider = 0x7f0a0163;

    public static final int dropDownIcon = 0x7f0a0171;

    public static final int dropDownIconContainer = 0x7f0a0172;

    public static final int dropdown_selector = 0x7f0a0175;

    public static final int dropdown_separator = 0x7f0a0176;

    public static final int et_notes = 0x7f0a018d;

    public static final int event_last_updated = 0x7f0a018e;

    public static final int event_message = 0x7f0a018f;

    public static final int event_status_color = 0x7f0a0190;

    public static final int events_icon = 0x7f0a0191;

    public static final int events_list = 0x7f0a0192;

    public static final int events_title = 0x7f0a0193;

    public static final int fab = 0x7f0a0197;

    public static final int filterButtonGroup = 0x7f0a01a0;

    public static final int filterIcon = 0x7f0a01a1;

    public static final int filter_apply = 0x7f0a01a2;

    public static final int filter_container = 0x7f0a01a3;

    public static final int filter_dropdown = 0x7f0a01a4;

    public static final int filter_group = 0x7f0a01a5;

    public static final int filter_list = 0x7f0a01a6;

    public static final int filter_reset = 0x7f0a01a7;

    public static final int filters_count = 0x7f0a01a8;

    public static final int frame_events = 0x7f0a01cb;

    public static final int frame_notes = 0x7f0a01cd;

    public static final int guideline2 = 0x7f0a01dc;

    public static final int ic_acknowledgement = 0x7f0a01fb;

    public static final int ic_close = 0x7f0a01fc;

    public static final int icon = 0x7f0a01fd;

    public static final int in_page_loader = 0x7f0a0207;

    public static final int infoText = 0x7f0a020b;

    public static final int items = 0x7f0a0215;

    public static final int legendColor = 0x7f0a022f;

    public static final int legendString = 0x7f0a0230;

    public static final int linearLayout = 0x7f0a0235;

    public static final int loader = 0x7f0a023d;

    public static final int message = 0x7f0a0280;

    public static final int more_options = 0x7f0a0290;

    public static final int notes_delete = 0x7f0a02c5;

    public static final int notes_edit = 0x7f0a02c6;

    public static final int notes_icon = 0x7f0a02c7;

    public static final int notes_last_updated = 0x7f0a02c8;

    public static final int notes_list = 0x7f0a02c9;

    public static final int notes_list_empty_view = 0x7f0a02ca;

    public static final int notes_loading = 0x7f0a02cb;

    public static final int notes_message = 0x7f0a02cc;

    public static final int notes_title = 0x7f0a02cd;

    public static final int pageLoadingView = 0x7f0a0307;

    public static final int progress = 0x7f0a032d;

    public static final int progressBar = 0x7f0a032e;

    public static final int radiobutton = 0x7f0a0337;

    public static final int recycler_view_list = 0x7f0a033e;

    public static final int refreshButton = 0x7f0a033f;

    public static final int scrollview = 0x7f0a0374;

    public static final int searchContainer = 0x7f0a0376;

    public static final int searchTextInputEditText = 0x7f0a0377;

    public static final int section = 0x7f0a0384;

    public static final int share_option_menu = 0x7f0a03ae;

    public static final int source = 0x7f0a03c5;

    public static final int spinner_text = 0x7f0a03c9;

    public static final int status_color = 0x7f0a03db;

    public static final int swipe_2_refresh = 0x7f0a03e4;

    public static final int tabs = 0x7f0a03f3;

    public static final int technician = 0x7f0a0403;

    public static final int time = 0x7f0a042d;

    public static final int time_elapsed = 0x7f0a042e;

    public static final int time_filter = 0x7f0a042f;

    public static final int title = 0x7f0a0437;

    public static final int title_of_the_dialog = 0x7f0a0445;

    public static final int title_section = 0x7f0a0446;

    public static final int tool_bar = 0x7f0a0449;

    public static final int tv_dot = 0x7f0a0468;

    public static final int view_pager = 0x7f0a047e;

    private id() {}

  }

  public static final class layout {
    public static final int add_notes_layout = 0x7f0d0025;

    public static final int alarms_layout_with_refresh = 0x7f0d0026;

    public static final int common_applied_filters_layout = 0x7f0d002e;

    public static final int common_error_info_layout = 0x7f0d002f;

    public static final int common_filter_list_fragment = 0x7f0d0030;

    public static final int common_legend_view = 0x7f0d0031;

    public static final int common_loading_layout = 0x7f0d0032;

    public static final int common_results_layout = 0x7f0d0033;

    public static final int common_swiper_fragment = 0x7f0d0034;

    public static final int custom_listview_searchbar = 0x7f0d0037;

    public static final int custom_snackbar = 0x7f0d0038;

    public static final int dialog_common_single_choice_list = 0x7f0d0049;

    public static final int divider = 0x7f0d004b;

    public static final int dropdown_spinner_item = 0x7f0d004f;

    public static final int filter_popup = 0x7f0d0054;

    public static final int fragment_alarm_details_new = 0x7f0d005a;

    public static final int fragment_alarms = 0x7f0d005b;

    public static final int layout_loading = 0x7f0d0067;

    public static final int list_item_alarms = 0x7f0d006b;

    public static final int list_item_event = 0x7f0d006c;

    public static final int list_item_multi_choice_list = 0x7f0d006d;

    public static final int list_item_notes = 0x7f0d006e;

    public static final int list_item_single_choice_list = 0x7f0d006f;

    public static final int loading_snackbar = 0x7f0d0070;

    public static final int notes_list_item = 0x7f0d00b6;

    public static final int view_filter_chip = 0x7f0d00f2;

    public static final int view_filter_dropdown = 0x7f0d00f3;

    public static final int view_filter_multi_selection = 0x7f0d00f4;

    private layout() {}

  }

  public static final class menu {
    public static final int alarm_options_menu_all = 0x7f0f0000;

    public static final int notes_options_menu = 0x7f0f0003;

    public static final int share_menu = 0x7f0f0004;

    private menu() {}

  }

  public static final class mipmap {
    public static final int filter = 0x7f100000;

    public static final int filter_applied = 0x7f100001;

    public static final int filter_applied_dark = 0x7f100002;

    public static final int filter_dark = 0x7f100003;

    public static final int ic_launcher_new = 0x7f100004;

    public static final int ic_launcher_new_round = 0x7f100005;

    private mipmap() {}

  }

  public static final class string {
    public static final int aboutus_emailid_non_breaking = 0x7f130023;

    public static final int abt_text = 0x7f130024;

    public static final int ack_success_message = 0x7f130028;

    public static final int action_ack = 0x7f13002d;

    public static final int action_ping = 0x7f13002e;

    public static final int action_trace = 0x7f130030;

    public static final int action_un_ack = 0x7f130031;

    public static final int active = 0x7f130033;

    public static final int active_alarms = 0x7f130034;

    public static final int add = 0x7f130035;

    public static final int add_note = 0x7f130036;

    public static final int add_notes = 0x7f130037;

    public static final int add_some_notes = 0x7f130039;

    public static final int add_your_notes_here = 0x7f13003a;

    public static final int alarm_derails_technician = 0x7f13003c;

    public static final int alarm_details = 0x7f13003d;

    public static final int alarm_severity = 0x7f13003e;

    public static final int all_alarms = 0x7f130044;

    public static final int app_name = 0x7f130053;

    public static final int app_version = 0x7f130055;

    public static final int app_version_spaced = 0x7f130056;

    public static final int are_you_sure_to_delete_this_alarm = 0x7f13009d;

    public static final int are_you_sure_to_delete_this_note = 0x7f13009e;

    public static final int btn_cancel = 0x7f1300b2;

    public static final int build_no = 0x7f1300b3;

    public static final int build_number = 0x7f1300b4;

    public static final int button_ok = 0x7f1300b5;

    public static final int clear = 0x7f1300dd;

    public static final int connect_to_own_server_desc_ncm = 0x7f130102;

    public static final int connection_shutdown_exception = 0x7f130107;

    public static final int copyright_zoho = 0x7f130109;

    public static final int criteria = 0x7f13010c;

    public static final int criticality = 0x7f13010e;

    public static final int date_n_time = 0x7f13011b;

    public static final int events = 0x7f130134;

    public static final int expires_on = 0x7f130135;

    public static final int filter = 0x7f13013c;

    public static final int filters = 0x7f13013d;

    public static final int go_to_top = 0x7f130193;

    public static final int invalid_apikey_please_re_login = 0x7f13019d;

    public static final int key_ack_message = 0x7f1301a0;

    public static final int key_ack_notes_message = 0x7f1301a1;

    public static final int last_12_hours = 0x7f1301b1;

    public static final int last_2_hours = 0x7f1301b4;

    public static final int last_4_hours = 0x7f1301b7;

    public static final int latest_record = 0x7f1301bf;

    public static final int libraries = 0x7f1301c0;

    public static final int libraries_mpLicense = 0x7f1301c4;

    public static final int license_edition = 0x7f1301cf;

    public static final int license_type = 0x7f1301d0;

    public static final int licensed_to = 0x7f1301d1;

    public static final int linked_in_follow = 0x7f1301d3;

    public static final int linked_in_updates_label = 0x7f1301d4;

    public static final int linked_in_url = 0x7f1301d5;

    public static final int login_troubleshoot_server_not_reachable_2 = 0x7f1301eb;

    public static final int login_username_hint = 0x7f1301f3;

    public static final int matching_conditions = 0x7f130243;

    public static final int message = 0x7f13025a;

    public static final int monitor_devices_category = 0x7f13025d;

    public static final int more = 0x7f130260;

    public static final int ncm_alarms = 0x7f1302a7;

    public static final int ncm_build_number = 0x7f1302a8;

    public static final int ncm_expires_on = 0x7f1302aa;

    public static final int ncm_license_edition = 0x7f1302ab;

    public static final int ncm_license_to = 0x7f1302ac;

    public static final int ncm_license_type = 0x7f1302ad;

    public static final int ncm_mail = 0x7f1302ae;

    public static final int ncm_phone_number = 0x7f1302af;

    public static final int ncm_port = 0x7f1302b1;

    public static final int ncm_product_details = 0x7f1302b2;

    public static final int ncm_server_details = 0x7f1302b4;

    public static final int ncm_server_name = 0x7f1302b5;

    public static final int ncm_support_details = 0x7f1302b6;

    public static final int ncm_username = 0x7f1302b7;

    public static final int nfa_alarms = 0x7f1302ba;

    public static final int ninety_days = 0x7f1302bd;

    public static final int no_data_available = 0x7f1302c1;

    public static final int no_match_found = 0x7f1302c2;

    public static final int no_network_connectivity = 0x7f1302c4;

    public static final int note_1 = 0x7f1302ca;

    public static final int note_2 = 0x7f1302cb;

    public static final int notes = 0x7f1302ce;

    public static final int notification_status = 0x7f1302d1;

    public static final int okay = 0x7f1302d5;

    public static final int ping_results = 0x7f1302ee;

    public static final int ping_title = 0x7f1302f1;

    public static final int privacy_policy = 0x7f1302fe;

    public static final int product_details = 0x7f130302;

    public static final int query_interval = 0x7f13030d;

    public static final int retry = 0x7f130318;

    public static final int search = 0x7f130322;

    public static final int search_alarms = 0x7f130323;

    public static final int search_options = 0x7f13032a;

    public static final int selected_devices = 0x7f13032f;

    public static final int server_hint = 0x7f130332;

    public static final int settings_serverDetails = 0x7f13033d;

    public static final int seven_days = 0x7f130340;

    public static final int share = 0x7f130343;

    public static final int source = 0x7f13034c;

    public static final int support_contact = 0x7f130359;

    public static final int support_details = 0x7f13035a;

    public static final int support_email = 0x7f13035b;

    public static final int support_emailaddress = 0x7f13035c;

    public static final int tap_to_retry = 0x7f130362;

    public static final int thirty_days = 0x7f130364;

    public static final int threshold = 0x7f130368;

    public static final int threshold_details = 0x7f130369;

    public static final int threshold_value = 0x7f13036a;

    public static final int time = 0x7f13036b;

    public static final int timeout_exception = 0x7f13036e;

    public static final int trace_title = 0x7f1303db;

    public static final int tracroute = 0x7f1303de;

    public static final int unable_to_get_annotation = 0x7f1303eb;

    public static final int unack_success_message = 0x7f1303ec;

    public static final int unknown_exception = 0x7f1303f0;

    public static final int unknown_host_exception = 0x7f1303f1;

    public static final int web_alarms = 0x7f130409;

    private string() {}

  }

  public static final class style {
    public static final int ActionBarTheme = 0x7f140000;

    public static final int AppTheme_MES = 0x7f140012;

    public static final int CustomButton = 0x7f140132;

    public static final int DatepickerTheme = 0x7f140134;

    public static final int RoundCorneredTabLayoutStyle = 0x7f14016c;

    public static final int TextAppearance_ncm = 0x7f14023c;

    public static final int TextAppearance_ncm_content = 0x7f14023d;

    public static final int TextAppearance_ncm_subtitle = 0x7f14023e;

    public static final int TextAppearance_ncm_title = 0x7f14023f;

    public static final int Theme_MENCM = 0x7f14025c;

    private style() {}

  }

  public static final class xml {
    public static final int backup_rules = 0x7f160000;

    public static final int data_extraction_rules = 0x7f160001;

    private xml() {}

  }

}
