package com.zenralia.phone;

public final class R {
	private R() {
	}

	/**
	 * Attribute declarations.
	 */
	public static final class styleable {

		public static final int[] AbsListView = { 2130968685,
				2130968721, 2130968798,
				2130968839, 2130968840,
				2130969047, 2130969190,
				2130969237, 2130969297,
				2130969385, 2130969427 };
		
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
		
		public static final int[] Adrian_Custom_TabBar = { 2130968890,
				2130968947,
				2130968948,
				2130968954 };
		public static final int Adrian_Custom_TabBar_hasBottomBar = 0;
		public static final int Adrian_Custom_TabBar_itemBottomBar = 1;
		public static final int Adrian_Custom_TabBar_itemDivider = 2;
		public static final int Adrian_Custom_TabBar_itemMinWidth = 3;

		
		public static final int[] AnimDownloadProgressButton = { 2130969128,
			  2130969129,
			  2130969130,
			  2130969131,
			  2130969132 };
		public static final int AnimDownloadProgressButton_progressbtn_backgroud_color = 0;
		public static final int AnimDownloadProgressButton_progressbtn_backgroud_second_color = 1;
		public static final int AnimDownloadProgressButton_progressbtn_radius = 2;
		public static final int AnimDownloadProgressButton_progressbtn_text_color = 3;
		public static final int AnimDownloadProgressButton_progressbtn_text_covercolor = 4;

		
		public static final int[] Button = { 2130968901,
			  2130968903,
			  2130968905,
			  2130968906,
			  2130969083 };
		public static final int Button_hintBalloonTextColor = 0;
		public static final int Button_hintString = 1;
		public static final int Button_hintTextBold = 2;
		public static final int Button_hintTextSize = 3;
		public static final int Button_needHint = 4;

	
		public static final int[] ColorStateListItem = { 16843173,
				16843551, 2130968624 };
		public static final int ColorStateListItem_android_color = 0;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_alpha = 2;

		
		public static final int[] CompositedText = { 16842927,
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
			  2130968935 };
		public static final int CompositedText_android_gravity = 0;
		public static final int CompositedText_android_inputType = 1;
		public static final int CompositedText_android_imeOptions = 2;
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

	
		public static final int[] ContactsTextView = { 
				2130968941,
				2130969068,
				2130969069,
				2130969206,
				2130969209,
				2130969314,
				2130969402,
				2130969403 };
		public static final int ContactsTextView_isMust = 0;
		public static final int ContactsTextView_middleText = 1;
		public static final int ContactsTextView_middleTextColor = 2;
		public static final int ContactsTextView_showBottomLine = 3;
		public static final int ContactsTextView_showRight = 4;
		public static final int ContactsTextView_subTitle = 5;
		public static final int ContactsTextView_title = 6;
		public static final int ContactsTextView_titleColor = 7;

	
		public static final int[] CooldroidTabWidget = { 2130969347,
				2130969348, 2130969349 };
		public static final int CooldroidTabWidget_tabStripEnabled = 0;
		public static final int CooldroidTabWidget_tabStripLeft = 1;
		public static final int CooldroidTabWidget_tabStripRight = 2;

		
		public static final int[] CoordinatorLayout = { 2130968962,
				2130969307 };
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;

		
		public static final int[] CoordinatorLayout_Layout = { 16842931,
				2130968970, 2130968971,
				2130968972, 2130969016,
				2130969025, 2130969026 };
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;

	
		public static final int[] DragSortListView = { 2130968722,
				2130968739, 2130968794,
				2130968795, 2130968796,
				2130968797, 2130968805,
				2130968866, 2130968867,
				2130968868, 2130969060,
				2130969158, 2130969159,
				2130969160, 2130969236,
				2130969240, 2130969426,
				2130969435 };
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

	
		public static final int[] FontFamily = { 2130968874,
				2130968875, 2130968876,
				2130968877, 2130968878,
				2130968879 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

	
		public static final int[] FontFamilyFont = { 16844082,
				16844083, 16844095,
				16844143, 16844144,
				2130968872, 2130968880, 2130968881,
				2130968882, 2130969432 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;

		
		public static final int[] FormIconView = { 2130968655, 2130969356 };
		public static final int FormIconView_bgColor = 0;
		public static final int FormIconView_text = 1;

	
		public static final int[] GestureImage = { 
				2130969061,
				2130969074, 2130969157, 2130969299,
				2130969300, 2130969301, 2130969309 };
		public static final int GestureImage_maxscale = 0;
		public static final int GestureImage_minscale = 1;
		public static final int GestureImage_recycle = 2;
		public static final int GestureImage_startscale = 3;
		public static final int GestureImage_startx = 4;
		public static final int GestureImage_starty = 5;
		public static final int GestureImage_strict = 6;

	
		public static final int[] GifTextureView = { 2130968887,
				2130968942 };
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;

	
		public static final int[] GifView = { 2130968885,
				2130969052 };
		public static final int GifView_freezesAnimation = 0;
		public static final int GifView_loopCount = 1;

	
		public static final int[] GradientColor = { 16843165,
				16843166, 16843169,
				16843170, 16843171,
				16843172, 16843265,
				16843275, 16844048,
				16844049, 16844050,
				16844051 };
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_type = 2;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;

	
		public static final int[] GradientColorItem = { 16843173,
				16844052 };
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;

	
		public static final int[] HorizontalListView = {
				16842976, 16843049,
				16843685, 2130968793 };
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;

	
		public static final int[] LinearLayout = { 2130969434 };
		public static final int LinearLayout_useLargestChild = 0;

	
		public static final int[] ListView = { 2130968789,
				2130968883, 2130968891,
				2130969093, 2130969094 };
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 1;
		public static final int ListView_headerDividersEnabled = 2;
		public static final int ListView_overScrollFooter = 3;
		public static final int ListView_overScrollHeader = 4;

	
		public static final int[] MultiColumnListView = { 2130969117,
				2130969118, 2130969119,
				2130969120 };
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 1;
		public static final int MultiColumnListView_plaColumnPaddingRight = 2;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 3;

		
		public static final int[] PagerSlidingTabStrip = { 2130969133,
				2130969134, 2130969135,
				2130969136, 2130969137,
				2130969138, 2130969139,
				2130969140, 2130969141,
				2130969142, 2130969143 };
		public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 6;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;

		
		public static final int[] PullToRefreshView = { 2130969144,
			  2130969145,
			  2130969146,
			  2130969147,
			  2130969148 };
		public static final int PullToRefreshView_ptrArrowMarginRight = 0;
		public static final int PullToRefreshView_ptrHeight = 1;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 2;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 3;
		public static final int PullToRefreshView_ptrTextSize = 4;
		
		public static final int[] RoundCornerImg = { 2130968921 };
		public static final int RoundCornerImg_imgRadius = 0;

	
		public static final int[] RoundProgressBar = { 2130969056, 2130969167,
			  2130969168, 2130969169, 2130969312, 2130969380, 2130969387, 2130969388 };
		public static final int RoundProgressBar_max = 0;
		public static final int RoundProgressBar_roundColor = 1;
		public static final int RoundProgressBar_roundProgressColor = 2;
		public static final int RoundProgressBar_roundWidth = 3;
		public static final int RoundProgressBar_style = 4;
		public static final int RoundProgressBar_textColor = 5;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 7;

	
		public static final int[] ShaderImageView = { 2130969212,
			  2130969213,
			  2130969214,
			  2130969215,
			  2130969216,
			  2130969217,
			  2130969218,
			  2130969219,
			  2130969220,
			  2130969221,
			  2130969222,
			  2130969223,
			  2130969224,
			  2130969225,
			  2130969226,
			  2130969227 };
		public static final int ShaderImageView_siArrowDirection = 0;
		public static final int ShaderImageView_siArrowPosition = 1;
		public static final int ShaderImageView_siArrowPositionOffset = 2;
		public static final int ShaderImageView_siBorderAlpha = 3;
		public static final int ShaderImageView_siBorderColor = 4;
		public static final int ShaderImageView_siBorderType = 5;
		public static final int ShaderImageView_siBorderWidth = 6;
		public static final int ShaderImageView_siForeground = 7;
		public static final int ShaderImageView_siRadius = 8;
		public static final int ShaderImageView_siRoundStatus = 9;
		public static final int ShaderImageView_siShape = 10;
		public static final int ShaderImageView_siSquare = 11;
		public static final int ShaderImageView_siStrokeCap = 12;
		public static final int ShaderImageView_siStrokeJoin = 13;
		public static final int ShaderImageView_siStrokeMiter = 14;
		public static final int ShaderImageView_siTriangleHeight = 15;

	
		public static final int[] SlidingMenu = { 2130968652,
				2130968653, 2130968654,
				2130968834, 2130968835, 2130969075,
				2130969197, 2130969198,
				2130969199, 2130969200, 2130969421,
				2130969422, 2130969437, 2130969438 };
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

	
		public static final int[] SmoothInputLayout = { 2130969228,
				2130969229, 2130969230,
				2130969231, 2130969232 };
		public static final int SmoothInputLayout_silAutoSaveKeyboardHeight = 0;
		public static final int SmoothInputLayout_silDefaultKeyboardHeight = 1;
		public static final int SmoothInputLayout_silInputPane = 2;
		public static final int SmoothInputLayout_silInputView = 3;
		public static final int SmoothInputLayout_silMinKeyboardHeight = 4;

	
		public static final int[] SwipeBackLayout = { 2130968576,
				2130968577, 2130968578, 2130968579,
				2130968580 };
		public static final int SwipeBackLayout_EdgeFlag = 0;
		public static final int SwipeBackLayout_EdgeSize = 1;
		public static final int SwipeBackLayout_ShadowBottom = 2;
		public static final int SwipeBackLayout_ShadowLeft = 3;
		public static final int SwipeBackLayout_ShadowRight = 4;

	
		public static final int[] TabBarStyle = { 16842901,
				16842904, 16843049,
				16843072, 16843074,
				16843551, 16843631,
				16843639 };
		public static final int TabBarStyle_android_textSize = 0;
		public static final int TabBarStyle_android_textColor = 1;
		public static final int TabBarStyle_android_divider = 2;
		public static final int TabBarStyle_android_minHeight = 3;
		public static final int TabBarStyle_android_thumb = 4;
		public static final int TabBarStyle_android_alpha = 5;
		public static final int TabBarStyle_android_track = 6;
		public static final int TabBarStyle_android_columnCount = 7;

	
		public static final int[] TextView = { 2130968858, 2130969035 };
		public static final int TextView_filterString = 0;
		public static final int TextView_linkType = 1;

	
		public static final int[] TipsBanner = { 2130968642,
				2130968779, 2130968944, 2130968945,
				2130969178, 2130969401 };
		public static final int TipsBanner_banner_layout = 0;
		public static final int TipsBanner_delay_time = 1;
		public static final int TipsBanner_is_auto_play = 2;
		public static final int TipsBanner_is_scroll = 3;
		public static final int TipsBanner_scroll_duration = 4;
		public static final int TipsBanner_tips_layout = 5;

	
		public static final int[] View = { 16842752,
				16842970, 2130968583,
				2130968624, 2130968723, 2130968757,
				2130968803, 2130968807,
				2130968836, 2130968837,
				2130968838, 2130968859,
				2130968861, 2130968870,
				2130968871, 2130968889,
				2130968919, 2130968922,
				2130968943, 2130968961, 2130968965,
				2130968968, 2130969051, 2130969071,
				2130969072, 2130969084, 2130969085,
				2130969086, 2130969087, 2130969088,
				2130969090, 2130969095, 2130969097,
				2130969098, 2130969100, 2130969101,
				2130969102, 2130969103, 2130969104,
				2130969161, 2130969164, 2130969165,
				2130969166, 2130969170, 2130969171,
				2130969172, 2130969176, 2130969177,
				2130969179,
				2130969180,
				2130969181, 2130969182,
				2130969183, 2130969184,
				2130969185, 2130969186,
				2130969187, 2130969188,
				2130969189, 2130969241, 2130969354,
				2130969357, 2130969383, 2130969391,
				2130969428, 2130969429,
				2130969430, 2130969431,
				2130969436, 2130969440 };
		public static final int View_android_theme = 0;
		public static final int View_android_focusable = 1;
		public static final int View_accessibilityFocusable = 2;
		public static final int View_alpha = 3;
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
		
		public static final int WeightedLinearLayout_majorWeight = 0;
		public static final int WeightedLinearLayout_minorWeight = 1;

		public static final int YLCheckedTextView_checkableAttr = 0;
		public static final int YLCheckedTextView_layout = 1;

		public static final int call_control_call_direct = 0;
		
	}
}
