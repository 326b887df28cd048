/*
 * Draws its text as single characters, each in a cell a quarter of the view's width, and reports
 * the character under a finger lift to OnChooseCharListener. setText splits strings into
 * mStringList. onDraw paints each entry and rebuilds mCandRects, the hit rectangles that
 * onTouchEvent searches through mapToItemIndex.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ScrollTextView extends TextView{
    private static final int ELEVEN = 11;
    private int wordGap = 0;

    
    public interface OnChooseCharListener{
        void onChooseChar(String strChar);
    }
	
    private Vector<RectF> mCandRects = new Vector<RectF>();
    private List<String> mStringList = new ArrayList<String>();
    /**
     * Subtracted from both edges of each hit rectangle; the shown code only ever sets it to 0.
     */
    private int scorllX = 0;
  //-----------------------------------------------------------------------
    // 画笔字体相关
    private float mTextSize;
    private float mTextOffsetY;
    
    OnChooseCharListener mChooseCharListener =null;
    
	public ScrollTextView(Context context) {
		super(context);
		init();
	}

	  public ScrollTextView(Context context, AttributeSet attrs) {
		    super(context, attrs);
	  }

	  public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
	  }

	    private void init(){
	    	
	    }
	    
		/**
		 * This overloads TextView.setText rather than overriding it, so only String arguments
		 * reach it. A non-empty string is appended one char at a time, so "ab" adds "a" then "b".
		 * Otherwise the list is cleared.
		 */
		public void setText(String strText){
			scorllX = 0;
			if(StringUtil.isNotEmpty(strText)){
				int index =0;
				while(strText.length()>index){
					mStringList.add(strText.substring(index,++index));
				}
			}
			else{
				mStringList.clear();
			}
			invalidate();
		}
		@Override
		public CharSequence getText(){
			StringBuffer strText = new StringBuffer();
			for(int i =0;i<mStringList.size();i++){
				strText .append(mStringList.get(i));
			}
			return strText.toString();
		}
		
		public void clear(){
			scorllX = 0;
			mStringList.clear();
			invalidate();
		}
	
    @Override
    protected void onDraw(Canvas canvas) {
        if(null == mCandRects){
        	return;
        }
        
        mCandRects.removeAllElements();
        // Four cells per width: in a 400 px view, cell 2 spans x 200 to 300. super.onDraw is not
        // called, so TextView's own text is not painted.
        int nFontWidth = getWidth()/4;
        int candPos =0;
        
        getContext().getResources().getDimension(
        		R.dimen.scroll_value_offset_y); 
        // Computed only on the first draw, as half of measured height plus vertical margins; for
        // example 80 + 10 + 10 gives 50. The cast requires a FrameLayout parent.
        if (mTextSize < 1.0) {
            int dstHeight = getMeasuredHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            mTextSize = (float) ((double) (dstHeight + lp.topMargin + lp.bottomMargin) * 0.50d);
            if (dstHeight < 1 && mTextSize < 1.0f) {
                mTextSize = getResources().getDimension(
                		R.dimen.localizepanel_scrolltextview_textsize);
            }
        }
        getPaint().setFakeBoldText(false);
        getPaint().setTextSize(mTextSize);
        getPaint().setColor(getResources().getColor(
                com.zenralia.phone.R.color.loc_button_letter_normal));
        // The baseline offset centers the glyph box vertically and is cached once nonzero.
        if (mTextOffsetY == 0) {
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float offy = (fm.bottom - fm.top) / 2 - fm.bottom;
            mTextOffsetY = getHeight()/2 + offy;
        }
        
        for (int index = 0; index < mStringList.size(); index++) {
            int w = (int) getPaint().measureText(mStringList.get(index));
            candPos = index * nFontWidth;
            String str= mStringList.get(index);
            canvas.drawText(str, (float)candPos+ w/ 2, mTextOffsetY, getPaint());
            if(mCandRects.size() <= mStringList.size()){
            	mCandRects.add(new RectF());
            }
            RectF rect = mCandRects.elementAt(index);
            rect.set(candPos - scorllX, 0, (index + 1) * nFontWidth - scorllX, getHeight());
        }
        
        

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            
            int index = mapToItemIndex(x, y);
            if(index!=-1){
            	if(null !=mChooseCharListener){
            		 mChooseCharListener.onChooseChar(mStringList.get(index));
            	}
            	
            }
            else{
            	if(mStringList ==null || mStringList.size() ==0){
            		performClick();
            	}
            }
    	}
    	// Returning true keeps the touch stream, so the UP event arrives.
    	return true;
    }
    
    private int mapToItemIndex(int x, int y) {
        if(null==mStringList || mStringList.size()==0){
        	return -1;
        }
        int nCount = mStringList.size();
        // The list can change before the next draw rebuilds the rectangles, so only indexes
        // present in both are checked.
        nCount = (mCandRects.size()>nCount)?nCount:mCandRects.size();
        for (int i = 0; i < nCount ; i++) {
            if (mCandRects.elementAt(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
    
    public void setOnChooseCharListener(OnChooseCharListener listener){
    	mChooseCharListener=listener;
    }
}
