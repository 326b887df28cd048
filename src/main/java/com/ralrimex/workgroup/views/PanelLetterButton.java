/*
 * Draws a single letter key. The letter is looked up from the view id in parallel tables (27 ids,
 * A to Z and #), and onDraw paints it centred over the state background from PanelButton. The text
 * size and typeface are static, so the first instance loads them and all later instances share
 * them. The typeface comes from a system font file if one can be read; otherwise the paint falls
 * back to the bold default.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;

public class PanelLetterButton extends PanelButton
{
	/**
	 * Static cache filled once from the dimension resource; 0 means it is not loaded yet.
	 */
	private static int mTextSize = 0; // 当前字母键盘中显示的文字大小，单位为像素
	/**
	 * Shared by all instances; it stays null if neither font file could be loaded.
	 */
	private static Typeface mTypeface;
	private Paint mCharPaint = null;
	private String mAlphaChar = null;
	/**
	 * Resolved per instance, after the PanelButton constructor has run.
	 */
	private int mAlphaColor = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y);
	private Paint.FontMetrics mFontMetrics = null;

	/**
	 * 26个字母及#
	 */
	public final static int[] KEY_ID_LIST = new int[]
	{ R.id.loc_A, R.id.loc_B, R.id.loc_C, R.id.loc_D, R.id.loc_E, R.id.loc_F,
			R.id.loc_G, R.id.loc_H, R.id.loc_I, R.id.loc_J, R.id.loc_K,
			R.id.loc_L, R.id.loc_M, R.id.loc_N, R.id.loc_O, R.id.loc_P,
			R.id.loc_Q, R.id.loc_R, R.id.loc_S, R.id.loc_T, R.id.loc_U,
			R.id.loc_V, R.id.loc_W, R.id.loc_X, R.id.loc_Y, R.id.loc_Z,
			R.id.loc_Sharp };

	/**
	 * Index-aligned with KEY_ID_LIST, so position 26, loc_Sharp, maps to "#". Adding a key means
	 * adding to both arrays at the same index.
	 */
	public final static String[] ALPHA_ON_PANEL = new String[]
	{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Follows the same 27-slot index order as KEY_ID_LIST.
	 */
	public final static String[] COLOR_ON_PANEL = new String[]
	{ "#fcdbd6", "#dfefe5", "#feeedf", "#fce2c9", "#f9cd9c", "#ffebd0",
			"#e7f1d8", "#c9e3d6", "#99d0b9", "#c9e5e8", "#bfcae6", "#c9b6d4",
			"#E8D3E2", "#d9def1", "#93aad6", "#d2a6c7", "#f5a79a", "#fde0a6",
			"#fcd9c5", "#fefab3", "#99d0b9", "#f0f6e8", "#f5b297", "#fce9db",
			"#c8e2b2", "#fdeae6", "#764e3a" };

	public PanelLetterButton(Context context)
	{
		super(context);
		initialize();
	}

	public PanelLetterButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public PanelLetterButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize()
	{
		if (mTextSize == 0)
		{
			mTextSize = (int) getContext().getResources().getDimension(
					com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
		}

		// Throws if this view's id is not in KEY_ID_LIST, so the id must already be set when the
		// constructor runs, as it is when the view is inflated from a layout with one of those
		// ids.
		mAlphaChar = getDisplayAlpha(getId());

		setGravity(Gravity.CENTER_VERTICAL);
		if (mTypeface == null)
		{
			// The second path is tried only if the first yields nothing. Exceptions from either
			// are swallowed, which leaves mTypeface null.
			long start = System.currentTimeMillis();
			try
			{
				// 默认为roboto字体
				mTypeface = Typeface
						.createFromFile("/system/fonts/Roboto-Light.ttf");
			}
			catch (Exception e)
			{
			}

			if (mTypeface == null)
			{
				try
				{
					mTypeface = Typeface
							.createFromFile("/system/fonts/Clockopia.ttf");
				}
				catch (Exception e)
				{
				}
			}
			LogUtil.d("read typeface time: "
					+ (System.currentTimeMillis() - start));

		}
	}

	/**
	 * 获取按钮代表的字母
	 * 
	 * @return 字母
	 */
	public String getAlphaChar()
	{
		return mAlphaChar;
	}

	/**
	 * 取得Id所对应的字母
	 * 
	 * @param id
	 * @return 字母
	 */
	private String getDisplayAlpha(int id)
	{
		int position = findPositionInGroup(KEY_ID_LIST, id);
		if (position != -1)
		{
			return ALPHA_ON_PANEL[position];
		}
		else
		{
			throw new RuntimeException("id should");
		}
	}

	@SuppressWarnings("unused")
	private int getDisplayColor(int id)
	{
		int position = findPositionInGroup(KEY_ID_LIST, id);
		if (position != -1)
		{
			return Color.parseColor(COLOR_ON_PANEL[position]);
		}
		else
		{
			throw new RuntimeException("id should");
		}
	}

	/**
	 * 获取id在Group中的位置
	 * 
	 * @param ids
	 * @param id
	 * @return
	 */
	private int findPositionInGroup(int[] ids, int id)
	{
		// Linear scan that returns the first matching index, or -1 if there is none.
		int length = ids.length;
		for (int index = 0; index < length; index++)
		{
			if (ids[index] == id)
			{
				return index;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 绘制字母
		if (mCharPaint == null)
		{
			// The paint and font metrics are built on first draw, after mTextSize and mTypeface
			// are settled.
			mCharPaint = new Paint();
			mCharPaint.setTextSize(mTextSize);
			// 是否使用一个平滑处理
			mCharPaint.setAntiAlias(true);
			if (mTypeface != null)
			{

				mCharPaint.setTypeface(mTypeface);// 使用读取到的外部字体,本地type可能为空
			}
			else
			{
				mCharPaint.setTypeface(Typeface.DEFAULT_BOLD);// 使用加粗的默认字体
			}
			mCharPaint.setTextAlign(Paint.Align.CENTER);
			// 获取文本的所有布局信息
			mFontMetrics = mCharPaint.getFontMetrics();
		}
		mCharPaint.setColor(mAlphaColor);
		// Offsets the baseline so the glyph box is centred vertically: with top -30 and bottom 8,
		// 38 / 2 - 8 gives 11, and a 60-pixel view puts the baseline at 30 + 11 = 41.
		float fontHeight = (mFontMetrics.bottom - mFontMetrics.top) / 2
				- mFontMetrics.bottom;
		float baseline = getHeight() / 2 + fontHeight;
		if (mAlphaChar != null)
		{
			// The CENTER alignment makes x the middle of the text, so half the width centres it
			// horizontally.
			canvas.drawText(mAlphaChar, getWidth() / 2, baseline, mCharPaint);
		}
	}
}
