package com.eldedor.android.mediation.api;

public final class R {
    private R() {}

    public static final class attr {
        public static final int adBackground = 2130968611;

        public static final int adContentPadding = 2130968612;

        public static final int adCtaBackground = 2130968613;

        public static final int adCtaTextColor = 2130968614;

        public static final int adDescriptionTextColor = 2130968615;

        public static final int adIconBackground = 2130968616;

        public static final int adTag = 2130968617;

        public static final int adTagTextColor = 2130968618;

        public static final int adTitleBarBackground = 2130968619;

        public static final int adTitleTextColor = 2130968620;

        public static final int carrackCornerOnLeftBottom = 2130968713;

        public static final int carrackCornerOnLeftTop = 2130968714;

        public static final int carrackCornerOnRightBottom = 2130968715;

        public static final int carrackCornerOnRightTop = 2130968716;

        public static final int carrackCornerRadius = 2130968717;

        public static final int ctaElevation = 2130968842;

        public static final int ctaShimmer = 2130968843;

        public static final int fitType = 2130968924;

        public static final int mediaStyle = 2130969210;

        private attr() {}
    }

    public static final class color {
        public static final int ad_action_color = 2131099677;

        public static final int ad_description_color = 2131099678;

        public static final int ad_title_color = 2131099679;

        public static final int button_color = 2131099794;

        public static final int button_color_h = 2131099795;

        public static final int dialog_style_large_color_primary = 2131099900;

        public static final int feeds_strip_ad_cta_color = 2131099914;

        public static final int feeds_strip_v2_ad_description_text_color = 2131099915;

        public static final int feeds_strip_v2_ad_shadow_color = 2131099916;

        public static final int material_tag_text_color = 2131100151;

        public static final int native_interstitial_ad_bg = 2131100191;

        public static final int transparent_ad_cta_color = 2131100412;

        public static final int transparent_ad_description_color = 2131100413;

        public static final int transparent_ad_text_color = 2131100414;

        public static final int white_ad_cta_color = 2131100511;

        public static final int white_ad_description_color = 2131100512;

        public static final int white_ad_text_color = 2131100513;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_padding = 2131165262;

        public static final int ad_corner = 2131165265;

        public static final int ad_no_padding = 2131165266;

        public static final int ad_padding = 2131165267;

        public static final int album_media_padding = 2131165270;

        public static final int banner_60_wider_cta_cta_height = 2131165271;

        public static final int banner_60_wider_cta_height = 2131165272;

        public static final int button_height = 2131165339;

        public static final int button_width = 2131165342;

        public static final int corner = 2131165357;

        public static final int dialog_style_ad_padding = 2131165405;

        public static final int dialog_style_button_height = 2131165406;

        public static final int dialog_style_margin_bottom = 2131165407;

        public static final int dialog_style_margin_top = 2131165408;

        public static final int dialog_style_small_icon_margin = 2131165409;

        public static final int dialog_style_small_v2_ad_padding = 2131165410;

        public static final int dialog_style_small_v2_margin_bottom = 2131165411;

        public static final int dialog_style_small_v3_icon_width = 2131165412;

        public static final int feeds_banner_ad_image_height = 2131165564;

        public static final int feeds_button_padding = 2131165565;

        public static final int feeds_strip_ad_image_height = 2131165569;

        public static final int feeds_strip_ad_image_width = 2131165570;

        public static final int feeds_strip_height = 2131165571;

        public static final int feeds_strip_v2_ad_height = 2131165573;

        public static final int feeds_strip_v2_ad_image_height = 2131165574;

        public static final int feeds_strip_v2_ad_image_width = 2131165575;

        public static final int full_screen_icon_corner = 2131165580;

        public static final int full_screen_mopub_height = 2131165581;

        public static final int full_screen_mopub_width = 2131165582;

        public static final int half_icon_large_size = 2131165595;

        public static final int icon_corner = 2131165639;

        public static final int icon_large_size = 2131165641;

        public static final int icon_size = 2131165642;

        public static final int ime_keyboard_banner_cta_height = 2131165644;

        public static final int ime_keyboard_banner_cta_height_60 = 2131165645;

        public static final int ime_keyboard_banner_cta_width = 2131165646;

        public static final int ime_keyboard_banner_cta_width_60 = 2131165647;

        public static final int ime_keyboard_banner_height = 2131165648;

        public static final int ime_keyboard_banner_height_60 = 2131165650;

        public static final int ime_keyboard_banner_icon_size = 2131165651;

        public static final int ime_keyboard_banner_tag_size = 2131165652;

        public static final int interstitial_button_height = 2131165654;

        public static final int interstitial_button_text_size = 2131165655;

        public static final int interstitial_description_size = 2131165656;

        public static final int interstitial_icon_size = 2131165657;

        public static final int interstitial_title_size = 2131165658;

        public static final int large_button_height = 2131165695;

        public static final int max_button_width = 2131165706;

        public static final int min_button_height = 2131165712;

        public static final int min_button_width = 2131165713;

        public static final int one_dp = 2131165780;

        public static final int small_button_height = 2131165827;

        public static final int small_button_padding = 2131165828;

        public static final int small_button_width = 2131165829;

        public static final int tag_height = 2131165843;

        public static final int tag_margin = 2131165844;

        public static final int tag_radius = 2131165845;

        public static final int tag_width = 2131165846;

        private dimen() {}
    }

    public static final class drawable {
        public static final int blue_pill_cta_bg = 2131231034;

        public static final int dvc_close = 2131231201;

        public static final int empty_icon = 2131231202;

        public static final int feed_strip_label_background = 2131231219;

        public static final int full_screen_cta_bg = 2131231255;

        public static final int interstitial_close = 2131231953;

        public static final int material_btn_bg = 2131232223;

        public static final int material_tag_bg = 2131232225;

        public static final int transparent_material_bg = 2131232775;

        public static final int transparent_material_cta_bg = 2131232776;

        public static final int white_material_bg = 2131233011;

        public static final int white_material_cta_bg = 2131233012;

        private drawable() {}
    }

    public static final class id {
        public static final int album = 2131296322;

        public static final int crop = 2131296583;

        public static final int inside = 2131296912;

        public static final int original = 2131297868;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 2131820784;

        private string() {}
    }

    public static final class styleable {
        public static final int[] MaterialImageViewCompat = new int[]{2130968713, 2130968714, 2130968715, 2130968716, 2130968717};

        public static final int MaterialImageViewCompat_carrackCornerOnLeftBottom = 0;

        public static final int MaterialImageViewCompat_carrackCornerOnLeftTop = 1;

        public static final int MaterialImageViewCompat_carrackCornerOnRightBottom = 2;

        public static final int MaterialImageViewCompat_carrackCornerOnRightTop = 3;

        public static final int MaterialImageViewCompat_carrackCornerRadius = 4;

        public static final int[] MaterialMediaViewCompat = new int[]{2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968924, 2130969210};

        public static final int MaterialMediaViewCompat_carrackCornerOnLeftBottom = 0;

        public static final int MaterialMediaViewCompat_carrackCornerOnLeftTop = 1;

        public static final int MaterialMediaViewCompat_carrackCornerOnRightBottom = 2;

        public static final int MaterialMediaViewCompat_carrackCornerOnRightTop = 3;

        public static final int MaterialMediaViewCompat_carrackCornerRadius = 4;

        public static final int MaterialMediaViewCompat_fitType = 5;

        public static final int MaterialMediaViewCompat_mediaStyle = 6;

        public static final int[] MaterialViewCompat = new int[]{2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968842, 2130968843};

        public static final int MaterialViewCompat_adBackground = 0;

        public static final int MaterialViewCompat_adContentPadding = 1;

        public static final int MaterialViewCompat_adCtaBackground = 2;

        public static final int MaterialViewCompat_adCtaTextColor = 3;

        public static final int MaterialViewCompat_adDescriptionTextColor = 4;

        public static final int MaterialViewCompat_adIconBackground = 5;

        public static final int MaterialViewCompat_adTag = 6;

        public static final int MaterialViewCompat_adTagTextColor = 7;

        public static final int MaterialViewCompat_adTitleBarBackground = 8;

        public static final int MaterialViewCompat_adTitleTextColor = 9;

        public static final int MaterialViewCompat_ctaElevation = 10;

        public static final int MaterialViewCompat_ctaShimmer = 11;

        private styleable() {}
    }

    public static final class style {
        public static final int AdFeedsBanner = 2131886080;

        public static final int AdFeedsStrip = 2131886081;

        public static final int AdFeedsStrip_Right = 2131886082;

        public static final int AdTransparent = 2131886083;

        public static final int AdWhite = 2131886084;

        public static final int FeedsCardTitleTextStyle = 2131886298;

        public static final int FullScreenNativeAd = 2131886299;

        private style() {}
    }
}
