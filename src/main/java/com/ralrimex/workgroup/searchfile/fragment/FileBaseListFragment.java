/*
 * Shows a searchable, scrollable list of files and leaves the data, the item actions and the
 * feature switches to subclasses through abstract and overridable hooks. createContentView stacks
 * every view in one FrameLayout: the list, the empty and progress views, the search bar, the
 * read-all bar, a top strip, a letter indexer and a localize panel. The init methods called from
 * onActivityCreated find these views again by the numeric ids assigned there. Typed queries go to
 * a HandlerThread, and its SearchResult is posted back to setSearchResult, which stores the
 * matches and sets the adapter's row count. Row positions are shifted by a top spacer row and an
 * optional header row, and getFileBean maps them back to entries in searchBufferInfos and fileMap.
 */
package com.ralrimex.workgroup.searchfile.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pinyinsearch.model.SearchBufferInfo;
import com.pinyinsearch.util.LocalizeHelper;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CooldroidGroupView;
import com.ralrimex.apkplug.common.view.CooldroidSearch;
import com.ralrimex.apkplug.common.widget.BottomBarActionView;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.base.IFragmentInputMethod;
import com.ralrimex.workgroup.base.ListMultiSelectListener;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.FileBean;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.javalocalize.JavaLocalizePanelController;
import com.ralrimex.workgroup.javalocalize.JavaSearchManager;
import com.ralrimex.workgroup.javalocalize.SearchResult;
import com.ralrimex.workgroup.views.HorizontalListView;
import com.ralrimex.workgroup.views.LetterIndexerView;
import com.ralrimex.workgroup.views.PanelButtonView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileBaseListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IFragmentInputMethod {

	/**
	 * Returned by getDefaultIds unless a subclass overrides it. From there fetchIdsListener hands
	 * it to both the localize panel and the search manager.
	 */
	public static final long[] defaultIds = { -1 };

	/**
	 * The FrameLayout built by createContentView. Every init method looks its children up from
	 * here, so onCreateView must have set it before onActivityCreated runs.
	 */
	private View rootView;
	private boolean initialized;
	/**
	 * listMode and indexerEnabled both gate updateLetterIndexer. The indexer shows only when
	 * listMode is 1 and indexerEnabled is true.
	 */
	private int listMode;
	private boolean indexerEnabled;
	/**
	 * True between startSearch and cancelSearch. While set, onDataChanged keeps the search bar
	 * shown, shouldShowHeader suppresses the header row, and updateLetterIndexer hides the
	 * indexer.
	 */
	private boolean searching;
	/**
	 * Decides whether onDataChanged and cancelSearch show or hide the read-all bar.
	 */
	private boolean readTextVisible;
	private boolean headerEnabled;
	protected ListView listView;
	protected ReadTextView readTextView;
	private View progressView;
	protected View emptyView;
	private LetterIndexerView letterIndexer;
	protected boolean focusPending = true;
	/**
	 * Set when the panel's search view is clicked. setSearchResult clears it after it has shown
	 * the soft keyboard for a non-empty result.
	 */
	protected boolean keyboardRequested = false;
	/**
	 * Text that the next startSearch puts into the search box. startSearch then resets it to null,
	 * so it applies only once.
	 */
	protected String initialKeyword = null;
	protected boolean reloadOnResume = false;

	/**
	 * These three fields hold the measured heights of the overlay bars at the top. The spacer row
	 * at position 0 uses their sum as top padding, and each drops to 0 when its view is set to
	 * GONE.
	 */
	private int searchViewHeight;
	private int readTextViewHeight;
	private int topScrollHeight;
	private MediaScanReceiver mediaReceiver;

	private FileListAdapter listAdapter;
	private PanelButtonView panelButton;
	protected TextView emptyTextView;
	protected CooldroidSearch searchView;
	protected JavaLocalizePanelController localizePanel;
	/**
	 * The last non-empty result. A null or empty result leaves this field and searchBufferInfos
	 * unchanged.
	 */
	protected SearchResult searchResult;

	private ListMultiSelectListener multiSelectListener;
	protected DoubleClickUtil doubleClickUtil;
	/**
	 * The matches of the current result in display order. getFileBean indexes into it after
	 * removing the row offset, then looks the match id up in fileMap.
	 */
	protected List<SearchBufferInfo> searchBufferInfos;
	protected List<String> groupKeys;
	/**
	 * Parallel arrays: groupLabels[i] names the group whose first row sits at groupPositions[i].
	 * groupPositions must be sorted ascending for the binary search in getGroupLabel.
	 */
	private int[] groupPositions;
	private String[] groupLabels;
	/**
	 * The enabled letters of the last result. contactsNumber reports their count to the panel.
	 */
	private List<String> sortedItems;

	private LocalizeHelper localizeHelper;
	/**
	 * Keyed by the ids found in SearchBufferInfo. Subclasses fill it in loadData, and getFileMap
	 * exposes it to them.
	 */
	private ConcurrentHashMap<String, FileBean> fileMap;
	private ScrollListener scrollListener = null;
	private JavaSearchManager searchManager;
	private JavaSearchManager.SearchType searchType = JavaSearchManager.SearchType.ALL;
	/**
	 * Recomputed for each non-empty result and read by bindTitleAndDetail to decide whether titles
	 * are highlighted.
	 */
	private boolean highlightMatches = false;
	private LoadPhotoManager photoManager = null;
	/**
	 * Built once by loadRotatedBitmap. closeIconBitmap is openIconBitmap turned 180 degrees, so
	 * swapping the two after an animation keeps the flipped look without leaving the view rotated.
	 */
	private Bitmap openIconBitmap;
	private Bitmap closeIconBitmap;

	/**
	 * Colours only the first occurrence of keyWordString. It splits sourceString around the match
	 * and wraps the middle in a font tag that Html.fromHtml parses. For example, source
	 * "report.pdf" with keyword "port" gives index 2 and end 6, so the result is "re", a coloured
	 * "port", then ".pdf". An absent keyword sets the plain text, and any null argument leaves the
	 * view untouched.
	 */
	public static void highlightText(TextView textView, String sourceString,
			String keyWordString) {
		if (textView == null || sourceString == null || keyWordString == null) {
			return;
		}
		String top = "";
		String bottom = "";
		int index = sourceString.indexOf(keyWordString);
		if (index < 0) {
			textView.setText(sourceString);
			return;
		}
		int length = keyWordString.length();
		int endIndex = index + length;
		top = sourceString.substring(0, index);
		bottom = sourceString.substring(endIndex, sourceString.length());
		String wrap = "<font color=#00A3E5 >"
				+ sourceString.substring(index, endIndex) + "</font>";
		String result = top + wrap + bottom;
		textView.setText(Html.fromHtml(result));
	}

	protected long[] getDefaultIds() {
		return defaultIds;
	}

	/**
	 * Records the search bar height so the spacer row can pad the list below it. It receives 0
	 * when the bar is set to GONE.
	 */
	private SearchView.OnHeightChangeListener searchHeightListener = new SearchView.OnHeightChangeListener() {

		@Override
		public void OnHeightChange(int measuredHeight) {
			searchViewHeight = measuredHeight;
			LogUtil.d("mSearchViewHeight: " + searchViewHeight);
		}
	};

	/**
	 * Same role as searchHeightListener, for the read-all bar.
	 */
	private ReadTextView.OnHeightChangeListener readTextHeightListener = new ReadTextView.OnHeightChangeListener() {

		@Override
		public void OnHeightChange(int measuredHeight) {
			readTextViewHeight = measuredHeight;
			LogUtil.d("mReadTextViewHeight: " + readTextViewHeight);
		}
	};
	/**
	 * Supplies the id array that the panel and the search manager fetch in the background. It is
	 * getDefaultIds unless a subclass overrides that method.
	 */
	private JavaLocalizePanelController.FetchIdsListener fetchIdsListener = new JavaLocalizePanelController.FetchIdsListener() {

		public long[] onFetchContactIdsBackground() {
			return getDefaultIds();
		}
	};

	/**
	 * searchThread and searchHandler exist only between startSearch and stopSearchThread. While
	 * they are null, sendSearchMessage drops its keyword.
	 */
	private HandlerThread searchThread = null;
	private Handler searchHandler = null;
	private static final int SEARCH_KEYWORD = 10;
	private JavaLocalizePanelController.LocalizeListener localizeListener = new JavaLocalizePanelController.LocalizeListener() {
		@Override
		public void onDataLoadFinish(JavaLocalizePanelController.PanelState panelState,
									 boolean success) {

			// A missing panel state or search state clears the list through setSearchResult(null),
			// which shows the empty view.
			if ((panelState == null) || (panelState.searchState == null)) {

				setSearchResult((SearchResult) null);

			} else {
				// 设置搜索结果

				setSearchResult(panelState.searchState);
				// Only a successful load jumps back to the first row.
				if (success) {
					// 设置搜索结果焦点
					listView.setSelection(0);
				}
			}
		}

		@Override
		public void onClickSearchView() {

			// Set before startSearch so that setSearchResult shows the soft keyboard once the
			// first non-empty result arrives.
			keyboardRequested = true;
			startSearch();
		}

		@Override
		public int contactsNumber() {

			// Counts the enabled letters of the last result, or returns 0 before any result
			// exists.
			if (sortedItems != null) {
				return sortedItems.size();

			} else {
				return 0;
			}
		}

		// 新加联系人
		@Override
		public void onClickAddNew(View v) {
			// The panel's add-new click is forwarded to the onGroupViewBound hook with the clicked
			// view.
			onGroupViewBound(v);
		}

	};

	private LocalizeHelper.IOnDataLoadListener dataLoadListener = new LocalizeHelper.IOnDataLoadListener() {

		// Both callbacks do the same work. Posting to the main looper runs onDataChanged and the
		// progress update on the UI thread, whatever thread reports the load.
		@Override
		public void onDataLoadSuccess() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					onDataChanged(0);
					ViewUtil.hide(getProgressView());
				}
			});

		}

		@Override
		public void onDataLoadFailed() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					onDataChanged(0);
					ViewUtil.hide(getProgressView());
				}
			});

		}
	};
	/**
	 * Same role as searchHeightListener, for the horizontal top strip.
	 */
	private TopScrollListView.OnHeightChangeListener topScrollHeightListener = new TopScrollListView.OnHeightChangeListener() {

		public void OnHeightChange(int measuredHeight) {
			topScrollHeight = measuredHeight;
			LogUtil.d("horizontalScrollViewHeight: " + topScrollHeight);
		}
	};

	public LocalizeHelper getLocalizeHelper() {
		return localizeHelper;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d(getClass().getName() + ": onCreateView");
		rootView = createContentView(inflater, container, savedInstanceState);

		return rootView;
	}

	/**
	 * Shows or hides the panel button according to isPanelButtonEnabled, and a click toggles the
	 * localize panel. It relies on id 1007 from createContentView.
	 */
	private void initPanelButton() {

		panelButton = (PanelButtonView) rootView.findViewById(1007);

		if (isPanelButtonEnabled()) {
			ViewUtil.show(panelButton);

		} else {
			ViewUtil.hide(panelButton);
		}
		panelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				togglePanel();
			}
		});

	}

	@Override
	public void onResume() {
		// Each resume reloads files through the subclass and resumes photo loading. A second later
		// refreshData is called through mHandler.
		super.onResume();
		loadFiles();
		photoManager.resume();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 1000);

	}

	/**
	 * Builds the whole view tree in code. A FrameLayout draws later children above earlier ones,
	 * so the list lies at the bottom and the empty and progress views cover it when shown. The top
	 * bars overlay its upper edge, and the letter indexer, panel container and panel button sit on
	 * top. The ids set here are the ones the init methods pass to findViewById.
	 */
	private View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frameLayout = new FrameLayout(mApplicationContext);
		// The container's layout params are copied only when a container is given.
		if (container != null) {
			frameLayout.setLayoutParams(container.getLayoutParams());
		}

		// List View
		ListView v = new ListView(mApplicationContext);
		v.setId(1000);
		frameLayout.addView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// No Entry View
		View emptyView = inflater.inflate(R.layout.wc_no_entry, null);
		emptyView.setId(1001);
		// Bottom padding of bottom-bar height keeps the no-entry content clear of the bottom bar.
		emptyView.setPadding(0, 0, 0, getBottomBarHeight());
		emptyView.setVisibility(View.GONE);
		emptyView.setBackgroundColor(mApplicationContext.getResources()
				.getColor(com.zenralia.phone.R.color.font_color_A));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The same MATCH_PARENT params object is reused for the progress view below.
		frameLayout.addView(emptyView, params);

		// No Entry Progress View
		View progressView = inflater
				.inflate(R.layout.wc_progressdialog, null);
		progressView.setId(1002);
		progressView.setPadding(0, 0, 0, getBottomBarHeight());
		progressView.setVisibility(View.GONE);
		progressView.setBackgroundColor(mApplicationContext.getResources()
				.getColor(com.zenralia.phone.R.color.font_color_A));
		frameLayout.addView(progressView, params);

		// Created here but added only after the top strip, so it is drawn above the overlay bars.
		LetterIndexerView letterIndexerView = new LetterIndexerView(getActivity());
		letterIndexerView.setVisibility(View.GONE);
		letterIndexerView.setId(1003);
		letterIndexerView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());

		// SearchView
		SearchView searchView = new SearchView(mApplicationContext);
		searchView.setId(1004);
		// The listener is attached before the visibility change because setVisibility(GONE)
		// reports a height of 0 to it directly.
		searchView.setOnHeightChangeListener(searchHeightListener);
		LogUtil.d("searchView.getMeasuredHeight(): "
				+ searchView.getMeasuredHeight());
		searchView.setVisibility(View.GONE);
		frameLayout.addView(searchView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// ReadText View
		ReadTextView readTextView = new ReadTextView(mApplicationContext);
		// As with the search bar, the listener is attached before the view is hidden, because
		// onMeasure and setVisibility call it directly.
		readTextView.setOnHeightChangeListener(readTextHeightListener);
		readTextView.setId(1008);
		FrameLayout.LayoutParams readTextParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getTopBarHeight());
		readTextParams.gravity = Gravity.TOP;
		readTextView.setGravity(Gravity.CENTER);
		frameLayout.addView(readTextView, readTextParams);
		ViewUtil.hide(readTextView);

		TopScrollListView topListView = new TopScrollListView(mApplicationContext);
		topListView.setId(1009);
		topListView.setBackgroundColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_A));
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getTopBarHeight());
		// The height listener is attached before setVisibility(GONE) for the same reason as the
		// other two bars.
		topListView.setOnHeightChangeListener(topScrollHeightListener);
		params2.gravity = Gravity.TOP;
		topListView.setVisibility(View.GONE);
		frameLayout.addView(topListView, params2);

		// The indexer is as wide as R.dimen.letter_width, full height less a bottom-bar margin,
		// and pinned to the right edge.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				mApplicationContext.getResources().getDimensionPixelSize(
						R.dimen.letter_width),
				ViewGroup.LayoutParams.MATCH_PARENT);
		params1.gravity = Gravity.RIGHT;
		params1.bottomMargin = getBottomBarHeight();
		frameLayout.addView(letterIndexerView, params1);

		// Localize Panel
		params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(mApplicationContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setId(1005);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		frameLayout.addView(linearLayout, params);

		PanelButtonView panelButtonView = new PanelButtonView(mApplicationContext);
		panelButtonView.setId(1007);
		panelButtonView.setPadding(0, 0, 0, getBottomBarHeight());
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		frameLayout.addView(panelButtonView, params);

		return frameLayout;
	}

	/**
	 * Applies the overridable feature switches to a new FileListAdapter before it is attached.
	 * Subclasses must answer isDetailEnabled and the other switches without relying on views that
	 * are not yet set up.
	 */
	protected void initListView() {

		listView = (ListView) rootView.findViewById(1000);
		listAdapter = new FileListAdapter();
		listAdapter.setShowDetail(isDetailEnabled());
		listAdapter.setCheckMode(isCheckModeEnabled());
		listAdapter.setThumbnailMode(isThumbnailEnabled());
		listAdapter.setShowActionButton(isActionEnabled());
		listAdapter.setHighlightEnabled(isHighlightEnabled());
		listAdapter.setShowAvatar(isAvatarEnabled());
		listAdapter.setSelectListener(multiSelectListener);

		listView.setScrollingCacheEnabled(false);
		listView.setDivider(null);
		// The footer is a non-selectable frame holding a spacer of bottom-bar height and a 1-pixel
		// line, so the last row can scroll clear of the bottom bar. No header views are added to
		// the ListView, so click positions equal the adapter positions that getFileBean expects.
		FrameLayout leftEmptyView = new FrameLayout(getActivity());
		View footerEmptyView = new View(getActivity());
		FrameLayout.LayoutParams footerLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getBottomBarHeight());
		footerEmptyView.setLayoutParams(footerLayoutParams);
		leftEmptyView.addView(footerEmptyView);

		View listViewDivider = new View(getActivity());
		FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		listViewDivider.setLayoutParams(dividerLayoutParams);
		leftEmptyView.addView(listViewDivider);
		leftEmptyView.setClickable(false);
		listView.addFooterView(leftEmptyView, null, false);
		listView.setAdapter(listAdapter);
		// A fling through this listener pauses photo loading and collapses the panel; see
		// ScrollListener.
		scrollListener = new ScrollListener();
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setFastScrollEnabled(false);
		onListReady();
	}

	private void initEmptyViews() {

		emptyView = rootView.findViewById(1001);
		emptyTextView = (TextView) rootView.findViewById(R.id.no_entry);

	}

	public View getProgressView() {

		return progressView;
	}

	private void initProgressView() {

		progressView = rootView.findViewById(1002);
	}

	private void initLetterIndexer() {

		// Touching a letter scrolls to that group's first row. getGroupPosition returns -1 for
		// unknown letters, and those are ignored.
		letterIndexer = (LetterIndexerView) rootView.findViewById(1003);
		letterIndexer.setOnTouchingLetterChangedListener(new LetterIndexerView
				.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {

				int selectedPosition = getGroupPosition(s);
				if (selectedPosition != -1) {
					listView.setSelection(selectedPosition);
				}
			}
		});
	}

	private void onListReady() {
	}

	private boolean shouldShowHeader() {
		// The header row appears only outside search mode, once a result exists and its query is
		// empty. getItemViewType, getFileBean, getMatchKeyword, getGroupLabel and refreshListCount
		// each check this, so the row offsets stay in agreement.
		return (headerEnabled && !searching
				&& searchResult != null && TextUtils.isEmpty(searchResult
				.getQuery()));
	}

	private void refreshData() {
	}

	protected void onListCountChanged() {
	}

	public void onItemClick(AdapterView<?> view, View v, int position, long id) {
		// Spacer and header rows give a null bean and are ignored. When actions are enabled, the
		// click also goes to onCheckBoxClick with the row's check box.
		FileBean bean = getFileBean(position);
		if (bean != null) {
			onItemPressed(v, position, bean);
			if (isActionEnabled()) {
				CheckBoxEx checkBox = (CheckBoxEx) v.findViewById(com.zenralia.phone.R.id.check_box);
				onCheckBoxClick(checkBox, position, bean);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		// Returns true in every case, so a long press is consumed even on the spacer or header
		// row.
		FileBean bean = getFileBean(position);
		if (bean != null) {
			onItemLongPress(view, position, bean);
			return true;
		}
		return true;
	}

	protected boolean isCheckModeEnabled() {
		return false;
	}

	private void initReadTextView() {
		// The lookup by id 1008 returns the outer ReadTextView, not its inner TextView with the
		// same id (see the constructor).
		readTextView = (ReadTextView) rootView.findViewById(1008);

		readTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReadAllClick();
			}
		});
	}

	protected void onReadAllClick() {

	}

	private void initSearchView() {
		searchView = (CooldroidSearch) rootView.findViewById(1004);
		searchView.getSearchContent().setBackgroundDrawable(
				ResourceUtil
						.getDrawableById(R.drawable.wc_plugcommon_sreach_backgroud));
		searchView.setRightBtnVisible(false);
		searchView
				.setOnSearchTypeSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
					@Override
					public void onSearchTypeSelected(int typePosition) {
						// typePosition indexes SearchType.values() in declaration order. Only ALL
						// and ADSC change the type and hint, and any other value keeps the
						// previous type.
						JavaSearchManager.SearchType type = JavaSearchManager.SearchType
								.values()[typePosition];

						switch (type) {
							case ALL:
								searchType = JavaSearchManager.SearchType.ALL;
								searchView
										.setHint(R.string.people_search_hint_string);
								break;
							case ADSC:
								searchView
										.setHint(R.string.people_search_adscription_hint);
								searchType = JavaSearchManager.SearchType.ADSC;
								break;
							default:
								break;
						}
						// Re-runs the current non-empty query under the new type; an empty box
						// starts no search.
						if (StringUtil.isNotEmpty(searchView.getEditText()
								.getText().toString())) {
							sendSearchMessage(searchView.getEditText().getText()
									.toString());
						}
					}
				});

		searchView.setMaxLength(500);

		// The box starts with the DONE action, which the listener below does not handle.
		// startSearch switches it to SEARCH, which that listener turns into a query.
		searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchView
				.getEditText()
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							sendSearchMessage(searchView.getEditText()
									.getText().toString());

							return true;
						}
						return false;
					}
				});

		// Every edit queues a search with the full current text. This includes the setText call in
		// startSearch and the clear in cancelSearch.
		searchView.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				sendSearchMessage(searchView.getEditText().getText().toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});

		searchView.setRightTextviewVisible(true);

		searchView.setRightTextViewOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelSearch();
			}
		});

	}

	protected int getPanelMode() {
		return 1;
	}

	protected boolean isPanelButtonEnabled() {

		return false;
	}

	private void initLocalizePanel() {
		// Stops the worker thread of any earlier controller before replacing it, so calling this
		// twice leaves one thread running. It needs localizeHelper from onCreate and the container
		// with id 1005.
		if (localizePanel != null) {
			localizePanel.stopWorkerThread();
		}
		localizePanel = new JavaLocalizePanelController(getActivity());
		localizePanel.setHideNewContactButton(true);
		localizePanel.setLocalizeHelper(localizeHelper);
		localizePanel.setContainer((ViewGroup) rootView.findViewById(1005));
		localizePanel.setDividerHeight(getBottomBarHeight());
		localizePanel.setAutoHideAfterLoad(false);
		localizePanel.setLocalizeListener(localizeListener);
		localizePanel.setFetchIdsListener(fetchIdsListener);
		localizePanel.setLocalizeType(getPanelMode());
		localizePanel.setSearchTextResId(getSearchTextRes());

	}

	protected int getSearchTextRes() {

		return R.string.search_text_file;
	}

	protected void setBottomBarTitle(String title) {
		// Looks for the quick-search-name menu item first and falls back to the quick-search-all
		// item. The title is set only when that item's action view is a BottomBarActionView, and
		// an exception from getTitleView is logged and leaves the title as it was.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return;
		}
		MenuItem menuItem = null;
		if (activity != null
				&& activity.getBottomBar() != null) {
			menuItem = activity.getBottomBar().getMenu()
					.findItem(R.string.people_quicksearch_name);
		}

		if (menuItem == null && activity.getBottomBar() != null) {
			menuItem = activity.getBottomBar().getMenu()
					.findItem(R.string.people_quicksearch_all);
		}

		if ((menuItem != null) && (menuItem.getActionView() != null)) {
			ViewGroup actionView = (ViewGroup) menuItem.getActionView();
			if (actionView instanceof BottomBarActionView) {
				TextView titleView = null;
				try {
					titleView = ((BottomBarActionView) actionView)
							.getTitleView();
				} catch (Exception e) {
					LogUtil.e("((BottomBarActionView)actionView).getIconView(), error!!!");
				}
				if (titleView != null) {
					titleView.setText(title);
				}
			}
		}
	}

	// 得到向下展开的图标
	protected View getBottomBarIcon() {
		// Uses the same menu lookup as setBottomBarTitle. It returns null when the activity,
		// bottom bar, item or BottomBarActionView is missing, or when getIconView throws.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) {
			return null;
		}
		MenuItem menuItem = null;
		if (activity != null
				&& activity.getBottomBar() != null) {
			menuItem = activity.getBottomBar().getMenu()
					.findItem(R.string.people_quicksearch_name);
		}

		if (menuItem == null && activity.getBottomBar() != null) {
			menuItem = activity.getBottomBar().getMenu()
					.findItem(R.string.people_quicksearch_all);
		}

		if ((menuItem != null) && (menuItem.getActionView() != null)) {
			ViewGroup actionView = (ViewGroup) menuItem.getActionView();
			if (actionView instanceof BottomBarActionView) {
				try {
					return ((BottomBarActionView) actionView).getIconView();
				} catch (Exception e) {
					LogUtil.e("((BottomBarActionView)actionView).getIconView(), error!!!");
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public boolean togglePanel() {
		// Returns whether the panel is expanded afterwards. An open search is cancelled before
		// expanding, and without a panel nothing changes.
		if (localizePanel != null) {
			if (isPanelExpanded()) {
				collapsePanel();
				return false;
			}
			cancelSearch();
			expandPanel();
			return true;
		}
		return false;

	}

	public boolean isPanelExpanded() {

		return ((localizePanel != null) ? localizePanel.isShowing() : false);
	}

	public boolean isPanelButtonVisible() {

		return ((panelButton != null) && (panelButton.getVisibility() == View.VISIBLE));
	}

	private void expandPanel() {
		// The icon spins 180 degrees over 300 ms. At the end its rotation is reset to 0 and the
		// cached open bitmap is set, so the image stays flipped while the view itself is
		// unrotated, and the bottom-bar title switches to the collapse prompt.
		if (!isPanelExpanded()) {
			final View icon = getBottomBarIcon();
			if (icon != null) {
				ObjectAnimator objectAnimator = new ObjectAnimator();
				PropertyValuesHolder pvhRotation = PropertyValuesHolder
						.ofFloat("Rotation", 0f, 180f);
				objectAnimator.setTarget(icon);
				objectAnimator.setValues(pvhRotation);
				objectAnimator.setInterpolator(new DecelerateInterpolator());
				objectAnimator.setDuration(300);
				objectAnimator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {

						if (icon instanceof ImageView) {
							ImageView imageView = (ImageView) icon;
							loadRotatedBitmap(icon);

							// 恢复 图标 显示
							icon.setRotation(0);
							imageView.setImageBitmap(openIconBitmap);
						}
						setBottomBarTitle("点击收起");
					}
				});
				objectAnimator.start();
			}
		}
		// The button slides only when it is visible, while the panel itself is shown whenever it
		// exists.
		if (isPanelButtonVisible()) {
			int screenWidth = CustomViewUtil
					.getScreenWidth(mApplicationContext);
			// Expanding slides the button from near the right edge to the centre. For example,
			// with screen 1080 and button 120, it moves from x 960 to x 480.
			int startX = screenWidth / 2 - panelButton.getWidth() / 2;
			int endX = screenWidth - panelButton.getWidth();
			ObjectAnimator objectAnimator = new ObjectAnimator();
			PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofFloat(
					"x", endX, startX);
			objectAnimator.setTarget(panelButton);
			objectAnimator.setValues(pvhTranslateX);
			objectAnimator.setInterpolator(new DecelerateInterpolator());
			objectAnimator.setDuration(200);
			objectAnimator.start();
		}
		if (localizePanel != null) {
			localizePanel.show();
		}
	}

	public void collapsePanel() {
		// Mirrors expandPanel: the icon ends with the closed bitmap and the expand prompt. The
		// button slides from the centre back to the right edge over 300 ms, so with a screen of
		// 1080 and a button of 120 it moves from x 480 to x 960.
		if (isPanelExpanded()) {
			final View icon = getBottomBarIcon();
			if (icon != null) {
				ObjectAnimator objectAnimator = new ObjectAnimator();
				PropertyValuesHolder pvhRotation = PropertyValuesHolder
						.ofFloat("Rotation", 0f, 180f);
				objectAnimator.setTarget(icon);
				objectAnimator.setValues(pvhRotation);
				objectAnimator.setInterpolator(new DecelerateInterpolator());
				objectAnimator.setDuration(300);
				objectAnimator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {

						if (icon instanceof ImageView) {
							ImageView imageView = (ImageView) icon;
							loadRotatedBitmap(icon);
							icon.setRotation(0);
							imageView.setImageBitmap(closeIconBitmap);
						}
						setBottomBarTitle("点击展开");
					}
				});
				objectAnimator.start();
			}
		}
		if (isPanelButtonVisible()) {
			int screenWidth = CustomViewUtil
					.getScreenWidth(mApplicationContext);
			int startX = screenWidth / 2 - panelButton.getWidth() / 2;
			int endX = screenWidth - panelButton.getWidth();
			ObjectAnimator objectAnimator = new ObjectAnimator();
			PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofFloat(
					"x", startX, endX);
			objectAnimator.setTarget(panelButton);
			objectAnimator.setValues(pvhTranslateX);
			objectAnimator.setInterpolator(new DecelerateInterpolator());
			objectAnimator.setDuration(300);
			objectAnimator.start();
		}
		if (localizePanel != null) {
			localizePanel.hide();
		}
	}

	private void loadRotatedBitmap(View v) {
		// Both bitmaps are built once from the close-panel drawable; later calls return at once
		// because openIconBitmap is cached.
		if (openIconBitmap != null) {
			return;
		}
		if (v instanceof ImageView) {
			BitmapDrawable bd = (BitmapDrawable) mApplicationContext
					.getResources().getDrawable(
							R.drawable.wc_people_close_localpanel).getCurrent();
			if (bd != null) {
				openIconBitmap = bd.getBitmap();
			}
			// Rotating by 180 degrees keeps the same width and height, and filtering is on for the
			// copy.
			Matrix matrix = new Matrix();
			matrix.postRotate(180);
			int width = openIconBitmap.getWidth();
			int height = openIconBitmap.getHeight();
			closeIconBitmap = Bitmap.createBitmap(openIconBitmap, 0, 0, width,
					height, matrix, true);
		}
	}

	private void resetLocalizePanel() {
		if (localizePanel != null) {
			localizePanel.reset();
		}
	}

	protected void refreshLocalizePanel() {

		// Assumes initLocalizePanel has already created the panel; cancelSearch calls this at the
		// end of a search.
		localizePanel.refresh();

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the first launch reported by MainApplication, all view setup below is skipped.
		// Otherwise the views are wired in order, the first loadData runs with firstLoad true, and
		// the media receiver is registered.
		if (MainApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initListView();
		initSearchView();
		initReadTextView();
		initEmptyViews();
		initProgressView();
		initLetterIndexer();
		initPanelButton();
		initLocalizePanel();
		loadData(localizeHelper, fileMap, true);
		registerMediaReceiver();
	}

	private void registerMediaReceiver() {
		// Registers only once. The receiver hears media scanner start and finish broadcasts for
		// file URIs and is unregistered in onDetach.
		if (mediaReceiver != null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addDataScheme("file");
		mediaReceiver = new MediaScanReceiver();
		Objects.requireNonNull(getActivity()).registerReceiver(mediaReceiver, intentFilter);

	}

	public void onCreate(Bundle savedInstanceState) {
		// Sets up non-view state before any view exists: the photo manager, the subclass's
		// LocalizeHelper, fileMap and a JavaSearchManager that shares that helper and
		// fetchIdsListener. EventBus finds handler methods such as onEventMainThread by name, and
		// onDestroy undoes the registration.
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initialized = true;
		indexerEnabled = false;
		listMode = 0;
		if (photoManager == null) {
			photoManager = LoadPhotoManager.getInstanceWithContext(mApplicationContext);
		}
		localizeHelper = createLocalizeHelper();
		fileMap = new ConcurrentHashMap<>();
		searchManager = new JavaSearchManager(mApplicationContext);
		searchManager.setLocalizeHelper(localizeHelper);
		searchManager.setFetchIdsListener(fetchIdsListener);
		doubleClickUtil = new DoubleClickUtil();
		localizeHelper.a(dataLoadListener);

	}

	public ConcurrentHashMap<String, FileBean> getFileMap() {

		return fileMap;
	}


	protected abstract LocalizeHelper createLocalizeHelper();

	protected abstract void loadData(LocalizeHelper helper,
			ConcurrentHashMap<String, FileBean> map, boolean firstLoad);

	protected abstract void loadFiles();

	public void onPause() {
		// Removes any indexer popup still showing and pauses photo loading until onResume.
		super.onPause();
		if (letterIndexer != null) {
			letterIndexer.removePopupWindow();
		}
		if (photoManager != null) {
			photoManager.pause();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stops the search thread and releases the search manager. Nulling searchManager makes any
		// later searchKeyword call return null.
		stopSearchThread();
		if (searchManager != null) {
			searchManager.release();
			searchManager = null;
		}
		if (localizePanel != null) {
			localizePanel.stopWorkerThread();
		}
		if (letterIndexer != null) {
			letterIndexer.removePopupWindow();
		}

	}

	protected void onGroupViewBound(View v) {
	}

	public void onEventMainThread(Object event) {
	}

	protected void onDataChanged(int delay) {
		// In search mode the panel stays collapsed and the current text is searched again, so
		// results reflect the new data. Outside search mode the panel is reset instead, and both
		// paths end with refreshData.
		LogUtil.d("LocalizeFragment: onDataChanged");
		if (readTextVisible) {
			ViewUtil.show(readTextView);
		} else {
			ViewUtil.hide(readTextView);
		}
		if (searching) {
			collapsePanel();
			ViewUtil.show(searchView);
			sendSearchMessage(searchView.getEditText().getText().toString());
		} else {
			// 执行收起Localize面板，并reset（恢复以前的面板样式）

			resetLocalizePanel();
		}
		refreshData();
	}

	private void updateLetterIndexer(boolean searching) {
		// The parameter is true when the result's query is empty. The indexer shows only in list
		// mode 1 with the indexer enabled, an empty query and no search in progress.
		if (getActivity() == null) {
			return;
		}

		if ((listMode == 1) && indexerEnabled && searching && !this.searching) {
			ViewUtil.show(letterIndexer);
		} else {
			ViewUtil.hide(letterIndexer);
		}
	}

	// 空白默认图样
	protected void showEmptyState(TextView v, View emptyParentView) {
		// Shows only the no-entry text, with no background, and hides the records text, hint and
		// image found inside emptyView.
		emptyTextView.setText(R.string.people_no_entry);
		emptyTextView.setBackgroundDrawable(null);

		ViewUtil.show(emptyTextView);
		TextView recordsText = (TextView) emptyView
				.findViewById(R.id.no_records);
		TextView recordsHintText = (TextView) emptyView
				.findViewById(R.id.no_records_hint);
		ImageView imageView = (ImageView) emptyView
				.findViewById(R.id.no_entry_imageview);
		ViewUtil.hide(recordsText);
		ViewUtil.hide(recordsHintText);
		ViewUtil.hide(imageView);
	}

	protected final SearchResult searchKeyword(String keyword) {

		// The field is read once into a local, so a release in onDestroy cannot null it between
		// the check and the search. When called from searchHandler this runs on the search thread.
		JavaSearchManager manager = searchManager;
		if (manager == null) {
			return null;
		}
		return manager.search(keyword, searchType);
	}

	protected void startSearch() {
		// A second call while already searching does nothing, so the existing thread and text are
		// kept.
		if (searching) {
			return;
		}

		searching = true;
		collapsePanel();
		ViewUtil.show(searchView);
		ViewUtil.hide(readTextView);

		searchView.getEditText().setFocusableInTouchMode(true);

		searchView.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		// The thread is created before the text is set below, because setText fires
		// afterTextChanged, whose message would be dropped while searchThread is still null. The
		// handler runs searchKeyword on this thread, then posts the result through mHandler to
		// setSearchResult and jumps to the top row.
		if (searchThread == null) {

			searchThread = new HandlerThread("SearchHandlerThread");
			searchThread.start();
			searchHandler = new Handler(searchThread.getLooper()) {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case SEARCH_KEYWORD:
							final String keyword = (String) msg.obj;
							final SearchResult result = searchKeyword(keyword);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									setSearchResult(result);
									listView.setSelection(0);
								}
							});
							break;
						default:
							break;
					}
				}
			};

		}

		if (StringUtil.isEmpty(initialKeyword)) {
			searchView.getEditText().setText("");
		} else {
			searchView.getEditText().setText(initialKeyword);
		}
		initialKeyword = null;
	}

	private void sendSearchMessage(String keyword) {
		// A null keyword becomes the empty string. Pending messages are removed first, so at most
		// one query waits in the queue; typing "a", "ab", "abc" quickly may run only the search
		// for "abc". Without a thread the call does nothing.
		if (keyword == null) {
			keyword = "";
		}
		if (searchThread != null) {
			searchHandler.removeMessages(SEARCH_KEYWORD);
			Message msg = new Message();
			msg.what = SEARCH_KEYWORD;
			msg.obj = keyword;
			searchHandler.sendMessage(msg);
		}
	}

	private void stopSearchThread() {
		// Quits the looper and nulls both fields, so the next startSearch builds a fresh thread.
		if (searchThread != null) {
			searchThread.quit();
			searchThread = null;
		}
		if (searchHandler != null) {
			searchHandler.removeMessages(SEARCH_KEYWORD);
			searchHandler = null;
		}
	}

	/*
	 * 结束搜索界面
	 */
	protected void cancelSearch() {
		// A call outside search mode does nothing.
		if (!searching) {
			return;
		}
		searching = false;
		searchView.clearFocus();
		if (readTextVisible) {
			ViewUtil.show(readTextView);
		} else {
			ViewUtil.hide(readTextView);
		}
		ViewUtil.hide(searchView);
		// The text is cleared before the thread stops. Its change listener sends one last empty
		// query, which stopSearchThread discards if it is still waiting in the queue.
		searchView.getEditText().getText().clear();
		stopSearchThread();
		hideInputMethod(searchView.getEditText());
		refreshLocalizePanel();
	}

	protected void hideSearchKeyboard() {
		// Drops focus and hides the keyboard but stays in search mode; ScrollListener calls this
		// on a fling.
		if (!searching) {
			return;
		}
		searchView.clearFocus();
		hideInputMethod(searchView.getEditText());
	}

	// One extra row for the top spacer item, plus the optional header row
	protected final void refreshListCount() {
		// For example, 5 matches with the header shown give 5 + 1 + 1 = 7 rows, while 0 matches
		// give 0 rows, or 1 with the header. Before any result exists the count is left unchanged.
		if (searchResult == null) {
			return;
		}
		int resultCount = searchResult.getCount();
		int count = (resultCount != 0 ? resultCount + 1 : resultCount)
				+ (shouldShowHeader() ? 1 : 0);
		onListCountChanged();
		listAdapter.setCount(count);
	}

	protected final boolean isSearching() {
		return searching;
	}

	// Get file item bean with proper offset
	protected final FileBean getFileBean(int position) {
		// Adapter position 0 is the spacer and, when shouldShowHeader holds, position 1 is the
		// header; both yield null. With the header shown, position 3 becomes 2 and then 1, so the
		// bean for searchBufferInfos.get(1) is returned, and positions past the list also give
		// null. Without an adapter the spacer is not subtracted.
		if (listAdapter != null) {
			if (listAdapter.getItemViewType(position) != 1) {
				return null;
			}
			position--;
		} else {
			LogUtil.e("error!!~~ can not call the method getContact(int position) before mContactListAdapter initialization!!");
		}
		/* The global search result list has a header view */
		if (shouldShowHeader()) {
			position--;
		}
		if (searchBufferInfos.size() <= position) {
			return null;
		}
		SearchBufferInfo searchBufferInfo = searchBufferInfos.get(position);
		return fileMap.get(searchBufferInfo.getId());
	}

	// 设置搜索结果
	protected void setSearchResult(SearchResult result) {
		// A null or empty result shows the empty view and hides the list, but keeps the previous
		// searchResult and searchBufferInfos. A non-empty result replaces them, recomputes the row
		// count and, in search mode, may move focus to the search box.
		final long startTime = System.currentTimeMillis();
		Log.d("setListResult", "setResult");
		if (result == null || result.getCount() == 0
				|| result.getMatches().size() == 0
				|| result.getBufferInfos().size() == 0) {
			if (result != null && TextUtils.isEmpty(result.getQuery())
					&& localizeHelper.b().size() <= 0) {
				ViewUtil.show(emptyView);
				showEmptyState(emptyTextView, emptyView);
			} else {
				ViewUtil.show(emptyView);
				showEmptyState(emptyTextView, emptyView);
			}

			ViewUtil.hide(listView);
			groupKeys = null;
			return;
		}

		ViewUtil.show(listView);
		ViewUtil.hide(emptyView);
		updateLetterIndexer(StringUtil.isEmpty(result.getQuery()));

		searchResult = result;

		// Update the match list and the letter lists
		searchBufferInfos = searchResult.getMatches();
		groupKeys = searchResult.getEnableLetters();

		sortedItems = searchResult.getEnableLetters();

		// Matches are highlighted only for the ALL search type with a non-empty query.
		highlightMatches = (searchType == JavaSearchManager.SearchType.ALL)
				&& StringUtil.isNotEmpty(searchResult.getQuery());

		final long endTime = System.currentTimeMillis();
		Log.d("setListResult", "setResult_time" + (endTime - startTime));

		refreshListCount();
		// Focus goes to the end of the search text when the keyboard was requested or the box
		// holds text. The soft keyboard appears once per request, after which keyboardRequested is
		// cleared.
		if (searching && searchView != null) {
			Log.d("TEST", "setResult");
			if (keyboardRequested) {
				focusPending = true;
			} else {
				if (StringUtil.isNotEmpty(searchView.getEditText().getText()
						.toString())) {
					focusPending = true;
				}
			}
			if (focusPending) {
				searchView.getEditText().requestFocus();
				searchView.getEditText().setSelection(
						searchView.getEditText().getText().length());
				if (keyboardRequested) {
					showSoftKeyboard();
					keyboardRequested = false;
				}

			}
			focusPending = true;
		}
	}

	public void hideInputMethodSwitchPage() {
		if (isSearching()) {
			hideInputMethod(searchView.getEditText());
		}
	}

	private void showSoftKeyboard() {


		InputMethodManager imm = (InputMethodManager) mApplicationContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(searchView.getEditText(), 0);
		}
	}

	public String getMatchKeyword(int position) {

		// Uses the same row offset as getFileBean but reads searchResult.getMatches() directly. It
		// returns the toString of the match keywords, which bindTitleAndDetail passes to
		// highlightText.
		if (listAdapter != null) {
			if (listAdapter.getItemViewType(position) != 1) {
				return null;
			}
			position--;
		} else {
			LogUtil.e("error!!~~ can not call the method getContact(int position) before mContactListAdapter initialization!!");
		}
		/* The global search result list have a header view */
		if (shouldShowHeader()) {
			position--;
		}
		SearchBufferInfo searchBufferInfo = searchResult.getMatches().get(
				position);
		return searchBufferInfo.getMatchKeywords().toString();
	}

	protected void onImageBound(ImageView photo) {

	}

	protected void onImageClick(ImageView photo, int position, FileBean bean) {

	}

	protected void onItemPressed(View v, int position, FileBean bean) {
	}

	protected void onItemLongPress(View v, int position, FileBean bean) {

	}

	protected void onCheckBoxBound(CheckBoxEx checkBox) {
	}

	protected void onCheckBoxClick(CheckBoxEx checkBox, int position,
								   FileBean bean) {
	}

	protected void onCheckBoxBind(CheckBoxEx checkBox, FileBean bean,
								  int position) {

	}

	protected void bindItemExtra(TextView countTextView, TextView ratingView,
								 FileBean bean, int position) {
		// By default only the rating view is hidden; subclasses can fill both views for each row.
		ratingView.setVisibility(View.GONE);

	}

	protected void onThumbnailLoad(FileBean bean, ImageView bindImageView) {

	}

	protected void onHolderBind(ViewHolder holder, FileBean bean, int position) {

	}

	protected boolean isAvatarEnabled() {
		return true;
	}

	protected boolean isThumbnailEnabled() {
		return true;
	}

	protected boolean isHighlightEnabled() {
		return true;
	}

	protected boolean isDetailEnabled() {

		return false;
	}

	protected boolean isActionEnabled() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The row count is pushed in through setCount rather than derived from the data, so
	 * refreshListCount must run whenever the result or the header state changes. Rows are type 0
	 * for the spacer, type 2 for the header and type 1 for files.
	 */
	protected class FileListAdapter extends BaseAdapter {

		private boolean checkMode;
		private boolean thumbnailMode;
		private boolean showDetail;
		private boolean showAvatar;
		private boolean showActionButton;
		private boolean hasFooter;
		private boolean highlightEnabled;
		private int count;
		/**
		 * These two tags mark recycled spacer and header views, and a ViewHolder tag marks a file
		 * row, so getView can tell which kind of row a convertView was built as.
		 */
		private final Object headerTag = new Object();
		private final Object holderTag = new Object();
		private View headerView;
		private ListMultiSelectListener selectListener;

		public FileListAdapter() {
			super();
		}

		@Override
		public Object getItem(int position) {
			return getItemBean(position);

		}

		public void setSelectListener(ListMultiSelectListener selectListener) {
			this.selectListener = selectListener;
		}

		public boolean isCheckMode() {
			return checkMode;
		}

		public void setCheckMode(boolean checkMode) {
			this.checkMode = checkMode;
		}

		public boolean isThumbnailMode() {
			return thumbnailMode;
		}

		public void setThumbnailMode(boolean thumbnailMode) {
			this.thumbnailMode = thumbnailMode;
		}

		public void setShowDetail(boolean show) {
			this.showDetail = show;
		}

		public void setShowActionButton(boolean show) {
			showActionButton = show;
		}

		public void setShowAvatar(boolean showAvatar) {
			this.showAvatar = showAvatar;
		}

		public void setHighlightEnabled(boolean highlightEnabled) {
			this.highlightEnabled = highlightEnabled;
		}

		@Override
		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			// notifyDataSetChanged makes the ListView re-query the count and redraw.
			this.count = count;
			notifyDataSetChanged();
		}

		public FileBean getItemBean(int position) {
			return getFileBean(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {

			// With the header shown, 0 is the spacer, 1 the header and 2 onward are files; without
			// it, files start at 1.
			if (position == 0) {
				return 0;
			} else if ((position == 1) && shouldShowHeader()) {
				return 2;
			}
			return 1;
		}

		private View createHeaderView() {
			return new LinearLayout(mApplicationContext);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			long startTime = System.currentTimeMillis();

			if (getItemViewType(position) == 0) {// Empty View
				// A convertView built for another row type is replaced with a new spacer frame.
				if ((convertView == null) || (convertView.getTag() != holderTag)) {
					FrameLayout layout = new FrameLayout(mApplicationContext);
					convertView = layout;
					layout.setClickable(true);
					View helperView = new View(mApplicationContext);
					helperView.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 0));
					layout.addView(helperView);
					layout.setTag(holderTag);

				}

				// Padding is reapplied on every bind because the bar heights change as bars show
				// and hide. For example, a 120-pixel search bar with the other two bars gone gives
				// 120 pixels of top padding.
				convertView.setPadding(0, searchViewHeight + readTextViewHeight
						+ topScrollHeight, 0, 0);

				return convertView;
			}

			if (getItemViewType(position) == 2) {// Header View
				if ((convertView == null) || (convertView.getTag() != headerTag)) {
					convertView = createHeaderView();
					headerView = convertView;
					convertView.setTag(headerTag);
					convertView.setVisibility(View.VISIBLE);
				}

				return convertView;
			}
			ViewHolder holder;

			// A convertView without a ViewHolder tag was built as a spacer or header, so a fresh
			// row is inflated instead.
			if ((convertView == null) || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = null;
			}

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.file_list_item_view, parent, false);
				holder = new ViewHolder(getActivity(), convertView);
				holder.setFooterVisible(hasFooter);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FileBean bean = getFileBean(position);
			// When no bean exists for the position, the row is returned without binding.
			if (bean == null) {
				return convertView;
			}

			bindGroupHeader(bean, holder, position);
			bindCheckBox(bean, holder, position);
			bindThumbnail(bean, holder, position);
			bindTitleAndDetail(bean, holder, position);
			bindExtras(bean, holder, position);
			bindPlaceholder(bean, holder, position);
			bindActionButton(bean, holder, position);
			LogUtil.d("ContactListItemView getView(), take time: "
					+ (System.currentTimeMillis() - startTime)
					+ " positon: " + position);
			return convertView;
		}


		private void bindExtras(FileBean bean, ViewHolder holder, int position) {

			TextView counterTextView = holder.positionView;
			TextView ratingTextView = holder.newBadge;
			bindItemExtra(counterTextView, ratingTextView, bean, position);

		}

		/**
		 * Labels appear only while the search text is empty and the bean has a sort key. A row
		 * starts a new group when it is the first file row, when the previous bean is null, or
		 * when the sort keys differ; then the label shows and the divider hides, otherwise the
		 * reverse. For the file row at position 1, getItemBean(0) is the spacer and returns null,
		 * so that row gets a label.
		 */
		private void bindGroupHeader(FileBean bean, ViewHolder holder,
									 int position) {

			String groupLabel = getGroupLabel(position);
			final CooldroidGroupView groupLabelView = holder.groupLabel;
			final View dividerView = holder.dividerView;
			String sortKey = bean.getSortKey();

			if ((sortKey != null)
					&& TextUtils.isEmpty(searchResult.getSearchText())) {
				if (position > 0) {
					FileBean previousBean = getItemBean(position - 1);
					if (previousBean == null) {
						showView(groupLabelView);
						groupLabelView.setLeftText(sortKey);
						hideView(dividerView);
					} else {
						String previousSortKey = previousBean.getSortKey();
						if (sortKey.equals(previousSortKey)) {
							hideView(groupLabelView);
							showView(dividerView);
							groupLabelView.setLeftText(sortKey);
						} else {
							showView(groupLabelView);
							groupLabelView.setLeftText(sortKey);
							hideView(dividerView);
						}
					}
				} else {
					showView(groupLabelView);
					groupLabelView.setLeftText(sortKey);
					hideView(dividerView);

				}
			} else {
				hideView(groupLabelView);
			}

		}

		private void bindActionButton(FileBean bean, ViewHolder holder,
									  int position) {
			// Shows the check box and hides the footer view, then calls onCheckBoxBind followed by
			// onCheckBoxBound. When disabled, the check box visibility is left to bindCheckBox.
			if (showActionButton) {
				showView(holder.checkBox);
				hideView(holder.footerView);
				onCheckBoxBind(holder.checkBox, bean, position);
				onCheckBoxBound(holder.checkBox);
			}
		}

		private void bindCheckBox(FileBean bean, ViewHolder holder, int position) {

			// In check mode the state comes from selectListener.isCheckNumber, given the cache
			// path, position, id and null.
			if (checkMode) {
				CheckBoxEx checkBox = holder.checkBox;
				checkBox.setCheckedDrawable(getActivity().getResources()
						.getDrawable(
								com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
				checkBox.setUncheckDrawable(getActivity().getResources()
						.getDrawable(
								com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
				showView(checkBox);
				String localCachePath = bean.getLocalCachePath();
				// Without a selectListener every box shows unchecked.
				checkBox.setChecked(selectListener != null && selectListener.isCheckNumber(localCachePath,
						position, bean.getId(), null));
			} else {
				hideView(holder.checkBox);
			}

		}

		private void bindThumbnail(final FileBean bean, ViewHolder holder,
								   final int position) {

			final ImageView photo = holder.photoView;

			// onImageBound runs before onThumbnailLoad. The click listener below is set even when
			// thumbnails are hidden.
			if (thumbnailMode) {
				showView(photo);
				onImageBound(photo);
				onThumbnailLoad(bean, photo);
			} else {
				hideView(photo);
			}

			photo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onImageClick(photo, position, bean);
				}
			});

		}

		private void bindTitleAndDetail(FileBean bean, ViewHolder holder,
										int position) {
			final TextView nameTextView = holder.nameView;
			ViewUtil.setListNameStyle(mApplicationContext, nameTextView);

			String titleName = bean.getTitle();

			// A non-empty title is highlighted when highlightMatches is set; an empty title falls
			// back to a placeholder string resource.
			if (highlightMatches
					&& StringUtil.isNotEmpty(titleName)) {
				String matchKeyword = getMatchKeyword(position);
				highlightText(nameTextView, titleName, matchKeyword);

			} else {
				if (StringUtil.isEmpty(titleName)) {
					nameTextView.setText(R.string.people_contacs_list_name_known);
				} else {
					nameTextView.setText(titleName);
				}

			}

			// The detail line shows the date and the source label from getSourceName.
			// VideoFragment instances also show the size of the file at the local cache path,
			// which File.length reports as 0 when the file does not exist.
			if (showDetail) {
				ViewUtil.show(holder.detailView);
				if(FileBaseListFragment.this instanceof VideoFragment){
					String size = StringUtil.getFileSize(new File(bean.getLocalCachePath()).length());
					holder.detailView.setText(bean.getDateString() + "    来自：" + getSourceName(bean)
							+ "    "+size);
				}else {
					holder.detailView.setText(bean.getDateString() + "    来自：" + getSourceName(bean));
				}

				ViewUtil.setListNumberStyle(mApplicationContext, holder.detailView);
			} else {
				ViewUtil.hide(holder.detailView);
			}

			onHolderBind(holder, bean, position);

		}

		private void showView(View v) {
			// Visibility is set only when it changes, and null views are ignored.
			if (v != null && v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}
		}

		private void hideView(View v) {
			if (v != null && v.getVisibility() != View.GONE) {
				v.setVisibility(View.GONE);
			}
		}

		private void bindPlaceholder(FileBean bean, ViewHolder holder,
									 int position) {

		}

		private View.OnClickListener emptyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
	}

	private String getGroupLabel(int position) {
		// For example, with groupPositions {0, 3, 7}, labels {"A", "B", "C"} and no header,
		// adapter position 4 becomes 3 and returns "B". Position 5 becomes 4, is not found and
		// returns "", and a null or empty groupPositions also gives "".
		if (listAdapter != null) {
			if (listAdapter.getItemViewType(position) != 1) {
				return null;
			}
			position--;
		} else {
			LogUtil.e("error!!~~ can not call the method getGroupLable(int position) before mContactListAdapter initialization!!");
		}
		/* The global search result list has a header view */
		if ((groupPositions == null) || (groupPositions.length == 0)) {
			return "";
		}

		if (shouldShowHeader()) {
			position--;
		}
		int labelIndex = Arrays.binarySearch(groupPositions, position);

		if (labelIndex >= 0) {
			return groupLabels[labelIndex];
		}
		return "";
	}

	private int getGroupPosition(String groupLabel) {

		// "#" is mapped to the localized "other" string before the linear search, so it matches
		// that label. Unknown labels and missing arrays give -1.
		if ((groupLabels == null) || (groupLabels.length == 0) || (null == groupLabel)) {
			return -1;
		}
		if ("#".equals(groupLabel)) {
			groupLabel = getString(com.zenralia.phone.R.string.other);
		}
		int groupIndex = -1;
		for (int i = 0; i < groupLabels.length; i++) {
			if (groupLabels[i].equals(groupLabel)) {
				groupIndex = i;
				break;
			}
		}
		if (groupIndex >= 0) {
			return groupPositions[groupIndex];
		}
		return -1;
	}

	/**
	 * Pauses photo loading while the list flings and resumes it otherwise.
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {
		int firstVisible;

		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			firstVisible = visibleItemCount;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				handleIdle(view);
			}
			if (photoManager == null) {
				return;
			}
			// A fling also collapses the panel, once the fragment is initialized, and hides the
			// search keyboard. Any other state resumes photo loading.
			if ((scrollState == SCROLL_STATE_FLING)) {
				photoManager.pause();

				if (initialized && isPanelExpanded()) {
					collapsePanel();
				}
				if (searching) {
					hideSearchKeyboard();
				}

			} else {

				photoManager.resume();
			}
		}

		void handleIdle(AbsListView view) {
			if (view == null) {
				return;
			}

		}
	}

	/**
	 * On each media scanner broadcast, once fileMap exists, data is reloaded with firstLoad false.
	 */
	class MediaScanReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (fileMap != null) {
				loadData(localizeHelper, fileMap, false);
			}
		}
	}

	/**
	 * Orders matches most recent first: last-contacted 200 sorts before 100 because compare
	 * returns -1, and equal times give 0. As a raw Comparator it casts both arguments, so passing
	 * anything but SearchBufferInfo throws ClassCastException.
	 */
	public class SearchInfoComparator implements Comparator {

		public int compare(Object obj1, Object obj2) {
			SearchBufferInfo bufferInfo1 = (SearchBufferInfo) obj1;
			SearchBufferInfo bufferInfo2 = (SearchBufferInfo) obj2;

			return compareByLastContacted(bufferInfo1, bufferInfo2);

		}

		public int compareByLastContacted(SearchBufferInfo bufferInfo1,
										  SearchBufferInfo bufferInfo2) {

			if (bufferInfo1.getLastTimeContacted() > bufferInfo2
					.getLastTimeContacted()) {
				return -1;
			}
			if (bufferInfo1.getLastTimeContacted() < bufferInfo2
					.getLastTimeContacted()) {
				return 1;
			}
			return 0;
		}

	}

	public static class ViewHolder {
		private Context context;
		public View footerView;
		public View dividerView;
		public CooldroidGroupView groupLabel;
		public CheckBoxEx checkBox;
		public TextView nameView;
		public TextView detailView;
		public TextView noteView;
		public ImageView photoView;
		public TextView positionView;
		public TextView newBadge;

		/**
		 * Looks up every child of the row once and applies the fixed styling here, so getView only
		 * binds data.
		 */
		public ViewHolder(Context context, View rootView) {
			this.context = context;
			this.dividerView = rootView.findViewById(com.zenralia.phone.R.id.divider);
			this.groupLabel = (CooldroidGroupView) rootView
					.findViewById(R.id.label);
			this.checkBox = (CheckBoxEx) rootView.findViewById(com.zenralia.phone.R.id.check_box);
			this.checkBox
					.setCheckedDrawable(context.getResources().getDrawable(
							com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
			this.checkBox.setUncheckDrawable(context.getResources().getDrawable(
					com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
			this.nameView = (TextView) rootView.findViewById(R.id.contact_name);
			this.detailView = (TextView) rootView.findViewById(R.id.contact_phone);
			this.noteView = (TextView) rootView.findViewById(R.id.contact_note_view);
			this.photoView = (ImageView) rootView.findViewById(R.id.photo);
			this.positionView = (TextView) rootView
					.findViewById(R.id.count_or_position_view);
			this.newBadge = (TextView) rootView
					.findViewById(R.id.new_textview);

			this.dividerView.setBackgroundColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_Z));
			this.groupLabel.setGravity(Gravity.CENTER_VERTICAL);

			this.groupLabel.setLeftTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_Y));

			TypedValue typedValue = new TypedValue();
			context.getResources().getValue(com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_D, typedValue, true);
			// The low four bits of a complex TypedValue hold its unit, and complexToFloat gives
			// the size, which is truncated to an int; 14.5 in that unit becomes 14.
			final int unit = (typedValue.data >> 0) & 0x000f;
			final int fontSize = (int) TypedValue
					.complexToFloat(typedValue.data);
			this.groupLabel.setLeftTextSize(unit, fontSize);
			setBackground(
					this.groupLabel,
					ViewUtil.getDrawable(this.context,
							com.zenralia.phone.R.drawable.plugcommon_background_list_group_angle));

			// Set Style
			ViewUtil.setListNameStyle(context, nameView);

			// Set picture
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		}

		private void setBackground(View view, Drawable drawable) {
			view.setBackgroundDrawable(drawable);
		}

		public void setFooterVisible(boolean hasFooter) {

		}
	}

	public static final class ReadTextView extends LinearLayout {

		private TextView textView;

		private OnHeightChangeListener heightListener;

		public ReadTextView(Context context) {
			super(context);
			textView = new TextView(context);
			textView.setBackgroundResource(com.zenralia.phone.R.drawable.orange_shape);
			textView.setText(R.string.set_all_read_s);
			// This inner TextView shares id 1008 with the enclosing ReadTextView. findViewById on
			// the root tests a parent before its children, so initReadTextView still gets the
			// ReadTextView.
			textView.setId(1008);
			textView.setTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_orange));
			// Padding and height come from CustomViewUtil.computeDimension applied to 8 and 30.
			int padding = CustomViewUtil.computeDimension(context, 8);
			int height = CustomViewUtil.computeDimension(context, 30);
			textView.setPadding(padding, 0, padding, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, height);
			params.gravity = Gravity.CENTER;
			textView.setGravity(Gravity.CENTER);

			addView(textView, params);
		}

		public void setOnHeightChangeListener(OnHeightChangeListener listener) {
			this.heightListener = listener;
		}

		public interface OnHeightChangeListener {
			void OnHeightChange(int measuredHeight);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Each measure reports the new height, so the listener must be set before the first
			// measure or any GONE call, as createContentView does.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			heightListener.OnHeightChange(getMeasuredHeight());
		}

		@Override
		public void setVisibility(int visibility) {
			super.setVisibility(visibility);

			// Going GONE reports 0 so the list spacer stops reserving room for this bar.
			if (visibility == View.GONE) {
				heightListener.OnHeightChange(0);
			}
		}
	}

	public static final class TopScrollListView extends HorizontalListView {

		private OnHeightChangeListener heightListener;

		public TopScrollListView(Context context) {
			super(context);

		}

		public void setOnHeightChangeListener(OnHeightChangeListener listener) {
			this.heightListener = listener;
		}

		public interface OnHeightChangeListener {
			void OnHeightChange(int measuredHeight);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Same reporting as ReadTextView: each measured height, and 0 when set to GONE.
			heightListener.OnHeightChange(getMeasuredHeight());
		}

		@Override
		public void setVisibility(int visibility) {
			super.setVisibility(visibility);

			if (visibility == View.GONE) {
				heightListener.OnHeightChange(0);
			}
		}
	}

	public static final class SearchView extends CooldroidSearch {
		private OnHeightChangeListener heightListener;

		public SearchView(Context context) {
			super(context);
		}

		public void setOnHeightChangeListener(OnHeightChangeListener listener) {
			this.heightListener = listener;
		}

		public interface OnHeightChangeListener {
			void OnHeightChange(int measuredHeight);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Same reporting as ReadTextView, so searchViewHeight follows the bar as it appears
			// and disappears.
			heightListener.OnHeightChange(getMeasuredHeight());

		}

		@Override
		public void setVisibility(int visibility) {
			super.setVisibility(visibility);

			if (visibility == View.GONE) {
				heightListener.OnHeightChange(0);
			}
		}
	}

	private String getSourceName(FileBean bean) {

		// Inner files are labelled by type, with "video" getting its own label. Other files are
		// matched by substrings of the local cache path in a fixed order, and the first match
		// wins, so a path containing both "Screenshots" and "Download" gets the download label. No
		// match gives the default label.
		if (bean.isIsinnerfile()) {
			if (bean.getType().equals("video")) {
				return "内置视频";
			}
			return "内置文档";
		} else {
			String path = bean.getLocalCachePath();
			if (path.contains("MicroMsg")) {
				return "微信";
			} else if (path.contains("MobileQQ") || path.contains("QQfile_recv") || path.contains("QQ_Images")) {
				return "QQ";
			} else if (path.contains("Tim_Images") || path.contains("TIMfile_recv")) {
				return "TIM";
			} else if (path.contains("weiyun") || path.contains("微云保存的文件")) {
				return "微云";
			} else if (path.contains("Qzone")) {
				return "QQ空间";
			} else if (path.contains("QQmail")) {
				return "QQ邮箱";
			} else if (path.contains("zhihu") || path.contains("Pictures" + File.separator + "知乎")) {
				return "知乎";
			} else if (path.contains("yymobile")) {
				return "YY";
			} else if (path.contains("youku")) {
				return "优酷";
			} else if (path.contains("xunlei")) {
				return "迅雷";
			} else if (path.contains("UCDownloads")) {
				return "UC浏览器";
			} else if (path.contains("sina" + File.separator + "weibo")) {
				return "新浪微博";
			} else if (path.contains("sina" + File.separator + "news")) {
				return "新浪新闻";
			} else if (path.contains("qqmusic")) {
				return "QQ音乐";
			} else if (path.contains("QQBrowser")) {
				return "QQ浏览器";
			} else if (path.contains("kugou") || path.contains("kgmusic")) {
				return "酷狗音乐";
			} else if (path.contains("Download")) {
				return "下载";
			} else if (path.contains("大片模式")) {
				return "大片模式";
			} else if (path.contains("铃声多多")) {
				return "铃声多多";
			} else if (path.contains("抖音")) {
				return "抖音";
			} else if (path.contains("晓鸽子") || path.contains("手机办公")) {
				return "晓鸽子";
			} else if (path.contains("御湘湖")) {
				return "御湘湖";
			} else if (path.contains("AIFIle")) {
				return "AI文件大师";
			} else if (path.contains("Alipay") || path.contains("alipay")) {
				return "支付宝";
			}
			else if (path.contains("Screenshots")) {
				return "截屏";
			} else if (path.contains("ScreenRecorder") || path.contains("Video screenshots")) {
				return "录屏";
			}else if (path.contains("BaiduNetdisk")) {
				return "百度网盘";
			}else if (path.contains("cloudmusic")) {
				return "网易云音乐";
			}else if (path.contains("recording")) {
				return "录音";
			}else if (path.contains("wps.moffice")) {
				return "WPS";
			}
			else {
				return "手机";
			}


		}


	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters the receiver that onActivityCreated registered. requireNonNull throws
		// NullPointerException if no activity is attached at that point.
		if (mediaReceiver != null) {
			Objects.requireNonNull(getActivity()).unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}

	public interface FileScanFinishedLisenter {

		void onFinish();

	}
}
