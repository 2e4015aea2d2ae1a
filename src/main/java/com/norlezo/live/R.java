package com.norlezo.live;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int activity_fade_in = 0x7f01000c;
        public static int activity_fade_out = 0x7f01000d;
        public static int slide_in_right = 0x7f01002e;
    }

    public static final class color {
        private color() {}

        public static int background_button_selector = 0x7f06001d;
        public static int background_edittext_selector = 0x7f06001e;
        public static int background_gradient_end = 0x7f060021;
        public static int background_gradient_start = 0x7f060022;
        public static int background_item_selector = 0x7f060023;
        public static int background_radio_button_selector = 0x7f060026;
        public static int background_warning_view = 0x7f060027;
        public static int button_selector = 0x7f060030;
        public static int color_black = 0x7f060037;
        public static int color_grey = 0x7f060038;
        public static int color_text_menu_selector = 0x7f060039;
        public static int color_text_selector = 0x7f06003a;
        public static int color_white = 0x7f06003b;
        public static int default_background = 0x7f06003c;
        public static int fastlane_background = 0x7f060071;
        public static int favorite_selector = 0x7f060072;
        public static int ic_launcher_background = 0x7f060078;
        public static int like_dislike_selector = 0x7f0600af;
        public static int materialBlueGray100 = 0x7f06024c;
        public static int materialBlueGray200 = 0x7f06024d;
        public static int materialBlueGray600 = 0x7f06024e;
        public static int materialBlueGray700 = 0x7f06024f;
        public static int materialBlueGray800 = 0x7f060250;
        public static int materialBlueGray900 = 0x7f060251;
        public static int materialGray100 = 0x7f060252;
        public static int materialGray300 = 0x7f060253;
        public static int materialGray400 = 0x7f060254;
        public static int materialGray50 = 0x7f060255;
        public static int materialGray500 = 0x7f060256;
        public static int materialGray600 = 0x7f060257;
        public static int materialGray700 = 0x7f060258;
        public static int materialGray800 = 0x7f060259;
        public static int materialGray900 = 0x7f06025a;
        public static int materialGreen = 0x7f06025b;
        public static int materialGreen600 = 0x7f06025c;
        public static int materialGreen700 = 0x7f06025d;
        public static int materialRed = 0x7f06025e;
        public static int materialRed100 = 0x7f06025f;
        public static int materialRed200 = 0x7f060260;
        public static int materialRed300 = 0x7f060261;
        public static int materialRed400 = 0x7f060262;
        public static int materialRed500 = 0x7f060263;
        public static int materialRed600 = 0x7f060264;
        public static int materialRed700 = 0x7f060265;
        public static int materialRed800 = 0x7f060266;
        public static int materialRed900 = 0x7f060267;
        public static int materialRedA400 = 0x7f060268;
        public static int materialRedAlpha400 = 0x7f060269;
        public static int primary = 0x7f060340;
        public static int search_opaque = 0x7f06034b;
        public static int selected_background = 0x7f060350;
        public static int text_selector_white_grey = 0x7f060357;
        public static int transparent = 0x7f06035c;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_icon_your_company = 0x7f070077;
        public static int background_age_rate = 0x7f07007a;
        public static int background_button = 0x7f07007b;
        public static int background_circle_item = 0x7f07007c;
        public static int background_edittext = 0x7f07007d;
        public static int background_gradiant = 0x7f07007e;
        public static int background_item = 0x7f07007f;
        public static int background_radio_button = 0x7f070080;
        public static int background_season = 0x7f070081;
        public static int background_season_unselected = 0x7f070082;
        public static int banner_gradient = 0x7f070083;
        public static int bazaar_logo = 0x7f070084;
        public static int btn_selector = 0x7f07008d;
        public static int default_background = 0x7f07008e;
        public static int dislike = 0x7f07009a;
        public static int dislike_selected = 0x7f07009b;
        public static int divider = 0x7f07009c;
        public static int exo_ic_play = 0x7f0700b5;
        public static int focused_menu = 0x7f0700ed;
        public static int googl_play_icon = 0x7f0700ee;
        public static int gradiant_home = 0x7f0700ef;
        public static int gradiant_home_right_side = 0x7f0700f0;
        public static int gradient_vertical = 0x7f0700f1;
        public static int greenprogress = 0x7f0700f2;
        public static int ic_account = 0x7f0700f3;
        public static int ic_add = 0x7f0700f4;
        public static int ic_aspect_ratio_white_34dp = 0x7f0700f6;
        public static int ic_audiotrack_blue_24dp = 0x7f0700f7;
        public static int ic_chevron_left_white_24dp = 0x7f0700fe;
        public static int ic_circle = 0x7f0700ff;
        public static int ic_close_white_24dp = 0x7f070102;
        public static int ic_collection = 0x7f070103;
        public static int ic_favorite = 0x7f070104;
        public static int ic_favorite_selectet = 0x7f070105;
        public static int ic_forward = 0x7f070106;
        public static int ic_fullscreen_white_34dp = 0x7f070107;
        public static int ic_genre = 0x7f070108;
        public static int ic_grouping = 0x7f070109;
        public static int ic_hd_white_30dp = 0x7f07010a;
        public static int ic_home = 0x7f07010b;
        public static int ic_language = 0x7f07010d;
        public static int ic_list = 0x7f07010e;
        public static int ic_logo = 0x7f07010f;
        public static int ic_logout = 0x7f070110;
        public static int ic_more = 0x7f070114;
        public static int ic_more_display = 0x7f070115;
        public static int ic_movie = 0x7f070116;
        public static int ic_music_video_white_30dp = 0x7f07011b;
        public static int ic_ondemand_video_red_24dp = 0x7f07011c;
        public static int ic_pause = 0x7f07011d;
        public static int ic_phone = 0x7f07011e;
        public static int ic_play = 0x7f07011f;
        public static int ic_play_dark = 0x7f070120;
        public static int ic_radio = 0x7f070121;
        public static int ic_radio_selected = 0x7f070122;
        public static int ic_refresh_white_24dp = 0x7f070123;
        public static int ic_rewind = 0x7f070124;
        public static int ic_search = 0x7f070125;
        public static int ic_settings = 0x7f070127;
        public static int ic_sports = 0x7f070128;
        public static int ic_subscription = 0x7f070129;
        public static int ic_subtitle = 0x7f07012a;
        public static int ic_subtitle_green_28dp = 0x7f07012b;
        public static int ic_subtitle_white_30dp = 0x7f07012c;
        public static int ic_trailer = 0x7f07012d;
        public static int ic_trailer_dark = 0x7f07012e;
        public static int ic_tv = 0x7f07012f;
        public static int like = 0x7f070162;
        public static int like_selected = 0x7f070163;
        public static int login = 0x7f070164;
        public static int logo_transparenty = 0x7f070165;
        public static int movie = 0x7f07017b;
        public static int no_connection_icon = 0x7f0701a2;
        public static int password_icon = 0x7f0701b0;
        public static int place_holder = 0x7f0701b1;
        public static int prg_vertical_drawable_volume_blue = 0x7f0701b2;
        public static int prg_vertical_drawable_volume_red = 0x7f0701b3;
        public static int selected_btn = 0x7f0701b4;
        public static int selected_menu = 0x7f0701b5;
        public static int selector_circle = 0x7f0701b6;
        public static int selector_menu = 0x7f0701b7;
        public static int shape_audio_lang_item_blue_gray_rounded = 0x7f0701b8;
        public static int shape_audio_lang_rounded = 0x7f0701b9;
        public static int shape_home_categories = 0x7f0701ba;
        public static int shape_video_quality_rounded = 0x7f0701bb;
    }

    public static final class font {
        private font() {}

        public static int byekan = 0x7f080000;
        public static int byekan_bold = 0x7f080001;
    }

    public static final class id {
        private id() {}

        public static int age_rate = 0x7f0a0052;
        public static int alertDialogTitle = 0x7f0a0053;
        public static int avatar = 0x7f0a0064;
        public static int bazaar_button = 0x7f0a006e;
        public static int blfNavBar = 0x7f0a0072;
        public static int bottomLayout = 0x7f0a0075;
        public static int btnReload = 0x7f0a0084;
        public static int btn_Logout = 0x7f0a0085;
        public static int btn_account = 0x7f0a0086;
        public static int btn_callection = 0x7f0a0087;
        public static int btn_documentary = 0x7f0a0088;
        public static int btn_groups = 0x7f0a0089;
        public static int btn_home = 0x7f0a008a;
        public static int btn_movies = 0x7f0a008b;
        public static int btn_my_list = 0x7f0a008c;
        public static int btn_search = 0x7f0a008d;
        public static int btn_ser = 0x7f0a008e;
        public static int button = 0x7f0a008f;
        public static int cat_title = 0x7f0a0097;
        public static int categories_fragment = 0x7f0a0098;
        public static int chkSelectedAudio = 0x7f0a00a3;
        public static int chkSelectedSubtitle = 0x7f0a00a4;
        public static int chkSelectedVideoQuality = 0x7f0a00a5;
        public static int closeBtn = 0x7f0a00ac;
        public static int connection_icon = 0x7f0a00b2;
        public static int connection_layer = 0x7f0a00b3;
        public static int container = 0x7f0a00b5;
        public static int controlView = 0x7f0a00bf;
        public static int desc_text = 0x7f0a00d5;
        public static int description = 0x7f0a00d6;
        public static int details_fragment = 0x7f0a00de;
        public static int detial_movie = 0x7f0a00e9;
        public static int disLike = 0x7f0a00ed;
        public static int disable_button = 0x7f0a00f2;
        public static int en_title_text = 0x7f0a0107;
        public static int errorMessage = 0x7f0a010d;
        public static int exo_subtitle = 0x7f0a013b;
        public static int fa_button = 0x7f0a0145;
        public static int favorite = 0x7f0a0148;
        public static int gridView = 0x7f0a0163;
        public static int groupControl = 0x7f0a0165;
        public static int groupControlBottom = 0x7f0a0166;
        public static int groupDetail = 0x7f0a0167;
        public static int groupSeekbar = 0x7f0a0168;
        public static int guideline_bottom = 0x7f0a0185;
        public static int guideline_end = 0x7f0a0186;
        public static int guideline_start = 0x7f0a0187;
        public static int guideline_top = 0x7f0a0188;
        public static int iBtnClose = 0x7f0a0191;
        public static int icon = 0x7f0a0192;
        public static int icon_action = 0x7f0a0193;
        public static int image_layout = 0x7f0a0199;
        public static int image_slider = 0x7f0a019a;
        public static int imdb_text = 0x7f0a019b;
        public static int img_banner = 0x7f0a019c;
        public static int lb_results_frame = 0x7f0a01c4;
        public static int lb_search_bar = 0x7f0a01c6;
        public static int lb_search_frame = 0x7f0a01ca;
        public static int like = 0x7f0a01d3;
        public static int like_icon = 0x7f0a01d4;
        public static int like_text = 0x7f0a01d5;
        public static int list_fragment = 0x7f0a01db;
        public static int login_button = 0x7f0a01dd;
        public static int logo_view = 0x7f0a01df;
        public static int main_browse_fragment = 0x7f0a01e3;
        public static int main_layout = 0x7f0a01e6;
        public static int mobile = 0x7f0a020f;
        public static int more_fragment = 0x7f0a0217;
        public static int parent = 0x7f0a0251;
        public static int password = 0x7f0a0255;
        public static int playerView = 0x7f0a0262;
        public static int playstore_button = 0x7f0a0264;
        public static int poster_image = 0x7f0a0268;
        public static int prgBrightness = 0x7f0a026a;
        public static int prgVolume = 0x7f0a026b;
        public static int progressBar = 0x7f0a026c;
        public static int progressStatus = 0x7f0a026d;
        public static int progress_bar = 0x7f0a026e;
        public static int publish_date_text = 0x7f0a0271;
        public static int qr_code = 0x7f0a0272;
        public static int recyclerAudioLanguages = 0x7f0a0276;
        public static int recyclerVideoQualities = 0x7f0a0277;
        public static int register_button = 0x7f0a0278;
        public static int retry_button = 0x7f0a027a;
        public static int role_text = 0x7f0a0280;
        public static int scrollview = 0x7f0a0291;
        public static int search_fragment = 0x7f0a0298;
        public static int splash_browse_fragment = 0x7f0a02c4;
        public static int subscription = 0x7f0a02da;
        public static int subscription_text = 0x7f0a02db;
        public static int subtitle = 0x7f0a02dc;
        public static int title = 0x7f0a0301;
        public static int title_action = 0x7f0a0303;
        public static int title_more = 0x7f0a0305;
        public static int title_text = 0x7f0a0308;
        public static int tvAudioName = 0x7f0a0318;
        public static int tvSubTitle = 0x7f0a0319;
        public static int tvSubtitleName = 0x7f0a031a;
        public static int tvTitle = 0x7f0a031b;
        public static int tvVideoQualityName = 0x7f0a031c;
        public static int type_text = 0x7f0a031d;
        public static int videoView = 0x7f0a0324;
        public static int video_layout = 0x7f0a0326;
        public static int video_surface = 0x7f0a0327;
        public static int warning_layer = 0x7f0a0332;
        public static int warning_title = 0x7f0a0333;
        public static int year_text = 0x7f0a033e;
    }

    public static final class layout {
        private layout() {}

        public static int action_layout = 0x7f0d001c;
        public static int activity_actor = 0x7f0d001d;
        public static int activity_categories = 0x7f0d001e;
        public static int activity_collections = 0x7f0d001f;
        public static int activity_details = 0x7f0d0020;
        public static int activity_home = 0x7f0d0021;
        public static int activity_login = 0x7f0d0022;
        public static int activity_main = 0x7f0d0023;
        public static int activity_more = 0x7f0d0024;
        public static int activity_search = 0x7f0d0025;
        public static int activity_subscription = 0x7f0d0026;
        public static int actor_fragment = 0x7f0d0027;
        public static int actor_view = 0x7f0d0028;
        public static int button_layout = 0x7f0d0029;
        public static int custom_radio_button = 0x7f0d002b;
        public static int details_description_layout = 0x7f0d003b;
        public static int dialog_audio_languages = 0x7f0d003c;
        public static int dialog_description = 0x7f0d003d;
        public static int dialog_download_progress = 0x7f0d003e;
        public static int dialog_subtitles = 0x7f0d003f;
        public static int dialog_video_qualities = 0x7f0d0040;
        public static int fragment_custom_video = 0x7f0d004c;
        public static int home_fragment = 0x7f0d004d;
        public static int item_presenter = 0x7f0d0051;
        public static int item_season_view = 0x7f0d0052;
        public static int item_view = 0x7f0d0053;
        public static int lay_filmy_player_control_view = 0x7f0d0054;
        public static int lay_filmy_player_itself_view = 0x7f0d0055;
        public static int lb_search_fragment = 0x7f0d0088;
        public static int lb_video_surface = 0x7f0d0090;
        public static int more_fragment = 0x7f0d00a4;
        public static int movie_fragment = 0x7f0d00a5;
        public static int play_back_activity = 0x7f0d00d6;
        public static int recycler_audio_languages = 0x7f0d00d7;
        public static int recycler_subtitles = 0x7f0d00d8;
        public static int recycler_video_qualities = 0x7f0d00d9;
        public static int season_view = 0x7f0d00da;
        public static int series_fragment = 0x7f0d00de;
        public static int slider_item = 0x7f0d00df;
        public static int splash_activity = 0x7f0d00e0;
        public static int splash_fragment = 0x7f0d00e1;
        public static int stores_dialog = 0x7f0d00e2;
        public static int subtitle_dialog = 0x7f0d00e3;
        public static int view_filmy_player = 0x7f0d00e6;
        public static int warning_layout = 0x7f0d00e7;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int app_icon_your_company = 0x7f0f0000;
        public static int ic_launcher = 0x7f0f0001;
        public static int ic_launcher_foreground = 0x7f0f0002;
        public static int ic_launcher_round = 0x7f0f0003;
    }

    public static final class raw {
        private raw() {}

        public static int splash_video = 0x7f110004;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f12001c;
        public static int browse_title = 0x7f120024;
        public static int buy_1 = 0x7f120025;
        public static int buy_2 = 0x7f120026;
        public static int description_qr_code = 0x7f120032;
        public static int description_subscription_qr_code = 0x7f120033;
        public static int dismiss_error = 0x7f120034;
        public static int error_fragment = 0x7f120036;
        public static int error_fragment_message = 0x7f120037;
        public static int grid_view = 0x7f120071;
        public static int movie = 0x7f1200c1;
        public static int personal_settings = 0x7f120106;
        public static int related_movies = 0x7f120107;
        public static int rent_1 = 0x7f120108;
        public static int rent_2 = 0x7f120109;
        public static int watch_trailer_1 = 0x7f120111;
        public static int watch_trailer_2 = 0x7f120112;
    }

    public static final class style {
        private style() {}

        public static int CustomDialog = 0x7f13011c;
        public static int DialogFadeAnimation = 0x7f13011d;
        public static int Theme_Norlezo = 0x7f130321;
    }

    public static final class xml {
        private xml() {}

        public static int provider_paths = 0x7f160000;
    }
}
