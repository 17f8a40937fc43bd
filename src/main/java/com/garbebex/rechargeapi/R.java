package com.garbebex.rechargeapi;

public final class R {
    private R() {}

    public static final class raw {
        public static final int ali_iotx_ca = 2131820544;
        public static final int http_mock_server_tool = 2131820546;
        public static final int tomcat = 2131820550;
        public static final int wd_test_wqc_pc = 2131820551;

        private raw() {}
    }

    public static final class xml {
        public static final int network_security_config = 2132082690;
        public static final int nfc_tech_filter = 2132082693;

        private xml() {}
    }
}
