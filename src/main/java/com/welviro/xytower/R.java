package com.welviro.xytower;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class drawable {
        public static final int dz_loading_logo=0x7f020000;
        public static final int dz_loading_logo_orig=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int ad_container=0x7f070005;
        public static final int adview_tips=0x7f070006;
        public static final int dz_loading_page=0x7f070003;
        public static final int ll_content=0x7f070002;
        public static final int ll_footer=0x7f070001;
        public static final int ll_header=0x7f070000;
        public static final int tv_loading=0x7f070004;
    }
    public static final class layout {
        public static final int game_panel=0x7f030000;
    }

    public static final class string {
        public static final int ga_trackingId=0x7f040000;
        public static final int app_name=0x7f040001;
        public static final int update_confirm=0x7f040002;
        public static final int update_cancel=0x7f040003;
        public static final int exit_msg=0x7f040004;
        public static final int exit_confirm=0x7f040005;
        public static final int exit_cancel=0x7f040006;
        public static final int title_share=0x7f040007;
        public static final int msg_title_share=0x7f040008;
        public static final int msg_share=0x7f040009;
    }
    public static final class style {
        public static final int MainMenuText=0x7f060000;
        public static final int MainMenuText2=0x7f060001;
        public static final int MainMenuText3=0x7f060002;
        public static final int GameTipsText=0x7f060003;
        public static final int AdTipsText=0x7f060004;
        public static final int ScoreText=0x7f060005;
        public static final int NewMenuText=0x7f060006;
    }
}
