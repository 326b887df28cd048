package com.ralrimex.workgroup.baselibrary;

// Holds the styleable inner class: the attribute index constants (e.g. styleable.Button_hintBalloonTextColor)
// and the index arrays (e.g. R.styleable.Button) used to read custom-view attributes from a TypedArray.
public final class R {
	private R() {}

	public static final class styleable {

		public static final int[] AbsListView;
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

		public static final int[] Adrian_Custom_TabBar;
		public static final int Adrian_Custom_TabBar_hasBottomBar;
		public static final int Adrian_Custom_TabBar_itemBottomBar;
		public static final int Adrian_Custom_TabBar_itemDivider;
		public static final int Adrian_Custom_TabBar_itemMinWidth;

		public static final int[] AnimDownloadProgressButton;
		public static final int AnimDownloadProgressButton_progressbtn_backgroud_color;
		public static final int AnimDownloadProgressButton_progressbtn_backgroud_second_color;
		public static final int AnimDownloadProgressButton_progressbtn_radius;
		public static final int AnimDownloadProgressButton_progressbtn_text_color;
		public static final int AnimDownloadProgressButton_progressbtn_text_covercolor;

		public static final int[] Button;
		public static final int Button_hintBalloonTextColor = 0;
		public static final int Button_hintString = 1;
		public static final int Button_hintTextBold = 2;
		public static final int Button_hintTextSize = 3;
		public static final int Button_needHint = 4;

		public static final int[] ColorStateListItem;
		public static final int ColorStateListItem_alpha = 2;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;

		public static final int[] CompositedText;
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

		public static final int[] ContactsTextView;
		public static final int ContactsTextView_isMust;
		public static final int ContactsTextView_middleText;
		public static final int ContactsTextView_middleTextColor;
		public static final int ContactsTextView_showBottomLine;
		public static final int ContactsTextView_showRight;
		public static final int ContactsTextView_subTitle;
		public static final int ContactsTextView_title;
		public static final int ContactsTextView_titleColor;

		public static final int[] CooldroidTabWidget;
		public static final int CooldroidTabWidget_tabStripEnabled = 0;
		public static final int CooldroidTabWidget_tabStripLeft = 1;
		public static final int CooldroidTabWidget_tabStripRight = 2;

		public static final int[] CoordinatorLayout;
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;

		public static final int[] CoordinatorLayout_Layout;
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;

		public static final int[] DragSortListView;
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

		public static final int[] FontFamily;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] FontFamilyFont;
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;

		public static final int[] FormIconView;
		public static final int FormIconView_bgColor = 0;
		public static final int FormIconView_text = 1;

		public static final int[] GestureImage;
		public static final int GestureImage_maxscale = 0;
		public static final int GestureImage_minscale = 1;
		public static final int GestureImage_recycle = 2;
		public static final int GestureImage_startscale = 3;
		public static final int GestureImage_startx = 4;
		public static final int GestureImage_starty = 5;
		public static final int GestureImage_strict = 6;

		public static final int[] GifTextureView;
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;

		public static final int[] GifView;
		public static final int GifView_freezesAnimation = 0;
		public static final int GifView_loopCount = 1;

		public static final int[] GradientColor;
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_type = 2;

		public static final int[] GradientColorItem;
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;

		public static final int[] HorizontalListView;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;

		public static final int[] LinearLayout;
		public static final int LinearLayout_useLargestChild = 0;

		public static final int[] ListView;
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 1;
		public static final int ListView_headerDividersEnabled = 2;
		public static final int ListView_overScrollFooter = 3;
		public static final int ListView_overScrollHeader = 4;

		public static final int[] MultiColumnListView;
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 1;
		public static final int MultiColumnListView_plaColumnPaddingRight = 2;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 3;

		public static final int[] PagerSlidingTabStrip;
		public static final int PagerSlidingTabStrip_pstsDividerColor;
		public static final int PagerSlidingTabStrip_pstsDividerPadding;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight;
		public static final int PagerSlidingTabStrip_pstsScrollOffset;
		public static final int PagerSlidingTabStrip_pstsShouldExpand;
		public static final int PagerSlidingTabStrip_pstsTabBackground;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight;

		public static final int[] PullToRefreshView;
		public static final int PullToRefreshView_ptrArrowMarginRight = 0;
		public static final int PullToRefreshView_ptrHeight = 1;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 2;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 3;
		public static final int PullToRefreshView_ptrTextSize = 4;

		public static final int[] RoundCornerImg;
		public static final int RoundCornerImg_imgRadius;

		public static final int[] RoundProgressBar;
		public static final int RoundProgressBar_max;
		public static final int RoundProgressBar_roundColor;
		public static final int RoundProgressBar_roundProgressColor;
		public static final int RoundProgressBar_roundWidth;
		public static final int RoundProgressBar_style;
		public static final int RoundProgressBar_textColor;
		public static final int RoundProgressBar_textIsDisplayable;
		public static final int RoundProgressBar_textSize;

		public static final int[] ShaderImageView;
		public static final int ShaderImageView_siArrowDirection;
		public static final int ShaderImageView_siArrowPosition;
		public static final int ShaderImageView_siArrowPositionOffset;
		public static final int ShaderImageView_siBorderAlpha;
		public static final int ShaderImageView_siBorderColor;
		public static final int ShaderImageView_siBorderType = 5;
		public static final int ShaderImageView_siBorderWidth;
		public static final int ShaderImageView_siForeground = 7;
		public static final int ShaderImageView_siRadius = 8;
		public static final int ShaderImageView_siRoundStatus;
		public static final int ShaderImageView_siShape = 10;
		public static final int ShaderImageView_siSquare;
		public static final int ShaderImageView_siStrokeCap = 12;
		public static final int ShaderImageView_siStrokeJoin = 13;
		public static final int ShaderImageView_siStrokeMiter = 14;
		public static final int ShaderImageView_siTriangleHeight;

		public static final int[] SlidingMenu;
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

		public static final int[] SmoothInputLayout;
		public static final int SmoothInputLayout_silAutoSaveKeyboardHeight;
		public static final int SmoothInputLayout_silDefaultKeyboardHeight;
		public static final int SmoothInputLayout_silInputPane;
		public static final int SmoothInputLayout_silInputView;
		public static final int SmoothInputLayout_silMinKeyboardHeight;

		public static final int[] SwipeBackLayout;
		public static final int SwipeBackLayout_EdgeFlag = 0;
		public static final int SwipeBackLayout_EdgeSize = 1;
		public static final int SwipeBackLayout_ShadowBottom = 2;
		public static final int SwipeBackLayout_ShadowLeft = 3;
		public static final int SwipeBackLayout_ShadowRight = 4;

		public static final int[] TabBarStyle;
		public static final int TabBarStyle_android_alpha = 5;
		public static final int TabBarStyle_android_columnCount = 7;
		public static final int TabBarStyle_android_divider = 2;
		public static final int TabBarStyle_android_minHeight = 3;
		public static final int TabBarStyle_android_textColor = 1;
		public static final int TabBarStyle_android_textSize = 0;
		public static final int TabBarStyle_android_thumb = 4;
		public static final int TabBarStyle_android_track = 6;

		public static final int[] TextView;
		public static final int TextView_filterString = 0;
		public static final int TextView_linkType = 1;

		public static final int[] TipsBanner;
		public static final int TipsBanner_banner_layout;
		public static final int TipsBanner_delay_time;
		public static final int TipsBanner_is_auto_play;
		public static final int TipsBanner_is_scroll;
		public static final int TipsBanner_scroll_duration;
		public static final int TipsBanner_tips_layout;

		public static final int[] ViewGroup;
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

		public static final int[] View;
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

		public static final int[] WeightedLinearLayout;
		public static final int WeightedLinearLayout_majorWeight = 0;
		public static final int WeightedLinearLayout_minorWeight = 1;

		public static final int[] YLCheckedTextView;
		public static final int YLCheckedTextView_checkableAttr = 0;
		public static final int YLCheckedTextView_layout = 1;
	}
}
