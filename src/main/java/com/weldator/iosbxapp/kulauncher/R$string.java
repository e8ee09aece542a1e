package com.weldator.iosbxapp.kulauncher;

/**
 * Each field holds a string resource ID, not the text itself. Pass it to Context.getString or
 * Resources.getText to get the localized string for the current configuration. The fields are
 * static final int constants, so the Java compiler copies their values into every class that reads
 * them. If a value here changes, those classes must be recompiled along with this one, or they
 * will look up a different resource. Code that needs a string should always refer to it through
 * these names and never copy the raw numbers.
 */
public final class R$string {
    /**
     * Every ID in this class is a distinct value in one contiguous block, from 2131230720 for
     * launcher_name up to 2131231226 for UMUpdateCheck. No two fields share a value, so a lookup
     * can never resolve to the wrong string. A new entry needs an unused value in the same block
     * rather than a copy of an existing one.
     */
    public static final int Dynamic = 2131231115;
    public static final int IOS7_MODEL = 2131230969;
    public static final int QQ_text = 2131231118;
    public static final int Setting_WP = 2131231125;
    public static final int Stills = 2131231116;
    /**
     * The UM-prefixed names keep their mixed-case spelling. Code and layouts look up these entries
     * by their exact field names, so renaming one breaks every reference to it.
     */
    public static final int UMAppUpdate = 2131231221;
    public static final int UMBreak_Network = 2131231213;
    public static final int UMDialog_InstallAPK = 2131231225;
    public static final int UMGprsCondition = 2131231219;
    public static final int UMIgnore = 2131231223;
    public static final int UMNewVersion = 2131231215;
    public static final int UMNotNow = 2131231222;
    public static final int UMTargetSize = 2131231218;
    public static final int UMToast_IsUpdating = 2131231224;
    public static final int UMUpdateCheck = 2131231226;
    public static final int UMUpdateContent = 2131231216;
    public static final int UMUpdateNow = 2131231220;
    public static final int UMUpdateSize = 2131231217;
    public static final int UMUpdateTitle = 2131231214;
    public static final int about = 2131231078;
    public static final int about_us = 2131231082;
    public static final int accessibility_service_description = 2131231013;
    public static final int action_settings = 2131230929;
    public static final int activiate_as_dm = 2131231027;
    public static final int activiate_as_dm_read = 2131231028;
    public static final int activiate_as_dm_warning = 2131231029;
    public static final int add_icon_to_folder = 2131231060;
    public static final int add_shortcut = 2131231152;
    public static final int agree = 2131230924;
    public static final int allow_shortcut = 2131231153;
    public static final int anonymous = 2131231052;
    public static final int app_item_downloading = 2131230932;
    public static final int app_item_pause = 2131230933;
    public static final int app_item_wait = 2131230934;
    public static final int app_management = 2131231150;
    public static final int app_name = 2131230743;
    public static final int app_name_chs = 2131230841;
    public static final int app_settings = 2131230972;
    public static final int back_to_launcher = 2131231089;
    /**
     * This field is only an ID for a string resource. The string's content is read at runtime
     * through Resources, so nothing in this class shows it.
     */
    public static final int baidu_key = 2131230965;
    public static final int base_info = 2131230733;
    public static final int base_settings = 2131231077;
    public static final int breathe_mode = 2131231174;
    public static final int btn_more = 2131230930;
    public static final int cancel = 2131230904;
    public static final int cancle_button = 2131231021;
    public static final int category_common = 2131231064;
    public static final int category_life = 2131231067;
    public static final int category_media = 2131231066;
    public static final int category_sociality = 2131231065;
    public static final int category_system = 2131231068;
    public static final int change_folder_name = 2131231061;
    public static final int change_icon = 2131231154;
    public static final int change_title = 2131231155;
    public static final int change_wallpaper = 2131231170;
    public static final int check_net = 2131230740;
    public static final int choose = 2131231114;
    public static final int clear = 2131230875;
    public static final int company_name_string = 2131230996;
    public static final int company_name_string_padding = 2131230997;
    public static final int confrim_button = 2131231022;
    public static final int content = 2131230738;
    public static final int content_description_null = 2131231000;
    public static final int emergency_call = 2131231001;
    /**
     * Fields are not strictly alphabetical, as reset sits among the c entries. Lookups go by name
     * and value, never by position in the class, so field order has no effect.
     */
    public static final int reset = 2131231002;
    public static final int continue_run = 2131230844;
    public static final int cool_recommend = 2131231130;
    public static final int cp_music_title_text = 2131230983;
    public static final int create_folder = 2131231059;
    public static final int create_shortcut = 2131230919;
    public static final int creating_report_file = 2131231158;
    public static final int cs_music_playtime_default = 2131230976;
    public static final int current_version_str = 2131231088;
    public static final int default_edit_state_ef = 2131230968;
    public static final int default_launcher = 2131231079;
    public static final int default_page_anim = 2131230966;
    public static final int default_scene_mode = 2131230967;
    public static final int default_theme = 2131230730;
    public static final int delete = 2131231005;
    public static final int delete_recommend_app = 2131231128;
    public static final int descr_image = 2131230944;
    public static final int description = 2131230739;
    public static final int desktop_page_turning_anim = 2131231085;
    public static final int desktop_scene_mode = 2131231086;
    public static final int developer = 2131230734;
    public static final int developer_name = 2131230883;
    public static final int download = 2131230840;
    public static final int download_complete = 2131230895;
    public static final int download_completed = 2131230896;
    public static final int download_count_lable = 2131230882;
    public static final int download_failed = 2131230898;
    public static final int download_failed_network = 2131230917;
    public static final int download_failed_storage = 2131230916;
    public static final int download_failure = 2131230897;
    public static final int download_manage = 2131230869;
    public static final int downloaded = 2131230871;
    public static final int downloading_game = 2131230894;
    /**
     * Two entries share the durationformat prefix, one ending in short and one in long. Callers
     * pick one by name, so the two stay separate IDs.
     */
    public static final int durationformatlong = 2131230978;
    public static final int durationformatshort = 2131230977;
    public static final int edit_breathe = 2131231110;
    public static final int edit_state_effect = 2131231087;
    public static final int edit_tingle = 2131231109;
    public static final int edit_twinkle = 2131231111;
    public static final int effect = 2131231073;
    public static final int email_client = 2131230927;
    public static final int email_subject = 2131230926;
    public static final int enable_stretch = 2131231164;
    public static final int enter_passcode = 2131231045;
    public static final int entry_animation_bulldoze = 2131230948;
    public static final int entry_animation_cross_flip = 2131230953;
    public static final int entry_animation_cube = 2131230950;
    public static final int entry_animation_default = 2131230946;
    public static final int entry_animation_fade = 2131230954;
    public static final int entry_animation_flip = 2131230952;
    public static final int entry_animation_rotate = 2131230947;
    public static final int entry_animation_scale = 2131230951;
    public static final int entry_animation_snake = 2131230955;
    public static final int entry_animation_windmill = 2131230949;
    public static final int entry_edit_breathe = 2131230962;
    public static final int entry_edit_tingle = 2131230961;
    public static final int entry_edit_twinkle = 2131230963;
    public static final int entry_scene_mode_bubble = 2131230959;
    public static final int entry_scene_mode_null = 2131230956;
    public static final int entry_scene_mode_rain = 2131230958;
    public static final int entry_scene_mode_snow = 2131230957;
    public static final int entry_scene_mode_star = 2131230960;
    public static final int error = 2131230876;
    public static final int euphoria_name = 2131230818;
    public static final int euphoria_setting_preference = 2131230820;
    public static final int euphoria_speed_dlg_title = 2131230835;
    public static final int euphoria_speed_fast = 2131230838;
    public static final int euphoria_speed_medium = 2131230837;
    public static final int euphoria_speed_slow = 2131230836;
    public static final int euphoria_speed_summary = 2131230834;
    public static final int euphoria_speed_title = 2131230833;
    public static final int euphoria_speed_very_fast = 2131230839;
    public static final int euphoria_style_Badmath = 2131230827;
    public static final int euphoria_style_Cubism = 2131230826;
    public static final int euphoria_style_Echo = 2131230831;
    public static final int euphoria_style_Grid = 2131230825;
    public static final int euphoria_style_Kaleidoscope = 2131230832;
    public static final int euphoria_style_M_theory = 2131230828;
    public static final int euphoria_style_Nowhere = 2131230830;
    public static final int euphoria_style_Regular = 2131230824;
    public static final int euphoria_style_UHFTEM = 2131230829;
    public static final int euphoria_style_dlg_title = 2131230823;
    public static final int euphoria_style_summary = 2131230822;
    public static final int euphoria_style_title = 2131230821;
    public static final int euphoria_wallpaper_desc = 2131230819;
    public static final int exception = 2131230877;
    public static final int exception_message = 2131230928;
    public static final int exit = 2131230902;
    public static final int exit_launcher = 2131231169;
    public static final int exit_message = 2131230903;
    public static final int experience_program = 2131230922;
    public static final int export_icons = 2131231161;
    public static final int favorite = 2131230862;
    public static final int favorite_added = 2131230865;
    public static final int favorite_deleted = 2131230866;
    public static final int feedback = 2131231083;
    public static final int fireflies_dlg_title = 2131230813;
    public static final int fireflies_fly_num_dlg_title = 2131230810;
    public static final int fireflies_fly_num_sumary = 2131230809;
    public static final int fireflies_fly_num_title = 2131230808;
    public static final int fireflies_name = 2131230807;
    public static final int fireflies_tail_length_sumary = 2131230812;
    public static final int fireflies_tail_length_title = 2131230811;
    public static final int fireflies_tail_opacity_sumary = 2131230817;
    public static final int fireflies_tail_opacity_title = 2131230816;
    public static final int fireflies_tail_width_sumary = 2131230815;
    public static final int fireflies_tail_width_title = 2131230814;
    public static final int flurry_name = 2131230745;
    public static final int folder = 2131231053;
    public static final int free = 2131230886;
    public static final int game = 2131231063;
    public static final int game_accelerate = 2131230913;
    public static final int game_manage = 2131230849;
    public static final int game_settings = 2131230912;
    public static final int goon = 2131230905;
    public static final int guess_you_like = 2131230884;
    public static final int hello_world = 2131230744;
    /**
     * The hint_ fields pair with settings of the same base name elsewhere in this class, such as
     * enable_stretch and hint_enable_stretch. Each pair has two separate IDs.
     */
    public static final int hide_shadow = 2131231167;
    public static final int high_quality_rendering = 2131231165;
    public static final int hint_allow_shortcut = 2131231149;
    public static final int hint_enable_stretch = 2131231147;
    public static final int hint_high_quality_rendering = 2131231146;
    public static final int hint_use_tablet_layout = 2131231148;
    public static final int home_title = 2131231049;
    public static final int http_text = 2131231183;
    public static final int hyperspace_depth_sumary = 2131230798;
    public static final int hyperspace_depth_title = 2131230797;
    public static final int hyperspace_fov_sumary = 2131230800;
    public static final int hyperspace_fov_title = 2131230799;
    public static final int hyperspace_name = 2131230789;
    public static final int hyperspace_other_preference = 2131230806;
    public static final int hyperspace_resolution_sumary = 2131230802;
    public static final int hyperspace_resolution_title = 2131230801;
    public static final int hyperspace_setting_preference = 2131230790;
    public static final int hyperspace_starscount_sumary = 2131230792;
    public static final int hyperspace_starscount_title = 2131230791;
    public static final int hyperspace_starspeed_sumary = 2131230796;
    public static final int hyperspace_starspeed_title = 2131230795;
    public static final int hyperspace_starssize_sumary = 2131230794;
    public static final int hyperspace_starssize_title = 2131230793;
    public static final int hyperspace_tunnel_off = 2131230805;
    public static final int hyperspace_tunnel_on = 2131230804;
    public static final int hyperspace_tunnel_title = 2131230803;
    public static final int icon_arrangement = 2131231159;
    public static final int icontrol_pkg1 = 2131230970;
    public static final int icontrol_pkg2 = 2131230971;
    public static final int illegal_data = 2131230879;
    public static final int import_icons = 2131231162;
    public static final int individuation = 2131231076;
    public static final int input_password = 2131230998;
    public static final int install = 2131230889;
    public static final int install_failed = 2131230851;
    public static final int install_game_failed = 2131230852;
    public static final int installed = 2131230850;
    public static final int installing = 2131230890;
    public static final int internal_storage = 2131230846;
    public static final int weldator_wallpaper = 2131231171;
    public static final int launcher_name = 2131230720;
    public static final int launcher_settings = 2131231043;
    public static final int left_number_140 = 2131230899;
    public static final int let_us_download = 2131230741;
    public static final int license_detail = 2131230901;
    public static final int like = 2131231084;
    /**
     * The livepaper0 to livepaper5 values run consecutively from 2131231176 to 2131231181. Still,
     * each should be read through its own field. Computing one ID from another by adding an offset
     * only works while the block stays unchanged.
     */
    public static final int livepaper0 = 2131231176;
    public static final int livepaper1 = 2131231177;
    public static final int livepaper2 = 2131231178;
    public static final int livepaper3 = 2131231179;
    public static final int livepaper4 = 2131231180;
    public static final int livepaper5 = 2131231181;
    public static final int livepapers = 2131231182;
    public static final int loading = 2131230732;
    public static final int local = 2131230728;
    public static final int local_wallpapers = 2131231113;
    public static final int location = 2131230859;
    public static final int lockscreen_Setting_WP = 2131231042;
    /**
     * The lockscreen_ fields sit beside similarly named fields without the prefix, such as
     * lockscreen_set and set, or lockscreen_Setting_WP and Setting_WP. Each has its own ID, so
     * changing one string leaves the other unchanged.
     */
    public static final int lockscreen_cancel = 2131231004;
    public static final int lockscreen_local_wallpapers = 2131231035;
    public static final int lockscreen_other = 2131231038;
    public static final int lockscreen_photos = 2131231037;
    public static final int lockscreen_preset = 2131231036;
    public static final int lockscreen_select_apps_to_display = 2131231034;
    public static final int lockscreen_str_disable_lockhomekey_prompt = 2131231033;
    public static final int lockscreen_trans_scale = 2131231041;
    public static final int lockscreen_set = 2131231040;
    public static final int lockscreen_settings = 2131231081;
    public static final int lockscreen_wallpaper_preview = 2131231039;
    public static final int lockscreen_wait = 2131231044;
    public static final int manage = 2131230874;
    public static final int manage_folder = 2131231151;
    public static final int memory_clean = 2131231131;
    public static final int message_cannot_read_dir = 2131231144;
    public static final int message_cannot_run = 2131231056;
    public static final int message_cant_be_undone = 2131231134;
    public static final int message_confirm_remove_shortcut = 2131231140;
    public static final int message_exporting_icons = 2131231136;
    public static final int message_failed_to_create_folder = 2131231138;
    public static final int message_file_already_exists = 2131231139;
    public static final int message_icon_rearranged = 2131231133;
    public static final int message_icons_exported = 2131231141;
    public static final int message_icons_imported = 2131231142;
    public static final int message_importing_icons = 2131231137;
    public static final int message_input_filename = 2131231135;
    public static final int message_loading = 2131231054;
    public static final int message_plz_wait = 2131231055;
    public static final int message_shortcut_created = 2131231145;
    public static final int message_want_to_hide = 2131231057;
    public static final int message_wrong_file = 2131231143;
    public static final int misc = 2131231168;
    public static final int more = 2131230885;
    public static final int music_album_name = 2131230981;
    public static final int music_player_name = 2131230979;
    public static final int music_track_name = 2131230980;
    public static final int mysettings = 2131231075;
    public static final int navi_box_openapp_confirm = 2131231016;
    public static final int network_not_avaliable = 2131231126;
    public static final int network_settings = 2131230911;
    public static final int network_unavailable = 2131230909;
    public static final int network_unavailable_title = 2131230910;
    public static final int network_wlan_only_message = 2131230925;
    public static final int new_icon_mode = 2131231173;
    public static final int no_apk = 2131230873;
    public static final int no_data = 2131230731;
    public static final int no_download = 2131230872;
    public static final int no_download_url = 2131230870;
    public static final int no_favorite = 2131230864;
    public static final int no_installed = 2131230853;
    public static final int no_upgradable = 2131230861;
    public static final int normal_mode = 2131231172;
    public static final int not_found = 2131230878;
    public static final int not_show_again = 2131230923;
    public static final int not_wifi_download = 2131231127;
    public static final int notification = 2131231024;
    public static final int notifications_service = 2131231014;
    public static final int notifications_title = 2131231015;
    public static final int onelauncher_mode = 2131231175;
    public static final int online = 2131230729;
    public static final int open_notifications_service = 2131231018;
    public static final int other = 2131230918;
    public static final int passwordIncorrect = 2131230999;
    public static final int pause = 2131230887;
    public static final int percentage = 2131230893;
    public static final int photos = 2131231117;
    public static final int pin_unlock_step = 2131231003;
    public static final int play = 2131230891;
    public static final int player_selector_started = 2131231020;
    public static final int player_started = 2131231019;
    public static final int press_to_download = 2131231129;
    public static final int publish_date = 2131230881;
    /**
     * The four pull_to_refresh_ labels take the consecutive values 2131230721 to 2131230724. Each
     * is still looked up by its own name.
     */
    public static final int pull_to_refresh_pull_label = 2131230721;
    public static final int pull_to_refresh_refreshing_label = 2131230723;
    public static final int pull_to_refresh_release_label = 2131230722;
    public static final int pull_to_refresh_tap_label = 2131230724;
    public static final int rate_me = 2131231132;
    public static final int rearrange_icons_by_name = 2131231160;
    public static final int recommend_dialog_cancel = 2131230937;
    public static final int recommend_dialog_delete = 2131230939;
    public static final int recommend_dialog_need = 2131230936;
    public static final int recommend_dialog_not_delete = 2131230938;
    public static final int recommend_fragment_install = 2131230935;
    public static final int recommend_game_center = 2131230945;
    public static final int recommend_grid_failed_btn_txt = 2131230943;
    public static final int recommend_shake_no_more_show = 2131230942;
    public static final int recommend_shake_yes = 2131230941;
    public static final int release_memory = 2131230915;
    public static final int release_memory_desc = 2131230914;
    public static final int rendering_options = 2131231163;
    public static final int report_missing_icons = 2131231157;
    public static final int restore_hidden_apps = 2131231058;
    public static final int scene_mode_bubble = 2131231107;
    public static final int scene_mode_null = 2131231104;
    public static final int scene_mode_rain = 2131231106;
    public static final int scene_mode_snow = 2131231105;
    public static final int scene_mode_star = 2131231108;
    public static final int sdcard = 2131230845;
    public static final int sdcard_space_warning = 2131230847;
    public static final int sdcard_space_warning_detail = 2131230848;
    public static final int search = 2131231048;
    public static final int search_app = 2131231072;
    public static final int search_contacts = 2131231069;
    public static final int search_message = 2131231071;
    public static final int search_music = 2131231070;
    public static final int search_web = 2131231050;
    public static final int search_wiki = 2131231051;
    public static final int secure_authentication = 2131230880;
    public static final int select_all = 2131231023;
    public static final int service_null = 2131230742;
    public static final int set = 2131231119;
    public static final int set_both = 2131231124;
    public static final int set_hs = 2131231123;
    public static final int set_ls = 2131231122;
    public static final int settings_create_folder = 2131230940;
    public static final int shake_to_lock = 2131231026;
    public static final int size = 2131230736;
    public static final int skyrocket_name = 2131230746;
    public static final int slideToUnlock = 2131230985;
    public static final int smart_upgrade = 2131230855;
    public static final int solarwind_advance_off = 2131230764;
    public static final int solarwind_advance_on = 2131230763;
    public static final int solarwind_advance_preference = 2131230749;
    public static final int solarwind_advance_title = 2131230762;
    public static final int solarwind_basic_preference = 2131230748;
    public static final int solarwind_blur_dlg_title = 2131230776;
    public static final int solarwind_blur_sumary = 2131230775;
    public static final int solarwind_blur_title = 2131230774;
    public static final int solarwind_emitters_dlg_title = 2131230770;
    public static final int solarwind_emitters_sumary = 2131230769;
    public static final int solarwind_emitters_title = 2131230768;
    public static final int solarwind_emitterspeed_dlg_title = 2131230773;
    public static final int solarwind_emitterspeed_sumary = 2131230772;
    public static final int solarwind_emitterspeed_title = 2131230771;
    public static final int solarwind_matrix_summary = 2131230781;
    public static final int solarwind_matrix_title = 2131230780;
    public static final int solarwind_name = 2131230747;
    public static final int solarwind_num_dlg_title = 2131230755;
    public static final int solarwind_num_sumary = 2131230754;
    public static final int solarwind_num_title = 2131230753;
    public static final int solarwind_rate_dlg_title = 2131230779;
    public static final int solarwind_rate_sumary = 2131230778;
    public static final int solarwind_rate_title = 2131230777;
    public static final int solarwind_size_dlg_title = 2131230758;
    public static final int solarwind_size_sumary = 2131230757;
    public static final int solarwind_size_title = 2131230756;
    public static final int solarwind_speed_dlg_title = 2131230761;
    public static final int solarwind_speed_sumary = 2131230760;
    public static final int solarwind_speed_title = 2131230759;
    public static final int solarwind_style_classic = 2131230782;
    public static final int solarwind_style_cosmic = 2131230784;
    public static final int solarwind_style_customized = 2131230788;
    public static final int solarwind_style_dlg_title = 2131230752;
    public static final int solarwind_style_jiggly = 2131230787;
    public static final int solarwind_style_pritic = 2131230785;
    public static final int solarwind_style_space = 2131230786;
    public static final int solarwind_style_sumary = 2131230751;
    public static final int solarwind_style_title = 2131230750;
    public static final int solarwind_style_undertow = 2131230783;
    public static final int solarwind_windspeed_dlg_title = 2131230767;
    public static final int solarwind_windspeed_sumary = 2131230766;
    public static final int solarwind_windspeed_title = 2131230765;
    public static final int storage_settings = 2131230908;
    public static final int storage_unavailable = 2131230906;
    public static final int storage_unavailable_title = 2131230907;
    public static final int str_about = 2131230984;
    public static final int str_about_checkupdate = 2131230987;
    public static final int str_about_feedback = 2131230988;
    public static final int str_about_outweb = 2131230986;
    public static final int str_about_share = 2131230989;
    public static final int str_about_versin = 2131230990;
    public static final int str_back = 2131231046;
    public static final int str_bgwallpaper = 2131231012;
    public static final int str_deactiviated = 2131231032;
    public static final int str_double_click_show_music_widget = 2131230975;
    public static final int str_enable_music_widget = 2131230974;
    public static final int str_help = 2131231047;
    public static final int str_hint_update_no = 2131230993;
    public static final int str_hint_update_nowifi = 2131230994;
    public static final int str_hint_update_timeout = 2131230995;
    public static final int str_password = 2131231006;
    public static final int str_password_confilict = 2131231011;
    public static final int str_password_confirm = 2131231010;
    public static final int str_password_new = 2131231009;
    public static final int str_password_reset = 2131231007;
    public static final int str_password_wrong = 2131231008;
    public static final int str_share_content = 2131230991;
    public static final int str_share_title = 2131230992;
    public static final int str_showsnsapp = 2131231017;
    public static final int str_startapp = 2131230973;
    public static final int sys_setting = 2131231074;
    public static final int system_player_label = 2131230982;
    public static final int theme = 2131231080;
    public static final int theme_apply = 2131230726;
    public static final int theme_download = 2131230727;
    public static final int theme_name = 2131230725;
    public static final int title_recommend = 2131230931;
    public static final int tool = 2131231062;
    public static final int touch_to_lock = 2131231025;
    public static final int traffic_title = 2131230920;
    public static final int traffic_warning = 2131230921;
    public static final int trans_scale = 2131231121;
    public static final int turning_animation_bulldoze = 2131231096;
    public static final int turning_animation_cross_flip = 2131231101;
    public static final int turning_animation_cube = 2131231098;
    /**
     * The turning_animation_ and entry_animation_ groups use the same ten suffixes, but their IDs
     * are separate. The default variant is 2131231094 in one group and 2131230946 in the other, so
     * the groups cannot be swapped by name suffix alone.
     */
    public static final int turning_animation_default = 2131231094;
    public static final int turning_animation_fade = 2131231102;
    public static final int turning_animation_flip = 2131231100;
    public static final int turning_animation_rotate = 2131231095;
    public static final int turning_animation_scale = 2131231099;
    public static final int turning_animation_snake = 2131231103;
    public static final int turning_animation_windmill = 2131231097;
    public static final int umeng_common_action_cancel = 2131231188;
    public static final int umeng_common_action_continue = 2131231187;
    public static final int umeng_common_action_info_exist = 2131231184;
    public static final int umeng_common_action_pause = 2131231186;
    public static final int umeng_common_download_failed = 2131231194;
    public static final int umeng_common_download_finish = 2131231195;
    public static final int umeng_common_download_notification_prefix = 2131231189;
    public static final int umeng_common_icon = 2131231198;
    public static final int umeng_common_info_interrupt = 2131231185;
    public static final int umeng_common_network_break_alert = 2131231193;
    public static final int umeng_common_patch_finish = 2131231196;
    public static final int umeng_common_pause_notification_prefix = 2131231190;
    public static final int umeng_common_silent_download_finish = 2131231197;
    public static final int umeng_common_start_download_notification = 2131231191;
    public static final int umeng_common_start_patch_notification = 2131231192;
    public static final int umeng_fb_back = 2131231201;
    public static final int umeng_fb_contact_info = 2131231204;
    public static final int umeng_fb_contact_info_hint = 2131231199;
    public static final int umeng_fb_contact_title = 2131231203;
    public static final int umeng_fb_contact_update_at = 2131231200;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131231212;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131231211;
    public static final int umeng_fb_notification_ticker_text = 2131231210;
    public static final int umeng_fb_powered_by = 2131231209;
    public static final int umeng_fb_reply_content_default = 2131231207;
    public static final int umeng_fb_reply_content_hint = 2131231205;
    public static final int umeng_fb_reply_date_default = 2131231208;
    public static final int umeng_fb_send = 2131231206;
    public static final int umeng_fb_title = 2131231202;
    /**
     * Like baidu_key, this field holds only a resource ID. Whatever string it names is read from
     * resources at runtime, not from this class.
     */
    public static final int umeng_key = 2131230964;
    public static final int unfavorite = 2131230863;
    public static final int uninstall = 2131230854;
    public static final int uninstall_helper = 2131231030;
    public static final int uninstall_helper2 = 2131231031;
    public static final int unset_icon = 2131231156;
    public static final int update = 2131230843;
    public static final int update_content = 2131230737;
    public static final int update_is_doing = 2131231091;
    public static final int update_only_on_wifi = 2131231093;
    public static final int update_time_out = 2131231092;
    public static final int updating = 2131230842;
    public static final int upgradable = 2131230860;
    public static final int upgradable_number = 2131230868;
    public static final int upgrade = 2131230892;
    public static final int upgrade_date = 2131230858;
    public static final int upgrade_size = 2131230857;
    public static final int upgrade_title = 2131230867;
    public static final int upgrade_version = 2131230856;
    public static final int use_tablet_layout = 2131231166;
    public static final int version = 2131230735;
    public static final int version_is_newest = 2131231090;
    public static final int version_unavailable = 2131230900;
    public static final int waiting = 2131230888;
    public static final int wallpaper_preview = 2131231120;
    public static final int wallpapers = 2131231112;
}
