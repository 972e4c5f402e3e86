package com.brivavel.app;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131951646;
        public static int back_text = 2131951648;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951666;
        public static int default_web_client_id = 2131951709;
        public static int drawer_close = 2131951711;
        public static int drawer_open = 2131951712;
        public static int facebook_application_id = 2131951772;
        public static int facebook_login_protocol_scheme = 2131951773;
        public static int gcm_defaultSenderId = 2131951872;
        public static int google_api_key = 2131951873;
        public static int google_app_id = 2131951874;
        public static int google_crash_reporting_api_key = 2131951875;
        public static int google_storage_bucket = 2131951876;
        public static int hello_blank_fragment = 2131951877;
        public static int menu_home = 2131951923;
        public static int menu_movies = 2131951924;
        public static int menu_profile = 2131951925;
        public static int onesignal_app_id = 2131951992;
        public static int premium = 2131952001;
        public static int premium_content = 2131952002;
        public static int project_id = 2131952003;
        public static int subscribe_now = 2131952011;
        public static int subscribe_now_main = 2131952012;

        private string() {
        }
    }

    public static final class style {
        public static int Button_Primary_Borderless = 2132017449;
        public static int CardWidgetStyle = 2132017453;
        public static int DarkCardView = 2132017454;
        public static int DefaultTheme = 2132017455;
        public static int Divider = 2132017472;
        public static int EditTextOverride = 2132017475;
        public static int EditText_Flat_Grey = 2132017473;
        public static int EditText_GreySoft = 2132017474;
        public static int ExoMediaButton_Next = 2132017478;
        public static int ExoMediaButton_Previous = 2132017481;
        public static int FullscreenActionBarStyle = 2132017560;
        public static int FullscreenTheme = 2132017561;
        public static int MyTextInputLayoutDark = 2132017587;
        public static int MyTextInputLayoutLight = 2132017588;
        public static int RippleStyleBlack = 2132017605;
        public static int RippleStyleWhite = 2132017606;
        public static int TextAppearance_Medium_Bold = 2132017808;
        public static int TextAppearance_Small = 2132017809;
        public static int TextAppearance_Title = 2132017810;
        public static int TextLabelLight = 2132017814;
        public static int TextLabelLightDark = 2132017815;
        public static int TrackSelectionDialogThemeOverlay = 2132018037;
        public static int WindowAnimationTransition = 2132018422;
        public static int AppTheme_Nobar = 2132017166;
        public static int AppTheme_AppBarOverlay = 2132017164;
        public static int AppTheme_PopupOverlay = 2132017167;
        public static int AppTheme = 2132017163;
        public static int AppThemeDark = 2132017168;
        public static int AppThemeLight = 2132017169;
        public static int AppTheme_NoActionBar = 2132017165;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] RippleBackground = {R.attr.rb_color, R.attr.rb_duration, R.attr.rb_radius, R.attr.rb_rippleAmount, R.attr.rb_scale, R.attr.rb_strokeWidth, R.attr.rb_type};
        public static int RippleBackground_rb_color = 0;
        public static int RippleBackground_rb_duration = 1;
        public static int RippleBackground_rb_radius = 2;
        public static int RippleBackground_rb_rippleAmount = 3;
        public static int RippleBackground_rb_scale = 4;
        public static int RippleBackground_rb_strokeWidth = 5;
        public static int RippleBackground_rb_type = 6;
        public static int[] GradientTextView = {R.attr.endColor, R.attr.isVertical, R.attr.startColor};
        public static int GradientTextView_endColor = 0;
        public static int GradientTextView_isVertical = 1;
        public static int GradientTextView_startColor = 2;

        private styleable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class menu {
        public static int menu_bottom_navigation = 2131689472;
        public static int menu_drawer = 2131689473;
        public static int menu_search = 2131689474;
        public static int toolbar_menu = 2131689475;

        private menu() {
        }
    }

    public static final class layout {
        public static int activity_account = 2131558428;
        public static int activity_forgot_password = 2131558429;
        public static int activity_login = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_main_login = 2131558432;
        public static int activity_more_movies = 2131558433;
        public static int activity_movie_detail = 2131558434;
        public static int activity_old_otp = 2131558435;
        public static int activity_payment = 2131558436;
        public static int activity_plan = 2131558437;
        public static int activity_profile = 2131558438;
        public static int activity_signup = 2131558439;
        public static int activity_splash = 2131558440;
        public static int activity_support = 2131558441;
        public static int activity_verifyotp = 2131558442;
        public static int appbar_layout = 2131558443;
        public static int bottom_sheet_layout = 2131558444;
        public static int custom_exo_layout = 2131558453;
        public static int custom_menu_item = 2131558454;
        public static int custom_search_view = 2131558455;
        public static int fragment_all_movies = 2131558493;
        public static int fragment_home = 2131558494;
        public static int fragment_home_content_more = 2131558495;
        public static int fragment_main_home = 2131558496;
        public static int fragment_profile = 2131558497;
        public static int fragment_setting = 2131558498;
        public static int fragment_support = 2131558499;
        public static int home_row_item = 2131558526;
        public static int home_row_movie_item = 2131558527;
        public static int item_all_movie = 2131558530;
        public static int item_banner = 2131558531;
        public static int item_view_more = 2131558533;
        public static int left_nav_header = 2131558535;
        public static int progress_dialog_layout = 2131558603;
        public static int row_select_plan = 2131558604;
        public static int toast_icon_text = 2131558612;
        public static int toolbar = 2131558613;

        private layout() {
        }
    }

    public static final class id {
        public static int Container = 2131361796;
        public static int action_user = 2131361862;
        public static int adView = 2131361865;
        public static int appBar = 2131361880;
        public static int background_view = 2131361889;
        public static int bottom_layout = 2131361897;
        public static int bottomify_nav = 2131361898;
        public static int bt_menu = 2131361909;
        public static int btnCall = 2131361910;
        public static int btnEmail = 2131361911;
        public static int btnPlaynow = 2131361912;
        public static int btnSubmit = 2131361913;
        public static int btnTelegram = 2131361914;
        public static int btnWatchTrailer = 2131361915;
        public static int btnWhatsapp = 2131361916;
        public static int btn_subscribe = 2131361922;
        public static int btn_subscribe_now = 2131361923;
        public static int cardBanner = 2131361939;
        public static int cardView = 2131361940;
        public static int card_view = 2131361941;
        public static int cdImage = 2131361943;
        public static int chkAgree = 2131361954;
        public static int clear_icon = 2131361957;
        public static int drawer_layout = 2131362050;
        public static int edConfPass = 2131362056;
        public static int edEmail = 2131362057;
        public static int edPass = 2131362058;
        public static int emailAuthButton = 2131362065;
        public static int exo_back = 2131362081;
        public static int exo_pause = 2131362106;
        public static int exo_play = 2131362107;
        public static int facebookAuthButton = 2131362130;
        public static int fillRipple = 2131362133;
        public static int forward_layout = 2131362149;
        public static int fragment_container = 2131362150;
        public static int googleAuthButton = 2131362164;
        public static int header = 2131362171;
        public static int icon = 2131362181;
        public static int image = 2131362187;
        public static int imageClose = 2131362188;
        public static int imageView = 2131362189;
        public static int imageview = 2131362196;
        public static int img_audio = 2131362197;
        public static int img_full_scr = 2131362198;
        public static int img_server = 2131362201;
        public static int indicatorMain = 2131362205;
        public static int ivArrow = 2131362214;
        public static int ivBack = 2131362215;
        public static int ivBanner = 2131362216;
        public static int ivInApp = 2131362217;
        public static int ivLogo = 2131362218;
        public static int ivPhonePay = 2131362219;
        public static int ivPlay = 2131362220;
        public static int ivPremium = 2131362221;
        public static int ivQr = 2131362222;
        public static int ivRazor = 2131362223;
        public static int ivThubnalil = 2131362224;
        public static int llAboutUs = 2131362246;
        public static int llChat = 2131362247;
        public static int llLogout = 2131362248;
        public static int llMain = 2131362249;
        public static int llPlay = 2131362250;
        public static int llPrivacy = 2131362251;
        public static int llProfile = 2131362252;
        public static int llQr = 2131362253;
        public static int llShare = 2131362254;
        public static int llSubscribe = 2131362255;
        public static int llTerms = 2131362256;
        public static int llTop = 2131362257;
        public static int lytChoose = 2131362262;
        public static int lytDetails = 2131362263;
        public static int lytLatestMovie = 2131362264;
        public static int lytParent = 2131362265;
        public static int lytPlan = 2131362266;
        public static int lytProceed = 2131362267;
        public static int lyt_not_found = 2131362268;
        public static int lyt_parent = 2131362269;
        public static int main = 2131362271;
        public static int mainScreen = 2131362272;
        public static int menu_go_home = 2131362301;
        public static int menu_go_logout = 2131362302;
        public static int menu_go_movies = 2131362303;
        public static int menu_go_profile = 2131362304;
        public static int menu_go_subscribe = 2131362305;
        public static int menu_item_icon = 2131362306;
        public static int menu_item_text = 2131362307;
        public static int message = 2131362308;
        public static int nav_name = 2131362346;
        public static int navigation_view = 2131362356;
        public static int nestedScrollView = 2131362357;
        public static int otp_view = 2131362396;
        public static int page_title_tv = 2131362402;
        public static int parent_view = 2131362408;
        public static int password = 2131362409;
        public static int playerView = 2131362420;
        public static int progressBar = 2131362425;
        public static int progress_bar = 2131362426;
        public static int radioButton = 2131362430;
        public static int radioGrp = 2131362431;
        public static int rcHome = 2131362433;
        public static int rcPlan = 2131362434;
        public static int rdCashFree = 2131362435;
        public static int rdPhonePay = 2131362436;
        public static int recyclerView = 2131362439;
        public static int reset_pass = 2131362444;
        public static int rewind_layout = 2131362448;
        public static int rippleBg = 2131362453;
        public static int rootLayout = 2131362455;
        public static int rvBanner = 2131362459;
        public static int rvPremium = 2131362460;
        public static int rv_content = 2131362461;
        public static int rv_related = 2131362462;
        public static int scMain = 2131362466;
        public static int search = 2131362474;
        public static int search_bar = 2131362476;
        public static int search_icon = 2131362481;
        public static int search_input = 2131362482;
        public static int search_iv = 2131362483;
        public static int search_root_layout = 2131362486;
        public static int search_view = 2131362488;
        public static int search_viewEd = 2131362489;
        public static int seekbar_layout = 2131362491;
        public static int strokeRipple = 2131362539;
        public static int text = 2131362558;
        public static int textCurrency = 2131362560;
        public static int textDay = 2131362561;
        public static int textPackName = 2131362563;
        public static int textPrice = 2131362564;
        public static int toolbar = 2131362601;
        public static int tvContinue = 2131362619;
        public static int tvDescription = 2131362620;
        public static int tvEmail = 2131362621;
        public static int tvForgotPassword = 2131362622;
        public static int tvGeners = 2131362623;
        public static int tvHomeTitle = 2131362624;
        public static int tvHomeTitleViewAll = 2131362625;
        public static int tvIndOtp = 2131362626;
        public static int tvLogin = 2131362627;
        public static int tvMovie = 2131362628;
        public static int tvName = 2131362629;
        public static int tvOtp = 2131362630;
        public static int tvPlanName = 2131362631;
        public static int tvPlanValid = 2131362632;
        public static int tvPrice = 2131362633;
        public static int tvRegister = 2131362634;
        public static int tvReleaseData = 2131362635;
        public static int tvSkip = 2131362636;
        public static int tvSubmit = 2131362637;
        public static int tvSupport = 2131362638;
        public static int tvTrailerPlaying = 2131362639;
        public static int tvUpiId = 2131362640;
        public static int tvUser = 2131362641;
        public static int tvfOtp = 2131362642;
        public static int videoLayout = 2131362651;
        public static int view1 = 2131362653;
        public static int view2 = 2131362654;
        public static int volumn_control_iv = 2131362665;

        private id() {
        }
    }

    public static final class font {
        public static int custom = 2131296256;
        public static int quicksand_bold = 2131296258;
        public static int quicksand_light = 2131296259;
        public static int quicksand_medium = 2131296260;
        public static int quicksand_regular = 2131296261;
        public static int quicksand_semibold = 2131296262;
        public static int swiss_bold = 2131296264;

        private font() {
        }
    }

    public static final class drawable {
        public static int back_best_plan = 2131230843;
        public static int back_main_plan = 2131230844;
        public static int back_movie_button_detail = 2131230845;
        public static int back_payament = 2131230846;
        public static int back_payment_item = 2131230847;
        public static int back_plan_item = 2131230848;
        public static int bg_back_all_plans = 2131230851;
        public static int bg_back_plan_subscribe = 2131230852;
        public static int bg_back_playing_trailer = 2131230853;
        public static int bg_back_subscribe_now = 2131230854;
        public static int bg_bottomnav_main = 2131230855;
        public static int bg_email_button = 2131230856;
        public static int bg_facebook_button = 2131230857;
        public static int bg_google_button = 2131230858;
        public static int bg_ic_hamburger = 2131230859;
        public static int bg_plan_item_gradient = 2131230860;
        public static int btn_back_support = 2131230862;
        public static int btn_bg_background_pink = 2131230863;
        public static int circle_transparent_back = 2131230884;
        public static int devicon_google = 2131230933;
        public static int edittext_back = 2131230936;
        public static int gradient = 2131231030;
        public static int ic_avtar = 2131231032;
        public static int ic_back_arrow_white = 2131231033;
        public static int ic_cinema = 2131231043;
        public static int ic_cinema_verctor = 2131231044;
        public static int ic_clear = 2131231045;
        public static int ic_close = 2131231049;
        public static int ic_dollar = 2131231051;
        public static int ic_done = 2131231052;
        public static int ic_filled_indicator = 2131231054;
        public static int ic_filled_non_indicator = 2131231055;
        public static int ic_forward_10_white = 2131231056;
        public static int ic_full = 2131231057;
        public static int ic_google = 2131231058;
        public static int ic_ham = 2131231059;
        public static int ic_hamburger = 2131231060;
        public static int ic_home = 2131231061;
        public static int ic_home_verctor = 2131231062;
        public static int ic_launcher_background = 2131231066;
        public static int ic_launcher_foreground = 2131231067;
        public static int ic_non_filled_indicator = 2131231075;
        public static int ic_onesignal_large_icon_default = 2131231076;
        public static int ic_pause_white = 2131231082;
        public static int ic_play_arrow_white = 2131231083;
        public static int ic_play_list_episode = 2131231084;
        public static int ic_profile = 2131231085;
        public static int ic_replay_10_white = 2131231087;
        public static int ic_right_arrow = 2131231088;
        public static int ic_rs = 2131231089;
        public static int ic_search = 2131231090;
        public static int ic_settings = 2131231092;
        public static int ic_settings_white = 2131231093;
        public static int ic_signout = 2131231095;
        public static int ic_star = 2131231096;
        public static int ic_subscribe = 2131231097;
        public static int ic_support = 2131231098;
        public static int ic_temp = 2131231099;
        public static int ic_tune_vertical = 2131231101;
        public static int ic_vector_subscribe = 2131231102;
        public static int ic_volume_unmute = 2131231103;
        public static int ic_volume_up_white = 2131231104;
        public static int icon_hamburger = 2131231107;
        public static int icon_left_login_profile = 2131231108;
        public static int icon_password_key = 2131231109;
        public static int icon_user_white = 2131231110;
        public static int img_aboutus = 2131231111;
        public static int img_back = 2131231112;
        public static int img_call = 2131231113;
        public static int img_cashfree = 2131231114;
        public static int img_crown = 2131231115;
        public static int img_drawable_emaillogin = 2131231116;
        public static int img_drawable_facebook = 2131231117;
        public static int img_drawable_google = 2131231118;
        public static int img_email = 2131231119;
        public static int img_email_login = 2131231120;
        public static int img_facebook = 2131231121;
        public static int img_pay_bank = 2131231122;
        public static int img_pay_card = 2131231123;
        public static int img_pay_cineon = 2131231124;
        public static int img_pay_dollar = 2131231125;
        public static int img_pay_googlepay = 2131231126;
        public static int img_pay_qr = 2131231127;
        public static int img_pay_upi = 2131231128;
        public static int img_pay_wallet = 2131231129;
        public static int img_payone = 2131231130;
        public static int img_privacypolivy = 2131231131;
        public static int img_profile = 2131231132;
        public static int img_razorpay = 2131231133;
        public static int img_settings_back = 2131231134;
        public static int img_share = 2131231135;
        public static int img_telegram = 2131231136;
        public static int img_whatsaap = 2131231137;
        public static int login_card_back = 2131231142;
        public static int login_email_back = 2131231143;
        public static int login_submit_back = 2131231144;
        public static int logo_dark = 2131231145;
        public static int logo_text = 2131231146;
        public static int moodx_logo = 2131231169;
        public static int nav_item_background = 2131231207;
        public static int outline_home_24 = 2131231222;
        public static int outline_movie_24 = 2131231223;
        public static int outline_settings_24 = 2131231224;
        public static int search_view_background = 2131231238;
        public static int splash = 2131231242;

        private drawable() {
        }
    }

    public static final class dimen {
        public static int _200sdp = 2131165307;
        public static int default_text_size = 2131166058;
        public static int dimen_40dp = 2131166107;
        public static int dimen_44dp = 2131166108;
        public static int dimen_60dp = 2131166109;
        public static int item_space = 2131166172;
        public static int lb_details_v2_card_height = 2131166176;
        public static int margin_0 = 2131166565;
        public static int margin_10 = 2131166566;
        public static int margin_20 = 2131166567;
        public static int rippleRadius = 2131166834;
        public static int rippleStrokeWidth = 2131166835;
        public static int spacing_large = 2131166837;
        public static int spacing_medium = 2131166838;
        public static int spacing_middle = 2131166839;
        public static int spacing_mlarge = 2131166840;
        public static int spacing_small = 2131166841;
        public static int spacing_smlarge = 2131166842;
        public static int spacing_xlarge = 2131166843;
        public static int spacing_xxlarge = 2131166844;

        private dimen() {
        }
    }

    public static final class color {
        public static int app_color_back = 2131099677;
        public static int app_color_button = 2131099678;
        public static int app_color_edit_fill = 2131099679;
        public static int app_color_edit_text = 2131099680;
        public static int black = 2131099685;
        public static int black_1_transarent = 2131099686;
        public static int black_overlay = 2131099687;
        public static int black_transparent = 2131099688;
        public static int black_window = 2131099689;
        public static int black_window_light = 2131099690;
        public static int blue_400 = 2131099691;
        public static int blue_grey_300 = 2131099692;
        public static int blue_grey_400 = 2131099693;
        public static int bottomi_darkblue = 2131099694;
        public static int bottomifyActiveColorDark = 2131099696;
        public static int bottomifyActiveColorLight = 2131099697;
        public static int bottomifyBackgroundColorDark = 2131099699;
        public static int bottomifyBackgroundColorLight = 2131099700;
        public static int bottomifyPassiveColorDark = 2131099702;
        public static int bottomifyPassiveColorLight = 2131099703;
        public static int bottomifyPressedColorDark = 2131099705;
        public static int bottomifyPressedColorLight = 2131099706;
        public static int colorAccent = 2131099725;
        public static int colorButtonFocusedTV = 2131099726;
        public static int colorButtonPressedTV = 2131099727;
        public static int colorButtonSelectedTV = 2131099728;
        public static int colorPrimary = 2131099729;
        public static int colorPrimaryDark = 2131099730;
        public static int colorPrimaryDarkTV = 2131099731;
        public static int colorPrimaryTV = 2131099732;
        public static int dark = 2131099757;
        public static int dark_main_back = 2131099759;
        public static int dark_pink = 2131099760;
        public static int default_text = 2131099761;
        public static int edt_background = 2131099812;
        public static int google_color = 2131099836;
        public static int green_500 = 2131099837;
        public static int green_support = 2131099839;
        public static int grey_20 = 2131099840;
        public static int grey_40 = 2131099841;
        public static int grey_400 = 2131099842;
        public static int grey_5 = 2131099843;
        public static int grey_60 = 2131099844;
        public static int grey_90 = 2131099845;
        public static int grey_otp = 2131099846;
        public static int grey_transparent = 2131099847;
        public static int grey_transparent2 = 2131099848;
        public static int indigo_400 = 2131099851;
        public static int light_green_400 = 2131099852;
        public static int light_pink = 2131099853;
        public static int light_theme_color = 2131099854;
        public static int nav_bg = 2131100517;
        public static int nav_head_bg = 2131100518;
        public static int nav_item_color = 2131100519;
        public static int orange_400 = 2131100523;
        public static int overlay_dark_10 = 2131100524;
        public static int overlay_dark_20 = 2131100525;
        public static int overlay_dark_30 = 2131100526;
        public static int overlay_dark_40 = 2131100527;
        public static int overlay_dark_90 = 2131100528;
        public static int paypalColor = 2131100529;
        public static int paypalColorDark = 2131100530;
        public static int plan_item_back = 2131100531;
        public static int red_400 = 2131100540;
        public static int red_600 = 2131100541;
        public static int rippelColor = 2131100543;
        public static int settings_back_color = 2131100550;
        public static int test = 2131100557;
        public static int text_field_border_color_dark = 2131100558;
        public static int text_field_border_color_light = 2131100559;
        public static int white = 2131100563;
        public static int yellow = 2131100564;

        private color() {
        }
    }

    public static final class attr {
        public static int endColor = 2130969058;
        public static int isVertical = 2130969232;
        public static int rb_color = 2130969627;
        public static int rb_duration = 2130969628;
        public static int rb_radius = 2130969629;
        public static int rb_rippleAmount = 2130969630;
        public static int rb_scale = 2130969631;
        public static int rb_strokeWidth = 2130969632;
        public static int rb_type = 2130969633;
        public static int startColor = 2130969744;

        private attr() {
        }
    }
}
