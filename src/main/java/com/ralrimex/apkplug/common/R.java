package com.ralrimex.apkplug.common;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int plugcommon_anim_popupwindow_in = 2130771992;
        public static final int plugcommon_anim_popupwindow_out = 2130771993;
    }

    public static final class array {
        private array() {}

        public static final int week_strings = 2130903041;
        public static final int weeks_string = 2130903042;
    }

    public static final class attr {
        private attr() {}

        public static final int EdgeFlag = 2130968576;
        public static final int EdgeSize = 2130968577;
        public static final int ShadowBottom = 2130968578;
        public static final int ShadowLeft = 2130968579;
        public static final int ShadowRight = 2130968580;
        public static final int SwipeBackLayoutStyle = 2130968581;
        public static final int absListViewStyle = 2130968582;
        public static final int accessibilityFocusable = 2130968583;
        public static final int addStatesFromChildren = 2130968618;
        public static final int alpha = 2130968624;
        public static final int alwaysDrawnWithCache = 2130968626;
        public static final int animateLayoutChanges = 2130968627;
        public static final int animationCache = 2130968628;
        public static final int behindOffset = 2130968652;
        public static final int behindScrollScale = 2130968653;
        public static final int behindWidth = 2130968654;
        public static final int cacheColorHint = 2130968685;
        public static final int checkableAttr = 2130968696;
        public static final int choiceMode = 2130968721;
        public static final int click_remove_id = 2130968722;
        public static final int clickable = 2130968723;
        public static final int clipChildren = 2130968724;
        public static final int clipToPadding = 2130968725;
        public static final int collapsed_height = 2130968739;
        public static final int contentDescription = 2130968757;
        public static final int descendantFocusability = 2130968780;
        public static final int dividerHeight = 2130968789;
        public static final int drag_enabled = 2130968794;
        public static final int drag_handle_id = 2130968795;
        public static final int drag_scroll_start = 2130968796;
        public static final int drag_start_mode = 2130968797;
        public static final int drawSelectorOnTop = 2130968798;
        public static final int drawableLeft = 2130968799;
        public static final int drawableRight = 2130968800;
        public static final int drawingCacheQuality = 2130968803;
        public static final int drop_animation_duration = 2130968805;
        public static final int duplicateParentState = 2130968807;
        public static final int fadeDegree = 2130968834;
        public static final int fadeEnabled = 2130968835;
        public static final int fadeScrollbars = 2130968836;
        public static final int fadingEdge = 2130968837;
        public static final int fadingEdgeLength = 2130968838;
        public static final int fastScrollAlwaysVisible = 2130968839;
        public static final int fastScrollEnabled = 2130968840;
        public static final int filterString = 2130968858;
        public static final int filterTouchesWhenObscured = 2130968859;
        public static final int fitsSystemWindows = 2130968861;
        public static final int fixedText = 2130968862;
        public static final int fixedTextColor = 2130968863;
        public static final int fixedTextSize = 2130968864;
        public static final int fixedTextWidth = 2130968865;
        public static final int fling_handle_id = 2130968866;
        public static final int float_alpha = 2130968867;
        public static final int float_background_color = 2130968868;
        public static final int focusable = 2130968870;
        public static final int focusableInTouchMode = 2130968871;
        public static final int footerDividersEnabled = 2130968883;
        public static final int freezesAnimation = 2130968885;
        public static final int gifSource = 2130968887;
        public static final int hapticFeedbackEnabled = 2130968889;
        public static final int headerDividersEnabled = 2130968891;
        public static final int hintBalloonTextColor = 2130968901;
        public static final int hintString = 2130968903;
        public static final int hintTextBold = 2130968905;
        public static final int hintTextSize = 2130968906;
        public static final int id = 2130968919;
        public static final int importantForAccessibility = 2130968922;
        public static final int inputHintText = 2130968930;
        public static final int inputMaxLength = 2130968931;
        public static final int inputText = 2130968932;
        public static final int inputTextColor = 2130968933;
        public static final int inputTextSize = 2130968934;
        public static final int inputTextWidth = 2130968935;
        public static final int isOpaque = 2130968942;
        public static final int isScrollContainer = 2130968943;
        public static final int keepScreenOn = 2130968961;
        public static final int layerType = 2130968965;
        public static final int layout = 2130968966;
        public static final int layoutAnimation = 2130968967;
        public static final int layoutDirection = 2130968968;
        public static final int linkType = 2130969035;
        public static final int listSelector = 2130969047;
        public static final int listViewStyle = 2130969048;
        public static final int longClickable = 2130969051;
        public static final int majorWeight = 2130969053;
        public static final int max_drag_scroll_speed = 2130969060;
        public static final int maxscale = 2130969061;
        public static final int minHeight = 2130969071;
        public static final int minWidth = 2130969072;
        public static final int minorWeight = 2130969073;
        public static final int minscale = 2130969074;
        public static final int mode = 2130969075;
        public static final int needHint = 2130969083;
        public static final int nextFocusDown = 2130969084;
        public static final int nextFocusForward = 2130969085;
        public static final int nextFocusLeft = 2130969086;
        public static final int nextFocusRight = 2130969087;
        public static final int nextFocusUp = 2130969088;
        public static final int onClick = 2130969090;
        public static final int overScrollFooter = 2130969093;
        public static final int overScrollHeader = 2130969094;
        public static final int overScrollMode = 2130969095;
        public static final int padding = 2130969097;
        public static final int paddingBottom = 2130969098;
        public static final int paddingEnd = 2130969100;
        public static final int paddingLeft = 2130969101;
        public static final int paddingRight = 2130969102;
        public static final int paddingStart = 2130969103;
        public static final int paddingTop = 2130969104;
        public static final int persistentDrawingCache = 2130969114;
        public static final int plaColumnNumber = 2130969117;
        public static final int plaColumnPaddingLeft = 2130969118;
        public static final int plaColumnPaddingRight = 2130969119;
        public static final int plaLandscapeColumnNumber = 2130969120;
        public static final int progressbtn_backgroud_color = 2130969128;
        public static final int progressbtn_backgroud_second_color = 2130969129;
        public static final int progressbtn_radius = 2130969130;
        public static final int progressbtn_text_color = 2130969131;
        public static final int progressbtn_text_covercolor = 2130969132;
        public static final int ptrArrowMarginRight = 2130969144;
        public static final int ptrHeight = 2130969145;
        public static final int ptrLastUpdateTextSize = 2130969146;
        public static final int ptrSpinnerMarginRight = 2130969147;
        public static final int ptrTextSize = 2130969148;
        public static final int recycle = 2130969157;
        public static final int remove_animation_duration = 2130969158;
        public static final int remove_enabled = 2130969159;
        public static final int remove_mode = 2130969160;
        public static final int requiresFadingEdge = 2130969161;
        public static final int rotation = 2130969164;
        public static final int rotationX = 2130969165;
        public static final int rotationY = 2130969166;
        public static final int saveEnabled = 2130969170;
        public static final int scaleX = 2130969171;
        public static final int scaleY = 2130969172;
        public static final int scrollX = 2130969176;
        public static final int scrollY = 2130969177;
        public static final int scrollbarAlwaysDrawHorizontalTrack = 2130969179;
        public static final int scrollbarAlwaysDrawVerticalTrack = 2130969180;
        public static final int scrollbarDefaultDelayBeforeFade = 2130969181;
        public static final int scrollbarFadeDuration = 2130969182;
        public static final int scrollbarSize = 2130969183;
        public static final int scrollbarStyle = 2130969184;
        public static final int scrollbarThumbHorizontal = 2130969185;
        public static final int scrollbarThumbVertical = 2130969186;
        public static final int scrollbarTrackHorizontal = 2130969187;
        public static final int scrollbarTrackVertical = 2130969188;
        public static final int scrollbars = 2130969189;
        public static final int scrollingCache = 2130969190;
        public static final int selectorDrawable = 2130969197;
        public static final int selectorEnabled = 2130969198;
        public static final int shadowDrawable = 2130969199;
        public static final int shadowWidth = 2130969200;
        public static final int slide_shuffle_speed = 2130969236;
        public static final int smoothScrollbar = 2130969237;
        public static final int sort_enabled = 2130969240;
        public static final int soundEffectsEnabled = 2130969241;
        public static final int splitMotionEvents = 2130969246;
        public static final int stackFromBottom = 2130969297;
        public static final int startscale = 2130969299;
        public static final int startx = 2130969300;
        public static final int starty = 2130969301;
        public static final int strict = 2130969309;
        public static final int tabStripEnabled = 2130969347;
        public static final int tabStripLeft = 2130969348;
        public static final int tabStripRight = 2130969349;
        public static final int tag = 2130969354;
        public static final int textAlignment = 2130969357;
        public static final int textDirection = 2130969383;
        public static final int textFilterEnabled = 2130969385;
        public static final int touchModeAbove = 2130969421;
        public static final int touchModeBehind = 2130969422;
        public static final int track_drag_sort = 2130969426;
        public static final int transcriptMode = 2130969427;
        public static final int transformPivotX = 2130969428;
        public static final int transformPivotY = 2130969429;
        public static final int translationX = 2130969430;
        public static final int translationY = 2130969431;
        public static final int useLargestChild = 2130969434;
        public static final int use_default_controller = 2130969435;
        public static final int verticalScrollbarPosition = 2130969436;
        public static final int viewAbove = 2130969437;
        public static final int viewBehind = 2130969438;
        public static final int visibility = 2130969440;
    }

    public static final class bool {
        private bool() {}

        public static final int is_add_adscription = 2131034115;
        public static final int is_add_cooperation_underline = 2131034116;
        public static final int is_add_uri_to_bookmark = 2131034117;
        public static final int is_cooperation_bold = 2131034118;
        public static final int is_main_menu_need_animation = 2131034119;
    }

    public static final class color {
        private color() {}

        public static final int actionbar_menu_default_text_color = 2131099674;
        public static final int actionbar_menu_disabled_text_color = 2131099675;
        public static final int actionbar_subtitle_text_color = 2131099676;
        public static final int actionbar_title_text_color = 2131099677;
        public static final int bottombar_menu_default_text_color = 2131099690;
        public static final int bottombar_menu_disabled_text_color = 2131099691;
        public static final int bottombar_title_text_color = 2131099692;
        public static final int checkbox_textcolor = 2131099706;
        public static final int colorPrimary = 2131099708;
        public static final int colorPrimaryDark = 2131099709;
        public static final int color_00c6c3 = 2131099711;
        public static final int common_dragable_list_background = 2131099721;
        public static final int composited_fixed_text_color = 2131099723;
        public static final int composited_input_text_color = 2131099724;
        public static final int cooperation_text_color = 2131099728;
        public static final int dark_brown_color = 2131099729;
        public static final int dialog_button_color = 2131099743;
        public static final int dialog_divider_color = 2131099744;
        public static final int dialog_line = 2131099745;
        public static final int drop_button_text_default_color = 2131099751;
        public static final int drop_button_text_disable_color = 2131099752;
        public static final int float_menu_circle_color = 2131099756;
        public static final int font_color_A = 2131099757;
        public static final int font_color_B = 2131099759;
        public static final int font_color_BQ = 2131099760;
        public static final int font_color_C = 2131099761;
        public static final int font_color_D = 2131099762;
        public static final int font_color_E = 2131099763;
        public static final int font_color_F = 2131099764;
        public static final int font_color_G = 2131099765;
        public static final int font_color_H = 2131099766;
        public static final int font_color_I = 2131099767;
        public static final int font_color_J = 2131099768;
        public static final int font_color_K = 2131099769;
        public static final int font_color_L = 2131099770;
        public static final int font_color_M = 2131099771;
        public static final int font_color_N = 2131099772;
        public static final int font_color_O = 2131099773;
        public static final int font_color_P = 2131099774;
        public static final int font_color_Q = 2131099775;
        public static final int font_color_QG = 2131099776;
        public static final int font_color_R = 2131099777;
        public static final int font_color_RQ = 2131099778;
        public static final int font_color_S = 2131099779;
        public static final int font_color_T = 2131099780;
        public static final int font_color_U = 2131099781;
        public static final int font_color_V = 2131099782;
        public static final int font_color_W = 2131099783;
        public static final int font_color_Y = 2131099785;
        public static final int font_color_Z = 2131099786;
        public static final int font_color_ZX = 2131099787;
        public static final int font_color_cheng = 2131099790;
        public static final int font_color_coffe = 2131099791;
        public static final int font_color_coffe_m = 2131099792;
        public static final int font_color_lowgreen = 2131099797;
        public static final int font_color_orange = 2131099798;
        public static final int light_brown_color = 2131099823;
        public static final int listview_background_color = 2131099826;
        public static final int listview_background_color_checked = 2131099827;
        public static final int listview_background_color_unchecked = 2131099828;
        public static final int people_contacts_text_view_color = 2131099880;
        public static final int plugcommon_bottom_button_text_color = 2131099890;
        public static final int plugcommon_drop_button_text_color = 2131099891;
        public static final int plugcommon_search_type_item_text_color = 2131099892;
        public static final int plugcommon_selector_text_color = 2131099893;
        public static final int plugcommon_tab_button_text_color = 2131099894;
        public static final int plugcommon_text_view_text_color = 2131099895;
        public static final int plugcommon_topbar_tab_text_color_selector = 2131099896;
        public static final int popup_paint_color = 2131099897;
        public static final int select_btn_normal = 2131099917;
        public static final int selector_text_color = 2131099918;
        public static final int text_view_default_text_color = 2131099930;
        public static final int text_view_disable_text_color = 2131099931;
        public static final int text_view_hint_color = 2131099932;
        public static final int topbar_button_bg_color = 2131099937;
        public static final int topbar_button_text_color = 2131099938;
        public static final int topbar_subtitle_text_color = 2131099939;
        public static final int topbar_tab_text_color_normal = 2131099940;
        public static final int topbar_tab_text_color_pressed = 2131099941;
        public static final int topbar_tab_text_color_selected = 2131099942;
        public static final int topbar_title_text_color = 2131099943;
        public static final int transparent = 2131099944;
        public static final int unchecked_background_color = 2131099945;
        public static final int voice_gesture_color = 2131099949;
        public static final int windows_background_no_round = 2131099960;
        public static final int xxtx_header_color = 2131099961;
        public static final int xxtx_main_color = 2131099962;
        public static final int xxtx_main_litter_green_color = 2131099963;
        public static final int zise = 2131099965;
    }

    public static final class dimen {
        private dimen() {}

        public static final int BASIC_FONT_SIZE_A = 2131165185;
        public static final int BASIC_FONT_SIZE_B = 2131165186;
        public static final int BASIC_FONT_SIZE_C = 2131165187;
        public static final int BASIC_FONT_SIZE_D = 2131165188;
        public static final int BASIC_FONT_SIZE_E = 2131165189;
        public static final int BASIC_FONT_SIZE_F = 2131165190;
        public static final int BASIC_FONT_SIZE_FIXED_A = 2131165191;
        public static final int BASIC_FONT_SIZE_FIXED_B = 2131165192;
        public static final int BASIC_FONT_SIZE_FIXED_C = 2131165193;
        public static final int BASIC_FONT_SIZE_FIXED_D = 2131165194;
        public static final int BASIC_FONT_SIZE_FIXED_E = 2131165195;
        public static final int BASIC_FONT_SIZE_FIXED_F = 2131165196;
        public static final int BASIC_FONT_SIZE_FIXED_G = 2131165197;
        public static final int BASIC_FONT_SIZE_FIXED_H = 2131165198;
        public static final int BASIC_FONT_SIZE_G = 2131165205;
        public static final int BASIC_FONT_SIZE_H = 2131165206;
        public static final int action_bar_height = 2131165284;
        public static final int action_bar_subtitle_bottom_margin = 2131165285;
        public static final int action_bar_subtitle_top_margin = 2131165286;
        public static final int action_bar_title_text_size = 2131165287;
        public static final int actionbar_dropbutton_arrow_buttom_padding = 2131165288;
        public static final int actionbar_droplist_right_padding = 2131165289;
        public static final int actionbar_horizontal_padding = 2131165290;
        public static final int actionbar_menuitem_padding_left = 2131165291;
        public static final int activity_content_panel_padding_left = 2131165292;
        public static final int activity_content_panel_padding_right = 2131165293;
        public static final int alert_dialog_button_bar_height = 2131165296;
        public static final int alert_dialog_button_min_height = 2131165297;
        public static final int alert_dialog_button_panel_padding_left = 2131165298;
        public static final int alert_dialog_button_panel_padding_right = 2131165299;
        public static final int alert_dialog_content_min_height = 2131165300;
        public static final int alert_dialog_list_checkmark_margin_content = 2131165301;
        public static final int alert_dialog_title_height = 2131165302;
        public static final int alertdialog_list_item_min_height = 2131165303;
        public static final int animation_ladder_default_row_offset = 2131165304;
        public static final int bottom_button_default_height = 2131165311;
        public static final int bottom_button_max_width = 2131165312;
        public static final int bottom_button_padding_bottom = 2131165313;
        public static final int bottom_button_toast_adjust_Y = 2131165314;
        public static final int bottombar_button_layout_padding_left = 2131165315;
        public static final int bottombar_button_layout_padding_right = 2131165316;
        public static final int bottombar_height = 2131165317;
        public static final int clipboard_height = 2131165322;
        public static final int common_dragable_list_expanded_height = 2131165323;
        public static final int common_dragable_list_normal_height = 2131165324;
        public static final int cooldroid_groupview_margin_right = 2131165333;
        public static final int cooldroid_groupview_padding = 2131165334;
        public static final int drop_button_text_size = 2131165411;
        public static final int edit_dialog_edittext_padding_bottom = 2131165412;
        public static final int edit_dialog_edittext_padding_left = 2131165413;
        public static final int edit_dialog_edittext_padding_right = 2131165414;
        public static final int edit_dialog_edittext_padding_top = 2131165415;
        public static final int edittext_min_height = 2131165419;
        public static final int float_btn_fold_edge_distance = 2131165423;
        public static final int float_menu_fold_radius = 2131165424;
        public static final int gestureboard_height = 2131165425;
        public static final int list_item_min_height = 2131165448;
        public static final int login_dialog_top_margin = 2131165451;
        public static final int multi_button_height = 2131165500;
        public static final int multi_button_min_width = 2131165501;
        public static final int numberpicker_hint_text_size = 2131165517;
        public static final int popup_menu_background_arrow_height = 2131165528;
        public static final int popup_menu_horizontal_padding = 2131165529;
        public static final int progressbar_default_height = 2131165537;
        public static final int switch_multi_button_height = 2131165576;
        public static final int tab_bar_height = 2131165577;
        public static final int tabbar_text_size = 2131165579;
        public static final int tabdialog_title_tab_textsize = 2131165580;
        public static final int text_view_default_font_size = 2131165583;
        public static final int topbar_button_padding_left = 2131165592;
        public static final int topbar_button_padding_right = 2131165593;
        public static final int topbar_hastab_height = 2131165594;
        public static final int topbar_menu_more_padding = 2131165595;
        public static final int topbar_menu_padding_left = 2131165596;
        public static final int topbar_menu_width = 2131165597;
        public static final int topbar_mini_tab_divider_height = 2131165598;
        public static final int topbar_mini_tab_height = 2131165599;
        public static final int topbar_notab_height = 2131165600;
        public static final int topbar_tab_text_size = 2131165601;
        public static final int topbar_title_panel_padding_left = 2131165602;
        public static final int topbar_title_panel_padding_right = 2131165603;
        public static final int topbar_top_tab_height = 2131165604;
        public static final int voice_gesture_board_height = 2131165621;
        public static final int widget_topbar_dropview_arrow_padding_left = 2131165622;
    }

    public static final class drawable {
        private drawable() {}

        public static final int customer_contact_detail_voice_bg_all_press = 2131230923;
        public static final int icon_arrow_38_left = 2131230945;
        public static final int icon_arrow_52_left = 2131230946;
        public static final int icon_swt_check = 2131230948;
        public static final int icon_swt_no_check = 2131230949;
        public static final int ku_playvoice_bg = 2131230962;
        public static final int ku_playvoice_bg_uneable = 2131230963;
        public static final int orange_shape = 2131230987;
        public static final int people_groups_arrow = 2131231016;
        public static final int plugcommon_actionbar_ic_add = 2131231029;
        public static final int plugcommon_actionbar_ic_cancel_all = 2131231030;
        public static final int plugcommon_actionbar_ic_select_all = 2131231031;
        public static final int plugcommon_activity_background = 2131231032;
        public static final int plugcommon_alert_dialog_bottom_bright = 2131231033;
        public static final int plugcommon_alert_dialog_button_highlight = 2131231034;
        public static final int plugcommon_alert_dialog_button_highlight_origen = 2131231035;
        public static final int plugcommon_alert_dialog_button_highlight_selector = 2131231036;
        public static final int plugcommon_alert_dialog_button_normal = 2131231037;
        public static final int plugcommon_alert_dialog_button_normal_origen_selector = 2131231038;
        public static final int plugcommon_alert_dialog_button_normal_selector = 2131231039;
        public static final int plugcommon_alert_dialog_button_pressed = 2131231040;
        public static final int plugcommon_alert_dialog_button_pressed_origen = 2131231041;
        public static final int plugcommon_alert_dialog_full = 2131231042;
        public static final int plugcommon_alert_dialog_middle = 2131231043;
        public static final int plugcommon_alert_dialog_origen_top = 2131231044;
        public static final int plugcommon_alert_dialog_top = 2131231045;
        public static final int plugcommon_alertdialog_button_background_selector = 2131231046;
        public static final int plugcommon_alertdialog_button_background_selector_orange = 2131231047;
        public static final int plugcommon_arrow_normal = 2131231048;
        public static final int plugcommon_arrow_pressed = 2131231049;
        public static final int plugcommon_back_light = 2131231050;
        public static final int plugcommon_background_bottom_btn_focus = 2131231051;
        public static final int plugcommon_background_bottom_btn_normal = 2131231052;
        public static final int plugcommon_background_bottom_btn_pressed = 2131231053;
        public static final int plugcommon_background_bottom_menu_pressed = 2131231054;
        public static final int plugcommon_background_composited_text_transparent = 2131231055;
        public static final int plugcommon_background_list_devider = 2131231056;
        public static final int plugcommon_background_list_group_angle = 2131231057;
        public static final int plugcommon_background_list_group_bg = 2131231058;
        public static final int plugcommon_background_progress_style = 2131231059;
        public static final int plugcommon_background_search_btn_clear_normal = 2131231060;
        public static final int plugcommon_background_search_btn_clear_pressed = 2131231061;
        public static final int plugcommon_background_search_btn_normal = 2131231062;
        public static final int plugcommon_background_search_btn_normal_focus = 2131231063;
        public static final int plugcommon_background_search_edit = 2131231064;
        public static final int plugcommon_background_search_edit_focused = 2131231065;
        public static final int plugcommon_background_search_edit_pressed = 2131231066;
        public static final int plugcommon_background_search_total = 2131231067;
        public static final int plugcommon_background_seekbar_style = 2131231068;
        public static final int plugcommon_background_select_center_btn_normal = 2131231069;
        public static final int plugcommon_background_select_center_btn_pressed = 2131231070;
        public static final int plugcommon_background_select_center_btn_selected = 2131231071;
        public static final int plugcommon_background_select_left_btn_normal = 2131231072;
        public static final int plugcommon_background_select_left_btn_pressed = 2131231073;
        public static final int plugcommon_background_select_left_btn_selected = 2131231074;
        public static final int plugcommon_background_select_right_btn_normal = 2131231075;
        public static final int plugcommon_background_select_right_btn_pressed = 2131231076;
        public static final int plugcommon_background_select_right_btn_selected = 2131231077;
        public static final int plugcommon_background_switch_btn_pressed = 2131231078;
        public static final int plugcommon_background_switch_btn_selected_selector = 2131231079;
        public static final int plugcommon_background_switch_btn_total = 2131231080;
        public static final int plugcommon_background_switch_btn_unselected_selector = 2131231081;
        public static final int plugcommon_background_text_right_image = 2131231082;
        public static final int plugcommon_batch_close_btn_holo_light = 2131231083;
        public static final int plugcommon_bg = 2131231084;
        public static final int plugcommon_bg_edittext_focused = 2131231085;
        public static final int plugcommon_bottom_button_selector = 2131231086;
        public static final int plugcommon_bottom_menu_item_background = 2131231087;
        public static final int plugcommon_bottom_ok_button_selector = 2131231088;
        public static final int plugcommon_bottombar_background = 2131231089;
        public static final int plugcommon_bottombar_expand_menu_normal = 2131231090;
        public static final int plugcommon_bottombar_expand_menu_pressed = 2131231091;
        public static final int plugcommon_bottombar_expand_menu_selector = 2131231092;
        public static final int plugcommon_bottombar_expand_slider_normal = 2131231093;
        public static final int plugcommon_bottombar_expand_slider_pressed = 2131231094;
        public static final int plugcommon_bottombar_expand_slider_selector = 2131231095;
        public static final int plugcommon_bottombar_framework = 2131231096;
        public static final int plugcommon_bottombar_icon_cancel = 2131231097;
        public static final int plugcommon_bottombar_icon_cancel_pressed = 2131231098;
        public static final int plugcommon_bottombar_icon_cancel_selector = 2131231099;
        public static final int plugcommon_bottombar_icon_clear = 2131231100;
        public static final int plugcommon_bottombar_icon_clear_pressed = 2131231101;
        public static final int plugcommon_bottombar_icon_clear_selector = 2131231102;
        public static final int plugcommon_bottombar_icon_confirm = 2131231103;
        public static final int plugcommon_bottombar_icon_confirm_pressed = 2131231104;
        public static final int plugcommon_bottombar_icon_create = 2131231105;
        public static final int plugcommon_bottombar_icon_create_pressed = 2131231106;
        public static final int plugcommon_bottombar_icon_create_selector = 2131231107;
        public static final int plugcommon_bottombar_icon_delete = 2131231108;
        public static final int plugcommon_bottombar_icon_delete_pressed = 2131231109;
        public static final int plugcommon_bottombar_icon_delete_selector = 2131231110;
        public static final int plugcommon_bottombar_icon_locator = 2131231111;
        public static final int plugcommon_bottombar_icon_locator_pressed = 2131231112;
        public static final int plugcommon_bottombar_icon_locator_selector = 2131231113;
        public static final int plugcommon_bottombar_icon_refresh = 2131231114;
        public static final int plugcommon_bottombar_icon_reset = 2131231115;
        public static final int plugcommon_bottombar_icon_reset_pressed = 2131231116;
        public static final int plugcommon_bottombar_icon_reset_selector = 2131231117;
        public static final int plugcommon_bottombar_item_bracket_normal = 2131231118;
        public static final int plugcommon_bottombar_item_bracket_pressed = 2131231119;
        public static final int plugcommon_btn_cab_done_default_holo_light = 2131231120;
        public static final int plugcommon_btn_cab_done_focused_holo_light = 2131231121;
        public static final int plugcommon_btn_cab_done_pressed_holo_light = 2131231122;
        public static final int plugcommon_btn_check_off = 2131231123;
        public static final int plugcommon_btn_check_off_focused = 2131231124;
        public static final int plugcommon_btn_check_off_pressed = 2131231125;
        public static final int plugcommon_btn_check_on = 2131231126;
        public static final int plugcommon_btn_check_on_focused = 2131231127;
        public static final int plugcommon_btn_check_on_pressed = 2131231128;
        public static final int plugcommon_button_pressed_background_transition = 2131231129;
        public static final int plugcommon_checkbox = 2131231130;
        public static final int plugcommon_checkbox_label_background = 2131231131;
        public static final int plugcommon_checked_background = 2131231132;
        public static final int plugcommon_clipboard_window_background = 2131231133;
        public static final int plugcommon_collapse_focused = 2131231134;
        public static final int plugcommon_collapse_normal = 2131231135;
        public static final int plugcommon_collapse_pressed = 2131231136;
        public static final int plugcommon_contacts_search_for_canceled = 2131231137;
        public static final int plugcommon_contacts_search_for_canceled_press = 2131231138;
        public static final int plugcommon_delete = 2131231139;
        public static final int plugcommon_delete_no_information = 2131231140;
        public static final int plugcommon_dialog_nojiantou = 2131231141;
        public static final int plugcommon_dialog_title_btn_check_off = 2131231142;
        public static final int plugcommon_dialog_title_btn_check_on = 2131231143;
        public static final int plugcommon_dialog_title_checkbox = 2131231144;
        public static final int plugcommon_dialog_vp_left = 2131231145;
        public static final int plugcommon_dialog_vp_left_imagebutton = 2131231146;
        public static final int plugcommon_dialog_vp_left_press = 2131231147;
        public static final int plugcommon_dialog_vp_right = 2131231148;
        public static final int plugcommon_dialog_vp_right_imagebutton = 2131231149;
        public static final int plugcommon_dialog_vp_right_press = 2131231150;
        public static final int plugcommon_dialogtitle_back_button_normal = 2131231151;
        public static final int plugcommon_dialogtitle_back_button_pressed = 2131231152;
        public static final int plugcommon_dialogtitle_back_button_selected = 2131231153;
        public static final int plugcommon_dialogtitle_back_button_selector = 2131231154;
        public static final int plugcommon_divider_horizontal_bright = 2131231155;
        public static final int plugcommon_done = 2131231156;
        public static final int plugcommon_drag = 2131231157;
        public static final int plugcommon_droplistbutton_arrow_normal = 2131231158;
        public static final int plugcommon_droplistbutton_arrow_pressed = 2131231159;
        public static final int plugcommon_during = 2131231160;
        public static final int plugcommon_edittext_background_selector = 2131231161;
        public static final int plugcommon_exit_alter_delete_dialog = 2131231162;
        public static final int plugcommon_expand_focused = 2131231163;
        public static final int plugcommon_expand_normal = 2131231164;
        public static final int plugcommon_expand_pressed = 2131231165;
        public static final int plugcommon_expens_start = 2131231166;
        public static final int plugcommon_expens_success = 2131231167;
        public static final int plugcommon_general_button_selector = 2131231168;
        public static final int plugcommon_image_icon_normal = 2131231169;
        public static final int plugcommon_ing = 2131231170;
        public static final int plugcommon_left_button_shape = 2131231171;
        public static final int plugcommon_left_button_shape_true = 2131231172;
        public static final int plugcommon_leftright_button_shape = 2131231173;
        public static final int plugcommon_leftright_button_shape_true = 2131231174;
        public static final int plugcommon_list_drag_drop_flag_normal = 2131231175;
        public static final int plugcommon_list_item_background_selector = 2131231176;
        public static final int plugcommon_list_item_count_shape = 2131231177;
        public static final int plugcommon_list_selector_background = 2131231178;
        public static final int plugcommon_list_selector_background_focus = 2131231179;
        public static final int plugcommon_list_selector_background_focus_orange = 2131231180;
        public static final int plugcommon_list_selector_background_longpress = 2131231181;
        public static final int plugcommon_list_selector_background_longpress_orange = 2131231182;
        public static final int plugcommon_list_selector_background_normal = 2131231183;
        public static final int plugcommon_list_selector_background_orange = 2131231184;
        public static final int plugcommon_list_selector_background_press = 2131231185;
        public static final int plugcommon_list_selector_background_press_orange = 2131231186;
        public static final int plugcommon_list_selector_background_transition = 2131231187;
        public static final int plugcommon_list_selector_background_transition_orange = 2131231188;
        public static final int plugcommon_list_single_choice_flag = 2131231189;
        public static final int plugcommon_mainbg_green = 2131231190;
        public static final int plugcommon_mainbg_orange = 2131231191;
        public static final int plugcommon_menu_center_bg_orange = 2131231192;
        public static final int plugcommon_menu_center_down_bg = 2131231193;
        public static final int plugcommon_menu_half_bg = 2131231194;
        public static final int plugcommon_menu_item_divider = 2131231195;
        public static final int plugcommon_menu_more = 2131231196;
        public static final int plugcommon_menu_total_bg = 2131231197;
        public static final int plugcommon_mesdialog_count_shape = 2131231198;
        public static final int plugcommon_not_done = 2131231199;
        public static final int plugcommon_not_pass = 2131231200;
        public static final int plugcommon_numberpicker_down_btn_holo_dark = 2131231201;
        public static final int plugcommon_numberpicker_down_btn_holo_dark_orange = 2131231202;
        public static final int plugcommon_numberpicker_down_disabled_focused_holo_dark = 2131231203;
        public static final int plugcommon_numberpicker_down_disabled_focused_holo_dark_orange = 2131231204;
        public static final int plugcommon_numberpicker_down_disabled_holo_dark = 2131231205;
        public static final int plugcommon_numberpicker_down_focused_holo_dark = 2131231206;
        public static final int plugcommon_numberpicker_down_focused_holo_dark_orange = 2131231207;
        public static final int plugcommon_numberpicker_down_normal_holo_dark = 2131231208;
        public static final int plugcommon_numberpicker_down_normal_holo_dark_orange = 2131231209;
        public static final int plugcommon_numberpicker_down_pressed_holo_dark = 2131231210;
        public static final int plugcommon_numberpicker_down_pressed_holo_dark_orange = 2131231211;
        public static final int plugcommon_numberpicker_selection_divider = 2131231212;
        public static final int plugcommon_numberpicker_up_btn_holo_dark = 2131231213;
        public static final int plugcommon_numberpicker_up_btn_holo_dark_orange = 2131231214;
        public static final int plugcommon_numberpicker_up_disabled_focused_holo_dark = 2131231215;
        public static final int plugcommon_numberpicker_up_disabled_focused_holo_dark_orange = 2131231216;
        public static final int plugcommon_numberpicker_up_disabled_holo_dark = 2131231217;
        public static final int plugcommon_numberpicker_up_focused_holo_dark = 2131231218;
        public static final int plugcommon_numberpicker_up_focused_holo_dark_orange = 2131231219;
        public static final int plugcommon_numberpicker_up_normal_holo_dark = 2131231220;
        public static final int plugcommon_numberpicker_up_normal_holo_dark_orange = 2131231221;
        public static final int plugcommon_numberpicker_up_pressed_holo_dark = 2131231222;
        public static final int plugcommon_numberpicker_up_pressed_holo_dark_orange = 2131231223;
        public static final int plugcommon_pass = 2131231224;
        public static final int plugcommon_payed = 2131231225;
        public static final int plugcommon_pop_item_arrow_down_background = 2131231226;
        public static final int plugcommon_pop_item_arrow_down_normal_background = 2131231227;
        public static final int plugcommon_pop_item_arrow_down_pressed_background = 2131231228;
        public static final int plugcommon_pop_item_arrow_up_background = 2131231229;
        public static final int plugcommon_pop_item_arrow_up_normal_background = 2131231230;
        public static final int plugcommon_pop_item_arrow_up_pressed_background = 2131231231;
        public static final int plugcommon_popup_association_close_button_normal = 2131231232;
        public static final int plugcommon_popup_association_default_mark = 2131231233;
        public static final int plugcommon_popup_button_background = 2131231234;
        public static final int plugcommon_popupedit_normal = 2131231235;
        public static final int plugcommon_popupedit_select = 2131231236;
        public static final int plugcommon_progress = 2131231237;
        public static final int plugcommon_progressed_background = 2131231238;
        public static final int plugcommon_progressed_bg = 2131231239;
        public static final int plugcommon_progressed_first = 2131231240;
        public static final int plugcommon_progressed_second = 2131231241;
        public static final int plugcommon_radio_button = 2131231242;
        public static final int plugcommon_radio_button_off = 2131231243;
        public static final int plugcommon_radio_button_off_focused = 2131231244;
        public static final int plugcommon_radio_button_off_pressed = 2131231245;
        public static final int plugcommon_radio_button_on = 2131231246;
        public static final int plugcommon_radio_button_on_focused = 2131231247;
        public static final int plugcommon_radio_button_on_pressed = 2131231248;
        public static final int plugcommon_radiobutton_n = 2131231249;
        public static final int plugcommon_radiobutton_p = 2131231250;
        public static final int plugcommon_recordingicon = 2131231251;
        public static final int plugcommon_recordsound = 2131231252;
        public static final int plugcommon_recycleview_item_bg = 2131231253;
        public static final int plugcommon_repeat_button_selector = 2131231254;
        public static final int plugcommon_repeat_xunfeidialog_shape = 2131231255;
        public static final int plugcommon_right_button_shape = 2131231256;
        public static final int plugcommon_right_button_shape_true = 2131231257;
        public static final int plugcommon_round_list_background = 2131231258;
        public static final int plugcommon_search_back_selector = 2131231259;
        public static final int plugcommon_search_clear_button_selector = 2131231260;
        public static final int plugcommon_search_layout_background_selector = 2131231261;
        public static final int plugcommon_searchview_arrow = 2131231262;
        public static final int plugcommon_searchview_default_icon = 2131231263;
        public static final int plugcommon_searchview_listpopwnd_background = 2131231264;
        public static final int plugcommon_seek_thumb_normal = 2131231265;
        public static final int plugcommon_seek_thumb_pressed = 2131231266;
        public static final int plugcommon_seek_thumb_selected = 2131231267;
        public static final int plugcommon_seekbar_thumb = 2131231268;
        public static final int plugcommon_selector_background_left = 2131231269;
        public static final int plugcommon_selector_background_right = 2131231270;
        public static final int plugcommon_selector_background_single = 2131231271;
        public static final int plugcommon_selector_bg_edittext = 2131231272;
        public static final int plugcommon_selector_text_color = 2131231273;
        public static final int plugcommon_single_button_bg = 2131231274;
        public static final int plugcommon_single_button_bg_true = 2131231275;
        public static final int plugcommon_sound = 2131231276;
        public static final int plugcommon_sreach_backgroud = 2131231277;
        public static final int plugcommon_strong = 2131231278;
        public static final int plugcommon_tab_divider = 2131231279;
        public static final int plugcommon_tab_focused = 2131231280;
        public static final int plugcommon_tab_normal = 2131231281;
        public static final int plugcommon_tab_pressed = 2131231282;
        public static final int plugcommon_tab_selected = 2131231283;
        public static final int plugcommon_tabbar = 2131231284;
        public static final int plugcommon_textfield_default = 2131231285;
        public static final int plugcommon_textfield_disabled = 2131231286;
        public static final int plugcommon_textfield_disabled_selected = 2131231287;
        public static final int plugcommon_textfield_pressed = 2131231288;
        public static final int plugcommon_textfield_selected = 2131231289;
        public static final int plugcommon_title_btn_divider_vertical = 2131231290;
        public static final int plugcommon_title_btn_focus = 2131231291;
        public static final int plugcommon_title_btn_pressed = 2131231292;
        public static final int plugcommon_title_divider_horizontal = 2131231293;
        public static final int plugcommon_title_layout_background = 2131231294;
        public static final int plugcommon_topbar_background = 2131231295;
        public static final int plugcommon_topbar_button_bg_selector = 2131231296;
        public static final int plugcommon_topbar_button_bg_selector1 = 2131231297;
        public static final int plugcommon_topbar_button_divider = 2131231298;
        public static final int plugcommon_topbar_custom_btn_bg = 2131231299;
        public static final int plugcommon_topbar_custom_btn_bg_colorm = 2131231300;
        public static final int plugcommon_topbar_custom_btn_bg_colorz = 2131231301;
        public static final int plugcommon_topbar_ic_more = 2131231302;
        public static final int plugcommon_topbar_icon_close = 2131231303;
        public static final int plugcommon_topbar_icon_save = 2131231304;
        public static final int plugcommon_topbar_menu_item_bg_selector = 2131231305;
        public static final int plugcommon_topbar_tab_bg_left_normal = 2131231306;
        public static final int plugcommon_topbar_tab_bg_left_pressed = 2131231307;
        public static final int plugcommon_topbar_tab_bg_left_selected = 2131231308;
        public static final int plugcommon_topbar_tab_bg_left_selector = 2131231309;
        public static final int plugcommon_topbar_tab_bg_middle_normal = 2131231310;
        public static final int plugcommon_topbar_tab_bg_middle_pressed = 2131231311;
        public static final int plugcommon_topbar_tab_bg_middle_selected = 2131231312;
        public static final int plugcommon_topbar_tab_bg_middle_selector = 2131231313;
        public static final int plugcommon_topbar_tab_bg_right_normal = 2131231314;
        public static final int plugcommon_topbar_tab_bg_right_pressed = 2131231315;
        public static final int plugcommon_topbar_tab_bg_right_selected = 2131231316;
        public static final int plugcommon_topbar_tab_bg_right_selector = 2131231317;
        public static final int plugcommon_topbar_tab_indicator_arrow = 2131231318;
        public static final int plugcommon_topbar_tab_indicator_bg = 2131231319;
        public static final int plugcommon_topbar_up_view = 2131231320;
        public static final int plugcommon_topbar_up_view1 = 2131231321;
        public static final int plugcommon_voice_cancel = 2131231322;
        public static final int plugcommon_voice_record_background = 2131231323;
        public static final int plugcommon_voice_to_short = 2131231324;
        public static final int plugcommon_voice_weak = 2131231325;
        public static final int plugcommon_weak = 2131231326;
        public static final int plugcommon_wenhao = 2131231327;
        public static final int plugcommon_widget_switch_thumb = 2131231328;
        public static final int plugcommon_widget_switch_track_checked = 2131231329;
        public static final int plugcommon_widget_switch_track_normal = 2131231330;
        public static final int plugcommon_widget_switch_track_selector = 2131231331;
        public static final int plugcommon_widget_topbar_dropview_arrow_down = 2131231332;
        public static final int plugcommon_widget_topbar_dropview_arrow_up = 2131231333;
        public static final int plugcommon_widget_topbar_dropview_bg_selector = 2131231334;
        public static final int plugcommon_xunfeispeechdiallog = 2131231335;
        public static final int plugcommon_xxtx_edittext_background = 2131231336;
        public static final int plugcommon_yl_bottombar_background = 2131231337;
        public static final int plugcomon_bg_edittext_normal = 2131231338;
        public static final int plugcomon_common_background_switch_btn_normal = 2131231339;
        public static final int topbar_icon_save = 2131231390;
    }

    public static final class id {
        private id() {}

        public static final int activity_bottom_panel = 2131296314;
        public static final int activity_content_panel = 2131296316;
        public static final int activity_parent_panel = 2131296317;
        public static final int activity_top_panel = 2131296318;
        public static final int add_number_gesture_view = 2131296355;
        public static final int afterDescendants = 2131296401;
        public static final int alertTitle = 2131296415;
        public static final int always = 2131296428;
        public static final int alwaysScroll = 2131296429;
        public static final int amPm = 2131296430;
        public static final int anyRtl = 2131296449;
        public static final int auto = 2131296489;
        public static final int beforeDescendants = 2131296516;
        public static final int blocksDescendants = 2131296559;
        public static final int body = 2131296564;
        public static final int bottom_layout = 2131296602;
        public static final int bottom_left_btn = 2131296604;
        public static final int bottom_line = 2131296605;
        public static final int bottom_panel = 2131296614;
        public static final int bottom_right_btn = 2131296616;
        public static final int bottom_voice_button = 2131296622;
        public static final int bottom_voice_text = 2131296623;
        public static final int bottombar_button_panel = 2131296624;
        public static final int bottombar_expand_view = 2131296625;
        public static final int bottombar_item1 = 2131296626;
        public static final int bottombar_item2 = 2131296627;
        public static final int bottombar_item3 = 2131296628;
        public static final int bottombar_item4 = 2131296629;
        public static final int bottombar_parent_panel = 2131296630;
        public static final int button1 = 2131296674;
        public static final int button2 = 2131296675;
        public static final int button3 = 2131296676;
        public static final int buttonPanel = 2131296677;
        public static final int center = 2131296760;
        public static final int check_box = 2131296815;
        public static final int clickRemove = 2131296897;
        public static final int closeButton = 2131296909;
        public static final int close_button = 2131296910;
        public static final int common_search_btn = 2131296966;
        public static final int common_search_clear_btn = 2131296967;
        public static final int common_search_edit_text = 2131296968;
        public static final int common_search_right_btn = 2131296969;
        public static final int common_search_right_textview = 2131296970;
        public static final int common_single_btn = 2131296972;
        public static final int common_single_text = 2131296973;
        public static final int commondialog_contentPanel = 2131296974;
        public static final int commondialog_custom = 2131296975;
        public static final int commondialog_message = 2131296976;
        public static final int commondialog_scrollView = 2131296977;
        public static final int content = 2131297065;
        public static final int contentPanel = 2131297066;
        public static final int count = 2131297102;
        public static final int custom = 2131297168;
        public static final int customPanel = 2131297169;
        public static final int datePicker = 2131297300;
        public static final int date_dialog_icon = 2131297301;
        public static final int date_dialog_left_checkbox = 2131297302;
        public static final int date_dialog_right_checkbox = 2131297303;
        public static final int date_dialog_title = 2131297304;
        public static final int day = 2131297308;
        public static final int decrement = 2131297320;
        public static final int defaultPosition = 2131297321;
        public static final int dialog_item_text = 2131297400;
        public static final int disableTextView = 2131297412;
        public static final int disabled = 2131297413;
        public static final int divider = 2131297424;
        public static final int drop_button_hint = 2131297450;
        public static final int drop_button_righimage = 2131297451;
        public static final int drop_button_righimage1 = 2131297452;
        public static final int drop_button_textview = 2131297453;
        public static final int drop_button_textview1 = 2131297454;
        public static final int drop_button_textview2 = 2131297455;
        public static final int drop_linear_layout = 2131297457;
        public static final int dvider_line = 2131297467;
        public static final int editdialog_edit = 2131297508;
        public static final int firstStrong = 2131297681;
        public static final int first_count = 2131297683;
        public static final int first_line = 2131297685;
        public static final int first_line_textview = 2131297686;
        public static final int five_count = 2131297691;
        public static final int flag = 2131297697;
        public static final int flingRemove = 2131297699;
        public static final int four_count = 2131297714;
        public static final int fullscreen = 2131297741;
        public static final int gesture_hint_text = 2131297763;
        public static final int gone = 2131297808;
        public static final int gravity = 2131297834;
        public static final int grn_change_dialog_et = 2131297846;
        public static final int grn_change_dialog_left = 2131297850;
        public static final int grn_change_dialog_right = 2131297851;
        public static final int hardware = 2131297874;
        public static final int header = 2131297932;
        public static final int header_layout = 2131297933;
        public static final int header_text = 2131297934;
        public static final int high = 2131297950;
        public static final int hour = 2131297990;
        public static final int hour_text = 2131297991;
        public static final int icon = 2131297995;
        public static final int ifContentScrolls = 2131298008;
        public static final int imageView1 = 2131298013;
        public static final int increment = 2131298083;
        public static final int inherit = 2131298090;
        public static final int insideInset = 2131298098;
        public static final int insideOverlay = 2131298099;
        public static final int invisible = 2131298125;
        public static final int layout = 2131298417;
        public static final int left = 2131298434;
        public static final int line = 2131298454;
        public static final int listView = 2131298482;
        public static final int listView2 = 2131298483;
        public static final int list_separator_text_view = 2131298491;
        public static final int locale = 2131298557;
        public static final int low = 2131298585;
        public static final int ltr = 2131298586;
        public static final int margin = 2131298647;
        public static final int message = 2131298700;
        public static final int minute = 2131298721;
        public static final int minute_text = 2131298722;
        public static final int month = 2131298752;
        public static final int multipleChoice = 2131298788;
        public static final int multipleChoiceModal = 2131298789;
        public static final int never = 2131298838;
        public static final int no = 2131298874;
        public static final int none = 2131298896;
        public static final int normal = 2131298897;
        public static final int numberpicker_input = 2131298929;
        public static final int onDown = 2131299043;
        public static final int onLongPress = 2131299044;
        public static final int onMove = 2131299045;
        public static final int outsideInset = 2131299118;
        public static final int outsideOverlay = 2131299119;
        public static final int parent = 2131299152;
        public static final int parentPanel = 2131299153;
        public static final int play = 2131299253;
        public static final int popup_list = 2131299267;
        public static final int popup_mark_item = 2131299268;
        public static final int popupmenu_listview = 2131299269;
        public static final int progress = 2131299315;
        public static final int progress_number = 2131299320;
        public static final int progress_percent = 2131299321;
        public static final int ptr_id_arrow = 2131299339;
        public static final int ptr_id_header = 2131299340;
        public static final int ptr_id_header_container = 2131299341;
        public static final int ptr_id_last_updated = 2131299342;
        public static final int ptr_id_spinner = 2131299343;
        public static final int ptr_id_text = 2131299344;
        public static final int ptr_id_textwrapper = 2131299345;
        public static final int record_dialog_img = 2131299438;
        public static final int record_dialog_ok_tv = 2131299439;
        public static final int record_dialog_top_tv = 2131299448;
        public static final int record_dialog_txt = 2131299449;
        public static final int right = 2131299592;
        public static final int rtl = 2131299674;
        public static final int scrollView = 2131299770;
        public static final int search_edit_layout = 2131299797;
        public static final int search_type = 2131299810;
        public static final int search_type_arrow = 2131299811;
        public static final int search_type_divider = 2131299812;
        public static final int search_type_image = 2131299813;
        public static final int search_type_layout = 2131299814;
        public static final int searchtype_item1 = 2131299818;
        public static final int searchtype_item2 = 2131299819;
        public static final int searchtype_item3 = 2131299820;
        public static final int searchtype_item4 = 2131299821;
        public static final int searchtype_item5 = 2131299822;
        public static final int searchtype_item6 = 2131299823;
        public static final int searchtype_item7 = 2131299824;
        public static final int searchtype_item8 = 2131299825;
        public static final int searchview_popwnd_first = 2131299827;
        public static final int searchview_popwnd_second = 2131299828;
        public static final int second_count = 2131299831;
        public static final int second_line_textview = 2131299835;
        public static final int select = 2131299841;
        public static final int selectTextImage = 2131299842;
        public static final int select_dialog_listview = 2131299847;
        public static final int selected_view = 2131299855;
        public static final int sencond_line = 2131299859;
        public static final int singleChoice = 2131299976;
        public static final int single_layout = 2131299991;
        public static final int software = 2131300098;
        public static final int sticky_layout = 2131300193;
        public static final int textEnd = 2131300323;
        public static final int textStart = 2131300326;
        public static final int textView1 = 2131300328;
        public static final int textView2 = 2131300337;
        public static final int three_count = 2131300410;
        public static final int timePicker = 2131300422;
        public static final int title = 2131300445;
        public static final int titleDivider = 2131300449;
        public static final int titleDividerTop = 2131300451;
        public static final int title_template = 2131300461;
        public static final int topPanel = 2131300493;
        public static final int top_content_panel = 2131300497;
        public static final int top_gesture_button = 2131300498;
        public static final int top_gesture_delete_button = 2131300499;
        public static final int top_gesture_image_layout = 2131300500;
        public static final int top_imageview = 2131300503;
        public static final int top_number_text = 2131300510;
        public static final int top_panel = 2131300511;
        public static final int top_voice_button = 2131300516;
        public static final int top_voice_delete_button = 2131300517;
        public static final int top_voice_image_layout = 2131300518;
        public static final int topbar_batch_exit = 2131300522;
        public static final int topbar_batch_op = 2131300523;
        public static final int topbar_button_divider = 2131300524;
        public static final int topbar_cancel = 2131300525;
        public static final int topbar_content_panel = 2131300526;
        public static final int topbar_custom_btn = 2131300527;
        public static final int topbar_droplist = 2131300528;
        public static final int topbar_droplist_panel = 2131300529;
        public static final int topbar_edit_text_view = 2131300530;
        public static final int topbar_edittext_panel = 2131300531;
        public static final int topbar_left_photo = 2131300532;
        public static final int topbar_menu_first = 2131300533;
        public static final int topbar_menu_five = 2131300534;
        public static final int topbar_menu_four = 2131300535;
        public static final int topbar_menu_linearLayout = 2131300536;
        public static final int topbar_menu_second = 2131300537;
        public static final int topbar_menu_three = 2131300538;
        public static final int topbar_mini_tab = 2131300539;
        public static final int topbar_mini_tab_divider = 2131300540;
        public static final int topbar_ok = 2131300541;
        public static final int topbar_ok_divider = 2131300542;
        public static final int topbar_online = 2131300543;
        public static final int topbar_parent_panel = 2131300544;
        public static final int topbar_subtitle = 2131300545;
        public static final int topbar_title = 2131300546;
        public static final int topbar_title_panel = 2131300547;
        public static final int topbar_up_view = 2131300548;
        public static final int tv_name = 2131300630;
        public static final int vertical_line = 2131300776;
        public static final int view1 = 2131300803;
        public static final int view2 = 2131300804;
        public static final int viewEnd = 2131300806;
        public static final int viewStart = 2131300807;
        public static final int visible = 2131300857;
        public static final int voice_animotion = 2131300860;
        public static final int voice_gesture_parent_layout = 2131300865;
        public static final int voice_layout = 2131300866;
        public static final int widget_bottombar_item_action = 2131300953;
        public static final int widget_bottombar_item_icon = 2131300954;
        public static final int widget_bottombar_item_layout = 2131300955;
        public static final int widget_bottombar_item_title = 2131300956;
        public static final int widget_topbar_dropview_left = 2131300957;
        public static final int widget_topbar_dropview_right = 2131300958;
        public static final int widget_topbar_dropview_subtitle = 2131300959;
        public static final int widget_topbar_dropview_title = 2131300960;
        public static final int year = 2131300988;
        public static final int yearToggle = 2131300989;
        public static final int yes = 2131300992;
    }

    public static final class integer {
        private integer() {}

        public static final int composite_default_padding = 2131361798;
        public static final int composite_edittext_widget_3_left_margin = 2131361799;
        public static final int composite_edittext_widget_3_left_offset = 2131361800;
        public static final int composite_edittext_widget_3_right_padding = 2131361801;
        public static final int composite_fixed_width = 2131361802;
        public static final int composite_input_font_size_min = 2131361803;
        public static final int composite_left_image_width = 2131361804;
        public static final int composite_right_image_width = 2131361805;
        public static final int composite_text_font_size_min = 2131361806;
        public static final int composite_text_size = 2131361807;
        public static final int composite_textview_fixed_width = 2131361808;
        public static final int composite_textview_widget_3_left_padding = 2131361809;
        public static final int composite_textview_widget_3_right_padding = 2131361810;
        public static final int contact_chooser_gridview_column_count = 2131361812;
        public static final int cooldroid_progressbar_default_padding = 2131361814;
        public static final int cooldroid_seekbar_default_thumb_offset = 2131361815;
        public static final int cooldroid_simple_textview_padding_bottom = 2131361816;
        public static final int cooldroid_simple_textview_padding_left = 2131361817;
        public static final int cooldroid_simple_textview_padding_right = 2131361818;
        public static final int cooldroid_simple_textview_padding_top = 2131361819;
        public static final int float_menu_fold_angle = 2131361823;
        public static final int float_menuitem_first_angle = 2131361824;
        public static final int float_menuitem_last_angle = 2131361825;
        public static final int gen_list_round_default_content_text_size = 2131361826;
        public static final int gen_list_round_default_left_text_size = 2131361827;
        public static final int gen_list_round_default_padding = 2131361828;
        public static final int gen_list_round_default_right_text_size = 2131361829;
        public static final int gesture_width = 2131361830;
        public static final int menu_content_view_text_size = 2131361832;
        public static final int multi_auto_adjust_text_size = 2131361837;
        public static final int popup_button_layout_height = 2131361838;
        public static final int popup_button_layout_width = 2131361839;
        public static final int popup_menu_list_max_item_show = 2131361840;
        public static final int select_btn_font_size = 2131361841;
        public static final int text_single_choicebutton_font_size = 2131361844;
        public static final int tmp_popup_button_layout_height = 2131361845;
        public static final int tmp_popup_button_layout_width = 2131361846;
        public static final int view_avail_key = 2131361847;
        public static final int view_not_avail_key = 2131361848;
        public static final int wave_line_count = 2131361849;
        public static final int wave_line_width = 2131361850;
        public static final int wave_round_width = 2131361851;
    }

    public static final class layout {
        private layout() {}

        public static final int plugcommon_action_bar_drop_button_layout = 2131493063;
        public static final int plugcommon_action_bar_drop_multi_text_button_layout = 2131493064;
        public static final int plugcommon_actionbar_select_unselect_menu_item_layout = 2131493065;
        public static final int plugcommon_activity_framework = 2131493066;
        public static final int plugcommon_alert_dialog = 2131493067;
        public static final int plugcommon_alert_dialog_progress = 2131493068;
        public static final int plugcommon_alert_dialog_rigo = 2131493069;
        public static final int plugcommon_base_list_section = 2131493070;
        public static final int plugcommon_bottombar_framework = 2131493071;
        public static final int plugcommon_calendar_dialog_title_layout = 2131493072;
        public static final int plugcommon_date_picker = 2131493073;
        public static final int plugcommon_date_picker_dialog = 2131493074;
        public static final int plugcommon_dialog_3_buttons = 2131493075;
        public static final int plugcommon_dialog_button_highlight_selector = 2131493076;
        public static final int plugcommon_dialog_two_line_text = 2131493077;
        public static final int plugcommon_edit_text_dialog_layout = 2131493078;
        public static final int plugcommon_layout_composite_edit = 2131493079;
        public static final int plugcommon_layout_composite_text = 2131493080;
        public static final int plugcommon_layout_edit_dialog = 2131493081;
        public static final int plugcommon_layout_list_group = 2131493082;
        public static final int plugcommon_layout_list_group1 = 2131493083;
        public static final int plugcommon_layout_list_group2 = 2131493084;
        public static final int plugcommon_layout_search = 2131493085;
        public static final int plugcommon_layout_search_list_popwnd = 2131493086;
        public static final int plugcommon_layout_search_popwnd = 2131493087;
        public static final int plugcommon_layout_text_single_button = 2131493088;
        public static final int plugcommon_list_group_lable_layout = 2131493089;
        public static final int plugcommon_list_menu_item_layout = 2131493090;
        public static final int plugcommon_menu_list_view = 2131493091;
        public static final int plugcommon_number_picker = 2131493092;
        public static final int plugcommon_playvoice_layout = 2131493093;
        public static final int plugcommon_popup_checked_layout = 2131493094;
        public static final int plugcommon_popup_double_list_item_menu = 2131493095;
        public static final int plugcommon_popup_multi_text_item = 2131493096;
        public static final int plugcommon_popup_multitext_multichoice_item = 2131493097;
        public static final int plugcommon_popup_two_line_text = 2131493098;
        public static final int plugcommon_progress_dialog = 2131493099;
        public static final int plugcommon_pull_to_refresh_header = 2131493100;
        public static final int plugcommon_select_dialog = 2131493101;
        public static final int plugcommon_select_dialog_item = 2131493102;
        public static final int plugcommon_select_dialog_multichoice = 2131493103;
        public static final int plugcommon_select_dialog_multitext_multichoice = 2131493104;
        public static final int plugcommon_select_dialog_multitext_singlechoice = 2131493105;
        public static final int plugcommon_select_dialog_singlechoice = 2131493106;
        public static final int plugcommon_sticky_layout = 2131493107;
        public static final int plugcommon_time_picker = 2131493108;
        public static final int plugcommon_time_picker_dialog = 2131493109;
        public static final int plugcommon_topbar_content_batch_edit = 2131493110;
        public static final int plugcommon_topbar_content_has_menu = 2131493111;
        public static final int plugcommon_topbar_content_ok_cancel = 2131493112;
        public static final int plugcommon_topbar_framework = 2131493113;
        public static final int plugcommon_topbar_text_edit_style = 2131493114;
        public static final int plugcommon_topbar_title_droplist = 2131493115;
        public static final int plugcommon_topbar_title_normal = 2131493116;
        public static final int plugcommon_under_kitkat_activity_framework = 2131493117;
        public static final int plugcommon_under_kitkat_topbar_framework = 2131493118;
        public static final int plugcommon_view_region = 2131493119;
        public static final int plugcommon_voice_gesture_popupwindow_layout = 2131493120;
        public static final int plugcommon_voice_record_dialog = 2131493121;
        public static final int plugcommon_widget_bottombar_actionview = 2131493122;
        public static final int plugcommon_widget_topbar_dropview = 2131493123;
    }

    public static final class string {
        private string() {}

        public static final int action_mode_item_more = 2131755073;
        public static final int adscription_unknow = 2131755140;
        public static final int button_abort_text = 2131755364;
        public static final int button_cancel_text = 2131755365;
        public static final int button_delete_text = 2131755366;
        public static final int button_eidt_text = 2131755367;
        public static final int button_ignore_text = 2131755368;
        public static final int button_no_text = 2131755369;
        public static final int button_ok_text = 2131755370;
        public static final int button_retry_text = 2131755371;
        public static final int button_set_text = 2131755372;
        public static final int button_yes_text = 2131755373;
        public static final int cansell = 2131755388;
        public static final int char_append = 2131755424;
        public static final int clipboard2_clear_dialog_cancel = 2131755504;
        public static final int clipboard2_clear_dialog_main_content = 2131755505;
        public static final int clipboard2_clear_dialog_ok = 2131755506;
        public static final int clipboard2_clear_dialog_sub_content = 2131755507;
        public static final int clipboard2_clear_dialog_title = 2131755508;
        public static final int clipboard2_operate_cancel = 2131755509;
        public static final int clipboard2_operate_delete = 2131755510;
        public static final int clipboard2_operate_dialog_title = 2131755511;
        public static final int clipboard2_operate_lock = 2131755512;
        public static final int clipboard2_operate_unlock = 2131755513;
        public static final int clipboard2_title = 2131755514;
        public static final int clipboardOper = 2131755515;
        public static final int closeClipboardSound = 2131755516;
        public static final int contact_chooser_text = 2131755653;
        public static final int cooperation_exception = 2131755660;
        public static final int copy_failuer = 2131755663;
        public static final int copy_hint_text = 2131755664;
        public static final int customers_per = 2131755798;
        public static final int date_picker_allday_checkbox_text = 2131755809;
        public static final int date_picker_dialog_title = 2131755810;
        public static final int date_picker_lunar_checkbox_text = 2131755811;
        public static final int date_picker_year_checkbox_text = 2131755812;
        public static final int date_year_toggle = 2131755813;
        public static final int delAll = 2131755833;
        public static final int delOne = 2131755834;
        public static final int dialog_title_choose_tel = 2131755906;
        public static final int list_action_mode_item = 2131756341;
        public static final int list_action_mode_items = 2131756342;
        public static final int list_action_mode_selected = 2131756343;
        public static final int list_action_mode_total = 2131756344;
        public static final int lookup_tel_details_cn = 2131756357;
        public static final int lookup_tel_details_en = 2131756358;
        public static final int lookup_tel_details_tw = 2131756359;
        public static final int lunar_calendar_show = 2131756361;
        public static final int members_per = 2131756386;
        public static final int openClipboardSound = 2131756666;
        public static final int search_hint_text = 2131757737;
        public static final int select_all = 2131757756;
        public static final int switch_button_text_off = 2131758084;
        public static final int switch_button_text_on = 2131758085;
        public static final int textOverMaxLengthWarnning = 2131758109;
        public static final int time_picker_separator = 2131758126;
        public static final int unSelect_all = 2131758207;
        public static final int voice_gesture_add_hint = 2131758292;
        public static final int voice_gesture_add_isshort = 2131758293;
        public static final int voice_gesture_bottom_text = 2131758294;
        public static final int voice_hint_get_voice_failer = 2131758295;
        public static final int voice_hint_no_voice_file = 2131758296;
        public static final int voice_hint_record_canceled = 2131758297;
        public static final int voice_hint_too_short = 2131758298;
        public static final int voice_hint_tooshort = 2131758299;
        public static final int voice_listening_tv = 2131758300;
        public static final int voice_please_speak_tv = 2131758301;
        public static final int voice_recognition_tv = 2131758302;
        public static final int voice_repeat_tv = 2131758303;
    }

    public static final class style {
        private style() {}

        public static final int AlertDialogButtonRigoStyle = 2131820546;
        public static final int AlertDialogButtonStyle = 2131820547;
        public static final int AlertDialogButtonWorkCircleStyle = 2131820548;
        public static final int AlertDialogRigoStyle = 2131820549;
        public static final int AlertDialogWorkCircleStyle = 2131820550;
        public static final int AnimPopupWindowStyle = 2131820551;
        public static final int AutoCompleteTextViewExStyle = 2131820561;
        public static final int BottomButtonBaseStyle = 2131820750;
        public static final int ButtonRightLayoutText = 2131820752;
        public static final int CommonProgressDialogText = 2131820756;
        public static final int CompositedCheckBoxText = 2131820757;
        public static final int ContactChooserItemTextStyle = 2131820758;
        public static final int CooldroidPopupEditAutoPopupEditEx = 2131820761;
        public static final int DeleteAnimateList = 2131820762;
        public static final int DialogFullScreenStyle = 2131820763;
        public static final int DialogFullScreenStyle1 = 2131820764;
        public static final int DialogListItemText = 2131820765;
        public static final int DialogMultiTextItemFirstText = 2131820766;
        public static final int DialogMultiTextItemSecondText = 2131820767;
        public static final int DialogStyle = 2131820768;
        public static final int EditDialogStyle = 2131820769;
        public static final int EditStyle = 2131820770;
        public static final int EditTextExAppearanceStyle = 2131820771;
        public static final int EditTextExStyle = 2131820772;
        public static final int FindPasswordDialogErrorMessageText = 2131820774;
        public static final int FindPasswordDialogLabelText = 2131820775;
        public static final int FindPasswordDialogQuestionText = 2131820776;
        public static final int GeneralListContentText = 2131820777;
        public static final int GeneralListLeftText = 2131820778;
        public static final int GeneralListRightText = 2131820779;
        public static final int ListGroupText = 2131820780;
        public static final int LoginDialogErrorMessageText = 2131820783;
        public static final int MenuListItemText = 2131820786;
        public static final int MultipleButtonLeftText = 2131820787;
        public static final int MultipleListButtonText = 2131820788;
        public static final int NumberPickerDownButton = 2131820794;
        public static final int NumberPickerInputText = 2131820795;
        public static final int NumberPickerUpButton = 2131820796;
        public static final int PopCheckText = 2131820815;
        public static final int ProgressHintText = 2131820816;
        public static final int SearchAutoCompleteText = 2131820834;
        public static final int SearchTypeItemTextStyle = 2131820835;
        public static final int SearchTypeText = 2131820836;
        public static final int SlidableSwitchbuttonText = 2131820840;
        public static final int TabBar = 2131820842;
        public static final int TabBar_Mini = 2131820843;
        public static final int TabBar_Top = 2131820844;
        public static final int TextSwitchButtonLeftText = 2131820961;
        public static final int TextViewExAppearanceStyle = 2131820962;
        public static final int TextViewExStyle = 2131820963;
        public static final int Theme_DeviceDefault_Light_Yulong = 2131820993;
        public static final int TitleContentText = 2131821036;
        public static final int TitleDropListItemText = 2131821037;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AbsListView = {
            2130968685,
            2130968721,
            2130968798,
            2130968839,
            2130968840,
            2130969047,
            2130969190,
            2130969237,
            2130969297,
            2130969385,
            2130969427
        };
        public static final int[] AnimDownloadProgressButton = {
            2130969128,
            2130969129,
            2130969130,
            2130969131,
            2130969132
        };
        public static final int[] Button = {
            2130968901,
            2130968903,
            2130968905,
            2130968906,
            2130969083
        };
        public static final int[] CompositedText = {
            16842927,
            16843296,
            16843364,
            2130968799,
            2130968800,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935
        };
        public static final int[] CooldroidTabWidget = {
            2130969347,
            2130969348,
            2130969349
        };
        public static final int[] DragSortListView = {
            2130968722,
            2130968739,
            2130968794,
            2130968795,
            2130968796,
            2130968797,
            2130968805,
            2130968866,
            2130968867,
            2130968868,
            2130969060,
            2130969158,
            2130969159,
            2130969160,
            2130969236,
            2130969240,
            2130969426,
            2130969435
        };
        public static final int[] GestureImage = {
            2130969061,
            2130969074,
            2130969157,
            2130969299,
            2130969300,
            2130969301,
            2130969309
        };
        public static final int[] GifTextureView = {
            2130968887,
            2130968942
        };
        public static final int[] GifView = {
            2130968885,
            2130969052
        };
        public static final int[] LinearLayout = {
            2130969434
        };
        public static final int[] ListView = {
            2130968789,
            2130968883,
            2130968891,
            2130969093,
            2130969094
        };
        public static final int[] MultiColumnListView = {
            2130969117,
            2130969118,
            2130969119,
            2130969120
        };
        public static final int[] PullToRefreshView = {
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148
        };
        public static final int[] SlidingMenu = {
            2130968652,
            2130968653,
            2130968654,
            2130968834,
            2130968835,
            2130969075,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969421,
            2130969422,
            2130969437,
            2130969438
        };
        public static final int[] SwipeBackLayout = {
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580
        };
        public static final int[] TabBarStyle = {
            16842901,
            16842904,
            16843049,
            16843072,
            16843074,
            16843551,
            16843631,
            16843639
        };
        public static final int[] TextView = {
            2130968858,
            2130969035
        };
        public static final int[] View = {
            16842752,
            16842970,
            2130968583,
            2130968624,
            2130968723,
            2130968757,
            2130968803,
            2130968807,
            2130968836,
            2130968837,
            2130968838,
            2130968859,
            2130968861,
            2130968870,
            2130968871,
            2130968889,
            2130968919,
            2130968922,
            2130968943,
            2130968961,
            2130968965,
            2130968968,
            2130969051,
            2130969071,
            2130969072,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969090,
            2130969095,
            2130969097,
            2130969098,
            2130969100,
            2130969101,
            2130969102,
            2130969103,
            2130969104,
            2130969161,
            2130969164,
            2130969165,
            2130969166,
            2130969170,
            2130969171,
            2130969172,
            2130969176,
            2130969177,
            2130969179,
            2130969180,
            2130969181,
            2130969182,
            2130969183,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969241,
            2130969354,
            2130969357,
            2130969383,
            2130969391,
            2130969428,
            2130969429,
            2130969430,
            2130969431,
            2130969436,
            2130969440
        };
        public static final int[] ViewGroup = {
            2130968618,
            2130968626,
            2130968627,
            2130968628,
            2130968724,
            2130968725,
            2130968780,
            2130968967,
            2130969114,
            2130969246
        };
        public static final int[] WeightedLinearLayout = {
            2130969053,
            2130969073
        };
        public static final int[] YLCheckedTextView = {
            2130968696,
            2130968966
        };

        public static final int AbsListView_cacheColorHint = 0;
        public static final int AbsListView_choiceMode = 1;
        public static final int AbsListView_drawSelectorOnTop = 2;
        public static final int AbsListView_fastScrollAlwaysVisible = 3;
        public static final int AbsListView_fastScrollEnabled = 4;
        public static final int AbsListView_listSelector = 5;
        public static final int AbsListView_scrollingCache = 6;
        public static final int AbsListView_smoothScrollbar = 7;
        public static final int AbsListView_stackFromBottom = 8;
        public static final int AbsListView_textFilterEnabled = 9;
        public static final int AbsListView_transcriptMode = 10;
        public static final int AnimDownloadProgressButton_progressbtn_backgroud_color = 0;
        public static final int AnimDownloadProgressButton_progressbtn_backgroud_second_color = 1;
        public static final int AnimDownloadProgressButton_progressbtn_radius = 2;
        public static final int AnimDownloadProgressButton_progressbtn_text_color = 3;
        public static final int AnimDownloadProgressButton_progressbtn_text_covercolor = 4;
        public static final int Button_hintBalloonTextColor = 0;
        public static final int Button_hintString = 1;
        public static final int Button_hintTextBold = 2;
        public static final int Button_hintTextSize = 3;
        public static final int Button_needHint = 4;
        public static final int CompositedText_android_gravity = 0;
        public static final int CompositedText_android_imeOptions = 2;
        public static final int CompositedText_android_inputType = 1;
        public static final int CompositedText_drawableLeft = 3;
        public static final int CompositedText_drawableRight = 4;
        public static final int CompositedText_fixedText = 5;
        public static final int CompositedText_fixedTextColor = 6;
        public static final int CompositedText_fixedTextSize = 7;
        public static final int CompositedText_fixedTextWidth = 8;
        public static final int CompositedText_inputHintText = 9;
        public static final int CompositedText_inputMaxLength = 10;
        public static final int CompositedText_inputText = 11;
        public static final int CompositedText_inputTextColor = 12;
        public static final int CompositedText_inputTextSize = 13;
        public static final int CompositedText_inputTextWidth = 14;
        public static final int CooldroidTabWidget_tabStripEnabled = 0;
        public static final int CooldroidTabWidget_tabStripLeft = 1;
        public static final int CooldroidTabWidget_tabStripRight = 2;
        public static final int DragSortListView_click_remove_id = 0;
        public static final int DragSortListView_collapsed_height = 1;
        public static final int DragSortListView_drag_enabled = 2;
        public static final int DragSortListView_drag_handle_id = 3;
        public static final int DragSortListView_drag_scroll_start = 4;
        public static final int DragSortListView_drag_start_mode = 5;
        public static final int DragSortListView_drop_animation_duration = 6;
        public static final int DragSortListView_fling_handle_id = 7;
        public static final int DragSortListView_float_alpha = 8;
        public static final int DragSortListView_float_background_color = 9;
        public static final int DragSortListView_max_drag_scroll_speed = 10;
        public static final int DragSortListView_remove_animation_duration = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 13;
        public static final int DragSortListView_slide_shuffle_speed = 14;
        public static final int DragSortListView_sort_enabled = 15;
        public static final int DragSortListView_track_drag_sort = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int GestureImage_maxscale = 0;
        public static final int GestureImage_minscale = 1;
        public static final int GestureImage_recycle = 2;
        public static final int GestureImage_startscale = 3;
        public static final int GestureImage_startx = 4;
        public static final int GestureImage_starty = 5;
        public static final int GestureImage_strict = 6;
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
        public static final int LinearLayout_useLargestChild = 0;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 1;
        public static final int ListView_headerDividersEnabled = 2;
        public static final int ListView_overScrollFooter = 3;
        public static final int ListView_overScrollHeader = 4;
        public static final int MultiColumnListView_plaColumnNumber = 0;
        public static final int MultiColumnListView_plaColumnPaddingLeft = 1;
        public static final int MultiColumnListView_plaColumnPaddingRight = 2;
        public static final int MultiColumnListView_plaLandscapeColumnNumber = 3;
        public static final int PullToRefreshView_ptrArrowMarginRight = 0;
        public static final int PullToRefreshView_ptrHeight = 1;
        public static final int PullToRefreshView_ptrLastUpdateTextSize = 2;
        public static final int PullToRefreshView_ptrSpinnerMarginRight = 3;
        public static final int PullToRefreshView_ptrTextSize = 4;
        public static final int SlidingMenu_behindOffset = 0;
        public static final int SlidingMenu_behindScrollScale = 1;
        public static final int SlidingMenu_behindWidth = 2;
        public static final int SlidingMenu_fadeDegree = 3;
        public static final int SlidingMenu_fadeEnabled = 4;
        public static final int SlidingMenu_mode = 5;
        public static final int SlidingMenu_selectorDrawable = 6;
        public static final int SlidingMenu_selectorEnabled = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 10;
        public static final int SlidingMenu_touchModeBehind = 11;
        public static final int SlidingMenu_viewAbove = 12;
        public static final int SlidingMenu_viewBehind = 13;
        public static final int SwipeBackLayout_EdgeFlag = 0;
        public static final int SwipeBackLayout_EdgeSize = 1;
        public static final int SwipeBackLayout_ShadowBottom = 2;
        public static final int SwipeBackLayout_ShadowLeft = 3;
        public static final int SwipeBackLayout_ShadowRight = 4;
        public static final int TabBarStyle_android_alpha = 5;
        public static final int TabBarStyle_android_columnCount = 7;
        public static final int TabBarStyle_android_divider = 2;
        public static final int TabBarStyle_android_minHeight = 3;
        public static final int TabBarStyle_android_textColor = 1;
        public static final int TabBarStyle_android_textSize = 0;
        public static final int TabBarStyle_android_thumb = 4;
        public static final int TabBarStyle_android_track = 6;
        public static final int TextView_filterString = 0;
        public static final int TextView_linkType = 1;
        public static final int ViewGroup_addStatesFromChildren = 0;
        public static final int ViewGroup_alwaysDrawnWithCache = 1;
        public static final int ViewGroup_animateLayoutChanges = 2;
        public static final int ViewGroup_animationCache = 3;
        public static final int ViewGroup_clipChildren = 4;
        public static final int ViewGroup_clipToPadding = 5;
        public static final int ViewGroup_descendantFocusability = 6;
        public static final int ViewGroup_layoutAnimation = 7;
        public static final int ViewGroup_persistentDrawingCache = 8;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int View_accessibilityFocusable = 2;
        public static final int View_alpha = 3;
        public static final int View_android_focusable = 1;
        public static final int View_android_theme = 0;
        public static final int View_clickable = 4;
        public static final int View_contentDescription = 5;
        public static final int View_drawingCacheQuality = 6;
        public static final int View_duplicateParentState = 7;
        public static final int View_fadeScrollbars = 8;
        public static final int View_fadingEdge = 9;
        public static final int View_fadingEdgeLength = 10;
        public static final int View_filterTouchesWhenObscured = 11;
        public static final int View_fitsSystemWindows = 12;
        public static final int View_focusable = 13;
        public static final int View_focusableInTouchMode = 14;
        public static final int View_hapticFeedbackEnabled = 15;
        public static final int View_id = 16;
        public static final int View_importantForAccessibility = 17;
        public static final int View_isScrollContainer = 18;
        public static final int View_keepScreenOn = 19;
        public static final int View_layerType = 20;
        public static final int View_layoutDirection = 21;
        public static final int View_longClickable = 22;
        public static final int View_minHeight = 23;
        public static final int View_minWidth = 24;
        public static final int View_nextFocusDown = 25;
        public static final int View_nextFocusForward = 26;
        public static final int View_nextFocusLeft = 27;
        public static final int View_nextFocusRight = 28;
        public static final int View_nextFocusUp = 29;
        public static final int View_onClick = 30;
        public static final int View_overScrollMode = 31;
        public static final int View_padding = 32;
        public static final int View_paddingBottom = 33;
        public static final int View_paddingEnd = 34;
        public static final int View_paddingLeft = 35;
        public static final int View_paddingRight = 36;
        public static final int View_paddingStart = 37;
        public static final int View_paddingTop = 38;
        public static final int View_requiresFadingEdge = 39;
        public static final int View_rotation = 40;
        public static final int View_rotationX = 41;
        public static final int View_rotationY = 42;
        public static final int View_saveEnabled = 43;
        public static final int View_scaleX = 44;
        public static final int View_scaleY = 45;
        public static final int View_scrollX = 46;
        public static final int View_scrollY = 47;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 48;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 49;
        public static final int View_scrollbarDefaultDelayBeforeFade = 50;
        public static final int View_scrollbarFadeDuration = 51;
        public static final int View_scrollbarSize = 52;
        public static final int View_scrollbarStyle = 53;
        public static final int View_scrollbarThumbHorizontal = 54;
        public static final int View_scrollbarThumbVertical = 55;
        public static final int View_scrollbarTrackHorizontal = 56;
        public static final int View_scrollbarTrackVertical = 57;
        public static final int View_scrollbars = 58;
        public static final int View_soundEffectsEnabled = 59;
        public static final int View_tag = 60;
        public static final int View_textAlignment = 61;
        public static final int View_textDirection = 62;
        public static final int View_theme = 63;
        public static final int View_transformPivotX = 64;
        public static final int View_transformPivotY = 65;
        public static final int View_translationX = 66;
        public static final int View_translationY = 67;
        public static final int View_verticalScrollbarPosition = 68;
        public static final int View_visibility = 69;
        public static final int WeightedLinearLayout_majorWeight = 0;
        public static final int WeightedLinearLayout_minorWeight = 1;
        public static final int YLCheckedTextView_checkableAttr = 0;
        public static final int YLCheckedTextView_layout = 1;
    }
}
