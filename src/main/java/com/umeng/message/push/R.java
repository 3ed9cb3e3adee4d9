package com.umeng.message.push;

public final class R {
    private R() {}

    public static final class layout {
        public static final int upush_bar_image_notification = 2131296395;
        public static final int upush_notification = 2131296396;

        private layout() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131623937;

        private xml() {}
    }

    public static final class id {
        public static final int notification_bar_image = 2131165596;
        public static final int notification_large_icon1 = 2131165597;
        public static final int notification_large_icon2 = 2131165598;
        public static final int notification_text = 2131165601;
        public static final int notification_title = 2131165602;
        public static final int upush_notification1 = 2131165839;
        public static final int upush_notification2 = 2131165840;

        private id() {}
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131493150;

        private style() {}
    }
}
