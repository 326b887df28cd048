/*
 * Swaps, styles and shows Android views through helpers, most of which do nothing when the
 * container is null. The setLayout variants clear a container before putting one child in it. Each
 * single-side padding setter changes one side and reads back the other three.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 用于控制layout布局文件
 */
public final class LayoutUtils
{
	/**
	 * 将layoutId转化为view，清空vg中已有的views后加入
	 * @param localLayoutInflater 用于加载layout的inflater
	 * @param vg 父容器
	 * @param layoutId layout资源id
	 * @return 加载出来的layout对象，vg为null时返回null
	 */
	public static View setLayout(LayoutInflater localLayoutInflater,ViewGroup vg,int layoutId)
	{
		View v = null;
		if(vg!=null)
		{
			vg.removeAllViews();
			// attachToRoot is false, so the layout params come from vg while the view is added
			// only once, by the next line; with true the inflater would attach it and return vg
			// instead.
			v = localLayoutInflater.inflate(layoutId, vg,false);
			vg.addView(v);
		}
		return v;
	}

	public static View setLayout(Context context,ViewGroup vg,int layoutId)
	{
		// The inflater is built from the context that PlugResourceUtil.getContext() returns, not
		// from the passed context, which this overload never reads.
		Context localContext = PlugResourceUtil.getContext();
		LayoutInflater localLayoutInflater = LayoutInflater.from(localContext);
		return setLayout(localLayoutInflater, vg, layoutId);
	}
	
	public static void setGravity(ViewGroup vg,int gravity)
	{
		// Gravity is applied only when vg is a LinearLayout; other containers are left as they
		// are.
		if(vg!=null && vg instanceof LinearLayout)
		{
			((LinearLayout) vg).setGravity(gravity);
		}
	}
	
	public static void setBackground(ViewGroup vg,Drawable d)
	{
		if(vg!=null)
		{
			vg.setBackgroundDrawable(d);
		}
	}
	
	public static void setBackground(ViewGroup vg,int id)
	{
		// An id of 0 or below is ignored, so 0 can mean keep the current background.
		if(vg!=null && id>0)
		{
			vg.setBackgroundResource(id);
		}
	}
	
	public static void setBackgroundByColor(Context context,ViewGroup vg,int id)
	{
		// Unlike most helpers here there is no null check, so vg and context must be non-null and
		// id must name a color resource.
		vg.setBackgroundColor(context.getResources().getColor(id));
	}
	
	public static void setBackgroundByArgb(ViewGroup vg,int color)
	{
		// color is a packed ARGB int, for example 0x80FF0000 for half-transparent red.
		setBackground(vg, new ColorDrawable(color));
	}
	
	public static View setLayout(ViewGroup vg,View view)
	{
		if(vg!=null)
		{
			vg.removeAllViews();
			if(view!=null)
			{
				vg.addView(view);
			}
		}
		return view;
	}
	
	public static void setPadding(ViewGroup vg,int left,int top,int right,int bottom)
	{
		if(vg!=null)
		{
			vg.setPadding(left, top, right, bottom);
		}
	}
	
	public static void setViewVisible(View v,boolean visible)
	{
		// Hidden defaults to View.GONE, which also frees the view's layout space; pass
		// View.INVISIBLE to the three-argument form to keep it.
		setViewVisible(v, visible,View.GONE);
	}
	
	public static void setViewVisible(View v,boolean visible,int hiddenState)
	{
		if(v!=null)
		{
			if(visible)
			{
				v.setVisibility(View.VISIBLE);
			}
			else
			{
				v.setVisibility(hiddenState);
			}
		}
	}
	
	public static void setPaddingLeft(View view,int padding)
	{
		view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
	}
	
	public static void setPaddingTop(View view,int padding)
	{
		view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
	}
	
	public static void setPaddingRight(View view,int padding)
	{
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
	}
	
	public static void setPaddingBottom(View view,int padding)
	{
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
	}
}
