package com.elranex;

public final class R {
    public static final class array {
        public static final int country_arrays = 2131165186;
        public static final int country_arrays1 = 2131165187;
        public static final int country_arrays2 = 2131165188;
        public static final int types = 2131165184;
        public static final int types_values = 2131165185;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int background_color = 2130968579;
        public static final int background_colors = 2130968580;
        public static final int black = 2130968584;
        public static final int blue_color = 2130968583;
        public static final int bottom_color = 2130968578;
        public static final int font_color = 2130968581;
        public static final int opaque_red = 2130968576;
        public static final int pressed_stylingactionbar = 2130968585;
        public static final int red_color = 2130968582;
        public static final int white = 2130968577;
    }

    public static final class dimen {
        public static final int padding_large = 2131034114;
        public static final int padding_medium = 2131034113;
        public static final int padding_small = 2131034112;
    }

    public static final class drawable {
        public static final int arrow = 2130837504;
        public static final int bc = 2130837505;
        public static final int bcontrolg = 2130837506;
        public static final int bgtkt = 2130837507;
        public static final int boot = 2130837508;
        public static final int bootb = 2130837509;
        public static final int border = 2130837510;
        public static final int bstrip = 2130837511;
        public static final int btkt = 2130837512;
        public static final int bubble_green = 2130837513;
        public static final int bubble_yellow = 2130837514;
        public static final int bubblebs = 2130837515;
        public static final int butboot = 2130837516;
        public static final int butbootg = 2130837517;
        public static final int butshut = 2130837518;
        public static final int butshutg = 2130837519;
        public static final int button = 2130837520;
        public static final int buttoncontrol = 2130837521;
        public static final int buttreply = 2130837522;
        public static final int editb = 2130837523;
        public static final int editbb = 2130837524;
        public static final int fail = 2130837525;
        public static final int gradient = 2130837526;
        public static final int hb = 2130837527;
        public static final int hbar = 2130837528;
        public static final int hhbar = 2130837529;
        public static final int ic_action_search = 2130837530;
        public static final int ic_launcher = 2130837531;
        public static final int icon_aboutus = 2130837532;
        public static final int icon_logout = 2130837533;
        public static final int icon_settings = 2130837534;
        public static final int lists_bar = 2130837535;
        public static final int logov = 2130837536;
        public static final int nbar = 2130837537;
        public static final int payg = 2130837538;
        public static final int payss = 2130837539;
        public static final int reboot = 2130837540;
        public static final int rebootb = 2130837541;
        public static final int reply = 2130837542;
        public static final int replyg = 2130837543;
        public static final int shutdown = 2130837544;
        public static final int shutdownb = 2130837545;
        public static final int success = 2130837546;
        public static final int ticket = 2130837547;
        public static final int tkt = 2130837548;
        public static final int veblog_bar = 2130837549;
    }

    public static final class id {
        public static final int RelativeLayout01 = 2131361793;
        public static final int action_bar_button_ok = 2131361797;
        public static final int bboot = 2131361847;
        public static final int bdl = 2131361800;
        public static final int bnpay = 2131361826;
        public static final int bnser = 2131361825;
        public static final int breboot = 2131361849;
        public static final int bshut = 2131361848;
        public static final int btnSubmit = 2131361854;
        public static final int checkBox1 = 2131361858;
        public static final int date = 2131361831;
        public static final int department = 2131361828;
        public static final int edit = 2131361803;
        public static final int edit1 = 2131361852;
        public static final int edit2 = 2131361853;
        public static final int item1 = 2131361820;
        public static final int item2 = 2131361821;
        public static final int lblMessage = 2131361792;
        public static final int linlaHeaderProgress = 2131361798;
        public static final int listview = 2131361801;
        public static final int listview1 = 2131361805;
        public static final int login_password_editText = 2131361807;
        public static final int login_sendPostReq_button = 2131361804;
        public static final int login_username_editText = 2131361806;
        public static final int menu_bookmark = 2131361816;
        public static final int menu_help = 2131361818;
        public static final int menu_save = 2131361817;
        public static final int menu_search = 2131361819;
        public static final int menu_settings = 2131361855;
        public static final int options_clear = 2131361856;
        public static final int options_exit = 2131361857;
        public static final int pbHeaderProgress = 2131361799;
        public static final int pgroup = 2131361830;
        public static final int pgroup1 = 2131361832;
        public static final int pname = 2131361829;
        public static final int pname1 = 2131361833;
        public static final int spinner1 = 2131361850;
        public static final int spinner2 = 2131361851;
        public static final int status = 2131361795;
        public static final int status1 = 2131361835;
        public static final int status2 = 2131361834;
        public static final int subject = 2131361794;
        public static final int text = 2131361802;
        public static final int textView = 2131361808;
        public static final int textView0 = 2131361809;
        public static final int textView1 = 2131361810;
        public static final int textView11 = 2131361836;
        public static final int textView111 = 2131361838;
        public static final int textView2 = 2131361811;
        public static final int textView21 = 2131361839;
        public static final int textView3 = 2131361812;
        public static final int textView31 = 2131361840;
        public static final int textView4 = 2131361813;
        public static final int textView41 = 2131361841;
        public static final int textView5 = 2131361814;
        public static final int textView51 = 2131361842;
        public static final int textView6 = 2131361815;
        public static final int textView61 = 2131361843;
        public static final int textView7 = 2131361823;
        public static final int textView71 = 2131361844;
        public static final int textView8 = 2131361824;
        public static final int textView81 = 2131361845;
        public static final int textView91 = 2131361846;
        public static final int textView92 = 2131361837;
        public static final int time = 2131361822;
        public static final int txt_search = 2131361827;
        public static final int vie = 2131361796;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int bcontrolg = 2130903041;
        public static final int chat = 2130903042;
        public static final int help = 2130903043;
        public static final int landing1 = 2130903044;
        public static final int layt = 2130903045;
        public static final int list = 2130903046;
        public static final int list1 = 2130903047;
        public static final int list2 = 2130903048;
        public static final int list3 = 2130903049;
        public static final int list4 = 2130903050;
        public static final int main = 2130903051;
        public static final int main1 = 2130903052;
        public static final int menu = 2130903053;
        public static final int my_custom_view = 2130903054;
        public static final int open = 2130903055;
        public static final int open1 = 2130903056;
        public static final int open2 = 2130903057;
        public static final int openn = 2130903058;
        public static final int search1 = 2130903059;
        public static final int ser = 2130903060;
        public static final int ser1 = 2130903061;
        public static final int ser2 = 2130903062;
        public static final int server = 2130903063;
        public static final int settings = 2130903064;
        public static final int splash = 2130903065;
        public static final int tkt = 2130903066;
        public static final int web = 2130903067;
    }

    public static final class menu {
        public static final int activity_main = 2131296256;
        public static final int menu = 2131296257;
        public static final int options_menu = 2131296258;
    }

    public static final class string {
        public static final int Total_Service = 2131099669;
        public static final int already_registered = 2131099653;
        public static final int app_name = 2131099648;
        public static final int country_prompt = 2131099670;
        public static final int country_prompt1 = 2131099671;
        public static final int country_prompt2 = 2131099672;
        public static final int error_config = 2131099652;
        public static final int gcm_deleted = 2131099659;
        public static final int gcm_error = 2131099657;
        public static final int gcm_message = 2131099656;
        public static final int gcm_recoverable_error = 2131099658;
        public static final int gcm_registered = 2131099654;
        public static final int gcm_unregistered = 2131099655;
        public static final int hello_world = 2131099649;
        public static final int menu_settings = 2131099650;
        public static final int options_clear = 2131099667;
        public static final int options_exit = 2131099668;
        public static final int options_register = 2131099665;
        public static final int options_unregister = 2131099666;
        public static final int server_register_error = 2131099663;
        public static final int server_registered = 2131099661;
        public static final int server_registering = 2131099660;
        public static final int server_unregister_error = 2131099664;
        public static final int server_unregistered = 2131099662;
        public static final int title_activity_main = 2131099651;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;
        public static final int Buttonss = 2131230721;
        public static final int SplashTheme = 2131230723;
        public static final int SplashTheme_FullScreen = 2131230724;
        public static final int service = 2131230722;
    }
}
