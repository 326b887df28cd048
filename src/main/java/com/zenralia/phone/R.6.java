package com.zenralia.phone;

public final class R {

    public static final class drawable {
        public final static int wc_ic_launcher;
        public static final int wc_ku_zem3=0x7f0803cf;
        public static final int wc_ku_zem30=0x7f0803d0;
        public static final int wc_ku_zem31=0x7f0803d1;
        public static final int wc_ku_zem32=0x7f0803d2;
        public static final int wc_ku_zem33=0x7f0803d3;
        public static final int wc_ku_zem34=0x7f0803d4;
        public static final int wc_ku_zem35=0x7f0803d5;
        public static final int wc_ku_zem36=0x7f0803d6;
        public static final int wc_ku_zem37=0x7f0803d7;
        public static final int wc_ku_zem38=0x7f0803d8;
        public static final int wc_ku_zem39=0x7f0803d9;
        public static final int wc_ku_zem4=0x7f0803da;
        public static final int wc_ku_zem40=0x7f0803db;
        public static final int wc_ku_zem41=0x7f0803dc;
        public static final int wc_ku_zem42=0x7f0803dd;
        public static final int wc_ku_zem43=0x7f0803de;
        public static final int wc_ku_zem44=0x7f0803df;
        public static final int wc_ku_zem45=0x7f0803e0;
        public static final int wc_ku_zem46=0x7f0803e1;
        public static final int wc_ku_zem47=0x7f0803e2;
        public static final int wc_ku_zem48=0x7f0803e3;
        public static final int wc_ku_zem49=0x7f0803e4;
        public static final int wc_ku_zem5=0x7f0803e5;
        public static final int wc_ku_zem50=0x7f0803e6;
        public static final int wc_ku_zem51=0x7f0803e7;
        public static final int wc_ku_zem52=0x7f0803e8;
        public static final int wc_ku_zem53=0x7f0803e9;
        public static final int wc_ku_zem54=0x7f0803ea;
        public static final int wc_ku_zem55=0x7f0803eb;
        public static final int wc_ku_zem56=0x7f0803ec;
        public static final int wc_ku_zem57=0x7f0803ed;
        public static final int wc_ku_zem58=0x7f0803ee;
        public static final int wc_ku_zem59=0x7f0803ef;
        public static final int wc_ku_zem6=0x7f0803f0;
        public static final int wc_ku_zem60=0x7f0803f1;
        public static final int wc_ku_zem61=0x7f0803f2;
        public static final int wc_ku_zem62=0x7f0803f3;
        public static final int wc_ku_zem63=0x7f0803f4;
        public static final int wc_ku_zem64=0x7f0803f5;
        public static final int wc_ku_zem65=0x7f0803f6;
        public static final int wc_ku_zem7=0x7f0803f7;
        public static final int wc_ku_zem8=0x7f0803f8;
        public static final int wc_ku_zem9=0x7f0803f9;

        public static final int wc_large_image_shape=0x7f080403;
        public static final int wc_left_button_shape=0x7f080404;
        public static final int wc_left_button_shape_true=0x7f080405;
        public static final int wc_logo_sinaweibo=0x7f080416;
        public static final int wc_mesdialog_count_shape=0x7f08041d;
        public static final int wc_mesdialog_count_text_shape=0x7f08041f;
        public static final int wc_mesdialog_phrase_move1=0x7f080420;
        public static final int wc_mesdialog_phrase_move2_orange=0x7f080421;
        public static final int wc_muli_member_add=0x7f080424;
        public static final int wc_muli_member_remove=0x7f080425;
        public static final int wc_no_image_hint=0x7f080428;
        public static final int wc_page_indicator_focused=0x7f080434;
        public static final int wc_page_indicator_unfocused=0x7f080435;
        public static final int wc_people_callpanel_shape_bg=0x7f08043a;
        public static final int wc_people_contact_picture_groupchat=0x7f08043f;
        public static final int wc_people_contact_picture_stranger_head_portrait=0x7f080440;
        public static final int wc_people_contacts_wechat_image=0x7f080441;
        public static final int wc_people_fuction_item_backgroup=0x7f08044f;
        public static final int wc_people_list_info_photo_edge=0x7f08045b;
        public static final int wc_people_list_info_photo_mask=0x7f08045c;
        public static final int wc_people_logo_qq=0x7f08045f;
        public static final int wc_people_logo_qzone=0x7f080460;
        public static final int wc_people_logo_wechat=0x7f080461;
        public static final int wc_people_logo_wechat_zone=0x7f080462;
        public static final int wc_people_sms_conversation_voice_playback_broadcast_xx=0x7f080490;
        public static final int wc_people_sms_image_load_fail=0x7f080491;
        public static final int wc_people_sms_kefu=0x7f080492;
        public static final int wc_people_sms_libs_type_holiday=0x7f080493;
        public static final int wc_people_sms_no_stranger=0x7f080497;
        public static final int wc_people_sms_notice=0x7f080498;
        public static final int wc_people_sms_xiaoshou=0x7f08049d;
        public static final int wc_people_sms_yuyue=0x7f08049e;
        public static final int wc_people_tab_item_divider=0x7f0804a1;
        public static final int wc_people_tracts_share_fire=0x7f0804a3;
        public static final int wc_people_tracts_share_fire_orange=0x7f0804a4;
        public static final int wc_people_workgroup=0x7f0804a6;
        public static final int wc_phrase_btn_bg_selector=0x7f0804aa;
        public static final int wc_plugcommon_check_off_orange=0x7f0804b2;
        public static final int wc_plugcommon_check_on_orange=0x7f0804b3;
        public static final int wc_plugcommon_topbar_up_view=0x7f0804c6;
        public static final int wc_radar_group_bg=0x7f0804d4;
        public static final int wc_right_button_shape=0x7f0804df;
        public static final int wc_right_button_shape_true=0x7f0804e0;
        public static final int wc_robot_control_body=0x7f0804e3;
        public static final int wc_robot_control_head=0x7f0804e4;
        public static final int wc_seekbar_thumb_style=0x7f0804ed;
        public static final int wc_select_people_top_shape=0x7f0804ee;
        public static final int wc_selector_background=0x7f0804ef;
        public static final int wc_selector_background_left=0x7f0804f0;
        public static final int wc_selector_background_right=0x7f0804f1;
        public static final int wc_selector_background_single=0x7f0804f2;
        public static final int wc_selector_text_color=0x7f0804f5;
        public static final int wc_self_progressbar=0x7f0804fa;
        public static final int wc_shape_progressbar_mini2=0x7f0804fd;
        public static final int wc_tip_add=0x7f08050e;
        public static final int wc_url_voice_play_button=0x7f08051d;
        public static final int wc_url_voice_stop_button=0x7f08051e;
        public static final int wechat=0x7f08052f;
        public static final int zc_addcheckitem=0x7f080537;
        public static final int zc_deletecheckitem=0x7f080549;

        static {
            wc_ic_launcher=0x7f080343;
        }

        private drawable() {}
    }

    public static final class dimen {
        public static final int BASIC_FONT_SIZE_A=0x7f070001;
        public static final int BASIC_FONT_SIZE_B=0x7f070002;
        public static final int BASIC_FONT_SIZE_C=0x7f070003;
        public static final int BASIC_FONT_SIZE_D=0x7f070004;
        public static final int BASIC_FONT_SIZE_E=0x7f070005;
        public static final int BASIC_FONT_SIZE_F=0x7f070006;

        public static final int BASIC_FONT_SIZE_FIXED_A=0x7f070007;
        public static final int BASIC_FONT_SIZE_FIXED_B=0x7f070008;
        public static final int BASIC_FONT_SIZE_FIXED_C=0x7f070009;
        public static final int BASIC_FONT_SIZE_FIXED_D=0x7f07000a;
        public static final int BASIC_FONT_SIZE_FIXED_E=0x7f07000b;
        public static final int BASIC_FONT_SIZE_FIXED_F=0x7f07000c;
        public static final int BASIC_FONT_SIZE_FIXED_G=0x7f07000d;
        public static final int BASIC_FONT_SIZE_FIXED_H=0x7f07000e;

        public static final int BASIC_FONT_SIZE_G=0x7f070015;
        public static final int BASIC_FONT_SIZE_H=0x7f070016;
        public static final int action_bar_height=0x7f070064;
        public static final int action_bar_subtitle_bottom_margin=0x7f070065;
        public static final int action_bar_subtitle_top_margin=0x7f070066;
        public static final int action_bar_title_text_size=0x7f070067;
        public static final int actionbar_dropbutton_arrow_buttom_padding=0x7f070068;
        public static final int actionbar_droplist_right_padding=0x7f070069;
        public static final int actionbar_horizontal_padding=0x7f07006a;
        public static final int actionbar_menuitem_padding_left=0x7f07006b;
        public static final int activity_content_panel_padding_left=0x7f07006c;
        public static final int activity_content_panel_padding_right=0x7f07006d;
        public static final int alert_dialog_button_bar_height=0x7f070070;
        public static final int alert_dialog_button_min_height=0x7f070071;
        public static final int alert_dialog_button_panel_padding_left=0x7f070072;
        public static final int alert_dialog_button_panel_padding_right=0x7f070073;
        public static final int alert_dialog_content_min_height=0x7f070074;
        public static final int alert_dialog_list_checkmark_margin_content=0x7f070075;
        public static final int alert_dialog_title_height=0x7f070076;
        public static final int alertdialog_list_item_min_height=0x7f070077;
        public static final int animation_ladder_default_row_offset=0x7f070078;
        public static final int bottom_button_default_height=0x7f07007f;
        public static final int bottom_button_max_width=0x7f070080;
        public static final int bottom_button_padding_bottom=0x7f070081;
        public static final int bottom_button_toast_adjust_Y=0x7f070082;
        public static final int bottombar_button_layout_padding_left=0x7f070083;
        public static final int bottombar_button_layout_padding_right=0x7f070084;
        public static final int bottombar_height=0x7f070085;
        public static final int clipboard_height=0x7f07008a;
        public static final int common_dragable_list_expanded_height=0x7f07008b;
        public static final int common_dragable_list_normal_height=0x7f07008c;
        public static final int compat_button_inset_horizontal_material=0x7f07008d;
        public static final int compat_button_inset_vertical_material=0x7f07008e;
        public static final int compat_button_padding_horizontal_material=0x7f07008f;
        public static final int compat_button_padding_vertical_material=0x7f070090;
        public static final int compat_control_corner_material=0x7f070091;
        public static final int compat_notification_large_icon_max_height=0x7f070092;
        public static final int compat_notification_large_icon_max_width=0x7f070093;
        public static final int cooldroid_groupview_margin_right=0x7f070095;
        public static final int cooldroid_groupview_padding=0x7f070096;
        public static final int drop_button_text_size=0x7f0700e3;
        public static final int edit_dialog_edittext_padding_bottom=0x7f0700e4;
        public static final int edit_dialog_edittext_padding_left=0x7f0700e5;
        public static final int edit_dialog_edittext_padding_right=0x7f0700e6;
        public static final int edit_dialog_edittext_padding_top=0x7f0700e7;
        public static final int edittext_min_height=0x7f0700eb;
        public static final int float_btn_fold_edge_distance=0x7f0700ef;
        public static final int float_menu_fold_radius=0x7f0700f0;
        public static final int gestureboard_height=0x7f0700f1;
        public static final int list_item_min_height=0x7f070108;
        public static final int login_dialog_top_margin=0x7f07010b;
        public static final int multi_button_height=0x7f07013c;
        public static final int multi_button_min_width=0x7f07013d;
        public static final int notification_action_icon_size=0x7f07013e;
        public static final int notification_action_text_size=0x7f07013f;
        public static final int notification_big_circle_margin=0x7f070140;
        public static final int notification_content_margin_start=0x7f070141;
        public static final int notification_large_icon_height=0x7f070142;
        public static final int notification_large_icon_width=0x7f070143;
        public static final int notification_main_column_padding_top=0x7f070144;
        public static final int notification_media_narrow_margin=0x7f070145;
        public static final int notification_right_icon_size=0x7f070146;
        public static final int notification_right_side_padding_top=0x7f070147;
        public static final int notification_small_icon_background_padding=0x7f070148;
        public static final int notification_small_icon_size_as_large=0x7f070149;
        public static final int notification_subtext_size=0x7f07014a;
        public static final int notification_top_pad=0x7f07014b;
        public static final int notification_top_pad_large_text=0x7f07014c;
        public static final int numberpicker_hint_text_size=0x7f07014d;
        public static final int popup_menu_background_arrow_height=0x7f070158;
        public static final int popup_menu_horizontal_padding=0x7f070159;
        public static final int progressbar_default_height=0x7f070161;
        public static final int subtitle_corner_radius=0x7f070184;
        public static final int subtitle_outline_width=0x7f070185;
        public static final int subtitle_shadow_offset=0x7f070186;
        public static final int subtitle_shadow_radius=0x7f070187;
        public static final int switch_multi_button_height=0x7f070188;
        public static final int tab_bar_height=0x7f070189;
        public static final int tabbar_text_size=0x7f07018b;
        public static final int tabdialog_title_tab_textsize=0x7f07018c;
        public static final int text_view_default_font_size=0x7f07018f;
        public static final int topbar_button_padding_left=0x7f070198;
        public static final int topbar_button_padding_right=0x7f070199;
        public static final int topbar_hastab_height=0x7f07019a;
        public static final int topbar_menu_more_padding=0x7f07019b;
        public static final int topbar_menu_padding_left=0x7f07019c;
        public static final int topbar_menu_width=0x7f07019d;
        public static final int topbar_mini_tab_divider_height=0x7f07019e;
        public static final int topbar_mini_tab_height=0x7f07019f;
        public static final int topbar_notab_height=0x7f0701a0;
        public static final int topbar_tab_text_size=0x7f0701a1;
        public static final int topbar_title_panel_padding_left=0x7f0701a2;
        public static final int topbar_title_panel_padding_right=0x7f0701a3;
        public static final int topbar_top_tab_height=0x7f0701a4;
        public static final int voice_gesture_board_height=0x7f0701b5;
        public static final int widget_topbar_dropview_arrow_padding_left=0x7f0701b6;

        private dimen() {}
    }

    public static final class color {
        public static final int actionbar_menu_default_text_color=0x7f06001a;
        public static final int actionbar_menu_disabled_text_color=0x7f06001b;
        public static final int actionbar_subtitle_text_color=0x7f06001c;
        public static final int actionbar_title_text_color=0x7f06001d;
        public static final int background_normal=0x7f060022;
        public static final int background_normal_press=0x7f060023;
        public static final int bottombar_menu_default_text_color=0x7f06002a;
        public static final int bottombar_menu_disabled_text_color=0x7f06002b;
        public static final int bottombar_title_text_color=0x7f06002c;
        public static final int checkbox_textcolor=0x7f06003a;
        public static final int colorPrimary=0x7f06003c;
        public static final int colorPrimaryDark=0x7f06003d;
        public static final int color_00c6c3=0x7f06003f;
        public static final int common_dragable_list_background=0x7f060049;
        public static final int common_window_background=0x7f06004a;
        public static final int composited_fixed_text_color=0x7f06004b;
        public static final int composited_input_text_color=0x7f06004c;
        public static final int cooperation_text_color=0x7f060050;
        public static final int dark_brown_color=0x7f060051;
        public static final int dialog_button_color=0x7f06005f;
        public static final int dialog_divider_color=0x7f060060;
        public static final int dialog_line=0x7f060061;
        public static final int drop_button_text_default_color=0x7f060067;
        public static final int drop_button_text_disable_color=0x7f060068;
        public static final int ec_voip_interface_text_color=0x7f060069;

        public static final int float_menu_circle_color=0x7f06006c;
        public static final int font_color_A=0x7f06006d;
        public static final int font_color_AT=0x7f06006e;
        public static final int font_color_B=0x7f06006f;
        public static final int font_color_BQ=0x7f060070;
        public static final int font_color_C=0x7f060071;
        public static final int font_color_D=0x7f060072;
        public static final int font_color_E=0x7f060073;
        public static final int font_color_F=0x7f060074;
        public static final int font_color_G=0x7f060075;
        public static final int font_color_H=0x7f060076;
        public static final int font_color_I=0x7f060077;
        public static final int font_color_J=0x7f060078;
        public static final int font_color_K=0x7f060079;
        public static final int font_color_L=0x7f06007a;
        public static final int font_color_M=0x7f06007b;
        public static final int font_color_N=0x7f06007c;
        public static final int font_color_O=0x7f06007d;
        public static final int font_color_P=0x7f06007e;
        public static final int font_color_Q=0x7f06007f;
        public static final int font_color_QG=0x7f060080;
        public static final int font_color_R=0x7f060081;
        public static final int font_color_RQ=0x7f060082;
        public static final int font_color_S=0x7f060083;
        public static final int font_color_T=0x7f060084;
        public static final int font_color_U=0x7f060085;
        public static final int font_color_V=0x7f060086;
        public static final int font_color_W=0x7f060087;
        public static final int font_color_Y=0x7f060089;
        public static final int font_color_Z=0x7f06008a;
        public static final int font_color_ZX=0x7f06008b;
        public static final int font_color_ZZ=0x7f06008c;
        public static final int font_color_ZZZ=0x7f06008d;
        public static final int font_color_cheng=0x7f06008e;
        public static final int font_color_coffe=0x7f06008f;
        public static final int font_color_coffe_m=0x7f060090;
        public static final int font_color_lowgreen=0x7f060095;
        public static final int font_color_orange=0x7f060096;
        public static final int font_color_purple=0x7f060098;
        public static final int input_box_background=0x7f0600a0;
        public static final int light_brown_color=0x7f0600af;

        public static final int listview_background_color=0x7f0600b2;
        public static final int listview_background_color_checked=0x7f0600b3;
        public static final int listview_background_color_unchecked=0x7f0600b4;
        public static final int loc_button_letter_disable=0x7f0600b6;
        public static final int loc_button_letter_normal=0x7f0600b7;
        public static final int loc_button_letter_pressed=0x7f0600b8;
        public static final int notification_action_color_filter=0x7f0600e4;
        public static final int notification_icon_bg_color=0x7f0600e5;
        public static final int notification_material_background_media_default_color=0x7f0600e6;

        public static final int people_contacts_text_view_color=0x7f0600e8;
        public static final int plugcommon_bottom_button_text_color=0x7f0600f2;
        public static final int plugcommon_drop_button_text_color=0x7f0600f3;
        public static final int plugcommon_search_type_item_text_color=0x7f0600f4;
        public static final int plugcommon_selector_text_color=0x7f0600f5;
        public static final int plugcommon_tab_button_text_color=0x7f0600f6;
        public static final int plugcommon_text_view_text_color=0x7f0600f7;
        public static final int plugcommon_topbar_tab_text_color_selector=0x7f0600f8;
        public static final int popup_paint_color=0x7f0600f9;
        public static final int primary_text_default_material_dark=0x7f0600ff;
        public static final int ripple_material_light=0x7f060107;
        public static final int secondary_text_default_material_dark=0x7f060109;
        public static final int secondary_text_default_material_light=0x7f06010a;
        public static final int select_btn_normal=0x7f06010d;
        public static final int selector_text_color=0x7f06010e;
        public static final int shortcut_overlay_text_background=0x7f060110;
        public static final int text_red_color=0x7f060119;
        public static final int text_view_default_text_color=0x7f06011a;
        public static final int text_view_disable_text_color=0x7f06011b;
        public static final int text_view_hint_color=0x7f06011c;
        public static final int topbar_button_bg_color=0x7f060121;
        public static final int topbar_button_text_color=0x7f060122;
        public static final int topbar_subtitle_text_color=0x7f060123;
        public static final int topbar_tab_text_color_normal=0x7f060124;
        public static final int topbar_tab_text_color_pressed=0x7f060125;
        public static final int topbar_tab_text_color_selected=0x7f060126;
        public static final int topbar_title_text_color=0x7f060127;
        public static final int transparent=0x7f060128;
        public static final int unchecked_background_color=0x7f060129;
        public static final int voice_gesture_color=0x7f06012d;
        public static final int wc_phrase_btn_text_selector = 0x7f06012f;
        public static final int white=0x7f060137;
        public static final int windows_background_no_round=0x7f060138;
        public static final int xxtx_header_color=0x7f060139;
        public static final int xxtx_main_color=0x7f06013a;
        public static final int xxtx_main_litter_green_color=0x7f06013b;
        public static final int zise=0x7f06013d;

        private color() {}
    }

    public static final class bool {

        public static final int is_add_adscription=0x7f050003;

        public static final int is_add_cooperation_underline=0x7f050004;

        public static final int is_add_uri_to_bookmark=0x7f050005;

        public static final int is_cooperation_bold=0x7f050006;

        public static final int is_main_menu_need_animation=0x7f050007;

        private bool() {}
    }
}
