package com.zenmeren.analytics;

public final class R {

   public static final class attr {
      public static final int cameraBearing = 2130772030;
      public static final int cameraTargetLat = 2130772031;
      public static final int cameraTargetLng = 2130772032;
      public static final int cameraTilt = 2130772033;
      public static final int cameraZoom = 2130772034;
      public static final int mapType = 2130772029;
      public static final int uiCompass = 2130772036;
      public static final int uiRotateGestures = 2130772037;
      public static final int uiScrollGestures = 2130772038;
      public static final int uiTiltGestures = 2130772039;
      public static final int uiZoomControls = 2130772040;
      public static final int uiZoomGestures = 2130772041;
      public static final int useViewLifecycle = 2130772042;
      public static final int zOrderOnTop = 2130772043;
   }


   public static final class color {
      public static final int common_action_bar_splitter = 2131492911;
   }


   public static final class drawable {
      public static final int agenda_daily_event = 2130837569;
      public static final int banner_close = 2130837574;
      public static final int bottom_bar = 2130837627;
      public static final int bottom_bar_highlight = 2130837628;
      public static final int button_blue = 2130837629;
      public static final int common_full_open_on_phone = 2130837630;
      public static final int common_ic_googleplayservices = 2130837651;
      public static final int scrollbar_horizontal_thumb = 2130837927;
      public static final int scrollbar_horizontal_track = 2130837928;
      public static final int tabbar_arrow_left = 2130837939;
      public static final int tabbar_arrow_right = 2130837940;
   }


   public static final class id {
      public static final int banner_layout_close = 2131558505;
      public static final int banner_layout_image = 2131558504;
      public static final int bottomBar = 2131558970;
      public static final int bottomMenu = 2131558971;
      public static final int cancel = 2131558503;
      public static final int contentViewLayout = 2131558969;
      public static final int hybrid = 2131558426;
      public static final int message = 2131558500;
      public static final int nav_arrow_left = 2131558972;
      public static final int nav_arrow_right = 2131558973;
      public static final int none = 2131558414;
      public static final int normal = 2131558410;
      public static final int rate = 2131558501;
      public static final int rateLater = 2131558502;
      public static final int satellite = 2131558427;
      public static final int scrolltab_parent = 2131558968;
      public static final int terrain = 2131558428;
      public static final int wrap_content = 2131558442;
   }


   public static final class integer {
      public static final int google_play_services_version = 2131427333;
   }


   public static final class layout {
      public static final int appirater = 2130903068;
      public static final int banner_layout = 2130903069;
      public static final int scrollable_tab_host = 2130903134;
   }


   public static final class string {
      public static final int app_name = 2131165557;
      public static final int app_title = 2131165558;
      public static final int common_google_play_services_enable_button = 2131165198;
      public static final int common_google_play_services_enable_text = 2131165199;
      public static final int common_google_play_services_enable_title = 2131165200;
      public static final int common_google_play_services_install_button = 2131165201;
      public static final int common_google_play_services_install_text_phone = 2131165202;
      public static final int common_google_play_services_install_text_tablet = 2131165203;
      public static final int common_google_play_services_install_title = 2131165204;
      public static final int common_google_play_services_invalid_account_text = 2131165205;
      public static final int common_google_play_services_invalid_account_title = 2131165206;
      public static final int common_google_play_services_network_error_text = 2131165207;
      public static final int common_google_play_services_network_error_title = 2131165208;
      public static final int common_google_play_services_notification_ticker = 2131165209;
      public static final int common_google_play_services_unknown_issue = 2131165214;
      public static final int common_google_play_services_unsupported_text = 2131165215;
      public static final int common_google_play_services_unsupported_title = 2131165216;
      public static final int common_google_play_services_update_button = 2131165217;
      public static final int common_google_play_services_update_text = 2131165218;
      public static final int common_google_play_services_update_title = 2131165219;
      public static final int common_open_on_phone = 2131165223;
      public static final int common_signin_button_text = 2131165224;
      public static final int common_signin_button_text_long = 2131165225;
      public static final int days_before_reminding = 2131165561;
      public static final int days_until_prompt = 2131165562;
      public static final int error = 2131165564;
      public static final int info = 2131165568;
      public static final int launches_until_prompt = 2131165569;
      public static final int market_url = 2131165570;
      public static final int mi_ubicacion_url_google = 2131165571;
      public static final int obteniendo_posicion_actual = 2131165572;
      public static final int ok = 2131165573;
      public static final int rate_button = 2131165574;
      public static final int rate_message = 2131165575;
      public static final int rate_message_title = 2131165576;
      public static final int rate_no_button = 2131165577;
      public static final int rate_remind_later = 2131165578;
      public static final int synchronization_periodic_ok = 2131165581;
      public static final int synchronization_periodic_title = 2131165582;
      public static final int test_mode = 2131165583;
   }


   public static final class style {
      public static final int AppTheme = 2131296281;
   }


   public static final class styleable {
      public static final int[] MapAttrs = new int[]{2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045};
      public static final int MapAttrs_cameraBearing = 1;
      public static final int MapAttrs_cameraTargetLat = 2;
      public static final int MapAttrs_cameraTargetLng = 3;
      public static final int MapAttrs_cameraTilt = 4;
      public static final int MapAttrs_cameraZoom = 5;
      public static final int MapAttrs_mapType = 0;
      public static final int MapAttrs_uiCompass = 7;
      public static final int MapAttrs_uiRotateGestures = 8;
      public static final int MapAttrs_uiScrollGestures = 9;
      public static final int MapAttrs_uiTiltGestures = 10;
      public static final int MapAttrs_uiZoomControls = 11;
      public static final int MapAttrs_uiZoomGestures = 12;
      public static final int MapAttrs_useViewLifecycle = 13;
      public static final int MapAttrs_zOrderOnTop = 14;
   }
   public static final class anim {
      public static final int animation_none = 2130968586;
      public static final int grow_from_center = 2130968589;
      public static final int news_animation = 2130968590;
      public static final int scale_from_bottom_left = 2130968595;
      public static final int shrink_from_center = 2130968596;
      public static final int slide_from_bottom = 2130968597;
      public static final int slide_from_left = 2130968598;
      public static final int slide_from_right = 2130968599;
      public static final int slide_from_top = 2130968600;
   }
}
