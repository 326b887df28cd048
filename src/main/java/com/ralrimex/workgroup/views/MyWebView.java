/*
 * A WebView that, while not scrollable, snaps back to the origin after any scroll.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView{
	/**
	 * Defaults to false, so scrolling is blocked until setScrollable(true) is called.
	 */
	public boolean isScrollable ; 
	public MyWebView(Context context) {
		super(context);
	}
	public void setScrollable(boolean isScrollable){
		this.isScrollable = isScrollable ; 
	}
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Resets after the scroll has already been applied rather than preventing it.
		if(!isScrollable) scrollTo(0, 0 );
	}
}
