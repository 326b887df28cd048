package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * A text label beside a ButtonSingleSelect row. Button settings go into mButtonListener and reach
 * the row only when refresh() is called.
 */
public class TextSingleChoiceButton extends BaseOnTouchView {

	private float buttonFontSize;
	protected ButtonSingleSelect mSingleSelect;

	private TextView mTextView;

	private MultiButtonLayout.MultiButtonListener mButtonListener;

	public TextSingleChoiceButton(Context context) {
		this(context, null);
	}

	public TextSingleChoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initStyle(context);

		initialize();
	}

	private void initialize() {
		mButtonListener = new MultiButtonLayout.MultiButtonListener();
		// The layout is set before the lookups below, which search mView for the label and the
		// button row.
		setViewResid(PlugResourceUtil.getLayoutIdByName("plugcommon_layout_text_single_button"));

		// init title
		mTextView = (TextView) mView
				.findViewById(PlugResourceUtil.getIdByName("common_single_text"));
		// init buttonSingleSelect
		mSingleSelect = (ButtonSingleSelect) mView
				.findViewById(PlugResourceUtil.getIdByName("common_single_btn"));

		mSingleSelect.setButtonFontSize(buttonFontSize);

		setFocusChangeListener(true);
		// The inner row gets no focus, so focus and key events stay on this view, whose key
		// listener moves the selection.
		mSingleSelect.setFocusable(false);

		// enter / center key cycles through the buttons
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// check event type
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						int btnCount = mSingleSelect.getButtonCount();
						if (btnCount > 0) {
							int selectedBtn = mSingleSelect.getSelectedBtnIndex();
							// An index outside 0..btnCount-1, such as -1 for no selection, leaves
							// the selection unchanged.
							if (selectedBtn >= 0 && selectedBtn < btnCount) {
								// The selection wraps around: with 3 buttons, index 2 moves to 0.
								selectedBtn++;
								if (selectedBtn < btnCount) {
									mSingleSelect.setSelectedBtnIndex(selectedBtn);
								}else {
									mSingleSelect.setSelectedBtnIndex(0);
								}
							}
						}
						return true;
					} else {
						return false;
					}
				}
				return false;
			}
		});

	}

	private void initStyle(Context context) {
		buttonFontSize = PlugResourceUtil
				.getIntByName("text_single_choicebutton_font_size");
	}

	/**
	 * set the string resources of text view
	 * 
	 * @param resid
	 */
	public final void setText(int resid) {
		mTextView.setText(resid);
	}

	public final void setText(String text) {
		mTextView.setText(text);
	}

	public final TextView getText() {
		return mTextView;
	}

	/**
	 * set the string resources of button
	 * 
	 * @param resids
	 */
	public final void setBtnTextResids(int[] resids) {
		mButtonListener.setBtnTextResids(resids);
	}

	public final void setBtnTextStrings(String[] texts) {
		Log.d("xxxx", "sss" + texts.length);
		mButtonListener.setBtnTextStrings(texts);
	}

	/**
	 * set the clickable states of button
	 * 
	 * @param states
	 */
	public final void setBtnClickableStates(boolean[] states) {
		mButtonListener.setBtnClickableStates(states);
	}

	/**
	 * set the selected states of button
	 * 
	 * @param states
	 */
	public final void setBtnSelectedStates(boolean[] states) {
		mButtonListener.setBtnSelectedStates(states);
	}

	public final void setBtnOnClickListener(View.OnClickListener[] listeners) {
		mButtonListener.setBtnOnClickListener(listeners);
	}

	/**
	 * This only stores the index; the row shows it after refresh().
	 */
	public final void setSelectedBtnIndex(int index) {
		mButtonListener.setSelectedBtnIndex(index);
	}

	/**
	 * set the style of button
	 * 
	 * @param index
	 *        the button index
	 * @param spec
	 *        the style
	 */
	public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
		mSingleSelect.setButtonSpec(index, spec);
	}

	/**
	 * Refresh the UI by current setting
	 */
	public final void refresh() {
		// This hands every stored button setting to the row. None of the setters above has a
		// visible effect until this runs.
		mSingleSelect.setMultiBtnListener(mButtonListener);
	}

	/**
	 * get index of selected button
	 * 
	 * @return index of selected button
	 */
	public final int getSelectedBtnIndex() {
		// This reads from the row itself, so it reflects key presses rather than any index stored
		// since the last refresh().
		return mSingleSelect.getSelectedBtnIndex();
	}

	/**
	 * get buttonSingleSelect
	 * 
	 * @return mSingleSelect
	 */
	public final ButtonSingleSelect getButtonSingleSelect() {
		return mSingleSelect;
	}

}
