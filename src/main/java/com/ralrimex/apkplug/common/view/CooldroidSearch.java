/*
 * Wraps a SearchLayout, inflated from the plug layout named plugcommon_layout_search, inside a
 * FrameLayout and forwards nearly every call to it: text and hint, the right button and right text
 * view, IME options, the auto-complete drop-down and a list of search types. The single field
 * mSearchLayout is the shared state. It is filled by init, which the one-argument constructor
 * calls for views built in code and onFinishInflate calls for views inflated from XML. Until then
 * it is null, and among the forwarding methods only the two visibility setters check for that, so
 * the rest need a finished view.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ralrimex.apkplug.utils.LayoutUtils;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.List;

/**
 * An advanced common seach widget with many custom configuration
 * and setting function and embeded three common widget as search
 * function: autoText,editText and search Type list(like radio check
 * list)
 * 
 * @ 1.advanced search widget<br>
 *    2.embeded autoText and editText<br>
 *    3.embeded search type list<br>
 *    4.all composited<br>
 *
 */

public class CooldroidSearch extends FrameLayout {

	/**
	 * Inner layout that receives every forwarded call; it is null until init has run.
	 */
	private SearchLayout mSearchLayout;

	// ======================================= constructor =======================================
	public CooldroidSearch(Context context) {
		super(context);
		// A view built in code is not inflated from XML, so onFinishInflate will not run and the
		// inner layout is attached here instead.
		init();
	}
	
	public CooldroidSearch(Context context, AttributeSet attrs ) {
		// Passes a default style of 0; like the three-argument form, it leaves attaching the inner
		// layout to onFinishInflate.
		this( context, attrs, 0 );
	}

	public CooldroidSearch(Context context, AttributeSet attrs, int defStyle) {
		// init is not called here; the inner layout is attached in onFinishInflate once the XML
		// for this view has been inflated.
		super(context, attrs, defStyle );
	}
	
	private void init() {
		// LayoutUtils.setLayout is given this view as parent and its result is cast, so the root
		// of plugcommon_layout_search has to be a SearchLayout or a ClassCastException follows.
		mSearchLayout = (SearchLayout) LayoutUtils.setLayout(getContext(),
				this, PlugResourceUtil.getLayoutIdByName("plugcommon_layout_search"));
	}

	@Override
	protected void onFinishInflate() {
		// Attaching the inner layout before super.onFinishInflate means it is in place as soon as
		// inflation is reported complete.
		init();
		super.onFinishInflate();
	}
	
	// ======================================= wrapping and delegating =======================================

	public final ImageButton getClearBtn() {
		return mSearchLayout.getClearBtn();
	}

	public final String getSearchType() {
		return mSearchLayout.getSearchType();
	}

	public final AutoCompleteTextView getAutoEditText() {
		return mSearchLayout.getAutoEditText();
	}

	public final EditText getEditText() {
		return mSearchLayout.getEditText();
	}

	public final void setHint(String hint) {
		mSearchLayout.setHint(hint);
	}
	
	public final void setHint(int resid) {
		mSearchLayout.setHint(resid);
	}
	
	public final void setText(String text) {
		mSearchLayout.setText(text);
	}

	public final void setText(int resid) {
		mSearchLayout.setText(resid);
	}
	
	public final void setRightBtnVisible(boolean visible) {
		// This null check lets the right button be toggled even before the inner layout exists;
		// the call is then ignored, not remembered for later.
		if (mSearchLayout != null) {
			mSearchLayout.setRightBtnVisible(visible);
		}
	}
	
	public final void setRightTextviewVisible(boolean visible) {
		if (mSearchLayout != null)
			mSearchLayout.setRightTextViewVisible(visible);
	}
	
	public final void append(CharSequence text) {
		mSearchLayout.append(text);
	}

	public final void append(CharSequence text, int start, int end) {
		mSearchLayout.append(text, start, end);
	}

	public final void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
		mSearchLayout.setRightBtnOnClickListener(onClickListener);
	}

	public final void setRightTextViewOnClickListener(View.OnClickListener onClickListener) {
		mSearchLayout.setRightTextViewOnClickListener(onClickListener);
	}
	
	public final void setRightTextView(int resid) {
		mSearchLayout.setRightTextViewText(resid);
	}
	
	public final void setRightTextView(CharSequence text) {
		mSearchLayout.setRightTextViewText(text);
	}

	public final void setOnTextChangedListener(SearchLayout.OnTextChangedListener listener) {
		mSearchLayout.setOnTextChangedListener(listener);
	}

	public final SearchLayout.OnTextChangedListener getOnTextChangedListener() {
		return mSearchLayout.getOnTextChangedListener();
	}

	public final String getSearchText() {
		return mSearchLayout.getSearchText();
	}

	public final LinearLayout getSearchContent() {
		return mSearchLayout.getContentView();
	}

	public final void setRightBtnBackground(int resid) {
		mSearchLayout.setRightBtnBackground(resid);
	}

	public final void setRightBtnBackground(Drawable background) {
		mSearchLayout.setRightBtnBackground(background);
	}

	public final void setMaxLength(int length) {
		mSearchLayout.setMaxLength(length);
	}

	/**
	 * Sets the background on the inner layout rather than on this FrameLayout, so the whole search
	 * bar shows it.
	 */
	public final void setTotalBackground(int resid) {
		mSearchLayout.setBackgroundResource(resid);
	}

	public final void setTotalBackground(Drawable d) {
		mSearchLayout.setBackgroundDrawable(d);
	}

	public final void show() {
		mSearchLayout.show();
	}

	public final void hide() {
		mSearchLayout.hide();
	}

	public final void setImeOptions(int imeOptions) {
		mSearchLayout.setImeOptions(imeOptions);
	}

	public final void setPrivateImeOptions(String imeOptions) {
		mSearchLayout.setPrivateImeOptions(imeOptions);
	}

	// ======================================= autoText adapter interfaces =======================================
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		// The adapter must be both a ListAdapter and Filterable, the same bound Android's
		// AutoCompleteTextView.setAdapter uses, so typed text can filter the suggestion list.
		mSearchLayout.setAdapter(adapter);
	}

	public Drawable getDropDownBackground() {
		return mSearchLayout.getDropDownBackground();
	}

	public int getDropDownHeight() {
		return mSearchLayout.getDropDownHeight();
	}

	public int getDropDownHorizontalOffset() {
		return mSearchLayout.getDropDownHorizontalOffset();
	}

	public int getDropDownVerticalOffset() {
		return mSearchLayout.getDropDownVerticalOffset();
	}

	public int getDropDownWidth() {
		return mSearchLayout.getDropDownWidth();
	}

	public void setDropDownBackgroundDrawable(Drawable d) {
		mSearchLayout.setDropDownBackgroundDrawable(d);
	}

	public void setDropDownBackgroundResource(int id) {
		mSearchLayout.setDropDownBackgroundResource(id);
	}

	public void setDropDownHeight(int height) {
		mSearchLayout.setDropDownHeight(height);
	}

	public void setDropDownHorizontalOffset(int offset) {
		mSearchLayout.setDropDownHorizontalOffset(offset);
	}

	public void setDropDownVerticalOffset(int offset) {
		mSearchLayout.setDropDownVerticalOffset(offset);
	}

	public void setDropDownWidth(int width) {
		mSearchLayout.setDropDownWidth(width);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mSearchLayout.setOnItemClickListener(l);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
		mSearchLayout.setOnItemSelectedListener(l);
	}

	public void setListSelection(int position) {
		mSearchLayout.setListSelection(position);
	}
	
	public void setDropDownAlwaysVisible(boolean value) {
		mSearchLayout.setDropDownAlwaysVisible(value);
	}

	// ======================================= search type selected and list adapter interfaces =======================================
	public void setSearchTypeAdapter(SearchTypeAdapter adapter) {
		// Either a SearchTypeAdapter or a plain list of names can describe the search types; both
		// are handed to the inner layout as they are.
		mSearchLayout.setSearchTypeAdapter(adapter);
	}
	
	public void setSearchTypeListData( List<String> data ) {
		mSearchLayout.setSearchTypeListData(data);
	}
	
	public void setOnSearchTypeSelectedListener(SearchTypeSelectedListener listener) {
		mSearchLayout.setOnSearchTypeSelectedListener(listener);
	}

	public void setSearchTypeSelection(int position) {
		// The position is an index into the type list supplied through the adapter or the list
		// data.
		mSearchLayout.setSearchTypeSelection(position);
	}


	// search dropDown listener
	public interface SearchTypeSelectedListener {
		public void onSearchTypeSelected(int position);
	}

	// the available search type list adapter
	public interface SearchTypeAdapter {

		public int getTypeCount();

		public String getTypeName(int position);

		public boolean isEnable(int position);

		public Drawable getTypeIcon(int position);
	}

}
