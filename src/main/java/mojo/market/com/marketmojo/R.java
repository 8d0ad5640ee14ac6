package mojo.market.com.marketmojo;

public final class R {

    public static final class color {
        public static final int colorAccent = 2131034164;
        public static final int colorPrimary = 2131034165;
        public static final int colorPrimaryDark = 2131034166;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131165365;
        public static final int ic_launcher_notification = 2131165366;
        public static final int ic_stat_notification_logo = 2131165377;
        public static final int notification_logo = 2131165415;
        public static final int splash = 2131165426;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_main = 2131296324;
        public static final int image = 2131296555;
        public static final int iv_splash = 2131296587;
        public static final int title = 2131296894;
        public static final int web_view_loading = 2131296932;
        public static final int web_view_main_container = 2131296933;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492893;
        public static final int notification_image_layout = 2131492989;
        public static final int notification_layout = 2131492990;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755046;
        public static final int default_web_client_id = 2131755110;
        public static final int facebook_app_id = 2131755115;
        public static final int fb_login_protocol_scheme = 2131755119;
        public static final int firebase_database_url = 2131755121;
        public static final int gcm_defaultSenderId = 2131755122;
        public static final int google_api_key = 2131755123;
        public static final int google_app_id = 2131755124;
        public static final int google_crash_reporting_api_key = 2131755125;
        public static final int google_storage_bucket = 2131755126;
        public static final int project_id = 2131755197;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820552;
        public static final int Theme_Transparent = 2131821030;

        private style() {
        }
    }

    public static final class xml {
        public static final int external_files = 2131951616;

        private xml() {
        }
    }

    private R() {
    }
}
