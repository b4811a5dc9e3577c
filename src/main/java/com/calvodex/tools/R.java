package com.calvodex.tools;

/**
 * Class holding resource identifiers
 */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int RobotoFontType = 2130968576;
        public static final int flag = 2130969096;
        public static final int font1 = 2130969132;
        public static final int fontName = 2130969134;
        public static final int fontType = 2130969145;
        public static final int textFontName = 2130969787;
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131099808;
        public static final int colorPrimary = 2131099809;
        public static final int colorPrimaryDark = 2131099810;
        public static final int status_color = 2131100684;
        public static final int text_content_light = 2131100720;
        public static final int theme_color = 2131100739;
        public static final int tools_app_bg = 2131100756;
        public static final int tools_bar_title_color = 2131100757;
        public static final int tools_black = 2131100758;
        public static final int tools_black_background = 2131100759;
        public static final int tools_button_bluebackground = 2131100760;
        public static final int tools_cell_background = 2131100761;
        public static final int tools_cell_label_textcolor = 2131100762;
        public static final int tools_cell_textcolor = 2131100763;
        public static final int tools_color_white = 2131100764;
        public static final int tools_contents_text = 2131100765;
        public static final int tools_green_backgroundcolor = 2131100766;
        public static final int tools_header_textcolor = 2131100767;
        public static final int tools_hintTextColor = 2131100768;
        public static final int tools_selected_dropdown_color = 2131100769;
        public static final int tools_selective_bluecolor = 2131100770;
        public static final int tools_textfield_background = 2131100771;
        public static final int tools_textfield_border = 2131100772;
        public static final int tools_textfield_text_color = 2131100773;
        public static final int tools_transparent = 2131100774;
        public static final int tools_transparent_background = 2131100775;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 2131165348;
        public static final int mobile_actionbar_title_size = 2131165816;
        public static final int tools_module_action_bar_padding_start = 2131166059;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int dns_resolver = 2131230948;
        public static final int dropdown_black = 2131230951;
        public static final int ic_arrow_back = 2131230986;
        public static final int ic_qr_b = 2131231052;
        public static final int ic_qr_s = 2131231053;
        public static final int ic_tools = 2131231067;
        public static final int ic_tools_b = 2131231068;
        public static final int ic_tools_s = 2131231069;
        public static final int ic_wifi_analyzer = 2131231075;
        public static final int mac_address_resolver = 2131231106;
        public static final int mac_ip_list = 2131231107;
        public static final int notify_error_image = 2131231180;
        public static final int ping = 2131231185;
        public static final int qr_scan_image = 2131231190;
        public static final int refresh = 2131231196;
        public static final int snmp = 2131231212;
        public static final int textfield_closeimage = 2131231222;
        public static final int tools_blue_background = 2131231225;
        public static final int tools_circle_drawable = 2131231226;
        public static final int tools_et_background = 2131231227;
        public static final int tools_green_background = 2131231228;
        public static final int tools_loading_rotate = 2131231229;
        public static final int tools_selected = 2131231230;
        public static final int tools_unselected = 2131231231;
        public static final int trace_route_image = 2131231235;
        public static final int traceroute = 2131231236;
    }

    public static final class font {
        private font() {
        }

        public static final int roboto_bold = 2131296256;
        public static final int roboto_medium = 2131296257;
        public static final int roboto_regular = 2131296258;
        public static final int roboto_regular_condensed = 2131296259;
        public static final int roboto_regular_italic = 2131296260;
    }

    public static final class id {
        private id() {
        }

        public static final int actionlayout = 2131361874;
        public static final int behind_carrier_view = 2131361943;
        public static final int behind_textView = 2131361944;
        public static final int behind_view = 2131361945;
        public static final int behind_view_ip = 2131361946;
        public static final int behindlayout = 2131361947;
        public static final int button = 2131361989;
        public static final int card_view = 2131361997;
        public static final int circleView = 2131362018;
        public static final int container = 2131362059;
        public static final int content = 2131362061;
        public static final int credentials_list = 2131362080;
        public static final int credentials_loader = 2131362081;
        public static final int data = 2131362097;
        public static final int data1 = 2131362098;
        public static final int data10 = 2131362099;
        public static final int data2 = 2131362100;
        public static final int data3 = 2131362101;
        public static final int data4 = 2131362102;
        public static final int data5 = 2131362103;
        public static final int data6 = 2131362104;
        public static final int data7 = 2131362105;
        public static final int data8 = 2131362106;
        public static final int data9 = 2131362107;
        public static final int devices_list = 2131362128;
        public static final int devices_loader = 2131362129;
        public static final int display_name = 2131362146;
        public static final int dns = 2131362149;
        public static final int down_view = 2131362150;
        public static final int edit = 2131362172;
        public static final int emptyImage = 2131362178;
        public static final int emptyMessage = 2131362179;
        public static final int emptyView = 2131362180;
        public static final int fab = 2131362199;
        public static final int fireFaceOverlay = 2131362229;
        public static final int firePreview = 2131362230;
        public static final int guideline = 2131362267;
        public static final int header = 2131362269;
        public static final int headerTitle1 = 2131362270;
        public static final int headerTitle2 = 2131362271;
        public static final int headerTitle3 = 2131362272;
        public static final int hops = 2131362289;
        public static final int image = 2131362307;
        public static final int ip = 2131362320;
        public static final int layout1 = 2131362345;
        public static final int layout2 = 2131362346;
        public static final int list_view = 2131362364;
        public static final int loadingView1 = 2131362366;
        public static final int loadingView2 = 2131362367;
        public static final int loadingView3 = 2131362368;
        public static final int mac_details_recyclerView = 2131362397;
        public static final int max_hops = 2131362429;
        public static final int message = 2131362432;
        public static final int messageView1 = 2131362434;
        public static final int messageView2 = 2131362435;
        public static final int messageView3 = 2131362436;
        public static final int message_view = 2131362437;
        public static final int pageLoadingView = 2131362567;
        public static final int ping_result_view = 2131362589;
        public static final int pingaction = 2131362590;
        public static final int pingheader1 = 2131362591;
        public static final int pingheader2 = 2131362592;
        public static final int progressBar = 2131362606;
        public static final int radiobutton = 2131362615;
        public static final int radiobutton1 = 2131362616;
        public static final int radiobutton2 = 2131362617;
        public static final int recycler_view = 2131362621;
        public static final int reload_credentials = 2131362624;
        public static final int reload_devices = 2131362625;
        public static final int result = 2131362630;
        public static final int scannerLayout = 2131362664;
        public static final int searchActivity = 2131362677;
        public static final int searchView = 2131362680;
        public static final int snmpbutton = 2131362755;
        public static final int snmplistlayout = 2131362756;
        public static final int t1 = 2131362794;
        public static final int t2 = 2131362795;
        public static final int t3 = 2131362796;
        public static final int tab_layout = 2131362798;
        public static final int table = 2131362799;
        public static final int tableContainer = 2131362800;
        public static final int tableView = 2131362801;
        public static final int tablelayout = 2131362802;
        public static final int textView = 2131362837;
        public static final int textView_layout = 2131362840;
        public static final int timeout = 2131362868;
        public static final int title = 2131362871;
        public static final int title1 = 2131362872;
        public static final int title10 = 2131362873;
        public static final int title2 = 2131362874;
        public static final int title3 = 2131362875;
        public static final int title4 = 2131362876;
        public static final int title5 = 2131362877;
        public static final int title6 = 2131362878;
        public static final int title7 = 2131362879;
        public static final int title8 = 2131362880;
        public static final int title9 = 2131362881;
        public static final int tool_bar = 2131362889;
        public static final int toolbar = 2131362890;
        public static final int top_layout = 2131362897;
        public static final int top_view = 2131362898;
        public static final int toplayout = 2131362899;
        public static final int topview_community = 2131362900;
        public static final int topview_credential = 2131362901;
        public static final int topview_ip = 2131362902;
        public static final int transparent_view = 2131362914;
        public static final int transparentview = 2131362915;
        public static final int twoCellLayout = 2131362921;
        public static final int view_pager = 2131362942;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_tools = 2131558436;
        public static final int content_tools = 2131558453;
        public static final int dnsresolver_layout = 2131558477;
        public static final int macaddressdetails_layout = 2131558527;
        public static final int macaddressresolver_layout = 2131558528;
        public static final int ping = 2131558604;
        public static final int ping_result_layout = 2131558605;
        public static final int qr_scanner_layout = 2131558607;
        public static final int snmp_layout = 2131558616;
        public static final int snmp_list_layout = 2131558617;
        public static final int snmp_showlist = 2131558618;
        public static final int snmptopview = 2131558619;
        public static final int startendip_toplayout = 2131558621;
        public static final int tablelayout = 2131558623;
        public static final int tools_action_bar = 2131558626;
        public static final int tools_activity_main = 2131558627;
        public static final int tools_behindview_layout = 2131558628;
        public static final int tools_empty_view = 2131558629;
        public static final int tools_layout = 2131558630;
        public static final int tools_layout_loading = 2131558631;
        public static final int tools_message_layout = 2131558632;
        public static final int tools_recyler_layout = 2131558633;
        public static final int tools_tab_layout = 2131558634;
        public static final int tools_top_common_layout = 2131558635;
        public static final int traceroute_layout = 2131558636;
        public static final int traceroute_top_layout2 = 2131558637;
        public static final int traceroutebehind_layout = 2131558638;
        public static final int traceroutecell_layout = 2131558639;
        public static final int twocelladapter_layout = 2131558640;
    }

    public static final class string {
        private string() {
        }

        public static final int DetailsOfConnectedPortUrl = 2131951616;
        public static final int IpAddressDetailsUrl = 2131951617;
        public static final int IpToMac = 2131951618;
        public static final int MacIpList = 2131951619;
        public static final int MacToIp = 2131951620;
        public static final int actionbar_search = 2131951666;
        public static final int allow_app_to_take_screenshot = 2131951690;
        public static final int app_name = 2131951699;
        public static final int auto_focus = 2131951779;
        public static final int barcode_error = 2131951781;
        public static final int barcode_failure = 2131951782;
        public static final int barcode_header = 2131951783;
        public static final int barcode_success = 2131951784;
        public static final int button_ok = 2131951797;
        public static final int camera_permission = 2131951809;
        public static final int camera_permission_details = 2131951810;
        public static final int connection_shutdown_exception = 2131951879;
        public static final int credentiallist_url = 2131951883;
        public static final int dash_scanner = 2131951894;
        public static final int device_list_url = 2131951908;
        public static final int dnsResolve = 2131951911;
        public static final int endIpAddress = 2131951918;
        public static final int error_title = 2131951921;
        public static final int getSystemDiskSpaceUrl = 2131952015;
        public static final int getSystemProcessUrl = 2131952016;
        public static final int getSystemSnapShotUrl = 2131952017;
        public static final int getSystemSoftwareUrl = 2131952018;
        public static final int low_storage_error = 2131952120;
        public static final int macDetailsUrl = 2131952194;
        public static final int more_actionbar_edit = 2131952225;
        public static final int no_camera_permission = 2131952319;
        public static final int no_data_available = 2131952321;
        public static final int no_network_connectivity = 2131952324;
        public static final int ok = 2131952338;
        public static final int packet_loss = 2131952348;
        public static final int packets = 2131952349;
        public static final int permission_camera_rationale = 2131952359;
        public static final int ping = 2131952364;
        public static final int ping_url = 2131952370;
        public static final int portRange = 2131952373;
        public static final int portScanner = 2131952374;
        public static final int port_hint = 2131952376;
        public static final int read_barcode = 2131952401;
        public static final int scan = 2131952416;
        public static final int scanDevice = 2131952417;
        public static final int serviceName = 2131952437;
        public static final int singleIpAddress = 2131952455;
        public static final int singleIpAddressUrl = 2131952456;
        public static final int snmp_ping_url = 2131952459;
        public static final int startEndIpAddress = 2131952461;
        public static final int startIpAddress = 2131952462;
        public static final int startToEndIpAddressUrl = 2131952463;
        public static final int subnetUrl = 2131952470;
        public static final int subnets = 2131952471;
        public static final int tap_to_retry = 2131952482;
        public static final int timeout_exception = 2131952494;
        public static final int title_activity_main = 2131952498;
        public static final int title_activity_tools = 2131952500;
        public static final int tools = 2131952506;
        public static final int tools_addressMonitoring = 2131952507;
        public static final int tools_dnsResolver = 2131952508;
        public static final int tools_dnsResolver_dnsDetails = 2131952509;
        public static final int tools_dnsResolver_status = 2131952510;
        public static final int tools_dnsResolver_timeOfResolve = 2131952511;
        public static final int tools_macAddressDetails_connectedPortMessage = 2131952512;
        public static final int tools_macAddressDetails_deviceLocation = 2131952513;
        public static final int tools_macAddressDetails_ifIndex = 2131952514;
        public static final int tools_macAddressDetails_lastScanTime = 2131952515;
        public static final int tools_macAddressDetails_lastUpdatedTime = 2131952516;
        public static final int tools_macAddressDetails_noRecords = 2131952517;
        public static final int tools_macAddressDetails_port = 2131952518;
        public static final int tools_macAddressDetails_portDescription = 2131952519;
        public static final int tools_macAddressDetails_portNo = 2131952520;
        public static final int tools_macAddressDetails_portSpeed = 2131952521;
        public static final int tools_macAddressDetails_switch = 2131952522;
        public static final int tools_macAddressDetails_switchDescription = 2131952523;
        public static final int tools_macAddressDetails_switchDnsName = 2131952524;
        public static final int tools_macAddressDetails_switchIpAddress = 2131952525;
        public static final int tools_macAddressDetails_switchLocation = 2131952526;
        public static final int tools_macAddressDetails_switchMac = 2131952527;
        public static final int tools_macAddressDetails_switchName = 2131952528;
        public static final int tools_macAddressDetails_switchOid = 2131952529;
        public static final int tools_macAddressDetails_sysDescription = 2131952530;
        public static final int tools_macAddressDetails_sysLocation = 2131952531;
        public static final int tools_macAddressDetails_sysName = 2131952532;
        public static final int tools_macAddressDetails_sysOID = 2131952533;
        public static final int tools_macAddressDetails_sysOid = 2131952534;
        public static final int tools_macAddressDetails_title1 = 2131952535;
        public static final int tools_macAddressDetails_title2 = 2131952536;
        public static final int tools_macAddressDetails_title3 = 2131952537;
        public static final int tools_macAddressDetails_vlan = 2131952538;
        public static final int tools_macAddressResolver = 2131952539;
        public static final int tools_macAddressResolver_community = 2131952540;
        public static final int tools_macAddressResolver_communityName = 2131952541;
        public static final int tools_macAddressResolver_dnsName = 2131952542;
        public static final int tools_macAddressResolver_ipAddress = 2131952543;
        public static final int tools_macAddressResolver_ipToMac = 2131952544;
        public static final int tools_macAddressResolver_macAddress = 2131952545;
        public static final int tools_macAddressResolver_macAddressDetails = 2131952546;
        public static final int tools_macAddressResolver_macAddressStatus = 2131952547;
        public static final int tools_macAddressResolver_macToIp = 2131952548;
        public static final int tools_macAddressResolver_nicType = 2131952549;
        public static final int tools_macAddressResolver_resolve = 2131952550;
        public static final int tools_macAddressResolver_systemDescription = 2131952551;
        public static final int tools_macAddressResolver_systemObjectIdentifier = 2131952552;
        public static final int tools_macIpList = 2131952553;
        public static final int tools_macIpList_all = 2131952554;
        public static final int tools_macIpList_others = 2131952555;
        public static final int tools_maciplist_type = 2131952556;
        public static final int tools_pingTools = 2131952557;
        public static final int tools_ping_bytes = 2131952558;
        public static final int tools_ping_dnsName = 2131952559;
        public static final int tools_ping_ipAddress = 2131952560;
        public static final int tools_ping_ipAddressHostName = 2131952561;
        public static final int tools_ping_packetCount = 2131952562;
        public static final int tools_ping_packetReceived = 2131952563;
        public static final int tools_ping_packetSent = 2131952564;
        public static final int tools_ping_packetSize = 2131952565;
        public static final int tools_ping_pingButtonTitle = 2131952566;
        public static final int tools_ping_pingResponse = 2131952567;
        public static final int tools_ping_pingStatistics = 2131952568;
        public static final int tools_ping_seconds = 2131952569;
        public static final int tools_ping_secondsHops = 2131952570;
        public static final int tools_ping_timeOut = 2131952571;
        public static final int tools_ping_timeToLive = 2131952572;
        public static final int tools_qrScanner_scanning = 2131952573;
        public static final int tools_snmpPing = 2131952574;
        public static final int tools_snmpPing_contacts = 2131952575;
        public static final int tools_snmpPing_credential = 2131952576;
        public static final int tools_snmpPing_credentialList = 2131952577;
        public static final int tools_snmpPing_deviceList = 2131952578;
        public static final int tools_snmpPing_location = 2131952579;
        public static final int tools_snmpPing_none = 2131952580;
        public static final int tools_snmpPing_responseTime = 2131952581;
        public static final int tools_snmpPing_search = 2131952582;
        public static final int tools_snmpPing_selectCredential = 2131952583;
        public static final int tools_snmpPing_selectDevice = 2131952584;
        public static final int tools_snmpPing_snmpDetails = 2131952585;
        public static final int tools_snmpPing_systemName = 2131952586;
        public static final int tools_snmpPing_systemType = 2131952587;
        public static final int tools_traceRoute = 2131952588;
        public static final int tools_traceRoute_hops = 2131952589;
        public static final int tools_traceRoute_maximumHops = 2131952590;
        public static final int tools_traceRoute_responseOne = 2131952591;
        public static final int tools_traceRoute_responseThree = 2131952592;
        public static final int tools_traceRoute_responseTwo = 2131952593;
        public static final int tools_traceRoute_timeOut = 2131952594;
        public static final int tools_wifi_analyzer = 2131952595;
        public static final int tools_wifi_scanner = 2131952596;
        public static final int toolsmacAddressDetails_ifName = 2131952597;
        public static final int traceRoute_url = 2131952601;
        public static final int unknown_host_exception = 2131952625;
        public static final int use_flash = 2131952641;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2132017165;
        public static final int AppTheme_AppBarOverlay = 2132017166;
        public static final int AppTheme_NoActionBar = 2132017167;
        public static final int AppTheme_PopupOverlay = 2132017168;
        public static final int AppTheme_Widget_ActionButton = 2132017169;
        public static final int OpMangerTheme = 2132017496;
        public static final int Tools_popup_title_text = 2132017950;
        public static final int TabTextAppearance = 2132017597;
        public static final int actionMode = 2132018335;
        public static final int text_style = 2132018349;
        public static final int Toolbar_TitleText = 2132017949;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * <p>This symbol is the offset where the {@link com.calvodex.tools.R.attr#font1}
         * attribute's value can be found in the {@link #CustomFontTextView} array.
         *
         * @attr name com.calvodex.tools:font1
         */
        public static final int CustomFontTextView_font1 = 0;
        /*
           Attributes that can be used with a CustomFontTextView.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #CustomFontTextView_font1 com.calvodex.tools:font1}</code></td><td></td></tr>
        </table>
        @see #CustomFontTextView_font1
         */
        public static final int[] CustomFontTextView = {
                0x7f04022c
        };
        /**
         * <p>This symbol is the offset where the {@link com.calvodex.tools.R.attr#RobotoFontType}
         * attribute's value can be found in the {@link #RobotoButton} array.
         *
         * @attr name com.calvodex.tools:RobotoFontType
         */
        public static final int RobotoButton_RobotoFontType = 0;
        /*
           Attributes that can be used with a RobotoButton.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #RobotoButton_RobotoFontType com.calvodex.tools:RobotoFontType}</code></td><td></td></tr>
        </table>
        @see #RobotoButton_RobotoFontType
         */
        public static final int[] RobotoButton = {
                0x7f040000
        };
        /**
         * <p>This symbol is the offset where the {@link com.calvodex.tools.R.attr#flag}
         * attribute's value can be found in the {@link #RobotoEditText} array.
         *
         * @attr name com.calvodex.tools:flag
         */
        public static final int RobotoEditText_flag = 0;
        /**
         * <p>This symbol is the offset where the {@link com.calvodex.tools.R.attr#fontType}
         * attribute's value can be found in the {@link #RobotoEditText} array.
         *
         * @attr name com.calvodex.tools:fontType
         */
        public static final int RobotoEditText_fontType = 1;
        /*
           Attributes that can be used with a RobotoEditText.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #RobotoEditText_flag com.calvodex.tools:flag}</code></td><td></td></tr>
        <tr><td><code>{@link #RobotoEditText_fontType com.calvodex.tools:fontType}</code></td><td></td></tr>
        </table>
        @see #RobotoEditText_flag
        @see #RobotoEditText_fontType
         */
        public static final int[] RobotoEditText = {
                0x7f040208, 0x7f040239
        };
        /**
         * <p>This symbol is the offset where the {@link com.calvodex.tools.R.attr#textFontName}
         * attribute's value can be found in the {@link #RobotoFontTextView} array.
         *
         * @attr name com.calvodex.tools:textFontName
         */
        public static final int RobotoFontTextView_textFontName = 0;
        /*
           Attributes that can be used with a RobotoFontTextView.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #RobotoFontTextView_textFontName com.calvodex.tools:textFontName}</code></td><td></td></tr>
        </table>
        @see #RobotoFontTextView_textFontName
         */
        public static final int[] RobotoFontTextView = {
                0x7f0404bb
        };
        /**
         * <p>This symbol is the offset where the {@link com.calvodex.tools.R.attr#fontName}
         * attribute's value can be found in the {@link #RobotoTextView} array.
         *
         * @attr name com.calvodex.tools:fontName
         */
        public static final int RobotoTextView_fontName = 0;
        /*
           Attributes that can be used with a RobotoTextView.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #RobotoTextView_fontName com.calvodex.tools:fontName}</code></td><td></td></tr>
        </table>
        @see #RobotoTextView_fontName
         */
        public static final int[] RobotoTextView = {
                0x7f04022e
        };
    }
}
