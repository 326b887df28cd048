/*
 * Makes a GridView measure to the full height of all its rows by passing an AT_MOST height spec
 * with a very large size instead of the parent's height.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView{
		 
		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);	
		}
		
		//重写onMeasure方法  
		@Override  
		public void onMeasure(int widthMeasureSpec ,int heightMeasureSpec){  
			//高度使用AT_MOST模式和一个很大的值，让GridView展开显示全部内容  
			int expandSpace = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
			// The shift keeps the size within the 30 bits a MeasureSpec holds for size, since its
			// top two bits store the mode.
			super.onMeasure(widthMeasureSpec, expandSpace);  
		} 
	}
