/*
 * Adapts a list of one-entry maps into popup rows whose text is drawn with a match string and a
 * split string. Each row map holds one key, a stringified layout id, and its value is either plain
 * text or a PositionIndex that keeps the row's index in the list as first given. getView inflates
 * or reuses a row and bindView fills it. It also looks up per-item counts, folder state and marks
 * by that original index, so they stay right after filtering. SimpleFilter copies the full list on
 * its first run and then narrows mData to the rows with a split word that contains the filter
 * text. The updateData methods replace the list and rerun an empty filter so the copy is rebuilt.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ralrimex.apkplug.common.internal.widget.OnPopListItemChangeListener;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupMultiTextAdapter extends BaseAdapter implements Filterable {

	private static final String CHAR_SAPCE = " ";   //空格字符串

	private String mSplitString = CHAR_SAPCE;       //分隔字符串

	private String mMatchStr = CHAR_SAPCE;         //匹配KEY值

	/**
	 * Rows currently shown. publishResults replaces it with the filtered list, so it can be a
	 * subset of the full data kept in mUnfilteredData.
	 */
	private List<? extends Map<String, ?>> mData;

	private int mResource;

	/**
	 * A negative value leaves row heights alone; zero or more is applied as each row's minimum
	 * height on every bind.
	 */
	private int mMinHeight = -1;

	private String[] mFrom;

	/**
	 * Only its length is read, as the number of keys to bind and filter. Every constructor makes
	 * it length 1.
	 */
	private int[] mTo;
	
	/**
	 * -1 means no checked attribute is pushed to the row views.
	 */
	int mListItemAttr = -1;
	
	/**
	 * Indexed by original position; set only by the second updateData and read only for
	 * CheckedLayout rows.
	 */
	private boolean[] mNeedMark = null;

	private LayoutInflater mInflater;
    
	/**
	 * Per original position; a value above 1 shows a badge with the value minus one.
	 */
	private int[] mItemCounts;
	
	private boolean[] mItemFolderState;

	private Drawable mArrowUpDrawable;
	
	private Drawable mArrowDownDrawable;
	
	private OnPopListItemChangeListener mItemChangeListener;

	/**
	 * When set and it returns true, the default binding for that row is skipped.
	 */
	private ViewBinder mViewBinder;

	/**
	 * The key is the content id as a string. mTo[0] is set to the layout id, but only mTo's length
	 * is ever read.
	 */
	public PopupMultiTextAdapter(Context context, int resource, int contentId, CharSequence[] data) {
		List<HashMap<String, CharSequence>> dataSource = new ArrayList<HashMap<String, CharSequence>>();
		String tagKey = Integer.valueOf(contentId).toString();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, CharSequence> dataMap = new HashMap<String, CharSequence>();
			dataMap.put(tagKey, data[i]);
			dataSource.add(dataMap);
		}
		mData = dataSource;
		mResource = resource;
		mFrom = new String[1];
		mFrom[0] = tagKey;
		mTo = new int[1];
		mTo[0] = resource;
		// Rows are inflated with the plugin resource context, not the context passed in.
		mInflater = LayoutInflater.from(PlugResourceUtil.getContext());
	}
	
	/**
	 * Uses the built-in checked layout. Its id serves as both the row layout and the map key, and
	 * matchStr is the text passed to each row.
	 */
	public PopupMultiTextAdapter(Context context, CharSequence[] data, String matchStr) {
		List<HashMap<String, CharSequence>> dataSource = new ArrayList<HashMap<String, CharSequence>>();
		int layoutId = PlugResourceUtil.getLayoutIdByName("plugcommon_popup_checked_layout");
		String tagKey = Integer.valueOf(layoutId).toString();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, CharSequence> dataMap = new HashMap<String, CharSequence>();
			dataMap.put(tagKey, data[i]);
			dataSource.add(dataMap);
		}
		mData = dataSource;
		mResource = PlugResourceUtil.getLayoutIdByName("plugcommon_popup_checked_layout");
		mFrom = new String[1];
		mFrom[0] = tagKey;
		mTo = new int[1];
		mMatchStr = matchStr;
		mTo[0] = PlugResourceUtil.getLayoutIdByName("plugcommon_popup_checked_layout");
		mInflater = LayoutInflater.from(PlugResourceUtil.getContext());
	}
	
	/**
	 * Throws if itemCounts or itemFolderState is non-null and its length differs from data.
	 * Wrapping each value in PositionIndex is what lets bindView index those arrays by original
	 * position once the list is filtered.
	 */
	public PopupMultiTextAdapter(Context context, CharSequence[] data, String matchStr, int[] itemCounts, boolean[] itemFolderState) {
		if(itemCounts != null && data.length != itemCounts.length) {
			throw new RuntimeException("Illegal arguements");
		}
		if(itemFolderState != null && data.length != itemFolderState.length) {
			throw new RuntimeException("Illegal arguements");
		}
		List<HashMap<String, PositionIndex>> dataSource = new ArrayList<HashMap<String, PositionIndex>>();
		int layoutId = PlugResourceUtil.getLayoutIdByName("plugcommon_popup_checked_layout");
		String tagKey = Integer.valueOf(layoutId).toString();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, PositionIndex> dataMap = new HashMap<String, PositionIndex>();
			dataMap.put(tagKey, new PositionIndex(i, data[i]));	// here we need original position of the data source
			dataSource.add(dataMap);
		}
		mData = dataSource;
		mResource = PlugResourceUtil.getLayoutIdByName("plugcommon_popup_checked_layout");
		mFrom = new String[1];
		mFrom[0] = tagKey;
		mTo = new int[1];
		mMatchStr = matchStr;
		mTo[0] = PlugResourceUtil.getLayoutIdByName("plugcommon_popup_checked_layout");
		mItemCounts = itemCounts;
		mItemFolderState = itemFolderState;
		mArrowUpDrawable = PlugResourceUtil.getDrawableByName("plugcommon_pop_item_arrow_up_background");
		mArrowDownDrawable = PlugResourceUtil.getDrawableByName("plugcommon_pop_item_arrow_down_background");
		mInflater = LayoutInflater.from(PlugResourceUtil.getContext());
	}

	public void setCheckedAttribute(int value) {
		mListItemAttr = value;
	}

	public void setSearchString(String matchStr) {
		mMatchStr = matchStr;
	}

	public void setMinimumHeight(int height) {
		mMinHeight = height;
	}

	/**
	 * Uses the same length rules as the constructor and keeps the existing key mFrom[0]. Clearing
	 * mUnfilteredData before filter("") makes the filter take a new copy from the new mData. The
	 * refilter runs only if getFilter has created the filter.
	 */
	public void updateData(String[] data, int[] itemCounts, boolean[] itemFolderState) {
		if(itemCounts != null && data.length != itemCounts.length) {
			throw new RuntimeException("Illegal arguements");
		}
		if(itemFolderState != null && data.length != itemFolderState.length) {
			throw new RuntimeException("Illegal arguements");
		}
		List<HashMap<String, PositionIndex>> dataSource = new ArrayList<HashMap<String, PositionIndex>>();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, PositionIndex> dataMap = new HashMap<String, PositionIndex>();
			dataMap.put(mFrom[0], new PositionIndex(i, data[i]));
			dataSource.add(dataMap);
		}
		// The swap is under mLock because performFiltering reads mData under the same lock on the
		// filter's worker thread.
		synchronized (mLock) {
			mData.clear();
			mData = dataSource;
		}
		mItemCounts = itemCounts;
		mItemFolderState = itemFolderState;
		notifyDataSetChanged();
		mUnfilteredData = null;
		if (mFilter != null && mFilter instanceof SimpleFilter) {
			mFilter.filter("");
		}
	}
	
	/**
	 * Clears counts and folder state, so count badges are hidden and only the marks vary per row.
	 */
	public void updateData(String[] data, boolean[] needMark) {
		if(needMark != null && data.length != needMark.length) {
			throw new RuntimeException("Illegal arguements");
		}
		List<HashMap<String, PositionIndex>> dataSource = new ArrayList<HashMap<String, PositionIndex>>();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, PositionIndex> dataMap = new HashMap<String, PositionIndex>();
			dataMap.put(mFrom[0], new PositionIndex(i, data[i]));
			dataSource.add(dataMap);
		}
		synchronized (mLock) {
			mData.clear();
			mData = dataSource;
		}
		mItemCounts = null;
		mItemFolderState = null;
		mUnfilteredData = null;
		if (mFilter != null && mFilter instanceof SimpleFilter) {
			mFilter.filter("");
		}
		mNeedMark = needMark;
		notifyDataSetChanged();
	}

	public void setSplitString(String splitString) {
		mSplitString = splitString;
	}

	public String getSplitString() {
		return mSplitString;
	}

	public void setOnItemChangeListener(OnPopListItemChangeListener listener) {
		mItemChangeListener = listener;
	}

	public int getCount() {
		if(mData != null) {
			return mData.size();
		}
		return 0;
	}

	/**
	 * Returns the whole row map, not its text. Out-of-range positions give null.
	 */
	public Object getItem(int position) {
		if (position >= 0 && position < mData.size()) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	/**
	 * Reuses convertView when given and rebinds it every time, so every per-row setting must be
	 * set or reset in bindView.
	 */
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		bindView(position, view);
		if (mMinHeight >= 0) {
			view.setMinimumHeight(mMinHeight);
		}
		return view;
	}

	private void bindView(int position, View view) {
		final Map dataSet = mData.get(position);
		if (dataSet == null) {
			return;
		}
		final ViewBinder binder = mViewBinder;
		final String[] from = mFrom;
		final int[] to = mTo;

		// Always 1 here, so the loop binds the single value into the row root view itself.
		final int count = to.length;
		// Plain CharSequence rows fall back to the adapter position. PositionIndex rows use the
		// index stored at build time. Example: with data a, b, c filtered to c, adapter position 0
		// reads mItemCounts[2].
		int originalPosition = position;
		for (int i = 0; i < count; i++) {
			final View v = view;
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();
				if(data != null && data instanceof PositionIndex) {
					originalPosition = ((PositionIndex)data).getPosition();
				}
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				// Any other row view type throws IllegalStateException, so custom row layouts need
				// a ViewBinder that returns true.
				if (!bound) {
					if (v instanceof CheckedLayout) {
						int itemCount = 0;
						if(mItemCounts != null) {
							itemCount = mItemCounts[originalPosition];
						}
						boolean itemFolder = false;
						if(mItemFolderState != null) {
							itemFolder = mItemFolderState[originalPosition];
						}
						
						CheckedLayout checkedTextView = (CheckedLayout) v;
						checkedTextView.setText(text, mMatchStr, mSplitString);
						if (mListItemAttr != -1) {
							checkedTextView.setCheckedAttribute(mListItemAttr);
						}
						
						// The tag is set only when both arrays exist. Without it the click handler
						// below never calls the listener.
						if(mItemCounts != null && mItemFolderState != null) {
							checkedTextView.getTextImageView().setTag(new Integer(originalPosition));
						}
						
						// The badge shows the number of extra items. Example: a count of 3
						// displays "2". Counts of 0 or 1 hide the badge and clear its text.
						if(itemCount > 1) {
							Integer hiddenCount = new Integer(itemCount - 1);
							checkedTextView.getTextImageView().setVisibility(View.VISIBLE);
							checkedTextView.getTextImageView().setText(hiddenCount.toString());
							checkedTextView.getTextImageView().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Object checkedTag = v.getTag();
										// The listener gets the original position from the tag,
										// not the adapter position.
										if(checkedTag instanceof Integer 
												&& mItemChangeListener != null) {
											mItemChangeListener.onItemChanged((Integer)checkedTag);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							// True folder state picks the down arrow, false the up arrow.
							if(itemFolder) {
								checkedTextView.getTextImageView().setIcon(mArrowDownDrawable, 4);
							} else {
								checkedTextView.getTextImageView().setIcon(mArrowUpDrawable, 4);
							}
						} else {
							checkedTextView.getTextImageView().setVisibility(View.GONE);
							checkedTextView.getTextImageView().setText("");
						}
						
						if(mNeedMark != null && mNeedMark[originalPosition]) {
							checkedTextView.getMarkView().setVisibility(View.VISIBLE);
						} else {
							checkedTextView.getMarkView().setVisibility(View.GONE);
						}
					} else if (v instanceof CheckedMultiTextView) {
						CheckedMultiTextView checkedTextView = (CheckedMultiTextView) v;
						checkedTextView.setText(text, mMatchStr, mSplitString);
						if (mListItemAttr != -1) {
							checkedTextView.setCheckedAttribute(mListItemAttr);
						}
					} else {
						throw new IllegalStateException(v.getClass().getName()
								+ "<unknown type>");
					}
				}
			}
		}
	}

	public void setViewBinder(ViewBinder viewBinder) {
		mViewBinder = viewBinder;
	}

	public static interface ViewBinder {
		boolean setViewValue(View view, Object data, String textRepresentation);
	}

	private SimpleFilter mFilter;

	/**
	 * Copy of the full row list taken on the first filter run. Filters always search this copy,
	 * never the already narrowed mData.
	 */
	private ArrayList<Map<String, ?>> mUnfilteredData;

	/**
	 * Guards mData and mUnfilteredData between the UI thread and the filter's worker thread.
	 */
	private final Object mLock = new Object();

	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new SimpleFilter();
		}
		return mFilter;
	}
	
	/**
	 * Keeps a row's index in the list as it was built, so per-item arrays can be reached after
	 * filtering. Its text is what gets displayed and searched.
	 */
	private class PositionIndex {
		int position;		// position of the original data source
		CharSequence text;
		
		PositionIndex(int position, CharSequence text) {
			super();
			this.position = position;
			this.text = text;
		}
		
		@Override
		public String toString() {
			return this.text.toString();
		}
		
		public int getPosition() {
			return this.position;
		}
	}

	private class SimpleFilter extends Filter {

		/**
		 * Runs on the Filter worker thread. The snapshot is copied inside the lock, so the loop
		 * below works on its own list.
		 */
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			ArrayList<Map<String, ?>> unfilteredSnapshot;
			synchronized (mLock) {
				ArrayList<Map<String, ?>> unfiltered = mUnfilteredData;
				if (unfiltered == null) {
					unfiltered = new ArrayList<Map<String, ?>>(mData);
					mUnfilteredData = unfiltered;
				}
				unfilteredSnapshot = new ArrayList<Map<String, ?>>(unfiltered);
			}

			// Null or empty text returns the full copy, which is how updateData restores all rows
			// after a reset.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Map<String, ?>> list = unfilteredSnapshot;
				results.values = list;
				results.count = list.size();
			} else {
				// The match is a case-insensitive substring match on each word, not a prefix
				// match. Example: with split " ", "Li Ming" becomes Li and Ming, and "min" matches
				// Ming.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Map<String, ?>> unfilteredValues = unfilteredSnapshot;
				int count = unfilteredValues.size();

				ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
						count);

				for (int i = 0; i < count; i++) {
					Map<String, ?> h = unfilteredValues.get(i);

					if (h != null) {
						int len = mTo.length;

						for (int j = 0; j < len; j++) {
							String str = null;
							Object obj = h.get(mFrom[j]);
							if(obj instanceof PositionIndex) {
								str = ((PositionIndex)obj).toString();
							} else {
								str = obj == null ? null : obj.toString();
							}
							
							// String.split treats mSplitString as a regular expression, so
							// characters such as "." or "|" act as regex syntax.
							String[] words = str.split(mSplitString);

							int wordCount = words.length;
							boolean contain = false;
							for (int k = 0; k < wordCount; k++) {
								String word = words[k];
								if (word.trim().toLowerCase().indexOf(
										prefixString) >= 0) {
									contain = true;
									break;
								}
							}
							if (contain) {
								newValues.add(h);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread. An empty result calls notifyDataSetInvalidated instead of
			// notifyDataSetChanged.
			mData = (List<? extends Map<String, ?>>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * Gives the first word of the row text. Example: "Li Ming" with split " " gives "Li". Null
		 * and empty values give "".
		 */
		public CharSequence convertResultToString(Object resultValue) {
			if(resultValue == null) {
				return "";
			} else if (resultValue instanceof Map) {
				Object obj = ((Map) resultValue).get(mFrom[0]);
				String str = null;
				if(obj instanceof PositionIndex) {
					str = ((PositionIndex)obj).toString();
				} else {
					str = obj == null ? null : obj.toString();
				}
				if (str == null || str.equals("")) {
					return "";
				} else {
					String[] words = str.split(mSplitString);
					if (words.length == 0) {
						return "";
					} else {
						return words[0];
					}
				}

			} else {
				return super.convertResultToString(resultValue);
			}
		}

	}
}
