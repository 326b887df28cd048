package com.ralrimex.workgroup.baselibrary;

// Resource identifiers for the styleable attribute sets and the styles.
public final class R {

    public static final class styleable {
        /** Attributes for TabBar View */
        public static final int[] Adrian_Custom_TabBar;

        /** 是否含有底部红线 */
        public static final int Adrian_Custom_TabBar_hasBottomBar;

        /** 底部红线颜色 */
        public static final int Adrian_Custom_TabBar_itemBottomBar;

        /** TabBar item之间的分割线 */
        public static final int Adrian_Custom_TabBar_itemDivider;

        /** 每个item最小的宽度 */
        public static final int Adrian_Custom_TabBar_itemMinWidth;

        /** Attributes for AnimDownloadProgressButton View */
        public static final int[] AnimDownloadProgressButton;

        public static final int AnimDownloadProgressButton_progressbtn_backgroud_color;

        public static final int AnimDownloadProgressButton_progressbtn_backgroud_second_color;

        public static final int AnimDownloadProgressButton_progressbtn_radius;

        public static final int AnimDownloadProgressButton_progressbtn_text_color;

        public static final int AnimDownloadProgressButton_progressbtn_text_covercolor;

        /** Attributes for ContactsTextView View */
        public static final int[] ContactsTextView;

        /** 是否显示红色的*号 */
        public static final int ContactsTextView_isMust;

        /** 中间显示的字符串 */
        public static final int ContactsTextView_middleText;

        /** 中间显示的字符颜色 */
        public static final int ContactsTextView_middleTextColor;

        /** 是否显示底部线 */
        public static final int ContactsTextView_showBottomLine;

        /** 是否显示右边 */
        public static final int ContactsTextView_showRight;

        /** 显示的提示信息 */
        public static final int ContactsTextView_subTitle;

        /** 左边标题字符串 */
        public static final int ContactsTextView_title;

        /** 左边标题字符串颜色 */
        public static final int ContactsTextView_titleColor;

        /** Attributes for PagerSlidingTab View */
        public static final int[] PagerSlidingTabStrip;

        /** 分割线颜色 */
        public static final int PagerSlidingTabStrip_pstsDividerColor;

        /** 竖向分隔线Padding */
        public static final int PagerSlidingTabStrip_pstsDividerPadding;

        /** 底部Tab指示器的颜色 */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor;

        /** 底部Tab指示器的高度 */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight;

        public static final int PagerSlidingTabStrip_pstsScrollOffset;

        public static final int PagerSlidingTabStrip_pstsShouldExpand;

        public static final int PagerSlidingTabStrip_pstsTabBackground;

        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight;

        public static final int PagerSlidingTabStrip_pstsTextAllCaps;

        /** 底部Tab线的颜色 */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor;

        /** 底部Tab线的高度 */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight;

        /** Attributes for RoundCornerImg View */
        public static final int[] RoundCornerImg;

        /** 圆角或直角图片 */
        public static final int RoundCornerImg_imgRadius;

        /** RoundProgress Bar */
        public static final int[] RoundProgressBar;

        public static final int RoundProgressBar_max;

        public static final int RoundProgressBar_roundColor;

        public static final int RoundProgressBar_roundProgressColor;

        public static final int RoundProgressBar_roundWidth;

        public static final int RoundProgressBar_style;

        public static final int RoundProgressBar_textColor;

        public static final int RoundProgressBar_textIsDisplayable;

        public static final int RoundProgressBar_textSize;

        /** Attributes for ShaderImageView View */
        public static final int[] ShaderImageView;

        /** 箭头指向 */
        public static final int ShaderImageView_siArrowDirection;

        /** 箭头显示 位置(边) */
        public static final int ShaderImageView_siArrowPosition;

        /** 箭头偏移 */
        public static final int ShaderImageView_siArrowPositionOffset;

        /** 边框 透明度 */
        public static final int ShaderImageView_siBorderAlpha;

        /** 边框 颜色 */
        public static final int ShaderImageView_siBorderColor;

        /** 边框 宽度 */
        public static final int ShaderImageView_siBorderWidth;

        /** 圆形/矩形 */
        public static final int ShaderImageView_siRoundStatus;

        /** true:正方型 */
        public static final int ShaderImageView_siSquare;

        /** 箭头高度 */
        public static final int ShaderImageView_siTriangleHeight;

        /** Attributes for SmoothInputLayout layout */
        public static final int[] SmoothInputLayout;

        /** 是否自动保存键盘的高度 */
        public static final int SmoothInputLayout_silAutoSaveKeyboardHeight;

        /** 默认键盘高度 */
        public static final int SmoothInputLayout_silDefaultKeyboardHeight;

        /** 输入面板 */
        public static final int SmoothInputLayout_silInputPane;

        /** 输入框按钮 */
        public static final int SmoothInputLayout_silInputView;

        /** 最小键盘高度 */
        public static final int SmoothInputLayout_silMinKeyboardHeight;

        /** Attributes for TipsBanner View */
        public static final int[] TipsBanner;

        /** 显示的图片layout */
        public static final int TipsBanner_banner_layout;

        /** 间隔时间 */
        public static final int TipsBanner_delay_time;

        /** 是否循环播放 */
        public static final int TipsBanner_is_auto_play;

        /** 是否可滑动 */
        public static final int TipsBanner_is_scroll;

        /** 滚动时间 */
        public static final int TipsBanner_scroll_duration;

        /** 小圆点 */
        public static final int TipsBanner_tips_layout;

        /** Attributes for AbsListView */
        public static final int[] AbsListView;

        /** Attributes for ColorStateList items */
        public static final int[] ColorStateListItem;

        /** Attributes for FormIconView */
        public static final int[] FormIconView;

        /** Attributes for ListView */
        public static final int[] ListView;

        /** Attributes for GradientColor container */
        public static final int[] GradientColor;

        /** Attributes for GradientColorItem (a color & offset pair) */
        public static final int[] GradientColorItem;

        /** Attributes for SwipeBackLayout */
        public static final int[] SwipeBackLayout;

        /** Attributes for TabBar container */
        public static final int[] TabBarStyle;

        /** Attributes for YLCheckedTextView View */
        public static final int[] YLCheckedTextView;

        /** Attributes for PullToRefreshView View */
        public static final int[] PullToRefreshView;

        /** Attributes for GifView View */
        public static final int[] GifView;

        /** Attributes for GifTextureView View */
        public static final int[] GifTextureView;

        /** Attributes for HorizontalListView View */
        public static final int[] HorizontalListView;

        /** Attributes for View */
        public static final int[] View;

        /** Attributes for CompositedText */
        public static final int[] CompositedText;

        /** Attributes for GestureImage */
        public static final int[] GestureImage;

        /** Attributes for MultiColumnListView container */
        public static final int[] MultiColumnListView;

        /** Attributes for WeightedLinearLayout */
        public static final int[] WeightedLinearLayout;

        /** Attributes for LinearLayout */
        public static final int[] LinearLayout;

        /** Attributes for Button */
        public static final int[] Button;

        /** Attributes for DragSortListView list */
        public static final int[] DragSortListView;

        /** Attributes for CooldroidTabWidget */
        public static final int[] CooldroidTabWidget;

        /** Attributes for SlidingMenu View */
        public static final int[] SlidingMenu;

        /** Attributes for TextView */
        public static final int[] TextView;

        /** Attributes for ViewGroup */
        public static final int[] ViewGroup;

        public static final int[] FontFamily;

        public static final int[] FontFamilyFont;

        /** Attributes for CoordinatorLayout */
        public static final int[] CoordinatorLayout;

        /** Layout attributes for children of CoordinatorLayout */
        public static final int[] CoordinatorLayout_Layout;

        static {
            Adrian_Custom_TabBar_hasBottomBar = 0;
            Adrian_Custom_TabBar_itemBottomBar = 1;
            Adrian_Custom_TabBar_itemDivider = 2;
            Adrian_Custom_TabBar_itemMinWidth = 3;
            AnimDownloadProgressButton_progressbtn_backgroud_color = 0;
            AnimDownloadProgressButton_progressbtn_backgroud_second_color = 1;
            AnimDownloadProgressButton_progressbtn_radius = 2;
            AnimDownloadProgressButton_progressbtn_text_color = 3;
            AnimDownloadProgressButton_progressbtn_text_covercolor = 4;
            ContactsTextView_isMust = 0;
            ContactsTextView_middleText = 1;
            ContactsTextView_middleTextColor = 2;
            ContactsTextView_showBottomLine = 3;
            ContactsTextView_showRight = 4;
            ContactsTextView_subTitle = 5;
            ContactsTextView_title = 6;
            ContactsTextView_titleColor = 7;
            PagerSlidingTabStrip_pstsDividerColor = 0;
            PagerSlidingTabStrip_pstsDividerPadding = 1;
            PagerSlidingTabStrip_pstsIndicatorColor = 2;
            PagerSlidingTabStrip_pstsIndicatorHeight = 3;
            PagerSlidingTabStrip_pstsScrollOffset = 4;
            PagerSlidingTabStrip_pstsShouldExpand = 5;
            PagerSlidingTabStrip_pstsTabBackground = 6;
            PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
            PagerSlidingTabStrip_pstsTextAllCaps = 8;
            PagerSlidingTabStrip_pstsUnderlineColor = 9;
            PagerSlidingTabStrip_pstsUnderlineHeight = 10;
            RoundCornerImg_imgRadius = 0;
            RoundProgressBar_max = 0;
            RoundProgressBar_roundColor = 1;
            RoundProgressBar_roundProgressColor = 2;
            RoundProgressBar_roundWidth = 3;
            RoundProgressBar_style = 4;
            RoundProgressBar_textColor = 5;
            RoundProgressBar_textIsDisplayable = 6;
            RoundProgressBar_textSize = 7;
            ShaderImageView_siArrowDirection = 0;
            ShaderImageView_siArrowPosition = 1;
            ShaderImageView_siArrowPositionOffset = 2;
            ShaderImageView_siBorderAlpha = 3;
            ShaderImageView_siBorderColor = 4;
            ShaderImageView_siBorderWidth = 6;
            ShaderImageView_siRoundStatus = 9;
            ShaderImageView_siSquare = 11;
            ShaderImageView_siTriangleHeight = 15;
            SmoothInputLayout_silAutoSaveKeyboardHeight = 0;
            SmoothInputLayout_silDefaultKeyboardHeight = 1;
            SmoothInputLayout_silInputPane = 2;
            SmoothInputLayout_silInputView = 3;
            SmoothInputLayout_silMinKeyboardHeight = 4;
            TipsBanner_banner_layout = 0;
            TipsBanner_delay_time = 1;
            TipsBanner_is_auto_play = 2;
            TipsBanner_is_scroll = 3;
            TipsBanner_scroll_duration = 4;
            TipsBanner_tips_layout = 5;
            AbsListView = new int[]{2130968685, 2130968721, 2130968798, 2130968839, 2130968840, 2130969047, 2130969190,
                    2130969237, 2130969297, 2130969385, 2130969427};
            Adrian_Custom_TabBar = new int[]{2130968890, 2130968947, 2130968948, 2130968954};
            AnimDownloadProgressButton = new int[]{2130969128, 2130969129, 2130969130, 2130969131, 2130969132};
            Button = new int[]{2130968901, 2130968903, 2130968905, 2130968906, 2130969083};
            ColorStateListItem = new int[]{16843173, 16843551, 2130968624};
            CompositedText = new int[]{16842927, 16843296, 16843364, 2130968799, 2130968800, 2130968862, 2130968863,
                    2130968864, 2130968865, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935};
            ContactsTextView = new int[]{2130968941, 2130969068, 2130969069, 2130969206, 2130969209, 2130969314,
                    2130969402, 2130969403};
            CooldroidTabWidget = new int[]{2130969347, 2130969348, 2130969349};
            CoordinatorLayout = new int[]{2130968962, 2130969307};
            CoordinatorLayout_Layout = new int[]{16842931, 2130968970, 2130968971, 2130968972, 2130969016, 2130969025,
                    2130969026};
            DragSortListView = new int[]{2130968722, 2130968739, 2130968794, 2130968795, 2130968796, 2130968797,
                    2130968805, 2130968866, 2130968867, 2130968868, 2130969060, 2130969158, 2130969159, 2130969160,
                    2130969236, 2130969240, 2130969426, 2130969435};
            FontFamily = new int[]{2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968872, 2130968880,
                    2130968881, 2130968882, 2130969432};
            FormIconView = new int[]{2130968655, 2130969356};
            GestureImage = new int[]{2130969061, 2130969074, 2130969157, 2130969299, 2130969300, 2130969301, 2130969309};
            GifTextureView = new int[]{2130968887, 2130968942};
            GifView = new int[]{2130968885, 2130969052};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                    16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
            HorizontalListView = new int[]{16842976, 16843049, 16843685, 2130968793};
            LinearLayout = new int[]{2130969434};
            ListView = new int[]{2130968789, 2130968883, 2130968891, 2130969093, 2130969094};
            MultiColumnListView = new int[]{2130969117, 2130969118, 2130969119, 2130969120};
            PagerSlidingTabStrip = new int[]{2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
                    2130969139, 2130969140, 2130969141, 2130969142, 2130969143};
            PullToRefreshView = new int[]{2130969144, 2130969145, 2130969146, 2130969147, 2130969148};
            RoundCornerImg = new int[]{2130968921};
            RoundProgressBar = new int[]{2130969056, 2130969167, 2130969168, 2130969169, 2130969312, 2130969380,
                    2130969387, 2130969388};
            ShaderImageView = new int[]{2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
                    2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
                    2130969226, 2130969227};
            SlidingMenu = new int[]{2130968652, 2130968653, 2130968654, 2130968834, 2130968835, 2130969075, 2130969197,
                    2130969198, 2130969199, 2130969200, 2130969421, 2130969422, 2130969437, 2130969438};
            SmoothInputLayout = new int[]{2130969228, 2130969229, 2130969230, 2130969231, 2130969232};
            SwipeBackLayout = new int[]{2130968576, 2130968577, 2130968578, 2130968579, 2130968580};
            TabBarStyle = new int[]{16842901, 16842904, 16843049, 16843072, 16843074, 16843551, 16843631, 16843639};
            TextView = new int[]{2130968858, 2130969035};
            TipsBanner = new int[]{2130968642, 2130968779, 2130968944, 2130968945, 2130969178, 2130969401};
            View = new int[]{16842752, 16842970, 2130968583, 2130968624, 2130968723, 2130968757, 2130968803, 2130968807,
                    2130968836, 2130968837, 2130968838, 2130968859, 2130968861, 2130968870, 2130968871, 2130968889,
                    2130968919, 2130968922, 2130968943, 2130968961, 2130968965, 2130968968, 2130969051, 2130969071,
                    2130969072, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969090, 2130969095,
                    2130969097, 2130969098, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969161,
                    2130969164, 2130969165, 2130969166, 2130969170, 2130969171, 2130969172, 2130969176, 2130969177,
                    2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
                    2130969187, 2130969188, 2130969189, 2130969241, 2130969354, 2130969357, 2130969383, 2130969391,
                    2130969428, 2130969429, 2130969430, 2130969431, 2130969436, 2130969440};
            ViewGroup = new int[]{2130968618, 2130968626, 2130968627, 2130968628, 2130968724, 2130968725, 2130968780,
                    2130968967, 2130969114, 2130969246};
            WeightedLinearLayout = new int[]{2130969053, 2130969073};
            YLCheckedTextView = new int[]{2130968696, 2130968966};
        }

        private styleable() {}
    }

    public static final class style {
        /** Alert dialog button style */
        public static final int AlertDialogButtonRigoStyle = 0x7f110002;

        public static final int AlertDialogButtonStyle = 0x7f110003;

        /** Alert dialog button style */
        public static final int AlertDialogButtonWorkCircleStyle = 0x7f110004;

        /** Alert dialog style */
        public static final int AlertDialogRigoStyle = 0x7f110005;

        public static final int AlertDialogWorkCircleStyle = 0x7f110006;

        /** Popup animation style for popup window. */
        public static final int AnimPopupWindowStyle = 0x7f110007;

        /** AutoComplete text style */
        public static final int AutoCompleteTextViewExStyle = 0x7f110011;

        /** Button's bottom style common define */
        public static final int BottomButtonBaseStyle = 0x7f1100ce;

        public static final int ButtonRightLayoutText = 0x7f1100d0;

        /** For common progressbar usage */
        public static final int CommonProgressDialogText = 0x7f1100d4;

        /** For composited checkbox text item */
        public static final int CompositedCheckBoxText = 0x7f1100d5;

        /** For contact chooser item's text view */
        public static final int ContactChooserItemTextStyle = 0x7f1100d6;

        public static final int CooldroidPopupEditAutoPopupEditEx = 0x7f1100d9;

        /** animate of list Item */
        public static final int DeleteAnimateList = 0x7f1100da;

        /** Full screen dialog */
        public static final int DialogFullScreenStyle = 0x7f1100db;

        public static final int DialogFullScreenStyle1 = 0x7f1100dc;

        /** Default list item style for dialog */
        public static final int DialogListItemText = 0x7f1100dd;

        /** Default multi-text list item style for dialog */
        public static final int DialogMultiTextItemFirstText = 0x7f1100de;

        /** Default multi-text list item style for dialog */
        public static final int DialogMultiTextItemSecondText = 0x7f1100df;

        /** Dialog style */
        public static final int DialogStyle = 0x7f1100e0;

        /** Edit dialog style */
        public static final int EditDialogStyle = 0x7f1100e1;

        /** Edittext item style */
        public static final int EditStyle = 0x7f1100e2;

        /** Default text style for all the input viewcontrol */
        public static final int EditTextExAppearanceStyle = 0x7f1100e3;

        /** Default style for all the edittextview */
        public static final int EditTextExStyle = 0x7f1100e4;

        /** find password dialog error Message text style for view */
        public static final int FindPasswordDialogErrorMessageText = 0x7f1100e6;

        /** find password dialog label text style for view */
        public static final int FindPasswordDialogLabelText = 0x7f1100e7;

        /** find password dialog question text style for view */
        public static final int FindPasswordDialogQuestionText = 0x7f1100e8;

        /** For general list content usage such as list-item-one usage */
        public static final int GeneralListContentText = 0x7f1100e9;

        /** For general list left usage such as list-item-two usage */
        public static final int GeneralListLeftText = 0x7f1100ea;

        /** For general list right usage such as list-item-two usage */
        public static final int GeneralListRightText = 0x7f1100eb;

        /** Default list group item style */
        public static final int ListGroupText = 0x7f1100ec;

        /** login dialog error message text style */
        public static final int LoginDialogErrorMessageText = 0x7f1100ef;

        public static final int MapShowDialogStyle;

        /** menu item for context menu style */
        public static final int MenuListItemText = 0x7f1100f2;

        public static final int MultipleButtonLeftText = 0x7f1100f3;

        /** list button */
        public static final int MultipleListButtonText = 0x7f1100f4;

        public static final int MyActionBarStyle = 0x7f1100f5;

        public static final int MyActionBarTitleText = 0x7f1100f6;

        /** Number-Picker down Button-Style for view */
        public static final int NumberPickerDownButton = 0x7f1100fa;

        /** Number-Picker input text style for view */
        public static final int NumberPickerInputText = 0x7f1100fb;

        /** Number-Picker up Button-Style for view */
        public static final int NumberPickerUpButton = 0x7f1100fc;

        public static final int PopCheckText = 0x7f11010f;

        /** progress hint text style */
        public static final int ProgressHintText = 0x7f110110;

        /** Default auto complete text style */
        public static final int SearchAutoCompleteText = 0x7f110122;

        /** For search type popup menu's item */
        public static final int SearchTypeItemTextStyle = 0x7f110123;

        /** For Search type text view */
        public static final int SearchTypeText = 0x7f110124;

        public static final int SlidableSwitchbuttonText = 0x7f110128;

        public static final int TabBar = 0x7f11012a;

        public static final int TabBar_Mini = 0x7f11012b;

        public static final int TabBar_Top = 0x7f11012c;

        /** Style of Notification */
        public static final int TextAppearance_Compat_Notification = 0x7f11015d;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f11015e;

        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f11015f;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110160;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f110161;

        public static final int TextAppearance_Compat_Notification_Media = 0x7f110162;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f110163;

        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f110164;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f110165;

        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f110166;

        public static final int TextStyleA10 = 0x7f110181;

        public static final int TextStyleA12 = 0x7f110182;

        public static final int TextStyleA14 = 0x7f110183;

        public static final int TextStyleA16 = 0x7f110184;

        public static final int TextStyleB14 = 0x7f110185;

        public static final int TextStyleB16 = 0x7f110186;

        /** TextView color style */
        public static final int TextStyleC16 = 0x7f110187;

        public static final int TextStyleCheng10 = 0x7f110188;

        public static final int TextStyleCheng14 = 0x7f110189;

        public static final int TextStyleCheng8 = 0x7f11018a;

        public static final int TextStyleD10 = 0x7f11018b;

        public static final int TextStyleD12 = 0x7f11018c;

        public static final int TextStyleD14 = 0x7f11018d;

        public static final int TextStyleD16 = 0x7f11018e;

        public static final int TextStyleOrigen12 = 0x7f11018f;

        public static final int TextStyleOrigen14 = 0x7f110190;

        public static final int TextStyleOrigen16 = 0x7f110191;

        public static final int TextStyleOrigen18 = 0x7f110192;

        public static final int TextStyleOrigen20 = 0x7f110193;

        public static final int TextStyleY12 = 0x7f110194;

        public static final int TextStyleY14 = 0x7f110196;

        public static final int TextStyleY16 = 0x7f110197;

        public static final int TextStyleY20 = 0x7f110198;

        public static final int TextStyleY32 = 0x7f110199;

        public static final int TextStyleZ10 = 0x7f11019a;

        public static final int TextStyleZ12 = 0x7f11019b;

        public static final int TextStyleZ14 = 0x7f11019c;

        public static final int TextStyleZ16 = 0x7f11019d;

        public static final int TextStylexxtxHeaderColor12 = 0x7f11019e;

        public static final int TextStylexxtxHeaderColor14 = 0x7f11019f;

        public static final int TextStylexxtxHeaderColor16 = 0x7f1101a0;

        /** For view: SwitchButton */
        public static final int TextSwitchButtonLeftText = 0x7f1101a1;

        /** Default text style for all the text views */
        public static final int TextViewExAppearanceStyle = 0x7f1101a2;

        /** Default style for all the text views */
        public static final int TextViewExStyle = 0x7f1101a3;

        public static final int Theme_DeviceDefault_Light_Yulong = 0x7f1101c1;

        /** Default setting for sub title in view */
        public static final int TitleContentText = 0x7f1101ec;

        /** For title drop list dialog's item */
        public static final int TitleDropListItemText = 0x7f1101ed;

        /** Translucent theme, 无标题 */
        public static final int Translucent_NoTitle;

        public static final int self_define_ProgressBar = 0x7f110271;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f11023a;

        public static final int Widget_Compat_NotificationActionText = 0x7f11023b;

        public static final int Widget_Support_CoordinatorLayout = 0x7f11026a;


        static {
            MapShowDialogStyle = 0x7f1100f1;
            Translucent_NoTitle = 0x7f1101ef;
        }

        private style() {}
    }
}
