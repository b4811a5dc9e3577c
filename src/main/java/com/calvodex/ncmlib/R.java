package com.calvodex.ncmlib;

public final class R {

    public static final class color {
        public static final int LtColorTextButtonColor = 2131099649;
        public static final int LtFilledColor = 2131099650;
        public static final int LtItemDividerAndBorderColor = 2131099651;
        public static final int LtSearchBoxBorderColor = 2131099652;
        public static final int LtTextContentDark = 2131099653;
        public static final int LtTextContentDim = 2131099654;
        public static final int Lt_color_blue_light = 2131099656;
        public static final int Lt_color_divider1 = 2131099658;
        public static final int Lt_font_black_light = 2131099659;
        public static final int RadioButtonSelected = 2131099660;
        public static final int RadioButtonUnselected = 2131099661;
        public static final int White = 2131099663;
        public static final int action_bar_divider_color = 2131099691;
        public static final int addedLineColor = 2131099700;
        public static final int added_color = 2131099701;
        public static final int alarm_details_screen_bg = 2131099702;
        public static final int animate_icon_bg = 2131099706;
        public static final int animate_icon_black = 2131099707;
        public static final int animate_icon_white = 2131099708;
        public static final int app_background = 2131099709;
        public static final int app_bag = 2131099710;
        public static final int applied_filter_bg = 2131099711;
        public static final int applied_filter_stroke_color = 2131099712;
        public static final int applied_filter_text_color = 2131099713;
        public static final int apptics_color_on_primary = 2131099740;
        public static final int attention = 2131099773;
        public static final int blueBox = 2131099781;
        public static final int blue_divider_color = 2131099782;
        public static final int chip_background = 2131099803;
        public static final int chip_bg = 2131099804;
        public static final int chip_border = 2131099805;
        public static final int clear = 2131099806;
        public static final int closeIconBottomSheet = 2131099807;
        public static final int color_unselected = 2131099811;
        public static final int color_white = 2131099812;
        public static final int compareButtonColor = 2131099824;
        public static final int compare_divider = 2131099825;
        public static final int compliant = 2131099826;
        public static final int config_diff_view_textview = 2131099827;
        public static final int critical = 2131099828;
        public static final int critical_text_color = 2131099829;
        public static final int dashboard_border_stroke_color = 2131099836;
        public static final int dashboard_tab_layout_bg_selected = 2131099847;
        public static final int deletedLineColor = 2131099851;
        public static final int deleted_color = 2131099852;
        public static final int details_page_bg = 2131099891;
        public static final int device_details_bg = 2131099892;
        public static final int device_details_fg = 2131099893;
        public static final int device_shade_item_bg = 2131099894;
        public static final int dialog_text_field_bg = 2131099895;
        public static final int disabled_button_bg = 2131099900;
        public static final int disabled_text = 2131099901;
        public static final int divider_color = 2131099902;
        public static final int dot_border = 2131099903;
        public static final int dot_inner = 2131099904;
        public static final int dot_line = 2131099905;
        public static final int failed_border_Color = 2131099909;
        public static final int failed_text = 2131099910;
        public static final int failure_status = 2131099911;
        public static final int failure_status_bg = 2131099912;
        public static final int failure_status_border = 2131099913;
        public static final int failure_surface = 2131099914;
        public static final int fill_button_color = 2131099915;
        public static final int filter_grey_bg = 2131099916;
        public static final int filter_selected = 2131099917;
        public static final int focusedBorderColor = 2131099918;
        public static final int go_to_top_clr = 2131099921;
        public static final int greenBox = 2131099922;
        public static final int grey_surface = 2131099923;
        public static final int hint_color = 2131099926;
        public static final int ic_green = 2131099927;
        public static final int ic_light_red = 2131099929;
        public static final int ic_red = 2131099930;
        public static final int ic_yellow = 2131099931;
        public static final int icon_inner_tint = 2131099933;
        public static final int icon_tint = 2131099934;
        public static final int icon_tint_onSecondary = 2131099935;
        public static final int icon_tint_secondary = 2131099936;
        public static final int important_text_color = 2131099937;
        public static final int last_7_days_chip = 2131099938;
        public static final int linked_in_brand_color = 2131099939;
        public static final int list_item_main = 2131099941;
        public static final int list_primary_text = 2131099942;
        public static final int list_secondary_text = 2131099943;
        public static final int list_thirdnary_text = 2131099944;
        public static final int lit_blue = 2131099945;
        public static final int loading_color = 2131099946;
        public static final int low_text_color = 2131099948;
        public static final int lt_font_black = 2131099949;
        public static final int lt_font_black_light = 2131099950;
        public static final int major = 2131100386;
        public static final int manage_button_bg = 2131100387;
        public static final int moderate_text_color = 2131100552;
        public static final int modifiedLineColor = 2131100553;
        public static final int modified_color = 2131100554;
        public static final int ncm_black = 2131100611;
        public static final int ncm_selected_tab_bg = 2131100612;
        public static final int ncm_unselected_tab_bg = 2131100613;
        public static final int none_status = 2131100614;
        public static final int none_status_bg = 2131100615;
        public static final int none_status_border = 2131100616;
        public static final int not_backed_up_surface = 2131100617;
        public static final int not_backed_up_text = 2131100618;
        public static final int purple_200 = 2131100631;
        public static final int purple_500 = 2131100632;
        public static final int purple_700 = 2131100633;
        public static final int radioButtonColor = 2131100634;
        public static final int radio_button_selected = 2131100636;
        public static final int radio_button_unselected = 2131100639;
        public static final int recents_chip_bg = 2131100641;
        public static final int redBox = 2131100642;
        public static final int sc_color_surface = 2131100647;
        public static final int search_background = 2131100648;
        public static final int search_bar_border = 2131100649;
        public static final int search_bar_selected = 2131100650;
        public static final int search_input_field_background_color = 2131100651;
        public static final int search_input_field_border_color = 2131100652;
        public static final int search_input_field_primary_color = 2131100653;
        public static final int searchbar_bg = 2131100654;
        public static final int secondary_nav_drawer_color = 2131100655;
        public static final int secondary_nav_title = 2131100656;
        public static final int selected_chip_bg = 2131100661;
        public static final int selected_tab_background = 2131100662;
        public static final int selected_tab_surface_bg = 2131100663;
        public static final int selected_text_color = 2131100664;
        public static final int server_screen_bg = 2131100665;
        public static final int service_down = 2131100666;
        public static final int shadow_color = 2131100680;
        public static final int snack_bar_action = 2131100681;
        public static final int status_bar_color = 2131100683;
        public static final int status_critical = 2131100685;
        public static final int status_important = 2131100686;
        public static final int status_moderate = 2131100687;
        public static final int status_success = 2131100688;
        public static final int status_unknown = 2131100689;
        public static final int success = 2131100691;
        public static final int success_status = 2131100693;
        public static final int success_status_bg = 2131100694;
        public static final int success_status_border = 2131100695;
        public static final int success_surface = 2131100696;
        public static final int success_text = 2131100697;
        public static final int system_info_txt = 2131100704;
        public static final int tab_border = 2131100706;
        public static final int tab_layout_bg_unselected = 2131100709;
        public static final int tab_layout_text_selected = 2131100710;
        public static final int tab_layout_text_unselected = 2131100711;
        public static final int tab_selection_bg = 2131100712;
        public static final int tarnsparent = 2131100714;
        public static final int teal_200 = 2131100715;
        public static final int teal_700 = 2131100716;
        public static final int textViewIconColor = 2131100717;
        public static final int textViewLockedColor = 2131100718;
        public static final int text_content_dark = 2131100719;
        public static final int text_content_light = 2131100720;
        public static final int text_disabled = 2131100721;
        public static final int text_tertiary = 2131100731;
        public static final int textcolor_dark = 2131100734;
        public static final int third = 2131100743;
        public static final int timeline_bg = 2131100744;
        public static final int tint_grey = 2131100745;
        public static final int tinted_black = 2131100749;
        public static final int title_text_color = 2131100750;
        public static final int toggle_on = 2131100751;
        public static final int tool_tip_border = 2131100752;
        public static final int tool_tip_color = 2131100753;
        public static final int toolsIconBackground = 2131100755;
        public static final int topBarBackground = 2131100778;
        public static final int top_bar_bg = 2131100779;
        public static final int top_bar_text = 2131100780;
        public static final int trouble = 2131100781;
        public static final int unfocusedBorderColor = 2131100782;
        public static final int unknown = 2131100783;
        public static final int vul_chip_background = 2131100786;
        public static final int warning = 2131100787;
        public static final int white = 2131100788;

        private color() {
        }
    }

    public static final class dimen {
        public static final int alarms_severity_bar_width = 2131165268;
        public static final int choice_list_item_padding_start = 2131165284;
        public static final int content_padding_vertical = 2131165293;
        public static final int font_size_content = 2131165353;
        public static final int font_size_headline = 2131165354;
        public static final int font_size_subtitle = 2131165355;
        public static final int font_size_title = 2131165356;
        public static final int list_item_padding_bottom = 2131165370;
        public static final int list_item_padding_end = 2131165371;
        public static final int list_item_padding_start = 2131165372;
        public static final int list_item_padding_top = 2131165373;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int acknowlege_btn_bg = 2131230841;
        public static final int act_unmanage = 2131230842;
        public static final int all = 2131230851;
        public static final int all_dark = 2131230852;
        public static final int any = 2131230853;
        public static final int arrow_drop_down = 2131230867;
        public static final int arrow_expand_more = 2131230869;
        public static final int authorize = 2131230872;
        public static final int back_white = 2131230876;
        public static final int backup = 2131230877;
        public static final int backup_failure = 2131230878;
        public static final int backup_success = 2131230879;
        public static final int baseline = 2131230880;
        public static final int baseline_title_ic = 2131230881;
        public static final int baseline_title_ic_dark = 2131230882;
        public static final int bg_filter_spinner = 2131230884;
        public static final int bg_rounded_card_view = 2131230887;
        public static final int calendar_month_black_24dp = 2131230898;
        public static final int changes = 2131230899;
        public static final int changes_dark = 2131230900;
        public static final int check_box_outline_blank = 2131230901;
        public static final int clear = 2131230905;
        public static final int close = 2131230906;
        public static final int compare_with_previous = 2131230926;
        public static final int compare_with_previous_dark = 2131230927;
        public static final int complaint = 2131230928;
        public static final int complete_bottom_icon = 2131230929;
        public static final int config_changes = 2131230930;
        public static final int config_changes_dark = 2131230931;
        public static final int configuration = 2131230932;
        public static final int configuration_dark = 2131230933;
        public static final int current = 2131230935;
        public static final int device = 2131230943;
        public static final int device_landing = 2131230944;
        public static final int device_landing_dark = 2131230945;
        public static final int diff = 2131230946;
        public static final int diff_dark = 2131230947;
        public static final int exposed = 2131230955;
        public static final int exposed_dark = 2131230956;
        public static final int failure_dark = 2131230957;
        public static final int filter_applied_dark = 2131230959;
        public static final int filter_dark = 2131230960;
        public static final int firmware_vulnerabilites = 2131230964;
        public static final int firmware_vulnerabilites_dark = 2131230965;
        public static final int group = 2131230968;
        public static final int group_dark = 2131230969;
        public static final int groups_landing = 2131230971;
        public static final int groups_landing_dark = 2131230972;
        public static final int help = 2131230973;
        public static final int ic_add_notes = 2131230976;
        public static final int ic_alarms = 2131230983;
        public static final int ic_arrow_upward = 2131230988;
        public static final int ic_baseline_close = 2131230990;
        public static final int ic_check_box = 2131230998;
        public static final int ic_check_box_filled = 2131230999;
        public static final int ic_clear = 2131231000;
        public static final int ic_clear_text = 2131231003;
        public static final int ic_clear_text_outline = 2131231004;
        public static final int ic_close = 2131231008;
        public static final int ic_close_white_24dp = 2131231009;
        public static final int ic_compare = 2131231010;
        public static final int ic_config_diff = 2131231011;
        public static final int ic_dashboard = 2131231012;
        public static final int ic_delete = 2131231013;
        public static final int ic_device = 2131231015;
        public static final int ic_dropdown = 2131231019;
        public static final int ic_events = 2131231020;
        public static final int ic_failed = 2131231021;
        public static final int ic_feedback = 2131231022;
        public static final int ic_filter = 2131231023;
        public static final int ic_filter_applied = 2131231024;
        public static final int ic_firmware_vulnerabilities = 2131231026;
        public static final int ic_go_to_top = 2131231027;
        public static final int ic_home = 2131231028;
        public static final int ic_inventory = 2131231031;
        public static final int ic_more = 2131231042;
        public static final int ic_more_ncm = 2131231043;
        public static final int ic_notes = 2131231049;
        public static final int ic_open_link = 2131231050;
        public static final int ic_radio_button_filled = 2131231054;
        public static final int ic_radio_button_unchecked = 2131231055;
        public static final int ic_rate_us = 2131231058;
        public static final int ic_settings = 2131231061;
        public static final int ic_share = 2131231062;
        public static final int ic_success = 2131231063;
        public static final int ic_to_landscape = 2131231064;
        public static final int ic_to_portrait = 2131231065;
        public static final int ic_toolbar_search = 2131231066;
        public static final int ic_tools = 2131231067;
        public static final int ic_tools_selected = 2131231070;
        public static final int ic_version = 2131231073;
        public static final int inprogress_bottom_sheet = 2131231078;
        public static final int interrupted_bottom_sheet = 2131231081;
        public static final int linked_in_logo = 2131231082;
        public static final int loading_rotate = 2131231083;
        public static final int manage = 2131231108;
        public static final int na = 2131231160;
        public static final int ncm_filter_applied_dark = 2131231162;
        public static final int ncm_filter_dark = 2131231163;
        public static final int not_backedup = 2131231166;
        public static final int not_backedup_dark = 2131231167;
        public static final int previous = 2131231186;
        public static final int radio_selected = 2131231192;
        public static final int radio_unselected = 2131231193;
        public static final int reaccurence = 2131231194;
        public static final int report_status = 2131231197;
        public static final int schedule = 2131231199;
        public static final int send_black_24dp = 2131231201;
        public static final int settings = 2131231203;
        public static final int shape_circle = 2131231206;
        public static final int shape_circle_hollow = 2131231207;
        public static final int shape_vertical_divider = 2131231208;
        public static final int startup = 2131231213;
        public static final int stop_operation = 2131231214;
        public static final int success_dark = 2131231216;
        public static final int system_info = 2131231217;
        public static final int task_type = 2131231218;
        public static final int timeline = 2131231224;
        public static final int traceroute_alarm = 2131231237;
        public static final int unacknowledge_details = 2131231240;
        public static final int unauthorize = 2131231242;
        public static final int unmanage = 2131231243;
        public static final int unmanage_dark = 2131231244;
        public static final int update_hostname = 2131231246;
        public static final int update_ip = 2131231247;
        public static final int version = 2131231249;
        public static final int version_dark = 2131231252;
        public static final int violation = 2131231253;
        public static final int violation_ncm = 2131231254;

        private drawable() {
        }
    }

    public static final class font {
        public static final int roboto_bold = 2131296256;
        public static final int roboto_medium = 2131296257;
        public static final int roboto_regular = 2131296258;
        public static final int roboto_regular_condensed = 2131296259;
        public static final int roboto_regular_italic = 2131296260;

        private font() {
        }
    }

    public static final class id {
        public static final int actions = 2131361875;
        public static final int btn_ok = 2131361980;
        public static final int close = 2131362028;
        public static final int context_menu_addNote = 2131362064;
        public static final int context_menu_clear = 2131362065;
        public static final int context_menu_delete = 2131362066;
        public static final int context_menu_ping = 2131362067;
        public static final int context_menu_traceroute = 2131362068;
        public static final int icon = 2131362301;
        public static final int items = 2131362325;
        public static final int loader = 2131362365;
        public static final int message = 2131362432;
        public static final int notes_delete = 2131362501;
        public static final int notes_edit = 2131362502;
        public static final int pageLoadingView = 2131362567;
        public static final int progress = 2131362605;
        public static final int progressBar = 2131362606;
        public static final int scrollview = 2131362676;
        public static final int section = 2131362692;
        public static final int share_option_menu = 2131362734;
        public static final int title = 2131362871;
        public static final int title_of_the_dialog = 2131362885;
        public static final int title_section = 2131362886;
        public static final int view_pager = 2131362942;

        private id() {
        }
    }

    public static final class layout {
        public static final int common_loading_layout = 2131558450;
        public static final int common_results_layout = 2131558451;
        public static final int common_swiper_fragment = 2131558452;
        public static final int custom_snackbar = 2131558456;
        public static final int dialog_common_single_choice_list = 2131558473;
        public static final int divider = 2131558475;
        public static final int layout_loading = 2131558503;

        private layout() {
        }
    }

    public static final class menu {
        public static final int alarm_options_menu_all = 2131689472;
        public static final int notes_options_menu = 2131689475;
        public static final int share_menu = 2131689476;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int filter = 2131755008;
        public static final int filter_applied = 2131755009;
        public static final int filter_applied_dark = 2131755010;
        public static final int filter_dark = 2131755011;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int aboutus_emailid_non_breaking = 2131951651;
        public static final int abt_text = 2131951652;
        public static final int ack_success_message = 2131951656;
        public static final int action_ack = 2131951661;
        public static final int action_ping = 2131951662;
        public static final int action_trace = 2131951664;
        public static final int action_un_ack = 2131951665;
        public static final int active = 2131951667;
        public static final int active_alarms = 2131951668;
        public static final int add = 2131951669;
        public static final int add_note = 2131951670;
        public static final int add_notes = 2131951671;
        public static final int add_some_notes = 2131951673;
        public static final int add_your_notes_here = 2131951674;
        public static final int alarm_derails_technician = 2131951676;
        public static final int alarm_details = 2131951677;
        public static final int alarm_severity = 2131951678;
        public static final int all_alarms = 2131951684;
        public static final int app_name = 2131951699;
        public static final int app_version = 2131951701;
        public static final int app_version_spaced = 2131951702;
        public static final int are_you_sure_to_delete_this_alarm = 2131951773;
        public static final int are_you_sure_to_delete_this_note = 2131951774;
        public static final int btn_cancel = 2131951794;
        public static final int build_no = 2131951795;
        public static final int build_number = 2131951796;
        public static final int button_ok = 2131951797;
        public static final int clear = 2131951837;
        public static final int connect_to_own_server_desc_ncm = 2131951874;
        public static final int connection_shutdown_exception = 2131951879;
        public static final int criteria = 2131951884;
        public static final int criticality = 2131951886;
        public static final int date_n_time = 2131951899;
        public static final int events = 2131951924;
        public static final int expires_on = 2131951925;
        public static final int filter = 2131951932;
        public static final int filters = 2131951933;
        public static final int go_to_top = 2131952019;
        public static final int invalid_apikey_please_re_login = 2131952029;
        public static final int key_ack_message = 2131952032;
        public static final int key_ack_notes_message = 2131952033;
        public static final int last_12_hours = 2131952049;
        public static final int last_2_hours = 2131952052;
        public static final int last_4_hours = 2131952055;
        public static final int latest_record = 2131952063;
        public static final int libraries = 2131952064;
        public static final int libraries_mpLicense = 2131952068;
        public static final int license_edition = 2131952079;
        public static final int license_type = 2131952080;
        public static final int licensed_to = 2131952081;
        public static final int linked_in_follow = 2131952083;
        public static final int linked_in_updates_label = 2131952084;
        public static final int login_troubleshoot_server_not_reachable_2 = 2131952107;
        public static final int login_username_hint = 2131952115;
        public static final int matching_conditions = 2131952195;
        public static final int message = 2131952218;
        public static final int monitor_devices_category = 2131952221;
        public static final int more = 2131952224;
        public static final int ncm_alarms = 2131952295;
        public static final int ncm_build_number = 2131952296;
        public static final int ncm_expires_on = 2131952298;
        public static final int ncm_license_edition = 2131952299;
        public static final int ncm_license_to = 2131952300;
        public static final int ncm_license_type = 2131952301;
        public static final int ncm_mail = 2131952302;
        public static final int ncm_phone_number = 2131952303;
        public static final int ncm_port = 2131952305;
        public static final int ncm_product_details = 2131952306;
        public static final int ncm_server_details = 2131952308;
        public static final int ncm_server_name = 2131952309;
        public static final int ncm_support_details = 2131952310;
        public static final int ncm_username = 2131952311;
        public static final int nfa_alarms = 2131952314;
        public static final int ninety_days = 2131952317;
        public static final int no_data_available = 2131952321;
        public static final int no_match_found = 2131952322;
        public static final int no_network_connectivity = 2131952324;
        public static final int note_1 = 2131952330;
        public static final int note_2 = 2131952331;
        public static final int notes = 2131952334;
        public static final int notification_status = 2131952337;
        public static final int okay = 2131952341;
        public static final int ping = 2131952364;
        public static final int ping_results = 2131952366;
        public static final int ping_title = 2131952369;
        public static final int privacy_policy = 2131952382;
        public static final int product_details = 2131952386;
        public static final int query_interval = 2131952397;
        public static final int retry = 2131952408;
        public static final int search = 2131952418;
        public static final int search_alarms = 2131952419;
        public static final int search_options = 2131952426;
        public static final int selected_devices = 2131952431;
        public static final int server_hint = 2131952434;
        public static final int settings_serverDetails = 2131952445;
        public static final int seven_days = 2131952448;
        public static final int share = 2131952451;
        public static final int source = 2131952460;
        public static final int support_contact = 2131952473;
        public static final int support_details = 2131952474;
        public static final int support_email = 2131952475;
        public static final int support_emailaddress = 2131952476;
        public static final int tap_to_retry = 2131952482;
        public static final int thirty_days = 2131952484;
        public static final int threshold = 2131952488;
        public static final int threshold_details = 2131952489;
        public static final int threshold_value = 2131952490;
        public static final int time = 2131952491;
        public static final int timeout_exception = 2131952494;
        public static final int trace_title = 2131952603;
        public static final int tracroute = 2131952606;
        public static final int unable_to_get_annotation = 2131952619;
        public static final int unack_success_message = 2131952620;
        public static final int unknown_exception = 2131952624;
        public static final int unknown_host_exception = 2131952625;
        public static final int web_alarms = 2131952649;

        private string() {
        }
    }

    public static final class style {
        public static final int ActionBarTheme = 2132017152;
        public static final int AppTheme_MES = 2132017170;
        public static final int CustomButton = 2132017458;
        public static final int DatepickerTheme = 2132017460;
        public static final int TextAppearance_ncm = 2132017724;
        public static final int TextAppearance_ncm_content = 2132017725;
        public static final int TextAppearance_ncm_subtitle = 2132017726;
        public static final int TextAppearance_ncm_title = 2132017727;
        public static final int Theme_MENCM = 2132017756;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;

        private xml() {
        }
    }

    private R() {
    }
}
