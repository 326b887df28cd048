/*
 * Detects when a horizontal scroll has settled by polling getScrollX every 100 ms after
 * startScrollerTask is called. The poll repeats while the position has changed since the last
 * reading. Once two readings match, it calls onScrollStoped and then picks left edge, right edge,
 * fill or middle by comparing the summed child width plus padding with the right side of the
 * drawing rect.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	
	/**
	 * Callbacks fired once scrolling has stopped.
	 */
	public static interface OnScrollStopListner {
		void onScrollStoped();
		void onScrollToMiddle();
		void onScrollToLeftEdge();
		void onScrollToRightEdge();
		void onScrollFill();
	}

	private OnScrollStopListner onScrollstopListner;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context) {
		this(context, null);
	}

	public void setOnScrollStopListner(
			OnScrollStopListner onScrollstopListener) {
		this.onScrollstopListner = onScrollstopListener;
	}

	private int intitPosition;
	/**
	 * Polling interval in milliseconds.
	 */
	private int newCheck = 100;
	private Runnable scrollerTask = new Runnable() {

		public void run() {

			int newPosition = getScrollX();
			if (intitPosition - newPosition == 0) {// has stopped

				if (onScrollstopListner == null) {
					// With no listener set, the poll ends without any callback.
					return;
				}
				onScrollstopListner.onScrollStoped();
				
				Rect outRect = new Rect(); 
	        	getDrawingRect(outRect); 
	        	// outRect.right is scrollX plus the view width. Example: children 500 px wide, no
	        	// padding, view 300 px wide. At scrollX 0 the right side is 300, not 500, so this
	        	// reports the left edge; at scrollX 200 it is 500, so the right edge; a child
	        	// exactly 300 wide at scrollX 0 gives fill.
	        	if(  getScrollX() == 0 && ( childWidth + getPaddingLeft() + getPaddingRight() != outRect.right ) ){
	        		onScrollstopListner.onScrollToLeftEdge();
			   }else if( getScrollX() != 0 && ( childWidth + getPaddingLeft() + getPaddingRight() == outRect.right ) ){
				   onScrollstopListner.onScrollToRightEdge();
			   }else if( getScrollX() == 0 && ( childWidth + getPaddingLeft() + getPaddingRight() == outRect.right ) ){
				   onScrollstopListner.onScrollFill();
			   }else{
				   onScrollstopListner.onScrollToMiddle();
			   }

			} else {
				intitPosition = getScrollX();
				postDelayed(scrollerTask, newCheck);
			}
		}
	};
	
	private int childWidth = 0;//视图总宽度
	
	/**
	 * Starts polling the scroll position until scrolling stops.
	 */
	public void startScrollerTask() {
		intitPosition = getScrollX();
		postDelayed(scrollerTask, newCheck);
		
		checkTotalWidth();
	}
	
	private void checkTotalWidth(){
		// The sum is recomputed on every start so that added or resized children are counted.
		// Children that are not laid out yet report a width of 0.
		childWidth = 0;
		int count = getChildCount();
		for( int i = 0 ; i < count ; i ++ ){
			View v = getChildAt(i);
			childWidth += v.getWidth();
		}
	}

}
