package com.ixvinix.kdramabtszone;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_test = 2130771980;
        public static final int cycle_5 = 2130771993;
        public static final int fade_out = 2130771998;
        public static final int item_animation = 2130772000;
        public static final int layout_animation = 2130772001;
        public static final int right_to_left = 2130772013;
        public static final int rotate = 2130772014;
        public static final int shake = 2130772015;
        public static final int slidedown = 2130772016;
        public static final int slideup = 2130772017;

        private anim() {
        }
    }

    public static final class color {
        public static final int Card_background = 2131034112;
        public static final int backgroundColor = 2131034142;
        public static final int bg = 2131034147;
        public static final int bg_grey = 2131034148;
        public static final int black = 2131034149;
        public static final int bottomTextColor = 2131034150;
        public static final int bottomTextSelectedColor = 2131034151;
        public static final int catBg = 2131034168;
        public static final int catselected = 2131034169;
        public static final int catunselected = 2131034170;
        public static final int color_text_0 = 2131034171;
        public static final int crdbg = 2131034200;
        public static final int gray = 2131034249;
        public static final int ic_launcher_background = 2131034252;
        public static final int lightBlack = 2131034253;
        public static final int light_black_line = 2131034254;
        public static final int light_grey_line = 2131034255;
        public static final int lineGray = 2131034256;
        public static final int offwhite = 2131034746;
        public static final int orange = 2131034747;
        public static final int purple_200 = 2131034756;
        public static final int purple_500 = 2131034757;
        public static final int purple_700 = 2131034758;
        public static final int searchclr = 2131034761;
        public static final int select_text = 2131034766;
        public static final int setting_icon = 2131034767;
        public static final int shimmer = 2131034768;
        public static final int status_bar = 2131034769;
        public static final int teal_200 = 2131034776;
        public static final int teal_700 = 2131034777;
        public static final int themeColor = 2131034778;
        public static final int white = 2131034781;
        public static final int yello = 2131034782;

        private color() {
        }
    }

    public static final class dimen {
        public static final int banner_height = 2131100390;
        public static final int default_circular_width = 2131100421;
        public static final int default_radius = 2131100422;
        public static final int default_stroke_width = 2131100423;
        public static final int default_text_size = 2131100424;
        public static final int dgv_overlap_if_switch_straight_line = 2131100473;
        public static final int edge = 2131100476;
        public static final int effect_thumb_padding = 2131100477;
        public static final int effect_thumb_paddingleft = 2131100478;
        public static final int fab_margin = 2131100481;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int baseline_cancel_24 = 2131165305;
        public static final int baseline_ondemand_video_24 = 2131165306;
        public static final int bg_top_rounded_corners = 2131165307;
        public static final int border = 2131165308;
        public static final int bottom_favorite = 2131165309;
        public static final int bottom_home = 2131165310;
        public static final int bottom_search = 2131165311;
        public static final int bottom_setting = 2131165312;
        public static final int bottomnavigation = 2131165313;
        public static final int card_edge = 2131165322;
        public static final int cateselected = 2131165323;
        public static final int catunselected = 2131165324;
        public static final int contactmail = 2131165367;
        public static final int custom_process = 2131165368;
        public static final int custome_processbar = 2131165369;
        public static final int daynight = 2131165370;
        public static final int delete = 2131165371;
        public static final int details = 2131165377;
        public static final int facebook = 2131165407;
        public static final int fav = 2131165408;
        public static final int fav_fill = 2131165409;
        public static final int favourite = 2131165410;
        public static final int fbg = 2131165411;
        public static final int fillfav = 2131165412;
        public static final int followfb = 2131165413;
        public static final int followi = 2131165414;
        public static final int gradient = 2131165417;
        public static final int heart = 2131165418;
        public static final int home = 2131165419;
        public static final int ibg = 2131165420;
        public static final int ic_back = 2131165421;
        public static final int ic_baseline_arrow_back_24 = 2131165422;
        public static final int ic_baseline_delete_24 = 2131165423;
        public static final int ic_baseline_file_download_24 = 2131165424;
        public static final int ic_baseline_remove_red_eye_24 = 2131165425;
        public static final int ic_baseline_search_24 = 2131165426;
        public static final int ic_baseline_settings_24 = 2131165427;
        public static final int ic_close = 2131165429;
        public static final int ic_crown_golden = 2131165430;
        public static final int ic_fb = 2131165431;
        public static final int ic_fb_new = 2131165432;
        public static final int ic_insta = 2131165433;
        public static final int ic_insta_new = 2131165434;
        public static final int ic_launcher_foreground = 2131165436;
        public static final int ic_logo = 2131165437;
        public static final int ic_message_icon = 2131165441;
        public static final int ic_more = 2131165442;
        public static final int ic_music_track_icon = 2131165447;
        public static final int ic_pause = 2131165448;
        public static final int ic_person_icon = 2131165449;
        public static final int ic_plus = 2131165450;
        public static final int ic_search_icon = 2131165451;
        public static final int ic_share_icon = 2131165452;
        public static final int ic_wp = 2131165453;
        public static final int ic_youtube_logo = 2131165454;
        public static final int instagram = 2131165455;
        public static final int like_bg_round = 2131165456;
        public static final int movie = 2131165484;
        public static final int overlay_gradient = 2131165535;
        public static final int overlay_gradient_up = 2131165536;
        public static final int pcheck = 2131165537;
        public static final int pclose = 2131165538;
        public static final int play = 2131165539;
        public static final int populer = 2131165540;
        public static final int premium = 2131165541;
        public static final int primium_button = 2131165542;
        public static final int privacypolicy = 2131165543;
        public static final int pselectcheck = 2131165544;
        public static final int pselectedborder = 2131165545;
        public static final int punselect = 2131165546;
        public static final int punselectedborder = 2131165547;
        public static final int rateus = 2131165548;
        public static final int ribbion = 2131165549;
        public static final int round_shape = 2131165550;
        public static final int search = 2131165551;
        public static final int selecteditem = 2131165552;
        public static final int send = 2131165553;
        public static final int share = 2131165554;
        public static final int shareus = 2131165555;
        public static final int shimmercate = 2131165556;
        public static final int shimmerround = 2131165557;
        public static final int shimmerround_shape = 2131165558;
        public static final int theme = 2131165560;
        public static final int unselecteditem = 2131165563;
        public static final int view = 2131165564;
        public static final int whatsapp = 2131165565;

        private drawable() {
        }
    }

    public static final class font {
        public static final int poppins_medium = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static final int ad_advertiser = 2131296327;
        public static final int ad_app_icon = 2131296328;
        public static final int ad_body = 2131296329;
        public static final int ad_call_to_action = 2131296330;
        public static final int ad_headline = 2131296331;
        public static final int ad_media = 2131296332;
        public static final int ad_price = 2131296333;
        public static final int ad_stars = 2131296334;
        public static final int ad_store = 2131296335;
        public static final int album_view = 2131296339;
        public static final int animation_view = 2131296348;
        public static final int banner = 2131296359;
        public static final int bannerAdContainer = 2131296360;
        public static final int bottom = 2131296367;
        public static final int bottomNavigationView;
        public static final int btn_Update = 2131296380;
        public static final int btn_close = 2131296381;
        public static final int btn_custom = 2131296382;
        public static final int btn_fb;
        public static final int btn_instagram;
        public static final int btn_remove = 2131296385;
        public static final int c_myImage = 2131296388;
        public static final int cancel_download = 2131296393;
        public static final int cardView = 2131296394;
        public static final int cattextview = 2131296396;
        public static final int crd = 2131296440;
        public static final int crd_downloads = 2131296441;
        public static final int crd_favourite_reels;
        public static final int crd_premium = 2131296443;
        public static final int crd_reels;
        public static final int crdcontact = 2131296445;
        public static final int crdeight = 2131296446;
        public static final int crdeleven = 2131296447;
        public static final int crdfive = 2131296448;
        public static final int crdfour = 2131296449;
        public static final int crdimg = 2131296450;
        public static final int crdnine = 2131296451;
        public static final int crdone = 2131296452;
        public static final int crdprivacypolicy = 2131296453;
        public static final int crdrateus = 2131296454;
        public static final int crdseven = 2131296455;
        public static final int crdshareus = 2131296456;
        public static final int crdsix = 2131296457;
        public static final int crdten = 2131296458;
        public static final int crdtheme = 2131296459;
        public static final int crdthree = 2131296460;
        public static final int crdtwelve = 2131296461;
        public static final int crdtwo = 2131296462;
        public static final int crslid = 2131296463;
        public static final int darkMode;
        public static final int delete = 2131296475;
        public static final int downloadCount = 2131296492;
        public static final int downloadFrame = 2131296493;
        public static final int download_text = 2131296494;
        public static final int drawer_switch = 2131296503;
        public static final int edtsearch = 2131296510;
        public static final int facebook = 2131296545;
        public static final int frame_ad_container = 2131296566;
        public static final int frame_layout = 2131296567;
        public static final int ic_anim_like = 2131296591;
        public static final int idIVImage = 2131296595;
        public static final int imageView = 2131296600;
        public static final int image_thumb = 2131296601;
        public static final int img = 2131296602;
        public static final int imgDelete = 2131296603;
        public static final int img_crown = 2131296604;
        public static final int img_disk = 2131296605;
        public static final int img_fav = 2131296606;
        public static final int img_play = 2131296607;
        public static final int img_preview = 2131296608;
        public static final int imgartist = 2131296609;
        public static final int imgback = 2131296610;
        public static final int imgdelete = 2131296611;
        public static final int imgfacebook = 2131296612;
        public static final int imgfav = 2131296613;
        public static final int imginstragram = 2131296614;
        public static final int imgplay = 2131296615;
        public static final int imgribbion = 2131296616;
        public static final int imgshare = 2131296617;
        public static final int imgwhatspp = 2131296618;
        public static final int insta = 2131296624;
        public static final int ivDownload = 2131296629;
        public static final int ivFacebo0k = 2131296630;
        public static final int ivFav = 2131296631;
        public static final int ivInsta = 2131296632;
        public static final int ivSelect = 2131296633;
        public static final int ivShare = 2131296634;
        public static final int ivShareWp = 2131296635;
        public static final int ivUnSelect = 2131296636;
        public static final int ivViews = 2131296637;
        public static final int iv_back = 2131296638;
        public static final int iv_close = 2131296639;
        public static final int iv_image = 2131296640;
        public static final int layout_download = 2131296646;
        public static final int layout_preview = 2131296647;
        public static final int layout_uploading = 2131296648;
        public static final int li = 2131296653;
        public static final int liall = 2131296654;
        public static final int licat = 2131296655;
        public static final int linearLayout = 2131296660;
        public static final int lipop = 2131296661;
        public static final int lipptc = 2131296662;
        public static final int lirestorepurchase = 2131296663;
        public static final int lisearch = 2131296664;
        public static final int lislider = 2131296665;
        public static final int lisubscprition = 2131296668;
        public static final int litoolbar = 2131296669;
        public static final int llContainer = 2131296670;
        public static final int ll_buy_premium = 2131296671;
        public static final int ll_main = 2131296672;
        public static final int ll_no = 2131296673;
        public static final int ll_yes = 2131296674;
        public static final int lll = 2131296675;
        public static final int ln_hot_search = 2131296676;
        public static final int ln_main = 2131296677;
        public static final int ln_no_data = 2131296678;
        public static final int ln_no_favorite = 2131296679;
        public static final int ln_recent_search = 2131296680;
        public static final int ln_stories = 2131296681;
        public static final int logout = 2131296683;
        public static final int lottiAnimationNodata = 2131296684;
        public static final int makepayment = 2131296687;
        public static final int mobile_navigation = 2131296716;
        public static final int more = 2131296723;
        public static final int nativeAdContainer = 2131296749;
        public static final int nav_switch = 2131296752;
        public static final int navigation_favorite = 2131296759;
        public static final int navigation_home = 2131296761;
        public static final int navigation_reels = 2131296762;
        public static final int navigation_search = 2131296763;
        public static final int navigation_settings = 2131296764;
        public static final int nested = 2131296765;
        public static final int no_data = 2131296772;
        public static final int options_container = 2131296785;
        public static final int parent_relativeLayout = 2131296796;
        public static final int pb_loading = 2131296800;
        public static final int play_pause = 2131296804;
        public static final int playerView = 2131296805;
        public static final int player_view_story = 2131296806;
        public static final int playing_status = 2131296807;
        public static final int processData = 2131296811;
        public static final int process_bar = 2131296812;
        public static final int process_buffer = 2131296813;
        public static final int process_web = 2131296814;
        public static final int progressBar = 2131296815;
        public static final int progress_download_video = 2131296818;
        public static final int rec_movies = 2131296823;
        public static final int rec_search_history = 2131296824;
        public static final int rec_sections = 2131296825;
        public static final int rec_stories = 2131296826;
        public static final int recartist = 2131296827;
        public static final int reccategory = 2131296828;
        public static final int recfavourite = 2131296829;
        public static final int recgenres = 2131296830;
        public static final int rechotsearch = 2131296831;
        public static final int recmodule = 2131296832;
        public static final int recsearch = 2131296833;
        public static final int rectreandingsearch = 2131296835;
        public static final int recvideolist = 2131296836;
        public static final int recycler_view_options = 2131296837;
        public static final int rel = 2131296838;
        public static final int relartist = 2131296839;
        public static final int relfav = 2131296840;
        public static final int relgeneres = 2131296841;
        public static final int reltoolbar = 2131296842;
        public static final int relvisible = 2131296843;
        public static final int rlNative = 2131296852;
        public static final int rl_contact;
        public static final int rl_history = 2131296854;
        public static final int rl_privacy;
        public static final int rl_rateUs;
        public static final int rl_reels = 2131296857;
        public static final int rl_reels_fav = 2131296858;
        public static final int rl_shareUs;
        public static final int rl_top = 2131296860;
        public static final int root_youtube_player = 2131296861;
        public static final int rvPlan = 2131296867;
        public static final int rvViewAll = 2131296868;
        public static final int rv_reels = 2131296869;
        public static final int scroll = 2131296875;
        public static final int section_see_all = 2131296890;
        public static final int section_title = 2131296891;
        public static final int simmer_layout = 2131296901;
        public static final int simmerlayout = 2131296902;
        public static final int slideimageview = 2131296907;
        public static final int startAppMrec = 2131296934;
        public static final int stories_see_all = 2131296942;
        public static final int textViewId = 2131296969;
        public static final int text_fav = 2131296970;
        public static final int thu = 2131296981;
        public static final int thumbnail = 2131296982;
        public static final int tollbar = 2131296988;
        public static final int toolBar = 2131296989;
        public static final int tvAd = 2131297002;
        public static final int tvCancel = 2131297003;
        public static final int tvDownloading = 2131297004;
        public static final int tvPlanMonth = 2131297005;
        public static final int tvPlanName = 2131297006;
        public static final int tvPlanPrize = 2131297007;
        public static final int tv_title = 2131297008;
        public static final int tv_watch_video = 2131297009;
        public static final int txtDesc = 2131297010;
        public static final int txtTerms = 2131297011;
        public static final int txt_custom = 2131297012;
        public static final int txt_dec = 2131297013;
        public static final int txt_no_data = 2131297014;
        public static final int txt_restore = 2131297015;
        public static final int txt_title = 2131297016;
        public static final int txt_type = 2131297017;
        public static final int txtaartist = 2131297018;
        public static final int txtalreadypurchase = 2131297019;
        public static final int txtartist = 2131297020;
        public static final int txtcancelanytime = 2131297021;
        public static final int txtcat = 2131297022;
        public static final int txtcatname = 2131297023;
        public static final int txtcontact = 2131297024;
        public static final int txtdis = 2131297025;
        public static final int txtenter = 2131297026;
        public static final int txtffb = 2131297027;
        public static final int txtfi = 2131297028;
        public static final int txtgenres = 2131297029;
        public static final int txtgopremium = 2131297030;
        public static final int txthotsearch = 2131297031;
        public static final int txtimages = 2131297032;
        public static final int txtmoviename = 2131297033;
        public static final int txtname = 2131297034;
        public static final int txtnotfound = 2131297035;
        public static final int txtpopuler = 2131297036;
        public static final int txtprivacy = 2131297037;
        public static final int txtprivacypolicy = 2131297038;
        public static final int txtrateus = 2131297039;
        public static final int txtrating = 2131297040;
        public static final int txtreview = 2131297041;
        public static final int txtsearchh = 2131297042;
        public static final int txtshareus = 2131297043;
        public static final int txttheme = 2131297044;
        public static final int txttitle = 2131297045;
        public static final int txttop = 2131297046;
        public static final int txttrendingsearch = 2131297047;
        public static final int txtview = 2131297048;
        public static final int update_text = 2131297054;
        public static final int update_title = 2131297055;
        public static final int videoView = 2131297058;
        public static final int video_container = 2131297059;
        public static final int video_list = 2131297060;
        public static final int viewCount = 2131297061;
        public static final int view_pager_stories = 2131297063;
        public static final int viewpager2 = 2131297069;
        public static final int watermark = 2131297072;
        public static final int web_view = 2131297073;
        public static final int whatsapp = 2131297075;
        public static final int youtube_fragment = 2131297087;
        public static final int youtube_thumbnail = 2131297088;

        static {
            rl_contact = 2131296853;
            rl_privacy = 2131296855;
            rl_rateUs = 2131296856;
            rl_shareUs = 2131296859;
            btn_fb = 2131296383;
            btn_instagram = 2131296384;
            crd_favourite_reels = 2131296442;
            crd_reels = 2131296444;
            darkMode = 2131296469;
            bottomNavigationView = 2131296368;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_add_link = 2131492892;
        public static final int activity_check_api = 2131492893;
        public static final int activity_favourite_reels = 2131492894;
        public static final int activity_film_show_details = 2131492895;
        public static final int activity_home = 2131492896;
        public static final int activity_my_downloads = 2131492897;
        public static final int activity_premium = 2131492898;
        public static final int activity_reels_preview = 2131492899;
        public static final int activity_search = 2131492900;
        public static final int activity_search_module = 2131492901;
        public static final int activity_splash_screnn = 2131492902;
        public static final int activity_video_preview = 2131492903;
        public static final int activity_web_player = 2131492904;
        public static final int ad_unified = 2131492905;
        public static final int artist_genres_data = 2131492907;
        public static final int artist_list_data = 2131492908;
        public static final int categorylistdata = 2131492911;
        public static final int dailog_download = 2131492918;
        public static final int dialog_back = 2131492934;
        public static final int favouritelist = 2131492942;
        public static final int fragment_ads = 2131492943;
        public static final int fragment_favorite = 2131492944;
        public static final int fragment_home = 2131492945;
        public static final int fragment_reels = 2131492946;
        public static final int fragment_reels_home = 2131492947;
        public static final int fragment_search = 2131492948;
        public static final int fragment_setting = 2131492949;
        public static final int fragment_story_view = 2131492950;
        public static final int fragment_video_preview = 2131492951;
        public static final int imageslideritem = 2131492952;
        public static final int item_firebasedialog = 2131492953;
        public static final int item_premium = 2131492954;
        public static final int item_premium_plan = 2131492955;
        public static final int item_section = 2131492956;
        public static final int item_update = 2131492957;
        public static final int item_video_preview = 2131492958;
        public static final int item_video_view_all = 2131492959;
        public static final int item_video_view_all_home = 2131492960;
        public static final int layout_fav = 2131492961;
        public static final int layout_story_view = 2131492962;
        public static final int link_preview = 2131492963;
        public static final int native_ad_layout_item = 2131493018;
        public static final int native_ad_layout_item_new = 2131493019;
        public static final int native_layout = 2131493020;
        public static final int nav_header = 2131493021;
        public static final int p_main_fragment_layout = 2131493037;
        public static final int populerlistdata = 2131493038;
        public static final int searchhistorylistdata = 2131493040;
        public static final int searchlistdata = 2131493041;
        public static final int searchmodulelistdata = 2131493042;
        public static final int searchtrendinglistdata = 2131493043;
        public static final int shimmer_fragment_reels = 2131493047;
        public static final int shimmeractivity_filmshowdetails = 2131493048;
        public static final int shimmerfragment_home = 2131493049;
        public static final int shimmersearchlistdata = 2131493050;
        public static final int sliderimage_container = 2131493051;
        public static final int switchmenu = 2131493053;
        public static final int topshowlistdata = 2131493054;
        public static final int video_row = 2131493055;
        public static final int videolist = 2131493056;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav = 2131623936;
        public static final int nav_menu = 2131623937;
        public static final int navigation_drawer = 2131623938;
        public static final int option_menu = 2131623939;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int fragment_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int play = 2131886081;

        private raw() {
        }
    }

    public static final class string {
        public static final int ad_attribution = 2131951643;
        public static final int app_name = 2131951645;
        public static final int artist = 2131951647;
        public static final int bts = 2131951654;
        public static final int cancel_anytime = 2131951655;
        public static final int category = 2131951656;
        public static final int close = 2131951661;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951662;
        public static final int default_web_client_id = 2131951705;
        public static final int downloading_video = 2131951706;
        public static final int enter = 2131951707;
        public static final int facebook_app_id = 2131951750;
        public static final int favorite = 2131951754;
        public static final int gcm_defaultSenderId = 2131951756;
        public static final int genres = 2131951757;
        public static final int go_premium = 2131951758;
        public static final int google_api_key = 2131951759;
        public static final int google_app_id = 2131951760;
        public static final int google_crash_reporting_api_key = 2131951761;
        public static final int google_storage_bucket = 2131951762;
        public static final int hello_blank_fragment = 2131951763;
        public static final int home = 2131951765;
        public static final int hot_searches = 2131951766;
        public static final int if_already_purchased_then = 2131951768;
        public static final int make_payment = 2131951781;
        public static final int my_downloads = 2131951859;
        public static final int name = 2131951860;
        public static final int no_data_found = 2131951866;
        public static final int no_favourite_found = 2131951867;
        public static final int no_more_watch_videos = 2131951868;
        public static final int please_wait_while_download_your_video = 2131951884;
        public static final int populer = 2131951885;
        public static final int premium_content = 2131951886;
        public static final int privacy = 2131951887;
        public static final int project_id = 2131951888;
        public static final int recent_searches = 2131951889;
        public static final int reels = 2131951890;
        public static final int remove_ads = 2131951891;
        public static final int restore = 2131951892;
        public static final int search = 2131951900;
        public static final int see_all = 2131951902;
        public static final int seeall = 2131951903;
        public static final int setting = 2131951904;
        public static final int share_content = 2131951905;
        public static final int share_image_via = 2131951906;
        public static final int sponsored = 2131951907;
        public static final int start = 2131951908;
        public static final int stories = 2131951910;
        public static final int terms_of_use = 2131951911;
        public static final int topmovie = 2131951912;
        public static final int topseason = 2131951913;
        public static final int topshow = 2131951914;
        public static final int trending_searches = 2131951915;
        public static final int wp = 2131951917;
        public static final int yearly = 2131951918;
        public static final int you = 2131951919;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogAnimation = 2132017426;
        public static final int FullScreenTheme = 2132017436;
        public static final int IranSansTextViewStyle = 2132017437;
        public static final int Theme_Movie = 2132017769;
        public static final int Theme_Movie_AdAttributionNew = 2132017770;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;
        public static final int provider_paths = 2132148228;

        private xml() {
        }
    }
}
