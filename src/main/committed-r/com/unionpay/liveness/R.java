package com.unionpay.liveness;

public final class R {
    private R()
    {
    }

    public static final class anim
    {

            public static final int cw_common_tips_in_anim = 0x7f010000;
            public static final int cw_common_tips_out_anim = 0x7f010001;
            public static final int cw_dialog_anim_bottom2top_in = 0x7f010002;
            public static final int cw_dialog_anim_bottom2top_out = 0x7f010003;
            public static final int cw_dialog_anim_fade_in = 0x7f010004;
            public static final int cw_dialog_anim_fade_out = 0x7f010005;
            public static final int cw_dialog_anim_scale_in = 0x7f010006;
            public static final int cw_dialog_anim_scale_out = 0x7f010007;
            public static final int cw_dialog_anim_top2bottom_in = 0x7f010008;
            public static final int cw_dialog_anim_top2bottom_out = 0x7f010009;
            public static final int up_common_tips_in_anim = 0x7f01000f;
            public static final int up_common_tips_out_anim = 0x7f010010;
            public static final int up_liveness_anim_loading = 0x7f010011;
            public static final int up_liveness_push_left_out = 0x7f010012;
            public static final int up_liveness_push_right_in = 0x7f010013;
            public static final int up_liveness_push_up_in = 0x7f010014;

        private anim()
        {
        }
    }

    public static final class array
    {

        public static final int language_type = 0x7f020000;
        public static final int server_type = 0x7f020001;

        private array()
        {
        }
    }

    public static final class attr
    {

        public static final int alpha = 0x7f030002;
        public static final int beauty_level = 0x7f030005;
        public static final int beauty_type = 0x7f030006;
        public static final int coordinatorLayoutStyle = 0x7f03000e;
        public static final int cwAutoFocus = 0x7f03000f;
        public static final int cwBorderColor = 0x7f030010;
        public static final int cwBorderWidth = 0x7f030011;
        public static final int cwCircleColor = 0x7f030012;
        public static final int cwDynamicsRingEndColor = 0x7f030013;
        public static final int cwDynamicsRingStartColor = 0x7f030014;
        public static final int cwFacing = 0x7f030015;
        public static final int cwFlash = 0x7f030016;
        public static final int cwImpl = 0x7f030017;
        public static final int cwPreviewSize = 0x7f030018;
        public static final int cwProgressBarReachedEndColor = 0x7f030019;
        public static final int cwProgressBarReachedStartColor = 0x7f03001a;
        public static final int cwProgressBarUnreachedEndColor = 0x7f03001b;
        public static final int cwProgressBarUnreachedStartColor = 0x7f03001c;
        public static final int cwProgressTextColor = 0x7f03001d;
        public static final int cwProgressTextSize = 0x7f03001e;
        public static final int cwRingEndAngle = 0x7f03001f;
        public static final int cwRingOffset = 0x7f030020;
        public static final int cwRingStartAngle = 0x7f030021;
        public static final int cwRingWidth = 0x7f030022;
        public static final int cwRoundPreviewPadding = 0x7f030023;
        public static final int cwShowDynamicsRing = 0x7f030024;
        public static final int cwShowInnerCircle = 0x7f030025;
        public static final int cwShowOuterCircle = 0x7f030026;
        public static final int cwShowStaticRing = 0x7f030027;
        public static final int cwShowText = 0x7f030028;
        public static final int cwShowTickMarks = 0x7f030029;
        public static final int cwStaticRingEndColor = 0x7f03002a;
        public static final int cwStaticRingStartColor = 0x7f03002b;
        public static final int cwTextBackground = 0x7f03002c;
        public static final int cwTextColor = 0x7f03002d;
        public static final int cwTextEndAngle = 0x7f03002e;
        public static final int cwTextSize = 0x7f03002f;
        public static final int cwTextStartAngle = 0x7f030030;
        public static final int cwTickMarksColor = 0x7f030031;
        public static final int cwTickMarksColor2 = 0x7f030032;
        public static final int cwTickMarksCount = 0x7f030033;
        public static final int cwTickMarksLength = 0x7f030034;
        public static final int enable_beauty = 0x7f030037;
        public static final int font = 0x7f03003d;
        public static final int fontProviderAuthority = 0x7f03003e;
        public static final int fontProviderCerts = 0x7f03003f;
        public static final int fontProviderFetchStrategy = 0x7f030040;
        public static final int fontProviderFetchTimeout = 0x7f030041;
        public static final int fontProviderPackage = 0x7f030042;
        public static final int fontProviderQuery = 0x7f030043;
        public static final int fontStyle = 0x7f030044;
        public static final int fontVariationSettings = 0x7f030045;
        public static final int fontWeight = 0x7f030046;
        public static final int gif = 0x7f030047;
        public static final int gifViewStyle = 0x7f030048;
        public static final int keylines = 0x7f03004c;
        public static final int layout_anchor = 0x7f030051;
        public static final int layout_anchorGravity = 0x7f030052;
        public static final int layout_behavior = 0x7f030053;
        public static final int layout_dodgeInsetEdges = 0x7f03007d;
        public static final int layout_insetEdge = 0x7f030086;
        public static final int layout_keyline = 0x7f030087;
        public static final int paused = 0x7f03008e;
        public static final int statusBarBackground = 0x7f030092;
        public static final int ttcIndex = 0x7f030094;

        private attr()
        {
        }
    }

    public static final class color
    {

        public static final int cw_black = 0x7f040005;
        public static final int cw_demo_gray = 0x7f040006;
        public static final int cw_demo_gray_DFDFDF = 0x7f040007;
        public static final int cw_demo_red = 0x7f040008;
        public static final int cw_demo_white = 0x7f040009;
        public static final int cw_green_44d7b6 = 0x7f04000a;
        public static final int cw_grey_A0A0A0 = 0x7f04000b;
        public static final int cw_grey_E6E6E6 = 0x7f04000c;
        public static final int cw_red = 0x7f04000d;
        public static final int cw_red_70f44e58 = 0x7f04000e;
        public static final int cw_red_F44E58 = 0x7f04000f;
        public static final int cw_red_fff44e58 = 0x7f040010;
        public static final int cw_white = 0x7f040011;
        public static final int cw_yellow_fffbc400 = 0x7f040012;
        public static final int kprogresshud_default_color = 0x7f040014;
        public static final int kprogresshud_grey_color = 0x7f040015;
        public static final int liveness_hint_bg = 0x7f040016;
        public static final int notification_action_color_filter = 0x7f040018;
        public static final int notification_icon_bg_color = 0x7f040019;
        public static final int primary_text_default_material_dark = 0x7f04001b;
        public static final int ripple_material_light = 0x7f04001c;
        public static final int secondary_text_default_material_dark = 0x7f04001d;
        public static final int secondary_text_default_material_light = 0x7f04001e;
        public static final int up_ED171F = 0x7f040023;
        public static final int up_FF333333 = 0x7f040024;
        public static final int up_FF666666 = 0x7f040025;
        public static final int up_FF999999 = 0x7f040026;
        public static final int up_liveness_actionsheet_blue = 0x7f040027;
        public static final int up_liveness_alertdialog_line = 0x7f040028;
        public static final int up_liveness_background = 0x7f040029;
        public static final int up_liveness_black = 0x7f04002a;
        public static final int up_liveness_blue = 0x7f04002b;
        public static final int up_liveness_darkGray = 0x7f04002c;
        public static final int up_liveness_darkgray = 0x7f04002d;
        public static final int up_liveness_gray_background = 0x7f04002e;
        public static final int up_liveness_lightGray = 0x7f04002f;
        public static final int up_liveness_lightGreen = 0x7f040030;
        public static final int up_liveness_lightYellow = 0x7f040031;
        public static final int up_liveness_lightgray = 0x7f040032;
        public static final int up_liveness_loadingTextColor = 0x7f040033;
        public static final int up_liveness_notice_bold = 0x7f040034;
        public static final int up_liveness_orange = 0x7f040035;
        public static final int up_liveness_orange2 = 0x7f040036;
        public static final int up_liveness_text_color = 0x7f040037;
        public static final int up_liveness_title_bar_background = 0x7f040038;
        public static final int up_liveness_transparant = 0x7f040039;
        public static final int up_liveness_unselect_gray = 0x7f04003a;
        public static final int up_liveness_uporange = 0x7f04003b;
        public static final int up_liveness_white = 0x7f04003c;
        public static final int up_transparant = 0x7f04003e;
        public static final int up_white = 0x7f04003f;

        private color()
        {
        }
    }

    public static final class dimen
    {

        public static final int _dp_36 = 0x7f050000;
        public static final int _dp_40 = 0x7f050001;
        public static final int compat_button_inset_horizontal_material = 0x7f050002;
        public static final int compat_button_inset_vertical_material = 0x7f050003;
        public static final int compat_button_padding_horizontal_material = 0x7f050004;
        public static final int compat_button_padding_vertical_material = 0x7f050005;
        public static final int compat_control_corner_material = 0x7f050006;
        public static final int compat_notification_large_icon_max_height = 0x7f050007;
        public static final int compat_notification_large_icon_max_width = 0x7f050008;
        public static final int dp_11 = 0x7f050009;
        public static final int dp_24 = 0x7f05000a;
        public static final int dp_36 = 0x7f05000b;
        public static final int dp_46 = 0x7f05000c;
        public static final int notification_action_icon_size = 0x7f050018;
        public static final int notification_action_text_size = 0x7f050019;
        public static final int notification_big_circle_margin = 0x7f05001a;
        public static final int notification_content_margin_start = 0x7f05001b;
        public static final int notification_large_icon_height = 0x7f05001c;
        public static final int notification_large_icon_width = 0x7f05001d;
        public static final int notification_main_column_padding_top = 0x7f05001e;
        public static final int notification_media_narrow_margin = 0x7f05001f;
        public static final int notification_right_icon_size = 0x7f050020;
        public static final int notification_right_side_padding_top = 0x7f050021;
        public static final int notification_small_icon_background_padding = 0x7f050022;
        public static final int notification_small_icon_size_as_large = 0x7f050023;
        public static final int notification_subtext_size = 0x7f050024;
        public static final int notification_top_pad = 0x7f050025;
        public static final int notification_top_pad_large_text = 0x7f050026;
        public static final int up_liveness_activity_horizontal_margin = 0x7f050030;
        public static final int up_liveness_activity_vertical_margin = 0x7f050031;
        public static final int up_liveness_dialog_notice_dimen = 0x7f050032;
        public static final int up_liveness_note_title = 0x7f050033;
        public static final int up_liveness_notice_size = 0x7f050034;

        private dimen()
        {
        }
    }

    public static final class drawable
    {

        public static final int cw_action_bar_back = 0x7f06001a;
        public static final int cw_btn_shape_blue = 0x7f06001b;
        public static final int cw_dialog_shape_red = 0x7f06001c;
        public static final int cw_dialog_shape_white = 0x7f06001d;
        public static final int cw_live_back = 0x7f06001e;
        public static final int cw_live_camera_switch = 0x7f06001f;
        public static final int cw_live_eye_00 = 0x7f060020;
        public static final int cw_live_eye_01 = 0x7f060021;
        public static final int cw_live_eye_02 = 0x7f060022;
        public static final int cw_live_eye_03 = 0x7f060023;
        public static final int cw_live_eye_04 = 0x7f060024;
        public static final int cw_live_eye_05 = 0x7f060025;
        public static final int cw_live_eye_06 = 0x7f060026;
        public static final int cw_live_eye_07 = 0x7f060027;
        public static final int cw_live_eye_08 = 0x7f060028;
        public static final int cw_live_eye_09 = 0x7f060029;
        public static final int cw_live_eye_10 = 0x7f06002a;
        public static final int cw_live_eye_11 = 0x7f06002b;
        public static final int cw_live_eye_12 = 0x7f06002c;
        public static final int cw_live_eye_13 = 0x7f06002d;
        public static final int cw_live_eye_14 = 0x7f06002e;
        public static final int cw_live_eye_15 = 0x7f06002f;
        public static final int cw_live_eye_16 = 0x7f060030;
        public static final int cw_live_eye_17 = 0x7f060031;
        public static final int cw_live_eye_18 = 0x7f060032;
        public static final int cw_live_eye_19 = 0x7f060033;
        public static final int cw_live_eye_20 = 0x7f060034;
        public static final int cw_live_eye_21 = 0x7f060035;
        public static final int cw_live_eye_22 = 0x7f060036;
        public static final int cw_live_eye_23 = 0x7f060037;
        public static final int cw_live_eye_24 = 0x7f060038;
        public static final int cw_live_eye_25 = 0x7f060039;
        public static final int cw_live_eye_26 = 0x7f06003a;
        public static final int cw_live_eye_27 = 0x7f06003b;
        public static final int cw_live_eye_anim = 0x7f06003c;
        public static final int cw_live_fail_00 = 0x7f06003d;
        public static final int cw_live_fail_01 = 0x7f06003e;
        public static final int cw_live_fail_02 = 0x7f06003f;
        public static final int cw_live_guide = 0x7f060040;
        public static final int cw_live_head_left_00 = 0x7f060041;
        public static final int cw_live_head_left_01 = 0x7f060042;
        public static final int cw_live_head_left_02 = 0x7f060043;
        public static final int cw_live_head_left_03 = 0x7f060044;
        public static final int cw_live_head_left_04 = 0x7f060045;
        public static final int cw_live_head_left_05 = 0x7f060046;
        public static final int cw_live_head_left_06 = 0x7f060047;
        public static final int cw_live_head_left_07 = 0x7f060048;
        public static final int cw_live_head_left_08 = 0x7f060049;
        public static final int cw_live_head_left_09 = 0x7f06004a;
        public static final int cw_live_head_left_10 = 0x7f06004b;
        public static final int cw_live_head_left_11 = 0x7f06004c;
        public static final int cw_live_head_left_12 = 0x7f06004d;
        public static final int cw_live_head_left_13 = 0x7f06004e;
        public static final int cw_live_head_left_14 = 0x7f06004f;
        public static final int cw_live_head_left_15 = 0x7f060050;
        public static final int cw_live_head_left_16 = 0x7f060051;
        public static final int cw_live_head_left_17 = 0x7f060052;
        public static final int cw_live_head_left_18 = 0x7f060053;
        public static final int cw_live_head_left_19 = 0x7f060054;
        public static final int cw_live_head_left_20 = 0x7f060055;
        public static final int cw_live_head_left_21 = 0x7f060056;
        public static final int cw_live_head_left_22 = 0x7f060057;
        public static final int cw_live_head_left_23 = 0x7f060058;
        public static final int cw_live_head_left_24 = 0x7f060059;
        public static final int cw_live_head_left_25 = 0x7f06005a;
        public static final int cw_live_head_left_26 = 0x7f06005b;
        public static final int cw_live_head_left_27 = 0x7f06005c;
        public static final int cw_live_head_left_anim = 0x7f06005d;
        public static final int cw_live_head_right_00 = 0x7f06005e;
        public static final int cw_live_head_right_01 = 0x7f06005f;
        public static final int cw_live_head_right_02 = 0x7f060060;
        public static final int cw_live_head_right_03 = 0x7f060061;
        public static final int cw_live_head_right_04 = 0x7f060062;
        public static final int cw_live_head_right_05 = 0x7f060063;
        public static final int cw_live_head_right_06 = 0x7f060064;
        public static final int cw_live_head_right_07 = 0x7f060065;
        public static final int cw_live_head_right_08 = 0x7f060066;
        public static final int cw_live_head_right_09 = 0x7f060067;
        public static final int cw_live_head_right_10 = 0x7f060068;
        public static final int cw_live_head_right_11 = 0x7f060069;
        public static final int cw_live_head_right_12 = 0x7f06006a;
        public static final int cw_live_head_right_13 = 0x7f06006b;
        public static final int cw_live_head_right_14 = 0x7f06006c;
        public static final int cw_live_head_right_15 = 0x7f06006d;
        public static final int cw_live_head_right_16 = 0x7f06006e;
        public static final int cw_live_head_right_17 = 0x7f06006f;
        public static final int cw_live_head_right_18 = 0x7f060070;
        public static final int cw_live_head_right_19 = 0x7f060071;
        public static final int cw_live_head_right_20 = 0x7f060072;
        public static final int cw_live_head_right_21 = 0x7f060073;
        public static final int cw_live_head_right_22 = 0x7f060074;
        public static final int cw_live_head_right_23 = 0x7f060075;
        public static final int cw_live_head_right_24 = 0x7f060076;
        public static final int cw_live_head_right_25 = 0x7f060077;
        public static final int cw_live_head_right_26 = 0x7f060078;
        public static final int cw_live_head_right_27 = 0x7f060079;
        public static final int cw_live_head_right_anim = 0x7f06007a;
        public static final int cw_live_mouth_00 = 0x7f06007b;
        public static final int cw_live_mouth_01 = 0x7f06007c;
        public static final int cw_live_mouth_02 = 0x7f06007d;
        public static final int cw_live_mouth_03 = 0x7f06007e;
        public static final int cw_live_mouth_04 = 0x7f06007f;
        public static final int cw_live_mouth_05 = 0x7f060080;
        public static final int cw_live_mouth_06 = 0x7f060081;
        public static final int cw_live_mouth_07 = 0x7f060082;
        public static final int cw_live_mouth_08 = 0x7f060083;
        public static final int cw_live_mouth_09 = 0x7f060084;
        public static final int cw_live_mouth_10 = 0x7f060085;
        public static final int cw_live_mouth_11 = 0x7f060086;
        public static final int cw_live_mouth_12 = 0x7f060087;
        public static final int cw_live_mouth_13 = 0x7f060088;
        public static final int cw_live_mouth_14 = 0x7f060089;
        public static final int cw_live_mouth_15 = 0x7f06008a;
        public static final int cw_live_mouth_16 = 0x7f06008b;
        public static final int cw_live_mouth_17 = 0x7f06008c;
        public static final int cw_live_mouth_18 = 0x7f06008d;
        public static final int cw_live_mouth_19 = 0x7f06008e;
        public static final int cw_live_mouth_20 = 0x7f06008f;
        public static final int cw_live_mouth_21 = 0x7f060090;
        public static final int cw_live_mouth_22 = 0x7f060091;
        public static final int cw_live_mouth_23 = 0x7f060092;
        public static final int cw_live_mouth_24 = 0x7f060093;
        public static final int cw_live_mouth_25 = 0x7f060094;
        public static final int cw_live_mouth_26 = 0x7f060095;
        public static final int cw_live_mouth_27 = 0x7f060096;
        public static final int cw_live_mouth_anim = 0x7f060097;
        public static final int cw_live_round_mask = 0x7f060098;
        public static final int cw_live_round_mask_black = 0x7f060099;
        public static final int cw_live_round_mask_blue = 0x7f06009a;
        public static final int cw_live_round_mask_lightblue = 0x7f06009b;
        public static final int cw_live_round_mask_lightgreen = 0x7f06009c;
        public static final int cw_live_round_mask_red = 0x7f06009d;
        public static final int cw_live_round_mask_white = 0x7f06009e;
        public static final int cw_live_round_mask_yellow = 0x7f06009f;
        public static final int cw_live_success = 0x7f0600a0;
        public static final int cw_live_voice_close = 0x7f0600a1;
        public static final int cw_live_voice_open = 0x7f0600a2;
        public static final int cw_maocao_idcard_ocr_back = 0x7f0600a3;
        public static final int cw_ocr_bank_card_change = 0x7f0600a4;
        public static final int cw_ocr_id_card_mask_back = 0x7f0600a5;
        public static final int cw_ocr_id_card_mask_back_hor = 0x7f0600a6;
        public static final int cw_ocr_id_card_mask_front = 0x7f0600a7;
        public static final int cw_ocr_id_card_mask_front_hor = 0x7f0600a8;
        public static final int cw_progresshud_spinner = 0x7f0600a9;
        public static final int ic_launcher = 0x7f060106;
        public static final int new_shield = 0x7f060124;
        public static final int notification_action_background = 0x7f060125;
        public static final int notification_bg = 0x7f060126;
        public static final int notification_bg_low = 0x7f060127;
        public static final int notification_bg_low_normal = 0x7f060128;
        public static final int notification_bg_low_pressed = 0x7f060129;
        public static final int notification_bg_normal = 0x7f06012a;
        public static final int notification_bg_normal_pressed = 0x7f06012b;
        public static final int notification_icon_background = 0x7f06012c;
        public static final int notification_template_icon_bg = 0x7f06012d;
        public static final int notification_template_icon_low_bg = 0x7f06012e;
        public static final int notification_tile_bg = 0x7f06012f;
        public static final int notify_panel_notification_icon_bg = 0x7f060130;
        public static final int up_dialog_shape_red = 0x7f060140;
        public static final int up_dialog_shape_red_stroke = 0x7f060141;
        public static final int up_dialog_shape_white = 0x7f060142;
        public static final int up_liveness_alert_bg = 0x7f060143;
        public static final int up_liveness_bg_btn_red_corner = 0x7f060144;
        public static final int up_liveness_bg_btn_red_stroke_corner = 0x7f060145;
        public static final int up_liveness_bg_white_corner = 0x7f060146;
        public static final int up_liveness_blink = 0x7f060147;
        public static final int up_liveness_blink1 = 0x7f060148;
        public static final int up_liveness_blink2 = 0x7f060149;
        public static final int up_liveness_cancel_fork = 0x7f06014a;
        public static final int up_liveness_circle_gray = 0x7f06014b;
        public static final int up_liveness_circle_gray_aged = 0x7f06014c;
        public static final int up_liveness_hint_eye = 0x7f06014d;
        public static final int up_liveness_hint_hat = 0x7f06014e;
        public static final int up_liveness_hint_light = 0x7f06014f;
        public static final int up_liveness_icon_novoice = 0x7f060150;
        public static final int up_liveness_icon_return = 0x7f060151;
        public static final int up_liveness_icon_voice = 0x7f060152;
        public static final int up_liveness_mouth = 0x7f060153;
        public static final int up_liveness_mouth1 = 0x7f060154;
        public static final int up_liveness_mouth2 = 0x7f060155;
        public static final int up_liveness_network_loading = 0x7f060156;
        public static final int up_liveness_nod = 0x7f060157;
        public static final int up_liveness_nod1 = 0x7f060158;
        public static final int up_liveness_nod2 = 0x7f060159;
        public static final int up_liveness_nod3 = 0x7f06015a;
        public static final int up_liveness_nod4 = 0x7f06015b;
        public static final int up_liveness_nod5 = 0x7f06015c;
        public static final int up_liveness_scan_loading = 0x7f06015d;
        public static final int up_liveness_shield = 0x7f06015e;
        public static final int up_liveness_yaw = 0x7f06015f;
        public static final int up_liveness_yaw1 = 0x7f060160;
        public static final int up_liveness_yaw2 = 0x7f060161;
        public static final int up_liveness_yaw3 = 0x7f060162;
        public static final int up_liveness_yaw4 = 0x7f060163;
        public static final int up_liveness_yaw5 = 0x7f060164;
        public static final int up_progress_bg = 0x7f060166;
        public static final int up_shield = 0x7f060167;

        private drawable()
        {
        }
    }

    public static final class id
    {

        public static final int action_container = 0x7f070001;
        public static final int action_divider = 0x7f070002;
        public static final int action_image = 0x7f070003;
        public static final int action_text = 0x7f070004;
        public static final int actions = 0x7f070005;
        public static final int arc_detect_hint = 0x7f070008;
        public static final int async = 0x7f070009;
        public static final int background = 0x7f07000a;
        public static final int blocking = 0x7f07000c;
        public static final int bottom = 0x7f07000d;
        public static final int chronometer = 0x7f070024;
        public static final int container = 0x7f070027;
        public static final int cwAuto = 0x7f070029;
        public static final int cwBack = 0x7f07002a;
        public static final int cwFragmentLayout = 0x7f07002b;
        public static final int cwFront = 0x7f07002c;
        public static final int cwOff = 0x7f07002d;
        public static final int cwOn = 0x7f07002e;
        public static final int cwRootView = 0x7f07002f;
        public static final int cw_action_bar = 0x7f070030;
        public static final int cw_action_bar_left_image = 0x7f070031;
        public static final int cw_action_bar_right_image = 0x7f070032;
        public static final int cw_action_bar_right_image2 = 0x7f070033;
        public static final int cw_action_bar_right_text = 0x7f070034;
        public static final int cw_action_bar_title = 0x7f070035;
        public static final int cw_cancel = 0x7f070036;
        public static final int cw_content = 0x7f070037;
        public static final int cw_live_action_bar = 0x7f070038;
        public static final int cw_live_back = 0x7f070039;
        public static final int cw_live_camera_switch = 0x7f07003a;
        public static final int cw_live_cancel = 0x7f07003b;
        public static final int cw_live_dialog_content = 0x7f07003c;
        public static final int cw_live_dialog_title = 0x7f07003d;
        public static final int cw_live_guide = 0x7f07003e;
        public static final int cw_live_mask_view = 0x7f07003f;
        public static final int cw_live_preview_view = 0x7f070040;
        public static final int cw_live_restart = 0x7f070041;
        public static final int cw_live_result_pass = 0x7f070042;
        public static final int cw_live_success_imageview = 0x7f070043;
        public static final int cw_live_success_mask = 0x7f070044;
        public static final int cw_live_success_view = 0x7f070045;
        public static final int cw_live_time_out = 0x7f070046;
        public static final int cw_live_tips = 0x7f070047;
        public static final int cw_live_tips_imageview = 0x7f070048;
        public static final int cw_live_tips_textswitcher = 0x7f070049;
        public static final int cw_macao_ocr_back = 0x7f07004a;
        public static final int cw_ocr_back = 0x7f07004b;
        public static final int cw_ocr_change_card_type = 0x7f07004c;
        public static final int cw_ocr_maskview = 0x7f07004d;
        public static final int cw_ocr_preview = 0x7f07004e;
        public static final int cw_pass = 0x7f07004f;
        public static final int cw_start_live_button = 0x7f070050;
        public static final int details_label = 0x7f070051;
        public static final int end = 0x7f070055;
        public static final int fl_network_loading_view = 0x7f070062;
        public static final int forever = 0x7f070063;
        public static final int high = 0x7f070067;
        public static final int ib_cancel = 0x7f070068;
        public static final int icon = 0x7f070069;
        public static final int icon_group = 0x7f07006a;
        public static final int info = 0x7f07006b;
        public static final int italic = 0x7f07006d;
        public static final int iv_loading_icon = 0x7f070091;
        public static final int iv_network_circle_view = 0x7f070095;
        public static final int label = 0x7f0700a4;
        public static final int layoutArcHint = 0x7f0700a5;
        public static final int left = 0x7f0700a7;
        public static final int line1 = 0x7f0700a8;
        public static final int line3 = 0x7f0700a9;
        public static final int liveness_circle_gray_view = 0x7f0700aa;
        public static final int liveness_circle_view = 0x7f0700ab;
        public static final int none = 0x7f0700bc;
        public static final int normal = 0x7f0700bd;
        public static final int noticeLinearLayout = 0x7f0700be;
        public static final int notification_background = 0x7f0700bf;
        public static final int notification_main_column = 0x7f0700c0;
        public static final int notification_main_column_container = 0x7f0700c1;
        public static final int right = 0x7f0700d2;
        public static final int right_icon = 0x7f0700d3;
        public static final int right_side = 0x7f0700d4;
        public static final int sound_play_btn = 0x7f070114;
        public static final int start = 0x7f070118;
        public static final int surfaceViewCamera = 0x7f07011a;
        public static final int tag_transition_group = 0x7f07011d;
        public static final int tag_unhandled_key_event_manager = 0x7f07011e;
        public static final int tag_unhandled_key_listeners = 0x7f07011f;
        public static final int text = 0x7f070120;
        public static final int text2 = 0x7f070121;
        public static final int time = 0x7f070122;
        public static final int tips_layout = 0x7f070123;
        public static final int title = 0x7f070124;
        public static final int top = 0x7f070125;
        public static final int tv_dialog_cancel = 0x7f070136;
        public static final int tv_dialog_ok = 0x7f070138;
        public static final int tv_notice_current_motion = 0x7f070165;
        public static final int tv_notice_timer = 0x7f070166;
        public static final int tv_notice_tip = 0x7f070167;
        public static final int tv_timeout_dialog_cancel = 0x7f070184;
        public static final int tv_timeout_dialog_ok = 0x7f070185;
        public static final int tv_tips = 0x7f070186;
        public static final int tv_warm_prompt = 0x7f070189;
        public static final int view_title = 0x7f0701ac;

        private id()
        {
        }
    }

    public static final class integer
    {

        public static final int cancel_button_image_alpha = 0x7f080000;
        public static final int new_live_action_anim_duration = 0x7f080001;
        public static final int old_live_action_anim_duration = 0x7f080002;
        public static final int status_bar_notification_info_maxnum = 0x7f080003;
        public static final int up_liveness_animation_action_time = 0x7f080004;
        public static final int up_liveness_max_time = 0x7f080005;

        private integer()
        {
        }
    }

    public static final class layout
    {

        public static final int cw_actionbar_layout = 0x7f09000b;
        public static final int cw_activity_live = 0x7f09000c;
        public static final int cw_activity_macao_idcard_ocr = 0x7f09000d;
        public static final int cw_dialog_live_time_out = 0x7f09000e;
        public static final int cw_dialog_premission = 0x7f09000f;
        public static final int cw_fragment_live = 0x7f090010;
        public static final int cw_fragment_live_result_fail = 0x7f090011;
        public static final int cw_fragment_live_result_success = 0x7f090012;
        public static final int cw_fragment_live_start = 0x7f090013;
        public static final int cw_fragment_ocr = 0x7f090014;
        public static final int cw_fragment_record_live = 0x7f090015;
        public static final int cw_include_action_bar = 0x7f090016;
        public static final int cw_live_activity = 0x7f090017;
        public static final int cw_progresshud_layout = 0x7f090018;
        public static final int layout_arc_hint = 0x7f09001a;
        public static final int layout_arc_hint_aged = 0x7f09001b;
        public static final int layout_main = 0x7f09001c;
        public static final int notification_action = 0x7f09001f;
        public static final int notification_action_tombstone = 0x7f090020;
        public static final int notification_template_custom_big = 0x7f090027;
        public static final int notification_template_icon_group = 0x7f090028;
        public static final int notification_template_part_chronometer = 0x7f09002c;
        public static final int notification_template_part_time = 0x7f09002d;
        public static final int up_dialog_live_detection_failed = 0x7f090031;
        public static final int up_dialog_live_detection_failed_aged = 0x7f090032;
        public static final int up_fragment_record_live = 0x7f090033;
        public static final int up_fragment_record_live_aged = 0x7f090034;
        public static final int up_liveness_activity_liveness = 0x7f090035;
        public static final int up_liveness_activity_liveness_aged = 0x7f090036;
        public static final int up_liveness_error_dialog = 0x7f090037;
        public static final int up_liveness_error_dialog_aged = 0x7f090038;
        public static final int up_liveness_fragment_camera_overlap = 0x7f090039;
        public static final int up_liveness_timeout_dialog = 0x7f09003a;

        private layout()
        {
        }
    }

    public static final class string
    {

        public static final int app_name = 0x7f0b0001;
        public static final int close_sound = 0x7f0b0007;
        public static final int copyright = 0x7f0b000b;
        public static final int cw_camera_premission = 0x7f0b000c;
        public static final int cw_demo_about = 0x7f0b000d;
        public static final int cw_demo_action_blink_eye = 0x7f0b000e;
        public static final int cw_demo_action_cancel = 0x7f0b000f;
        public static final int cw_demo_action_count = 0x7f0b0010;
        public static final int cw_demo_action_count_fail_1 = 0x7f0b0011;
        public static final int cw_demo_action_count_fail_2 = 0x7f0b0012;
        public static final int cw_demo_action_group_count = 0x7f0b0013;
        public static final int cw_demo_action_group_fail_1 = 0x7f0b0014;
        public static final int cw_demo_action_group_fail_2 = 0x7f0b0015;
        public static final int cw_demo_action_head_left = 0x7f0b0016;
        public static final int cw_demo_action_head_right = 0x7f0b0017;
        public static final int cw_demo_action_open_mouth = 0x7f0b0018;
        public static final int cw_demo_action_select = 0x7f0b0019;
        public static final int cw_demo_action_timeout_fail_1 = 0x7f0b001a;
        public static final int cw_demo_action_timeout_fail_2 = 0x7f0b001b;
        public static final int cw_demo_action_timeout_fail_3 = 0x7f0b001c;
        public static final int cw_demo_algo_log = 0x7f0b001d;
        public static final int cw_demo_app_key_fail = 0x7f0b001e;
        public static final int cw_demo_app_secret_fail = 0x7f0b001f;
        public static final int cw_demo_bank_card_bank_name = 0x7f0b0020;
        public static final int cw_demo_bank_card_name = 0x7f0b0021;
        public static final int cw_demo_bank_card_number = 0x7f0b0022;
        public static final int cw_demo_bank_card_ocr = 0x7f0b0023;
        public static final int cw_demo_bank_card_ocr_tips = 0x7f0b0024;
        public static final int cw_demo_bank_card_picture = 0x7f0b0025;
        public static final int cw_demo_bank_card_type = 0x7f0b0026;
        public static final int cw_demo_beauty = 0x7f0b0027;
        public static final int cw_demo_beauty_smooth = 0x7f0b0028;
        public static final int cw_demo_beauty_tips = 0x7f0b0029;
        public static final int cw_demo_beauty_whiten = 0x7f0b002a;
        public static final int cw_demo_compression_ratio = 0x7f0b002b;
        public static final int cw_demo_creat_dir_fail = 0x7f0b002c;
        public static final int cw_demo_encrypt_type = 0x7f0b002d;
        public static final int cw_demo_face_clip = 0x7f0b002e;
        public static final int cw_demo_face_clip_capture = 0x7f0b002f;
        public static final int cw_demo_face_hack_count_fail_1 = 0x7f0b0030;
        public static final int cw_demo_face_hack_count_fail_2 = 0x7f0b0031;
        public static final int cw_demo_hack_pic_num = 0x7f0b0032;
        public static final int cw_demo_id_card_ocr = 0x7f0b0033;
        public static final int cw_demo_id_card_ocr_back = 0x7f0b0034;
        public static final int cw_demo_id_card_ocr_front = 0x7f0b0035;
        public static final int cw_demo_id_card_ocr_tips = 0x7f0b0036;
        public static final int cw_demo_landspace = 0x7f0b0037;
        public static final int cw_demo_language = 0x7f0b0038;
        public static final int cw_demo_licence = 0x7f0b0039;
        public static final int cw_demo_licence_fail = 0x7f0b003a;
        public static final int cw_demo_live = 0x7f0b003b;
        public static final int cw_demo_live_arrow = 0x7f0b003c;
        public static final int cw_demo_live_by_flash_colors = 0x7f0b003d;
        public static final int cw_demo_live_camera = 0x7f0b003e;
        public static final int cw_demo_macao_id_card_birthdata = 0x7f0b003f;
        public static final int cw_demo_macao_id_card_birthplace = 0x7f0b0040;
        public static final int cw_demo_macao_id_card_caliddate = 0x7f0b0041;
        public static final int cw_demo_macao_id_card_ch_firstname = 0x7f0b0042;
        public static final int cw_demo_macao_id_card_ch_lastname = 0x7f0b0043;
        public static final int cw_demo_macao_id_card_dateofirstissue = 0x7f0b0044;
        public static final int cw_demo_macao_id_card_en_firstname = 0x7f0b0045;
        public static final int cw_demo_macao_id_card_en_lastname = 0x7f0b0046;
        public static final int cw_demo_macao_id_card_gender = 0x7f0b0047;
        public static final int cw_demo_macao_id_card_height = 0x7f0b0048;
        public static final int cw_demo_macao_id_card_issuedate = 0x7f0b0049;
        public static final int cw_demo_macao_id_card_number = 0x7f0b004a;
        public static final int cw_demo_macao_id_card_ocr = 0x7f0b004b;
        public static final int cw_demo_macao_id_card_ocr_back = 0x7f0b004c;
        public static final int cw_demo_macao_id_card_ocr_front = 0x7f0b004d;
        public static final int cw_demo_macao_id_card_symbol = 0x7f0b004e;
        public static final int cw_demo_ocr_address = 0x7f0b004f;
        public static final int cw_demo_ocr_authority = 0x7f0b0050;
        public static final int cw_demo_ocr_brith = 0x7f0b0051;
        public static final int cw_demo_ocr_cancel = 0x7f0b0052;
        public static final int cw_demo_ocr_compress_image = 0x7f0b0053;
        public static final int cw_demo_ocr_debug_image = 0x7f0b0054;
        public static final int cw_demo_ocr_gender = 0x7f0b0055;
        public static final int cw_demo_ocr_macao_not_support_onlice_recog = 0x7f0b0056;
        public static final int cw_demo_ocr_name = 0x7f0b0057;
        public static final int cw_demo_ocr_number = 0x7f0b0058;
        public static final int cw_demo_ocr_race = 0x7f0b0059;
        public static final int cw_demo_ocr_recog_image = 0x7f0b005a;
        public static final int cw_demo_ocr_sensor = 0x7f0b005b;
        public static final int cw_demo_ocr_validdate = 0x7f0b005c;
        public static final int cw_demo_ocr_yuz = 0x7f0b005d;
        public static final int cw_demo_ocr_yuz_fail_1 = 0x7f0b005e;
        public static final int cw_demo_ocr_yuz_fail_2 = 0x7f0b005f;
        public static final int cw_demo_pkg_licence = 0x7f0b0060;
        public static final int cw_demo_prepare_cancel = 0x7f0b0061;
        public static final int cw_demo_prepare_timeout_fail_1 = 0x7f0b0062;
        public static final int cw_demo_prepare_timeout_fail_2 = 0x7f0b0063;
        public static final int cw_demo_random_action = 0x7f0b0064;
        public static final int cw_demo_ready_page = 0x7f0b0065;
        public static final int cw_demo_result_fail_page = 0x7f0b0066;
        public static final int cw_demo_result_fail_page_restart = 0x7f0b0067;
        public static final int cw_demo_result_success_page = 0x7f0b0068;
        public static final int cw_demo_save_fail = 0x7f0b0069;
        public static final int cw_demo_save_set = 0x7f0b006a;
        public static final int cw_demo_save_success = 0x7f0b006b;
        public static final int cw_demo_screen_check = 0x7f0b006c;
        public static final int cw_demo_sdk_version = 0x7f0b006d;
        public static final int cw_demo_server_app_key = 0x7f0b006e;
        public static final int cw_demo_server_app_secret = 0x7f0b006f;
        public static final int cw_demo_server_ip = 0x7f0b0070;
        public static final int cw_demo_server_ip_fail = 0x7f0b0071;
        public static final int cw_demo_server_live = 0x7f0b0072;
        public static final int cw_demo_server_ocr = 0x7f0b0073;
        public static final int cw_demo_server_type = 0x7f0b0074;
        public static final int cw_demo_server_type_fail = 0x7f0b0075;
        public static final int cw_demo_set = 0x7f0b0076;
        public static final int cw_demo_start_recog = 0x7f0b0077;
        public static final int cw_demo_time_out = 0x7f0b0078;
        public static final int cw_demo_time_out_action = 0x7f0b0079;
        public static final int cw_demo_time_out_prepare = 0x7f0b007a;
        public static final int cw_demo_tips_voice = 0x7f0b007b;
        public static final int cw_demo_unsface_device = 0x7f0b007c;
        public static final int cw_demo_vehicle_capture = 0x7f0b007d;
        public static final int cw_demo_vehicle_capture_2 = 0x7f0b007e;
        public static final int cw_demo_version = 0x7f0b007f;
        public static final int cw_demo_voiceprint = 0x7f0b0080;
        public static final int cw_dialog_exit = 0x7f0b0081;
        public static final int cw_dialog_open = 0x7f0b0082;
        public static final int cw_live_action_blink_eye = 0x7f0b0083;
        public static final int cw_live_action_head_left = 0x7f0b0084;
        public static final int cw_live_action_head_right = 0x7f0b0085;
        public static final int cw_live_action_open_mouth = 0x7f0b0086;
        public static final int cw_live_action_ready = 0x7f0b0087;
        public static final int cw_live_result_exit = 0x7f0b0088;
        public static final int cw_live_result_fail = 0x7f0b0089;
        public static final int cw_live_result_fail_network = 0x7f0b008a;
        public static final int cw_live_result_fail_tips_00 = 0x7f0b008b;
        public static final int cw_live_result_fail_tips_01 = 0x7f0b008c;
        public static final int cw_live_result_fail_tips_02 = 0x7f0b008d;
        public static final int cw_live_result_fail_tips_03 = 0x7f0b008e;
        public static final int cw_live_result_ok = 0x7f0b008f;
        public static final int cw_live_result_retry = 0x7f0b0090;
        public static final int cw_live_result_success = 0x7f0b0091;
        public static final int cw_live_start_tips_01 = 0x7f0b0092;
        public static final int cw_live_start_tips_02 = 0x7f0b0093;
        public static final int cw_live_tips_action_not_standard_1 = 0x7f0b0094;
        public static final int cw_live_tips_action_not_standard_2 = 0x7f0b0095;
        public static final int cw_live_tips_action_restart_live = 0x7f0b0096;
        public static final int cw_live_tips_balck_glass = 0x7f0b0097;
        public static final int cw_live_tips_change_face = 0x7f0b0098;
        public static final int cw_live_tips_dialog_timeout = 0x7f0b0099;
        public static final int cw_live_tips_dialog_tips = 0x7f0b009a;
        public static final int cw_live_tips_initerr = 0x7f0b009b;
        public static final int cw_live_tips_mask = 0x7f0b009c;
        public static final int cw_live_tips_muliple_face = 0x7f0b009d;
        public static final int cw_live_tips_no_face = 0x7f0b009e;
        public static final int cw_live_tips_not_center = 0x7f0b009f;
        public static final int cw_live_tips_not_stable = 0x7f0b00a0;
        public static final int cw_live_tips_occlusion = 0x7f0b00a1;
        public static final int cw_live_tips_process_1 = 0x7f0b00a2;
        public static final int cw_live_tips_process_2 = 0x7f0b00a3;
        public static final int cw_live_tips_process_3 = 0x7f0b00a4;
        public static final int cw_live_tips_server_live = 0x7f0b00a5;
        public static final int cw_live_tips_timeout = 0x7f0b00a6;
        public static final int cw_live_tips_too_bright = 0x7f0b00a7;
        public static final int cw_live_tips_too_close = 0x7f0b00a8;
        public static final int cw_live_tips_too_dark = 0x7f0b00a9;
        public static final int cw_live_tips_too_far = 0x7f0b00aa;
        public static final int cw_live_title = 0x7f0b00ab;
        public static final int cw_live_unsafe_environment = 0x7f0b00ac;
        public static final int cw_ocr_back = 0x7f0b00ad;
        public static final int cw_ocr_bankcard_hor_bottom_tips = 0x7f0b00ae;
        public static final int cw_ocr_bankcard_hor_top_tips = 0x7f0b00af;
        public static final int cw_ocr_bankcard_ver_bottom_tips = 0x7f0b00b0;
        public static final int cw_ocr_bankcard_ver_top_tips = 0x7f0b00b1;
        public static final int cw_ocr_idcard_back_bottom_tips = 0x7f0b00b2;
        public static final int cw_ocr_idcard_back_top_tips = 0x7f0b00b3;
        public static final int cw_ocr_idcard_front_bottom_tips = 0x7f0b00b4;
        public static final int cw_ocr_idcard_front_top_tips = 0x7f0b00b5;
        public static final int cw_ocr_macao_idcard_front_top_tips = 0x7f0b00b6;
        public static final int facedectfail_appid = 0x7f0b00cd;
        public static final int hello_blank_fragment = 0x7f0b00cf;
        public static final int open_sound = 0x7f0b00de;
        public static final int status_bar_notification_info_overflow = 0x7f0b0157;
        public static final int up_live_action_blink_eye = 0x7f0b015c;
        public static final int up_live_action_head_left = 0x7f0b015d;
        public static final int up_live_action_head_right = 0x7f0b015e;
        public static final int up_live_action_open_mouth = 0x7f0b015f;
        public static final int up_live_action_ready = 0x7f0b0160;
        public static final int up_live_dialog_Dont_cover_your_eyes = 0x7f0b0161;
        public static final int up_live_dialog_Dont_wear_a_hat = 0x7f0b0162;
        public static final int up_live_dialog_dont_let_the_ight_be_too_dim = 0x7f0b0163;
        public static final int up_live_dialog_title = 0x7f0b0164;
        public static final int up_live_flash_motionless = 0x7f0b0165;
        public static final int up_live_result_cancel = 0x7f0b0166;
        public static final int up_live_result_retry = 0x7f0b0167;
        public static final int up_live_tips = 0x7f0b0168;
        public static final int up_live_tips_dialog_tips = 0x7f0b0169;
        public static final int up_live_tips_timeout = 0x7f0b016a;
        public static final int up_liveness_blink = 0x7f0b016b;
        public static final int up_liveness_cancel = 0x7f0b016c;
        public static final int up_liveness_cancel_text = 0x7f0b016d;
        public static final int up_liveness_failure_dialog_glasses_notice = 0x7f0b016e;
        public static final int up_liveness_failure_dialog_light_notice = 0x7f0b016f;
        public static final int up_liveness_failure_dialog_phone_notice = 0x7f0b0170;
        public static final int up_liveness_failure_dialog_time_notice = 0x7f0b0171;
        public static final int up_liveness_failure_dialog_title = 0x7f0b0172;
        public static final int up_liveness_liveDetect = 0x7f0b0173;
        public static final int up_liveness_live_eye = 0x7f0b0174;
        public static final int up_liveness_live_headleft = 0x7f0b0175;
        public static final int up_liveness_live_headright = 0x7f0b0176;
        public static final int up_liveness_live_mouth = 0x7f0b0177;
        public static final int up_liveness_liveface = 0x7f0b0178;
        public static final int up_liveness_mouth = 0x7f0b0179;
        public static final int up_liveness_multiImg = 0x7f0b017a;
        public static final int up_liveness_nod = 0x7f0b017b;
        public static final int up_liveness_note_01 = 0x7f0b017c;
        public static final int up_liveness_note_blink = 0x7f0b017d;
        public static final int up_liveness_note_cancel = 0x7f0b017e;
        public static final int up_liveness_note_done_detect = 0x7f0b017f;
        public static final int up_liveness_note_main_text = 0x7f0b0180;
        public static final int up_liveness_note_mouth = 0x7f0b0181;
        public static final int up_liveness_note_nod = 0x7f0b0182;
        public static final int up_liveness_note_noglasses_text = 0x7f0b0183;
        public static final int up_liveness_note_nohat_text = 0x7f0b0184;
        public static final int up_liveness_note_not_note_next = 0x7f0b0185;
        public static final int up_liveness_note_start_detect = 0x7f0b0186;
        public static final int up_liveness_note_toodark_text = 0x7f0b0187;
        public static final int up_liveness_note_yaw = 0x7f0b0188;
        public static final int up_liveness_ok_text = 0x7f0b0189;
        public static final int up_liveness_restart_preview = 0x7f0b018a;
        public static final int up_liveness_result_note = 0x7f0b018b;
        public static final int up_liveness_singleImg = 0x7f0b018c;
        public static final int up_liveness_start_button = 0x7f0b018d;
        public static final int up_liveness_start_note = 0x7f0b018e;
        public static final int up_liveness_time_out_dialog_msg = 0x7f0b018f;
        public static final int up_liveness_time_out_dialog_title = 0x7f0b0190;
        public static final int up_liveness_tip_eye_too_small = 0x7f0b0191;
        public static final int up_liveness_tip_face_shield = 0x7f0b0192;
        public static final int up_liveness_tip_glass = 0x7f0b0193;
        public static final int up_liveness_tip_mouth_too_small = 0x7f0b0194;
        public static final int up_liveness_tip_no_face = 0x7f0b0195;
        public static final int up_liveness_tip_not_center = 0x7f0b0196;
        public static final int up_liveness_tip_not_frontal = 0x7f0b0197;
        public static final int up_liveness_tip_not_stable = 0x7f0b0198;
        public static final int up_liveness_tip_open_mouth_widely = 0x7f0b0199;
        public static final int up_liveness_tip_too_bright = 0x7f0b019a;
        public static final int up_liveness_tip_too_close = 0x7f0b019b;
        public static final int up_liveness_tip_too_dark = 0x7f0b019c;
        public static final int up_liveness_tip_too_dark2 = 0x7f0b019d;
        public static final int up_liveness_tip_too_far = 0x7f0b019e;
        public static final int up_liveness_track_missed_dialog_msg = 0x7f0b019f;
        public static final int up_liveness_track_missed_dialog_title = 0x7f0b01a0;
        public static final int up_liveness_try_again = 0x7f0b01a1;
        public static final int up_liveness_yaw = 0x7f0b01a2;

        private string()
        {
        }
    }

    public static final class style
    {

        public static final int AppBaseTheme = 0x7f0c0000;
        public static final int AppTheme = 0x7f0c0001;
        public static final int Prompt_layout = 0x7f0c000a;
        public static final int Prompt_layout_img = 0x7f0c000b;
        public static final int Prompt_layout_tv = 0x7f0c000c;
        public static final int TextAppearance_Compat_Notification = 0x7f0c000e;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c000f;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c0011;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c0014;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c0016;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c0028;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c0029;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0c002b;
        public static final int cw_dialog_anim_alpha = 0x7f0c002c;
        public static final int cw_dialog_anim_bottom2top = 0x7f0c002d;
        public static final int cw_dialog_anim_scale = 0x7f0c002e;
        public static final int cw_dialog_anim_top2bottom = 0x7f0c002f;

        private style()
        {
        }
    }

    public static final class raw
    {

        public static final int lansatec_again = 0x7f0a0000;
        public static final int lansatec_failed = 0x7f0a0001;
        public static final int lansatec_failed_timeout = 0x7f0a0002;
        public static final int lansatec_good = 0x7f0a0003;
        public static final int lansatec_live_eye = 0x7f0a0004;
        public static final int lansatec_live_left = 0x7f0a0005;
        public static final int lansatec_live_mouth = 0x7f0a0006;
        public static final int lansatec_live_right = 0x7f0a0007;
        public static final int lansatec_main = 0x7f0a0008;
        public static final int lansatec_net_fail = 0x7f0a0009;
        public static final int lansatec_open_widely = 0x7f0a000a;
        public static final int lansatec_success = 0x7f0a000b;
        public static final int lansatec_verfy_fail = 0x7f0a000c;

        private raw()
        {
        }
    }

    public static final class styleable
    {

        public static final int ColorStateListItem_alpha = 0x00000002;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem[] = {
            0x10101a5, 0x101031f, 0x7f030002
        };
        public static final int CoordinatorLayout[] = {
            0x7f03004c, 0x7f030092
        };
        public static final int CoordinatorLayout_Layout[] = {
            0x10100b3, 0x7f030051, 0x7f030052, 0x7f030053, 0x7f03007d, 0x7f030086, 0x7f030087
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x00000000;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000002;
        public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000003;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000004;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000005;
        public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000006;
        public static final int CoordinatorLayout_keylines = 0x00000000;
        public static final int CoordinatorLayout_statusBarBackground = 0x00000001;
        public static final int CustomTheme_gifViewStyle = 0x00000000;
        public static final int CustomTheme[] = {
            0x7f030048
        };
        public static final int CwBeautyPreview_beauty_level = 0x00000000;
        public static final int CwBeautyPreview_beauty_type = 0x00000001;
        public static final int CwBeautyPreview_enable_beauty = 0x00000002;
        public static final int CwBeautyPreview[] = {
            0x7f030005, 0x7f030006, 0x7f030037
        };
        public static final int CwCameraView_cwAutoFocus = 0x00000000;
        public static final int CwCameraView_cwFacing = 0x00000001;
        public static final int CwCameraView_cwFlash = 0x00000002;
        public static final int CwCameraView_cwImpl = 0x00000003;
        public static final int CwCameraView_cwPreviewSize = 0x00000004;
        public static final int CwCameraView_cwRoundPreviewPadding = 0x00000005;
        public static final int CwCameraView[] = {
            0x7f03000f, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030023
        };
        public static final int FontFamilyFont[] = {
            0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f03003d, 0x7f030044, 0x7f030045, 0x7f030046, 0x7f030094
        };
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily[] = {
            0x7f03003e, 0x7f03003f, 0x7f030040, 0x7f030041, 0x7f030042, 0x7f030043
        };
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int GifView_gif = 0x00000000;
        public static final int GifView_paused = 0x00000001;
        public static final int GifView[] = {
            0x7f030047, 0x7f03008e
        };
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000001;
        public static final int GradientColorItem[] = {
            0x10101a5, 0x1010514
        };
        public static final int GradientColor_android_centerColor = 0x00000007;
        public static final int GradientColor_android_centerX = 0x00000003;
        public static final int GradientColor_android_centerY = 0x00000004;
        public static final int GradientColor_android_endColor = 0x00000001;
        public static final int GradientColor_android_endX = 0x0000000a;
        public static final int GradientColor_android_endY = 0x0000000b;
        public static final int GradientColor_android_gradientRadius = 0x00000005;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000008;
        public static final int GradientColor_android_startY = 0x00000009;
        public static final int GradientColor_android_tileMode = 0x00000006;
        public static final int GradientColor_android_type = 0x00000002;
        public static final int GradientColor[] = {
            0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 
            0x1010512, 0x1010513
        };
        public static final int HorizontalProgressBarWithNumber_cwProgressBarReachedEndColor = 0x00000000;
        public static final int HorizontalProgressBarWithNumber_cwProgressBarReachedStartColor = 0x00000001;
        public static final int HorizontalProgressBarWithNumber_cwProgressBarUnreachedEndColor = 0x00000002;
        public static final int HorizontalProgressBarWithNumber_cwProgressBarUnreachedStartColor = 0x00000003;
        public static final int HorizontalProgressBarWithNumber_cwProgressTextColor = 0x00000004;
        public static final int HorizontalProgressBarWithNumber_cwProgressTextSize = 0x00000005;
        public static final int HorizontalProgressBarWithNumber[] = {
            0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e
        };
        public static final int NewLiveMaskView_cwCircleColor = 0x00000000;
        public static final int NewLiveMaskView_cwDynamicsRingEndColor = 0x00000001;
        public static final int NewLiveMaskView_cwDynamicsRingStartColor = 0x00000002;
        public static final int NewLiveMaskView_cwRingEndAngle = 0x00000003;
        public static final int NewLiveMaskView_cwRingOffset = 0x00000004;
        public static final int NewLiveMaskView_cwRingStartAngle = 0x00000005;
        public static final int NewLiveMaskView_cwRingWidth = 0x00000006;
        public static final int NewLiveMaskView_cwShowDynamicsRing = 0x00000007;
        public static final int NewLiveMaskView_cwShowInnerCircle = 0x00000008;
        public static final int NewLiveMaskView_cwShowOuterCircle = 0x00000009;
        public static final int NewLiveMaskView_cwShowStaticRing = 0x0000000a;
        public static final int NewLiveMaskView_cwShowText = 0x0000000b;
        public static final int NewLiveMaskView_cwShowTickMarks = 0x0000000c;
        public static final int NewLiveMaskView_cwStaticRingEndColor = 0x0000000d;
        public static final int NewLiveMaskView_cwStaticRingStartColor = 0x0000000e;
        public static final int NewLiveMaskView_cwTextBackground = 0x0000000f;
        public static final int NewLiveMaskView_cwTextColor = 0x00000010;
        public static final int NewLiveMaskView_cwTextEndAngle = 0x00000011;
        public static final int NewLiveMaskView_cwTextSize = 0x00000012;
        public static final int NewLiveMaskView_cwTextStartAngle = 0x00000013;
        public static final int NewLiveMaskView_cwTickMarksColor = 0x00000014;
        public static final int NewLiveMaskView_cwTickMarksColor2 = 0x00000015;
        public static final int NewLiveMaskView_cwTickMarksCount = 0x00000016;
        public static final int NewLiveMaskView_cwTickMarksLength = 0x00000017;
        public static final int NewLiveMaskView[] = {
            0x7f030012, 0x7f030013, 0x7f030014, 0x7f03001f, 0x7f030020, 0x7f030021, 0x7f030022, 0x7f030024, 0x7f030025, 0x7f030026, 
            0x7f030027, 0x7f030028, 0x7f030029, 0x7f03002a, 0x7f03002b, 0x7f03002c, 0x7f03002d, 0x7f03002e, 0x7f03002f, 0x7f030030, 
            0x7f030031, 0x7f030032, 0x7f030033, 0x7f030034
        };
        public static final int RoundImageView_cwBorderColor = 0x00000000;
        public static final int RoundImageView_cwBorderWidth = 0x00000001;
        public static final int RoundImageView[] = {
            0x7f030010, 0x7f030011
        };

        private styleable()
        {
        }
    }


}
