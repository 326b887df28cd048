/*
 * Computes where a popup menu goes relative to an anchor view and keeps it inside the screen. Both
 * getPopupMenuXYPos overloads fill and return one shared static array {x, y, width, height}, so
 * callers must read or copy it before the next call, and calls must not overlap. The second
 * overload also centres the popup on the anchor for the Center_ arrow orientations. Vertically,
 * both overloads put the popup under the anchor for Down and above it for Up, and either case may
 * shrink the height to fit.
 */
package com.ralrimex.apkplug.menu;

import android.content.Context;
import android.view.View;

import com.ralrimex.apkplug.utils.Environment;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

public final class MenuHelper {
	public enum Orientation {
		Center,
		Down,
		Up
	};
	
	public enum ArrowOrientation{
		Center_Down,//中间下
		Center_Up,//中间上
		Left_Down,
		Left_Up,
		None,
		None_Center,
		None_Down,//下
		None_Up,//上
		Right_Down,
		Right_Up
		
	}
	
	/**
	 * Holds x, y, width and height. getLocationInWindow overwrites only the first two slots.
	 */
	static int[] mTempValues=new int[4];
	private static final int VPADDING=4;
	private MenuHelper(){
		
	}
	/**
	 * 获取弹出窗的显示位置
	 * @param popupWidth 弹出框的宽
	 * @param popupHeight 弹出框的高
	 * @param associateView 关联的view
	 * @param orientation Up or Down or Center
	 * @return int[]{x,y,width,height}
	 */
	//根据屏幕范围修正显示位置
	//计算菜单横坐标（左右边界）和纵坐标（向上或者向下）
	public static int[] getPopupMenuXYPos(int popupWidth,int popupHeight,View associateView,Orientation orientation){
		
		// With no anchor, the result is {0, 0, popupWidth, popupHeight}.
		mTempValues[0]=0;
		mTempValues[1]=0;
		mTempValues[2]=popupWidth;
		mTempValues[3]=popupHeight;
		
		if(associateView==null){
			return mTempValues;
		}
		
		Context context =associateView.getContext();
		//状态栏 +4--->垂直补丁
		//考虑关联view方向，pop有可能顶部，底部范围超出，右边view有可能向右移动范围超出
		int readTop=Environment.getStatusBarHeight(context)+VPADDING; //4 是垂直补丁
		int readRight=Environment.getScreenWidth(context);
		int readBottom=Environment.getScreenHeight(context)-readTop;
		//水平补丁，俗称“边界补丁”
		int hpadding=PlugResourceUtil.getDimenHeighgtByName("popup_menu_horizontal_padding"); 
		
		//获得关联view在窗口中的位置
		associateView.getLocationInWindow(mTempValues);
		//注意数组中的顺序是x,y,width,height
		//左边界修正，检查和屏幕（窗口）左边界的距离是否合理
		if(mTempValues[0]<hpadding) mTempValues[0]=hpadding;
		
		//右边界修正，检查和屏幕（窗口）右边界的距离是否合理
		if(mTempValues[0]+popupWidth>readRight){ //超过右边界
			// The popup is too wide at the anchor's x, so it is shifted left to end hpadding from
			// the right edge. If it is wider than the screen minus both paddings, x is pinned to
			// hpadding and the width is cut. For example, screen 1080, hpadding 16 and width 1100
			// give x -36, then x 16 and width 1048.
			mTempValues[0]=readRight-popupWidth-hpadding; //缩小距离（靠近左边界）
			if(mTempValues[0]<hpadding){
				mTempValues[0]=hpadding;
				mTempValues[2]=readRight-hpadding*2; //重要的一步,把长度放到一个合理的值
			}
		}
		
		//确定y坐标（上面，下面放置菜单）
		if(orientation==Orientation.Down){//放在关联view下面
			// For Down, y starts at the anchor's bottom. If the popup would pass readBottom, the
			// height shrinks to the space left; an anchor bottom of 1700 with readBottom 1866
			// gives height 166.
			int y1=mTempValues[1]+associateView.getHeight();
			//这一步是 防止超过下面边界，超过了边界就需要缩小默认的height
			if(y1+popupHeight>readBottom){ //超出了下边界
				mTempValues[3]=readBottom-y1;
			}
			//y+height不超过边界就直接放在associateView的下面
			mTempValues[1]=y1;
		}
		else if(orientation==Orientation.Up){ //不能超过上边界
			// For Up, the popup ends at the anchor's top. If it would start above readTop, it is
			// pinned there and the height becomes the gap between readTop and the anchor's top.
			int y1=mTempValues[1]-popupHeight;
			if(y1<readTop){ //上面放不下，就贴着上边界并缩小高度
				mTempValues[3]=mTempValues[1]-readTop;
				mTempValues[1]=readTop; //放在up的上边界
			}
			else{
				mTempValues[1]=y1;
			}
		}
		// With Orientation.Center neither branch runs, so y stays at the anchor's top and the
		// height stays popupHeight.
		return mTempValues;
	}
	
	/**
	 * 获取弹出窗的显示位置
	 * @param popupWidth 弹出框的宽
	 * @param popupHeight 弹出框的高
	 * @param associateView 关联的view
	 * @param orientation Up or Down or Center
	 * @return int[]{x,y,width,height}
	 */
	//根据屏幕范围修正显示位置
	//计算菜单横坐标（左右边界）和纵坐标（向上或者向下）
	public static int[] getPopupMenuXYPos(int popupWidth,int popupHeight,View associateView,Orientation orientation,ArrowOrientation arrowOrientation){
		
		mTempValues[0]=0;
		mTempValues[1]=0;
		mTempValues[2]=popupWidth;
		mTempValues[3]=popupHeight;

		if(associateView==null){
			return mTempValues;
		}
		
		boolean isCenter=false;
		// Only Center_Up and Center_Down centre the popup; Center_Up falls through into
		// Center_Down.
		switch(arrowOrientation){
			case Center_Up:
				
			case Center_Down:
				
				isCenter=true;
				break;
			default:
				isCenter=false;
				break;
		}
		
		Context context =associateView.getContext();
		//状态栏 +4--->垂直补丁
		//考虑关联view方向，pop有可能顶部，底部范围超出，右边view有可能向右移动范围超出
		int readTop=Environment.getStatusBarHeight(context)+VPADDING; //4 是垂直补丁
		int readRight=Environment.getScreenWidth(context);
		int readBottom=Environment.getScreenHeight(context)-readTop;
		//水平补丁，俗称“边界补丁”
		int hpadding=PlugResourceUtil.getDimenHeighgtByName("popup_menu_horizontal_padding"); 
		
		//获得关联view在窗口中的位置
		associateView.getLocationInWindow(mTempValues);
		//注意数组中的顺序是x,y,width,height
		//左边界修正，检查和屏幕（窗口）左边界的距离是否合理
		if(mTempValues[0]<hpadding) mTempValues[0]=hpadding;
		
		//检查布局中心位置
		if (isCenter){//是否居中
			int w= associateView.getWidth();//关联view的宽度
			// Centres the popup on the anchor. For example, anchor x 100, anchor width 200 and
			// popup width 300 give 100 + 100 - 150 = 50. x was already raised to hpadding above,
			// which moves the centre when the anchor starts left of hpadding.
			mTempValues[0]=mTempValues[0]+w/2-popupWidth/2;//使菜单相对关联view居中
		    if (mTempValues[0]<hpadding){//超出左边界
		    	mTempValues[0]=hpadding;
		    } 
		    if (mTempValues[0]+popupWidth+hpadding>readRight){ //超过右边界
		    	// Past the right edge, the width shrinks by twice the overflow and x moves right
		    	// by the overflow, which keeps the same centre point. For example, an overflow of
		    	// 40 on width 300 gives width 220 and x plus 40.
		    	int overflow = mTempValues[0]+popupWidth+hpadding-readRight;//超过的范围
		    	mTempValues[2]=popupWidth-overflow*2;
		    	mTempValues[0]=mTempValues[0]+overflow;
		    }
	    }else{//不居中
	    	//右边界修正，检查和屏幕（窗口）右边界的距离是否合理
	    	if(mTempValues[0]+popupWidth>readRight){ //超过右边界
	    		// Outside the centred case this is the same right-edge rule as the first overload,
	    		// including pinning x to hpadding and cutting the width when the popup cannot fit.
	    		mTempValues[0]=readRight-popupWidth-hpadding; //缩小距离（靠近左边界）
	    		if(mTempValues[0]<hpadding){
	    			mTempValues[0]=hpadding;
	    			mTempValues[2]=readRight-hpadding*2; //重要的一步,把长度放到一个合理的值
	    		}
	    	}
	    }
	    //确定y坐标（上面，下面放置菜单）
	    if(orientation==Orientation.Down){//放在关联view下面
	    	int y1=mTempValues[1]+associateView.getHeight();
					//这一步是 防止超过下面边界，超过了边界就需要缩小默认的height
	    	if(y1+popupHeight>readBottom){ //超出了下边界
	    		mTempValues[3]=readBottom-y1;
	    	}
				//y+height不超过边界就直接放在associateView的下面
	    	mTempValues[1]=y1;
	    }
	    else if(orientation==Orientation.Up){ //不能超过上边界
	    	int y1=mTempValues[1]-popupHeight;
	    	if(y1<readTop){ //上面放不下，就贴着上边界并缩小高度
	    		mTempValues[3]=mTempValues[1]-readTop;
	    		mTempValues[1]=readTop; //放在up的上边界
	    	}
	    	else{
	    		mTempValues[1]=y1;
	    	}
	    }
	    return mTempValues;
	}
}
