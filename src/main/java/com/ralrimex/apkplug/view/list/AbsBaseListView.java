/*
 * A ListView base that stores its context and that context's resources, then applies shared list
 * styling in initialize(). The one-argument constructor delegates to the two-argument one, and
 * both remaining constructors set the final fields before calling initialize(), so an override
 * there can already read mContext and mResources.
 */
package com.ralrimex.apkplug.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * 自定义ListView的基类
 * 
 */
public abstract class AbsBaseListView extends ListView{
	
	/**
	 * 上下文对象
	 */
	protected final Context mContext;

	
	/**
	 * Resources对象
	 */
	protected final Resources mResources;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public AbsBaseListView(Context context) {
		this(context, null);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public AbsBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mResources = context.getResources();

		initialize();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AbsBaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		mResources = context.getResources();

		initialize();
	}


	/**
	 * 初始化
	 */
	protected void initialize() {
		// Runs from the constructor, so an overriding subclass executes before its own field
		// initializers do.
		setDivider(PlugResourceUtil.getDrawableByName("plugcommon_background_list_devider"));
		setFooterDividersEnabled(true);
		setVerticalFadingEdgeEnabled(false);
		setScrollbarFadingEnabled(true);
		setDrawSelectorOnTop(false);
		setScrollingCacheEnabled(false);
	}
}
