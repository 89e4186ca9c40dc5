package com.google.android.gms.appindexing;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771999;
        public static final int adSizes = 2130772000;
        public static final int adUnitId = 2130772001;
        public static final int circleCrop = 2130772023;
        public static final int imageAspectRatio = 2130772022;
        public static final int imageAspectRatioAdjust = 2130772021;
    }

    public static final class color {
        public static final int common_action_bar_splitter=0x7f0e00af;
        public static final int common_signin_btn_dark_text_default=0x7f0e00b0;
        public static final int common_signin_btn_dark_text_disabled=0x7f0e00b1;
        public static final int common_signin_btn_dark_text_focused=0x7f0e00b2;
        public static final int common_signin_btn_dark_text_pressed=0x7f0e00b3;
        public static final int common_signin_btn_default_background=0x7f0e00b4;
        public static final int common_signin_btn_light_text_default=0x7f0e00b5;
        public static final int common_signin_btn_light_text_disabled=0x7f0e00b6;
        public static final int common_signin_btn_light_text_focused=0x7f0e00b7;
        public static final int common_signin_btn_light_text_pressed=0x7f0e00b8;
        public static final int common_signin_btn_text_dark=0x7f0e00eb;
        public static final int common_signin_btn_text_light=0x7f0e00ec;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f020056;
        public static final int common_ic_googleplayservices=0x7f020057;
        public static final int common_signin_btn_icon_dark=0x7f020058;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020059;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02005a;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02005b;
        public static final int common_signin_btn_icon_disabled_light=0x7f02005c;
        public static final int common_signin_btn_icon_focus_dark=0x7f02005d;
        public static final int common_signin_btn_icon_focus_light=0x7f02005e;
        public static final int common_signin_btn_icon_light=0x7f02005f;
        public static final int common_signin_btn_icon_normal_dark=0x7f020060;
        public static final int common_signin_btn_icon_normal_light=0x7f020061;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020062;
        public static final int common_signin_btn_icon_pressed_light=0x7f020063;
        public static final int common_signin_btn_text_dark=0x7f020064;
        public static final int common_signin_btn_text_disabled_dark=0x7f020065;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020066;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020067;
        public static final int common_signin_btn_text_disabled_light=0x7f020068;
        public static final int common_signin_btn_text_focus_dark=0x7f020069;
        public static final int common_signin_btn_text_focus_light=0x7f02006a;
        public static final int common_signin_btn_text_light=0x7f02006b;
        public static final int common_signin_btn_text_normal_dark=0x7f02006c;
        public static final int common_signin_btn_text_normal_light=0x7f02006d;
        public static final int common_signin_btn_text_pressed_dark=0x7f02006e;
        public static final int common_signin_btn_text_pressed_light=0x7f02006f;
    }

    public static final class id {
        public static final int adjust_height=0x7f0f001b;
        public static final int adjust_width=0x7f0f001c;
        public static final int none=0x7f0f000e;
        public static final int normal=0x7f0f000a;
        public static final int wrap_content=0x7f0f0022;
    }

    public static final class integer {
        public static final int google_play_services_version=0x7f0c0004;
    }

    public static final class raw {
        public static final int gtm_analytics=0x7f070000;
    }

    public static final class string {
        public static final int accept=0x7f080041;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f080045;
        public static final int auth_google_play_services_client_google_display_name=0x7f080046;
        public static final int common_android_wear_notification_needs_update_text=0x7f080021;
        public static final int common_android_wear_update_text=0x7f080022;
        public static final int common_android_wear_update_title=0x7f080023;
        public static final int common_google_play_services_api_unavailable_text=0x7f080024;
        public static final int common_google_play_services_enable_button=0x7f080025;
        public static final int common_google_play_services_enable_text=0x7f080026;
        public static final int common_google_play_services_enable_title=0x7f080027;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f080028;
        public static final int common_google_play_services_install_button=0x7f080029;
        public static final int common_google_play_services_install_text_phone=0x7f08002a;
        public static final int common_google_play_services_install_text_tablet=0x7f08002b;
        public static final int common_google_play_services_install_title=0x7f08002c;
        public static final int common_google_play_services_invalid_account_text=0x7f08002d;
        public static final int common_google_play_services_invalid_account_title=0x7f08002e;
        public static final int common_google_play_services_needs_enabling_title=0x7f08002f;
        public static final int common_google_play_services_network_error_text=0x7f080030;
        public static final int common_google_play_services_network_error_title=0x7f080031;
        public static final int common_google_play_services_notification_needs_update_title=0x7f080032;
        public static final int common_google_play_services_notification_ticker=0x7f080033;
        public static final int common_google_play_services_sign_in_failed_text=0x7f080034;
        public static final int common_google_play_services_sign_in_failed_title=0x7f080035;
        public static final int common_google_play_services_unknown_issue=0x7f080036;
        public static final int common_google_play_services_unsupported_text=0x7f080037;
        public static final int common_google_play_services_unsupported_title=0x7f080038;
        public static final int common_google_play_services_update_button=0x7f080039;
        public static final int common_google_play_services_update_text=0x7f08003a;
        public static final int common_google_play_services_update_title=0x7f08003b;
        public static final int common_google_play_services_updating_text=0x7f08003c;
        public static final int common_google_play_services_updating_title=0x7f08003d;
        public static final int common_open_on_phone=0x7f08003e;
        public static final int common_signin_button_text=0x7f080047;
        public static final int common_signin_button_text_long=0x7f080048;
        public static final int create_calendar_message=0x7f080049;
        public static final int create_calendar_title=0x7f08004a;
        public static final int decline=0x7f08004b;
        public static final int store_picture_message=0x7f080055;
        public static final int store_picture_title=0x7f080056;
    }

    public static final class style {
        public static final int Theme_IAPTheme=0x7f0a00f5;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
