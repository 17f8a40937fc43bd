package com.umeng.socialize.core;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131231165;
        public static final int umeng_socialize_btn_bg = 2131231166;
        public static final int umeng_socialize_copy = 2131231167;
        public static final int umeng_socialize_copyurl = 2131231168;
        public static final int umeng_socialize_delete = 2131231169;
        public static final int umeng_socialize_edit_bg = 2131231170;
        public static final int umeng_socialize_menu_default = 2131231172;
        public static final int umeng_socialize_more = 2131231173;
        public static final int umeng_socialize_share_music = 2131231174;
        public static final int umeng_socialize_share_video = 2131231175;
        public static final int umeng_socialize_share_web = 2131231176;

        private drawable() {}
    }

    public static final class id_2 {
        public static final int progress_bar_parent = 2131362561;
        public static final int root = 2131362631;
        public static final int socialize_image_view = 2131362716;
        public static final int socialize_text_view = 2131362717;
        public static final int umeng_back = 2131363100;
        public static final int umeng_del = 2131363101;
        public static final int umeng_image_edge = 2131363102;
        public static final int umeng_share_btn = 2131363103;
        public static final int umeng_share_icon = 2131363104;
        public static final int umeng_socialize_follow = 2131363105;
        public static final int umeng_socialize_follow_check = 2131363106;
        public static final int umeng_socialize_share_bottom_area = 2131363107;
        public static final int umeng_socialize_share_edittext = 2131363108;
        public static final int umeng_socialize_share_titlebar = 2131363109;
        public static final int umeng_socialize_share_word_num = 2131363110;
        public static final int umeng_socialize_titlebar = 2131363111;
        public static final int umeng_title = 2131363112;
        public static final int umeng_web_title = 2131363113;
        public static final int webView = 2131363154;

        private id_2() {}
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131558680;
        public static final int umeng_socialize_oauth_dialog = 2131558754;
        public static final int umeng_socialize_share = 2131558755;

        private layout() {}
    }

    public static final class string {
        public static final int umeng_socialize_sharetodouban = 2131886920;
        public static final int umeng_socialize_sharetolinkin = 2131886921;
        public static final int umeng_socialize_sharetorenren = 2131886922;
        public static final int umeng_socialize_sharetosina = 2131886923;
        public static final int umeng_socialize_sharetotencent = 2131886924;
        public static final int umeng_socialize_sharetotwitter = 2131886925;

        private string() {}
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131952218;
        public static final int umeng_socialize_popup_dialog = 2131952701;

        private style() {}
    }
}
