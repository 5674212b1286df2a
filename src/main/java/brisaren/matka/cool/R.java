package brisaren.matka.cool;

public final class R {
    private R() {}

    public static final class color {
        public static int accent = 2131034137;
        public static int background = 2131034142;
        public static int black = 2131034147;
        public static int font = 2131034221;
        public static int ic_launcher_background = 2131034226;
        public static int purple_200 = 2131034861;
        public static int purple_500 = 2131034862;
        public static int purple_700 = 2131034863;
        public static int teal_200 = 2131034876;
        public static int teal_700 = 2131034877;
        public static int white = 2131034905;
        public static int yellow = 2131034906;

        private color() {}
    }

    public static final class drawable {
        public static int add_market = 2131165304;
        public static int back = 2131165307;
        public static int bankclr = 2131165308;
        public static int blank = 2131165309;
        public static int border_black = 2131165310;
        public static int border_button = 2131165311;
        public static int button = 2131165320;
        public static int button_border = 2131165321;
        public static int button_border_square = 2131165322;
        public static int button_border_square_thick = 2131165323;
        public static int button_round = 2131165324;
        public static int calendar = 2131165325;
        public static int calendar_dark = 2131165326;
        public static int checklist = 2131165327;
        public static int circle = 2131165328;
        public static int circle_gray = 2131165329;
        public static int clipboard = 2131165330;
        public static int color_button = 2131165331;
        public static int crown = 2131165351;
        public static int dice = 2131165357;
        public static int dotted_border = 2131165358;
        public static int down_arrow = 2131165359;
        public static int edit_text_selector = 2131165360;
        public static int edittext_border = 2131165361;
        public static int exam = 2131165362;
        public static int gallery = 2131165363;
        public static int gpay_deposit = 2131165366;
        public static int guessing = 2131165367;
        public static int home = 2131165368;
        public static int ic_launcher_background = 2131165373;
        public static int ic_launcher_foreground = 2131165374;
        public static int jodi = 2131165385;
        public static int loadgid = 2131165386;
        public static int login_banner = 2131165387;
        public static int login_vec = 2131165388;
        public static int logo = 2131165389;
        public static int logout = 2131165390;
        public static int lucky = 2131165391;
        public static int menu = 2131165414;
        public static int next = 2131165453;
        public static int notification = 2131165454;
        public static int notification_nav = 2131165463;
        public static int otp_vector = 2131165468;
        public static int pana = 2131165469;
        public static int paytm_deposit = 2131165470;
        public static int phonepe_deposit = 2131165471;
        public static int poll = 2131165472;
        public static int progress_background_fill = 2131165473;
        public static int progress_fill = 2131165474;
        public static int progress_track = 2131165475;
        public static int qr = 2131165476;
        public static int razorp = 2131165477;
        public static int reply = 2131165478;
        public static int share = 2131165479;
        public static int splash_img = 2131165480;
        public static int star = 2131165481;
        public static int time = 2131165483;
        public static int upi = 2131165505;
        public static int user = 2131165506;
        public static int waiting = 2131165507;
        public static int whatsapp = 2131165508;
        public static int whatsapp_bw = 2131165509;
        public static int wide_logo = 2131165510;

        private drawable() {}
    }

    public static final class id {
        public static int add_market = 2131230791;
        public static int amount = 2131230799;
        public static int back = 2131230811;
        public static int bank = 2131230812;
        public static int bank_text = 2131230813;
        public static int bank_view = 2131230814;
        public static int cal = 2131230833;
        public static int calender = 2131230834;
        public static int card = 2131230837;
        public static int chart = 2131230847;
        public static int close = 2131230856;
        public static int close_time = 2131230857;
        public static int close_title = 2131230858;
        public static int content = 2131230865;
        public static int copy = 2131230872;
        public static int custom_loading_imageView = 2131230879;
        public static int cycle = 2131230881;
        public static int data = 2131230883;
        public static int data2 = 2131230884;
        public static int date = 2131230885;
        public static int day = 2131230887;
        public static int description = 2131230894;
        public static int drawer = 2131230916;
        public static int email = 2131230925;
        public static int finalank = 2131230939;
        public static int free_guess = 2131230950;
        public static int free_guess2 = 2131230951;
        public static int gpay_icon = 2131230958;
        public static int guessing = 2131230964;
        public static int home_text = 2131230969;
        public static int image_view = 2131230979;
        public static int jodi = 2131230993;
        public static int jodi1 = 2131230994;
        public static int jodi2 = 2131230995;
        public static int jodi3 = 2131230996;
        public static int jodi_chart = 2131230997;
        public static int kalyan_recycler = 2131231000;
        public static int kalyan_title = 2131231001;
        public static int king = 2131231002;
        public static int link1 = 2131231015;
        public static int link2 = 2131231016;
        public static int link3 = 2131231017;
        public static int link4 = 2131231018;
        public static int live_results = 2131231021;
        public static int logo = 2131231022;
        public static int logout = 2131231023;
        public static int lucky = 2131231024;
        public static int main_matka2 = 2131231028;
        public static int main_recycler = 2131231029;
        public static int main_title = 2131231030;
        public static int manual_pay = 2131231031;
        public static int manual_view = 2131231032;
        public static int market = 2131231033;
        public static int menu = 2131231059;
        public static int mobile = 2131231065;
        public static int mobile_number = 2131231066;
        public static int month = 2131231067;
        public static int msg = 2131231075;
        public static int name = 2131231100;
        public static int navView = 2131231101;
        public static int new_member = 2131231112;
        public static int next = 2131231113;
        public static int note = 2131231119;
        public static int notification_icon = 2131231121;
        public static int notification_nav = 2131231124;
        public static int notification_subtitle = 2131231125;
        public static int notification_title = 2131231126;
        public static int notification_top = 2131231127;
        public static int open = 2131231131;
        public static int open_time = 2131231146;
        public static int open_title = 2131231147;
        public static int otp = 2131231148;
        public static int paid_guess = 2131231153;
        public static int paid_guess2 = 2131231154;
        public static int pana = 2131231155;
        public static int pana1 = 2131231156;
        public static int pana2 = 2131231157;
        public static int pana3 = 2131231158;
        public static int pana_chart = 2131231159;
        public static int parentview = 2131231165;
        public static int pass_text = 2131231166;
        public static int pass_view = 2131231167;
        public static int password = 2131231168;
        public static int paytm_icon = 2131231172;
        public static int phonepe_icon = 2131231175;
        public static int plan = 2131231177;
        public static int price = 2131231181;
        public static int profile = 2131231182;
        public static int qoute = 2131231185;
        public static int qr_code = 2131231186;
        public static int qr_image = 2131231187;
        public static int qr_view = 2131231188;
        public static int quote_box = 2131231189;
        public static int quoute = 2131231190;
        public static int razorpay = 2131231193;
        public static int razorpay_pay = 2131231194;
        public static int recycler = 2131231196;
        public static int recyclerview = 2131231197;
        public static int resend_button = 2131231199;
        public static int result = 2131231200;
        public static int results = 2131231201;
        public static int rs_view = 2131231210;
        public static int seek_bar0 = 2131231232;
        public static int seek_bar1 = 2131231233;
        public static int seek_bar2 = 2131231234;
        public static int seek_bar3 = 2131231235;
        public static int seek_bar4 = 2131231236;
        public static int seek_bar5 = 2131231237;
        public static int seek_bar6 = 2131231238;
        public static int seek_bar7 = 2131231239;
        public static int seek_bar8 = 2131231240;
        public static int seek_bar9 = 2131231241;
        public static int seek_bar_open0 = 2131231242;
        public static int seek_bar_open1 = 2131231243;
        public static int seek_bar_open2 = 2131231244;
        public static int seek_bar_open3 = 2131231245;
        public static int seek_bar_open4 = 2131231246;
        public static int seek_bar_open5 = 2131231247;
        public static int seek_bar_open6 = 2131231248;
        public static int seek_bar_open7 = 2131231249;
        public static int seek_bar_open8 = 2131231250;
        public static int seek_bar_open9 = 2131231251;
        public static int select_image = 2131231253;
        public static int share = 2131231256;
        public static int signup_date = 2131231263;
        public static int single = 2131231265;
        public static int single1 = 2131231266;
        public static int single2 = 2131231267;
        public static int single3 = 2131231268;
        public static int submit = 2131231301;
        public static int subscription = 2131231303;
        public static int support = 2131231304;
        public static int support_bottom_nav = 2131231306;
        public static int swiperefresh = 2131231307;
        public static int text = 2131231322;
        public static int timetable = 2131231342;
        public static int title = 2131231343;
        public static int today_lucky = 2131231346;
        public static int toolbar = 2131231348;
        public static int transaction_id = 2131231353;
        public static int tv_notification_time = 2131231362;
        public static int tv_percent0 = 2131231363;
        public static int tv_percent1 = 2131231364;
        public static int tv_percent2 = 2131231365;
        public static int tv_percent3 = 2131231366;
        public static int tv_percent4 = 2131231367;
        public static int tv_percent5 = 2131231368;
        public static int tv_percent6 = 2131231369;
        public static int tv_percent7 = 2131231370;
        public static int tv_percent8 = 2131231371;
        public static int tv_percent9 = 2131231372;
        public static int tv_percent_open0 = 2131231373;
        public static int tv_percent_open1 = 2131231374;
        public static int tv_percent_open2 = 2131231375;
        public static int tv_percent_open3 = 2131231376;
        public static int tv_percent_open4 = 2131231377;
        public static int tv_percent_open5 = 2131231378;
        public static int tv_percent_open6 = 2131231379;
        public static int tv_percent_open7 = 2131231380;
        public static int tv_percent_open8 = 2131231381;
        public static int tv_percent_open9 = 2131231382;
        public static int upi = 2131231390;
        public static int upi_id = 2131231391;
        public static int upi_pay = 2131231392;
        public static int upi_view = 2131231393;
        public static int username = 2131231395;
        public static int validity = 2131231396;
        public static int view = 2131231398;
        public static int voting = 2131231408;
        public static int webview = 2131231409;
        public static int weekly_chart = 2131231410;
        public static int whatsapp = 2131231412;
        public static int whatsapp_icon = 2131231413;
        public static int year = 2131231427;

        private id() {}
    }

    public static final class layout {
        public static int activity_add_market = 2131427356;
        public static int activity_details = 2131427357;
        public static int activity_details_matka_king = 2131427358;
        public static int activity_free_guessing = 2131427359;
        public static int activity_guessing_forum = 2131427360;
        public static int activity_guessing_forum_post = 2131427361;
        public static int activity_jodi_charts = 2131427362;
        public static int activity_login = 2131427363;
        public static int activity_lucky_games = 2131427364;
        public static int activity_main = 2131427365;
        public static int activity_manual_deposit = 2131427366;
        public static int activity_manual_request = 2131427367;
        public static int activity_matka_king_chart = 2131427368;
        public static int activity_notification = 2131427369;
        public static int activity_otpverification = 2131427370;
        public static int activity_paid_guessing = 2131427371;
        public static int activity_panel_chart = 2131427372;
        public static int activity_payment_page = 2131427373;
        public static int activity_profile = 2131427374;
        public static int activity_splash = 2131427375;
        public static int activity_subscription = 2131427376;
        public static int activity_timetable = 2131427377;
        public static int activity_voting_poll = 2131427379;
        public static int activity_voting_screen = 2131427380;
        public static int activity_webview = 2131427381;
        public static int activity_weekly_chart = 2131427382;
        public static int calender = 2131427385;
        public static int chart_list = 2131427386;
        public static int chart_view = 2131427387;
        public static int forum_view = 2131427405;
        public static int free_guess_view = 2131427406;
        public static int guess_chart_view = 2131427407;
        public static int jodi_chart_view = 2131427408;
        public static int main_result = 2131427414;
        public static int manual_payment = 2131427415;
        public static int nav_view = 2131427462;
        public static int notification = 2131427463;
        public static int notification_custom_view = 2131427466;
        public static int plans = 2131427471;
        public static int progress = 2131427472;
        public static int simple_list_item_3 = 2131427476;
        public static int timetable = 2131427478;
        public static int voting_markets = 2131427486;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131820573;
        public static int gcm_defaultSenderId = 2131820619;
        public static int google_api_key = 2131820620;
        public static int google_app_id = 2131820621;
        public static int google_crash_reporting_api_key = 2131820622;
        public static int google_storage_bucket = 2131820623;
        public static int project_id = 2131820734;

        private string() {}
    }

    public static final class style {
        public static int Theme_BrisarenMatkaCool = 2131886705;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
