package com.quamerio.apn.client;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int ML_error = 2131623938;
        public static final int ML_fileNotExist = 2131623939;
        public static final int ML_loading_now = 2131623940;
        public static final int ML_maybe_network_problem = 2131623941;
        public static final int ML_networkerror_please_check = 2131623942;
        public static final int ML_unable_to_get_data = 2131623943;
        public static final int ML_uploadFail = 2131623944;
        public static final int quamerioAPN_app_id = 2131624677;
        public static final int quamerioAPN_app_name = 2131624678;
        public static final int quamerioAPN_cancel = 2131624679;
        public static final int quamerioAPN_confirm = 2131624680;
        public static final int quamerioAPN_confirmToDelete = 2131624681;
        public static final int quamerioAPN_delete = 2131624682;
        public static final int quamerioAPN_firstInstallMessage = 2131624683;
        public static final int quamerioAPN_longClickToDelete = 2131624684;
        public static final int quamerioAPN_message = 2131624685;
        public static final int quamerioAPN_messageCenter = 2131624686;
        public static final int quamerioAPN_messageContent = 2131624687;
        public static final int quamerioAPN_messageDeleted = 2131624688;
        public static final int quamerioAPN_messageShare = 2131624689;
        public static final int quamerioAPN_no = 2131624690;
        public static final int quamerioAPN_noMessageForNow = 2131624691;
        public static final int quamerioAPN_noTitle = 2131624692;
        public static final int quamerioAPN_ok = 2131624693;
        public static final int quamerioAPN_pleasechoose = 2131624694;
        public static final int quamerioAPN_receivedDate = 2131624695;
        public static final int quamerioAPN_send = 2131624696;
        public static final int quamerioAPN_sendDate = 2131624697;
        public static final int quamerioAPN_sentFrom = 2131624698;
        public static final int quamerioAPN_settings = 2131624699;
        public static final int quamerioAPN_swipeLeftDelete = 2131624700;
        public static final int quamerioAPN_yes = 2131624701;
        public static final int quamerioAPN_yourRequestAppNotFound = 2131624702;
    }

    public static final class raw {
        private raw() {}

        public static final int androidpn = 2131558400;
    }

    public static final class layout {
        private layout() {}

        public static final int apps123apn_messagepopup = 2131361996;
    }

    public static final class id {
        private id() {}

        public static final int bodyLabel = 2131230856;
        public static final int okButton = 2131232099;
        public static final int rootLayout = 2131232316;
        public static final int titleLabel = 2131232645;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_action_search = 2131165501;
        public static final int ic_launcher = 2131165504;
        public static final int icon = 2131165518;
        public static final int notification = 2131165673;
        public static final int notification_small = 2131165682;
        public static final int quamerio_share_broken_file = 2131165860;
    }

    public static final class color {
        private color() {}

        public static final int black = 2131034153;
        public static final int blue = 2131034154;
        public static final int blue2 = 2131034155;
        public static final int blue25 = 2131034156;
        public static final int blue_white_lite = 2131034157;
        public static final int blue_white_lite2 = 2131034158;
        public static final int dark_green = 2131034212;
        public static final int dark_green2 = 2131034213;
        public static final int gold = 2131034251;
        public static final int grey05 = 2131034261;
        public static final int grey06 = 2131034262;
        public static final int grey07 = 2131034263;
        public static final int grey08 = 2131034264;
        public static final int lite_gold = 2131034290;
        public static final int navbar_blue = 2131034329;
        public static final int orange4 = 2131034338;
        public static final int orange5 = 2131034339;
        public static final int orange6 = 2131034340;
        public static final int red = 2131034368;
        public static final int white1 = 2131034429;
        public static final int white2 = 2131034430;
        public static final int yellow1 = 2131034432;
        public static final int yellow2 = 2131034433;
        public static final int yellow_white_lite = 2131034434;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131689479;
        public static final int myDialog = 2131689908;
    }
}
