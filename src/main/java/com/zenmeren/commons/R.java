package com.zenmeren.commons;

public final class R {
    public static final class anim {
        public static final int news_animation=0x7f04000e;
        public static final int animation_none=0x7f04000a;
        public static final int grow_from_center=0x7f04000d;
        public static final int scale_from_bottom_left=0x7f040013;
        public static final int shrink_from_center=0x7f040014;
        public static final int slide_from_bottom=0x7f040015;
        public static final int slide_from_left=0x7f040016;
        public static final int slide_from_right=0x7f040017;
        public static final int slide_from_top=0x7f040018;
    }
    public static final class attr {
        public static final int bounded_height=0x7f010026;
        public static final int bounded_width=0x7f010025;
    }
    public static final class drawable {
        public static final int tabbar_arrow_left=0x7f0201b3;
        public static final int button_blue=0x7f02007d;
        public static final int banner_close=0x7f020046;
        public static final int bottom_bar_highlight=0x7f02007c;
        public static final int scrollbar_horizontal_track=0x7f0201a8;
        public static final int agenda_daily_event=0x7f020041;
        public static final int bottom_bar=0x7f02007b;
        public static final int tabbar_arrow_right=0x7f0201b4;
        public static final int scrollbar_horizontal_thumb=0x7f0201a7;
    }
    public static final class id {
        public static final int bottomBar=0x7f0d023a;
        public static final int cancel=0x7f0d0067;
        public static final int nav_arrow_left=0x7f0d023c;
        public static final int rateLater=0x7f0d0066;
        public static final int banner_layout_image=0x7f0d0068;
        public static final int rate=0x7f0d0065;
        public static final int bottomMenu=0x7f0d023b;
        public static final int contentViewLayout=0x7f0d0239;
        public static final int banner_layout_close=0x7f0d0069;
        public static final int message=0x7f0d0064;
        public static final int nav_arrow_right=0x7f0d023d;
        public static final int scrolltab_parent=0x7f0d0238;
    }
    public static final class layout {
        public static final int appirater=0x7f03001c;
        public static final int scrollable_tab_host=0x7f03005e;
        public static final int banner_layout=0x7f03001d;
    }
    public static final class string {
        public static final int days_before_reminding=0x7f070179;
        public static final int mi_ubicacion_url_google=0x7f070183;
        public static final int obteniendo_posicion_actual=0x7f070184;
        public static final int rate_button=0x7f070186;
        public static final int rate_message_title=0x7f070188;
        public static final int info=0x7f070180;
        public static final int ok=0x7f070185;
        public static final int days_until_prompt=0x7f07017a;
        public static final int error=0x7f07017c;
        public static final int launches_until_prompt=0x7f070181;
        public static final int market_url=0x7f070182;
        public static final int rate_no_button=0x7f070189;
        public static final int rate_remind_later=0x7f07018a;
        public static final int rate_message=0x7f070187;
        public static final int app_title=0x7f070176;
        public static final int test_mode=0x7f07018f;
        public static final int synchronization_periodic_title=0x7f07018e;
        public static final int synchronization_periodic_ok=0x7f07018d;
    }
    public static final class styleable {
        /** Attributes that can be used with a BoundedView.
           @see #BoundedView_bounded_height
           @see #BoundedView_bounded_width
         */
        public static final int[] BoundedView = {
            0x7f010025, 0x7f010026
        };
        /**
          <p>This symbol is the offset where the {@link com.zenmeren.commons.R.attr#bounded_height}
          attribute's value can be found in the {@link #BoundedView} array.
        */
        public static final int BoundedView_bounded_height = 1;
        /**
          <p>This symbol is the offset where the {@link com.zenmeren.commons.R.attr#bounded_width}
          attribute's value can be found in the {@link #BoundedView} array.
        */
        public static final int BoundedView_bounded_width = 0;
    };
}
