package com.ralrimex.apkplug.view.cooperation;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 超链接识别: finds web addresses, mail addresses and phone numbers in the text of a TextView and
 * lays a LinkifySpan over each kind that the link type asks for (MARK_URL 1, MARK_MAIL 2,
 * MARK_TEL 4, or-ed together; MARK_ALL 127). A click on a link goes to a
 * DefaultLinkifySpanClickListener, which hands the text to the pretreaters set here.
 */
public class BaseCooperationText {

	public static final int MARK_NONE = 0;
	public static final int MARK_URL = 1;
	public static final int MARK_MAIL = 2;
	public static final int MARK_TEL = 4;

	/**
	 * The kinds of link, with the mark bit that switches them on and the style id their click
	 * listener and pretreaters are given.
	 */
	public enum StyleID {
		EMAIL(MARK_MAIL, 6, Patterns.EMAIL_ADDRESS),
		WEB_URL(MARK_URL, 7, Patterns.WEB_URL),
		PHONE_NUMBER(MARK_TEL, 5, Patterns.PHONE);

		private final int mMark;
		private final int mId;
		private final Pattern mPattern;

		StyleID(int mark, int id, Pattern pattern) {
			mMark = mark;
			mId = id;
			mPattern = pattern;
		}

		public int getMark() {
			return mMark;
		}

		public int getId() {
			return mId;
		}
	}

	private final Context mContext;
	private final TextView mTextView;
	private int mLinkType = MARK_NONE;
	private int mLinkifyTextColor = Color.BLUE;
	private boolean mLinkifyTextBold;
	private boolean mLinkifyTextUnderline = true;
	private String mFilterString;
	private LinkedDataPretreater mLinkedDataPretreater;
	private LinkedTypePretreater mLinkedTypePretreater;
	private final ArrayList<DefaultLinkifySpanClickListener> mListeners = new ArrayList<DefaultLinkifySpanClickListener>();

	public BaseCooperationText(Context context, TextView textView) {
		mContext = context;
		mTextView = textView;
	}

	/**
	 * Which kinds of link are recognized; the links are laid again at once.
	 */
	public void setCooperationTypeId(int typeId) {
		setLinkType(typeId);
	}

	public void setLinkType(int linkType) {
		mLinkType = linkType;
		resetLinks();
	}

	public int getLinkType() {
		return mLinkType;
	}

	/**
	 * Removes every link from the text and recognizes none from now on.
	 */
	public void cancelLinks() {
		mLinkType = MARK_NONE;
		removeSpans(spannableText());
	}

	/**
	 * Lays the links again after the text was edited by hand.
	 */
	public void onDismiss() {
		resetLinks();
	}

	/**
	 * Lays the links again over the current text with the current color and format.
	 */
	public void resetLinks() {
		closeMenu();
		Spannable text = spannableText();
		removeSpans(text);
		for (StyleID style : StyleID.values()) {
			if ((mLinkType & style.mMark) == 0) {
				continue;
			}
			Matcher matcher = style.mPattern.matcher(text);
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				// A place already taken by a link (such as digits inside an address) keeps it.
				if (text.getSpans(start, end, LinkifySpan.class).length > 0) {
					continue;
				}
				DefaultLinkifySpanClickListener listener = new DefaultLinkifySpanClickListener(mContext,
						matcher.group(), style.mId);
				listener.setFilterString(mFilterString);
				listener.setLinkedDataPretreater(mLinkedDataPretreater);
				listener.setLinkedTypePretreater(mLinkedTypePretreater);
				mListeners.add(listener);
				LinkifySpan span = new LinkifySpan(listener, mContext);
				span.setLinkType(style.mMark);
				span.setStartIndex(start);
				span.setEndIndex(end);
				span.setLinkifyTextColor(mLinkifyTextColor);
				span.setLinkifyTextBold(mLinkifyTextBold);
				span.setLinkifyTextUnderline(mLinkifyTextUnderline);
				text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (!(mTextView instanceof EditText) && mLinkType != MARK_NONE) {
			mTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		mTextView.invalidate();
	}

	/**
	 * The first link of the given kind in the text, or null.
	 */
	public LinkifySpan getSpanByPatternID(StyleID id) {
		Spannable text = spannableText();
		LinkifySpan found = null;
		for (LinkifySpan span : text.getSpans(0, text.length(), LinkifySpan.class)) {
			if (span.getLinkType() == id.mMark && (found == null || span.getStartIndex() < found.getStartIndex())) {
				found = span;
			}
		}
		return found;
	}

	public void setFilterString(String filter) {
		mFilterString = filter;
		for (DefaultLinkifySpanClickListener listener : mListeners) {
			listener.setFilterString(filter);
		}
	}

	public String getFilterString() {
		return mFilterString;
	}

	public void setLinkedDataPretreater(LinkedDataPretreater pretreater) {
		mLinkedDataPretreater = pretreater;
		for (DefaultLinkifySpanClickListener listener : mListeners) {
			listener.setLinkedDataPretreater(pretreater);
		}
	}

	public LinkedDataPretreater getLinkedDataPretreater() {
		return mLinkedDataPretreater;
	}

	public void setLinkedTypePretreater(LinkedTypePretreater pretreater) {
		mLinkedTypePretreater = pretreater;
		for (DefaultLinkifySpanClickListener listener : mListeners) {
			listener.setLinkedTypePretreater(pretreater);
		}
	}

	public LinkedTypePretreater getLinkedTypePretreater() {
		return mLinkedTypePretreater;
	}

	public void setLinkifyTextColor(int color) {
		mLinkifyTextColor = color;
		resetLinks();
	}

	public void setLinkifyTextBold(boolean bold) {
		mLinkifyTextBold = bold;
		resetLinks();
	}

	public void setLinkifyTextUnderline(boolean underline) {
		mLinkifyTextUnderline = underline;
		resetLinks();
	}

	/**
	 * Closes the dialog a link click opened, if it is still up.
	 */
	public void closeMenu() {
		for (DefaultLinkifySpanClickListener listener : mListeners) {
			listener.dismiss();
		}
	}

	private Spannable spannableText() {
		CharSequence text = mTextView.getText();
		if (text instanceof Spannable) {
			return (Spannable) text;
		}
		SpannableString spannable = new SpannableString(text);
		mTextView.setText(spannable, TextView.BufferType.SPANNABLE);
		return (Spannable) mTextView.getText();
	}

	private void removeSpans(Spannable text) {
		for (LinkifySpan span : text.getSpans(0, text.length(), LinkifySpan.class)) {
			text.removeSpan(span);
		}
		mListeners.clear();
	}
}
