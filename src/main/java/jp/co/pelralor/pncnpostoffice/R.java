package jp.co.pelralor.pncnpostoffice;

public final class R {
    public static final class attr {
        public static final int actionbarCompatItemHomeStyle=2130771984;
        public static final int actionbarCompatItemStyle=2130771983;
        public static final int actionbarCompatProgressIndicatorStyle=2130771985;
        public static final int actionbarCompatTitleStyle=2130771982;
        public static final int borderDrawable=2130771990;
        public static final int cameraBearing=2130771969;
        public static final int cameraTargetLat=2130771970;
        public static final int cameraTargetLng=2130771971;
        public static final int cameraTilt=2130771972;
        public static final int cameraZoom=2130771973;
        public static final int detailsItemHeaderStyle=2130771987;
        public static final int detailsItemStyle=2130771986;
        public static final int detailsItemTextStyle=2130771988;
        public static final int mapType=2130771968;
        public static final int maskDrawable=2130771989;
        public static final int uiCompass=2130771974;
        public static final int uiRotateGestures=2130771975;
        public static final int uiScrollGestures=2130771976;
        public static final int uiTiltGestures=2130771977;
        public static final int uiZoomControls=2130771978;
        public static final int uiZoomGestures=2130771979;
        public static final int useViewLifecycle=2130771980;
        public static final int zOrderOnTop=2130771981;
    }
    public static final class color {
        public static final int actionbar_title_color=2131165184;
        public static final int details_line_separator_color=2131165185;
    }
    public static final class dimen {
        public static final int actionbar_compat_button_home_width=2131230722;
        public static final int actionbar_compat_button_width=2131230721;
        public static final int actionbar_compat_height=2131230720;
    }
    public static final class drawable {
        public static final int actionbar_compat_item=2130837504;
        public static final int actionbar_compat_item_focused=2130837505;
        public static final int actionbar_compat_item_pressed=2130837506;
        public static final int actionbar_shadow=2130837507;
        public static final int app_park=2130837508;
        public static final int app_ticketoffice=2130837509;
        public static final int atm=2130837510;
        public static final int balloon_overlay=2130837511;
        public static final int balloon_overlay_close=2130837512;
        public static final int detail_map=2130837513;
        public static final int detail_next=2130837514;
        public static final int detail_tel=2130837515;
        public static final int ems=2130837516;
        public static final int gear=2130837517;
        public static final int ic_browser=2130837518;
        public static final int ic_home=2130837519;
        public static final int ic_launcher=2130837520;
        public static final int ic_list=2130837521;
        public static final int ic_location=2130837522;
        public static final int ic_map=2130837523;
        public static final int ic_reticle=2130837524;
        public static final int ic_route=2130837525;
        public static final int ic_search=2130837526;
        public static final int marker_info_bubble=2130837527;
        public static final int marker_info_disclosure=2130837528;
        public static final int next=2130837529;
        public static final int pin_atm=2130837530;
        public static final int pin_default=2130837531;
        public static final int pin_ems=2130837532;
        public static final int postoffice=2130837533;
    }
    public static final class id {
        public static final int about=2131034140;
        public static final int actionbar_compat=2131034117;
        public static final int actionbar_compat_item_refresh=2131034120;
        public static final int actionbar_compat_item_refresh_progress=2131034119;
        public static final int actionbar_compat_title=2131034118;
        public static final int adView=2131034163;
        public static final int addr=2131034173;
        public static final int badge=2131034165;
        public static final int baseInfo=2131034151;
        public static final int btn_searcharea=2131034171;
        public static final int btn_searchlocation=2131034170;
        public static final int btn_searchstation=2131034172;
        public static final int citylist=2131034133;
        public static final int details=2131034137;
        public static final int disclosure=2131034168;
        public static final int dist=2131034174;
        public static final int extraInfo=2131034161;
        public static final int hybrid=2131034116;
        public static final int icon=2131034162;
        public static final int linelist=2131034134;
        public static final int list=2131034130;
        public static final int map=2131034136;
        public static final int mapview=2131034164;
        public static final int menu_browser=2131034129;
        public static final int menu_compass=2131034124;
        public static final int menu_list=2131034125;
        public static final int menu_location=2131034123;
        public static final int menu_map=2131034122;
        public static final int menu_refresh=2131034121;
        public static final int menu_route=2131034127;
        public static final int menu_search=2131034126;
        public static final int menu_settings=2131034128;
        public static final int name=2131034146;
        public static final int none=2131034112;
        public static final int normal=2131034113;
        public static final int preflist=2131034132;
        public static final int route=2131034138;
        public static final int satellite=2131034114;
        public static final int search=2131034131;
        public static final int settings=2131034139;
        public static final int snippet=2131034167;
        public static final int stationlist=2131034135;
        public static final int terrain=2131034115;
        public static final int title=2131034166;
        public static final int tr_address=2131034142;
        public static final int tr_homepage=2131034145;
        public static final int tr_phone=2131034144;
        public static final int tr_route=2131034143;
        public static final int venue_address=2131034155;
        public static final int venue_addressLabel=2131034154;
        public static final int venue_homepage=2131034160;
        public static final int venue_homepageLabel=2131034159;
        public static final int venue_kana=2131034150;
        public static final int venue_key=2131034148;
        public static final int venue_name=2131034149;
        public static final int venue_phone=2131034158;
        public static final int venue_phoneLabel=2131034157;
        public static final int venue_routeLabel=2131034156;
        public static final int venue_row=2131034147;
        public static final int venue_zip=2131034153;
        public static final int venue_zipLabel=2131034152;
        public static final int web=2131034141;
        public static final int webview=2131034169;
    }
    public static final class layout {
        public static final int aboutview=2130903040;
        public static final int actionbar_compat=2130903041;
        public static final int actionbar_indeterminate_progress=2130903042;
        public static final int applist_line=2130903043;
        public static final int details_line=2130903044;
        public static final int detailsview=2130903045;
        public static final int icon_checkbox_preference=2130903046;
        public static final int main=2130903047;
        public static final int mapview=2130903048;
        public static final int marker_info_window=2130903049;
        public static final int routerview=2130903050;
        public static final int searchview=2130903051;
        public static final int settings_favoriteapps=2130903052;
        public static final int venuelist=2130903053;
        public static final int venuelist_line=2130903054;
        public static final int webview=2130903055;
    }
    public static final class menu {
        public static final int details=2131361792;
        public static final int detailsmap=2131361793;
        public static final int list=2131361794;
        public static final int map=2131361795;
        public static final int panel=2131361796;
        public static final int search=2131361797;
        public static final int settings=2131361798;
        public static final int web=2131361799;
    }
    public static final class string {
        public static final int app_list=2131099708;
        public static final int app_name=2131099665;
        public static final int auth_client_availability_notification_title=2131099662;
        public static final int auth_client_play_services_err_notification_msg=2131099663;
        public static final int auth_client_requested_by_msg=2131099664;
        public static final int base_info=2131099698;
        public static final int cannot_dial_on_this_mobile=2131099704;
        public static final int common_google_play_services_enable_button=2131099654;
        public static final int common_google_play_services_enable_text=2131099653;
        public static final int common_google_play_services_enable_title=2131099652;
        public static final int common_google_play_services_install_button=2131099651;
        public static final int common_google_play_services_install_text_phone=2131099649;
        public static final int common_google_play_services_install_text_tablet=2131099650;
        public static final int common_google_play_services_install_title=2131099648;
        public static final int common_google_play_services_unknown_issue=2131099657;
        public static final int common_google_play_services_unsupported_text=2131099659;
        public static final int common_google_play_services_unsupported_title=2131099658;
        public static final int common_google_play_services_update_button=2131099660;
        public static final int common_google_play_services_update_text=2131099656;
        public static final int common_google_play_services_update_title=2131099655;
        public static final int common_signin_button_text_long=2131099661;
        public static final int details_address=2131099692;
        public static final int details_phone=2131099694;
        public static final int details_route=2131099693;
        public static final int details_url=2131099695;
        public static final int details_zip=2131099691;
        public static final int empty=2131099710;
        public static final int extra_info=2131099699;
        public static final int favorite_apps=2131099707;
        public static final int getting_ready=2131099702;
        public static final int google_map_domain=2131099700;
        public static final int google_map_lang=2131099701;
        public static final int google_play_services_not_available=2131099709;
        public static final int internet_connection_is_required=2131099705;
        public static final int list_empty=2131099687;
        public static final int menu_browser=2131099686;
        public static final int menu_compass=2131099681;
        public static final int menu_list=2131099683;
        public static final int menu_location=2131099680;
        public static final int menu_map=2131099679;
        public static final int menu_route=2131099685;
        public static final int menu_search=2131099682;
        public static final int menu_settings=2131099684;
        public static final int powered_by_iskeleton=2131099697;
        public static final int search_area=2131099689;
        public static final int search_conditions=2131099706;
        public static final int search_location=2131099688;
        public static final int search_station=2131099690;
        public static final int settings_about=2131099696;
        public static final int title_about=2131099678;
        public static final int title_city=2131099673;
        public static final int title_details=2131099668;
        public static final int title_detailsmap=2131099670;
        public static final int title_line=2131099675;
        public static final int title_list=2131099667;
        public static final int title_map=2131099666;
        public static final int title_pref=2131099672;
        public static final int title_region=2131099671;
        public static final int title_search=2131099669;
        public static final int title_settings=2131099677;
        public static final int title_station=2131099676;
        public static final int title_stationpref=2131099674;
        public static final int waiting_for_location=2131099703;
    }
    public static final class style {
        public static final int ActionBar=2131296268;
        public static final int ActionBarCompat=2131296257;
        public static final int ActionBarCompatHomeItem=2131296263;
        public static final int ActionBarCompatItem=2131296262;
        public static final int ActionBarCompatItemBase=2131296258;
        public static final int ActionBarCompatProgressIndicator=2131296259;
        public static final int ActionBarCompatTitle=2131296261;
        public static final int ActionBarCompatTitleBase=2131296260;
        public static final int ActionBarTitle=2131296269;
        public static final int AppTheme=2131296256;
        public static final int DetailsItem=2131296265;
        public static final int DetailsItem_Header=2131296267;
        public static final int DetailsItem_Text=2131296266;
        public static final int RecorderDialog=2131296264;
    }
    public static final class styleable {
        public static final int[] AppTheme={
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 
            0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int AppTheme_actionbarCompatItemHomeStyle=2;
        public static final int AppTheme_actionbarCompatItemStyle=1;
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle=3;
        public static final int AppTheme_actionbarCompatTitleStyle=0;
        public static final int AppTheme_detailsItemHeaderStyle=5;
        public static final int AppTheme_detailsItemStyle=4;
        public static final int AppTheme_detailsItemTextStyle=6;
        public static final int[] BezelImageView={
            0x7f010015, 0x7f010016
        };
        public static final int BezelImageView_borderDrawable=1;
        public static final int BezelImageView_maskDrawable=0;
        public static final int[] IconCheckBoxPreference={
            0x01010002
        };
        public static final int IconCheckBoxPreference_android_icon=0;
        public static final int[] MapAttrs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    }
    public static final class xml {
        public static final int apps=2130968576;
        public static final int preferences=2130968577;
    }
}
