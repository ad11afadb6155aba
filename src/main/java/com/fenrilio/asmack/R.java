package com.fenrilio.asmack;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837600;
    }
    public static final class id {
        public static final int notificationImage = 2131362250;
        public static final int notificationPercent = 2131362252;
        public static final int notificationProgress = 2131362253;
        public static final int notificationTitle = 2131362251;
        public static final int update_progress = 2131362336;
        public static final int update_progress_text = 2131362337;
    }
    public static final class layout {
        public static final int notification_item = 2130903154;
        public static final int update_progress = 2130903186;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296291;
        public static final int AppTheme = 2131296292;
    }
}
