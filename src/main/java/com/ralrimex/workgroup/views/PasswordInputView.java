/*
 * Builds a row of single-character boxes for PIN or password entry and keeps the typed characters
 * in one shared buffer. The box count and input type come from XML attributes, and only one box is
 * focusable at a time. The text watcher appends each character, locks the filled box and moves
 * focus right. It masks that box after a short delay and reports completion when the last box
 * fills. The key listener does the reverse on delete: it trims the buffer, clears the previous box
 * and moves focus left. Both rely on each box's view id equalling its list index.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class PasswordInputView extends LinearLayout {


    private int mCount = 6; //默认个数
    private Context mContext;
    /**
     * Updated by the focus listener; the watcher and key listener compare it with box ids, which
     * are the box indexes set in initView.
     */
    private int mCurrnetFocusId; //当前获得焦点view的id

    View.OnFocusChangeListener listener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                PasswordInputView.this.mCurrnetFocusId =  v.getId();
            }
        }
    };

    private List<PasswordEditText> list = new ArrayList<>();

    /**
     * A key listener is called for both the press and the release of a key. This toggle makes only
     * every second call act, so one delete press removes one character.
     */
    private int type = 0;//按键事件交替计数，每两次事件只处理一次
    private StringBuffer password = new StringBuffer();

    /**
     * Set when the last box fills. The next delete then clears the last box in place instead of
     * stepping back, because after completion the focus is still on the last box.
     */
    private Boolean flag = false;//最后一个输入框是否已输入

    OnKeyListener delete = new OnKeyListener() {
        @Override
        public boolean onKey(final View v, int keyCode, KeyEvent event) {
            // 按下删除键时，清空当前输入框并将焦点移回前一个，最后一个输入框需要特殊处理
            if (type == 1) {
                type = 0;
                if (keyCode == KeyEvent.KEYCODE_DEL ) {
                    int currnetFocusId = mCurrnetFocusId;
                    // The loop stops before index 0, so a delete pressed in the first box changes
                    // nothing.
                    for (int i = list.size() - 1; i > 0; i--) {
                        if (list.get(i).getId() == currnetFocusId) {
                            final int finalI = i - 1;
                            //删除一个密码
                            if(password.length() > 0) {
                                // The buffer is trimmed before either branch below, so both paths
                                // remove exactly one character. For example, "1234" with focus on
                                // the empty box 4 becomes "123".
                                password.delete(password.length() -1 , password.length());
                            }
                            // The last box holds a character that belongs to the buffer. It is
                            // cleared where it is, kept focused and shown as plain text again.
                            if (i == mCount -1 && flag) {//如果是跳转之后的删除，只处理最后一个
                                //只处理最后一个view，修改焦点
                                list.get(i).setText(null);
                                list.get(i).setFocusableInTouchMode(true);
                                list.get(i).setFocusable(true);
                                list.get(i).requestFocus();
                                // Runs 200 ms later, after the box has been cleared. The watcher
                                // is detached while the transformation is swapped so the swap
                                // cannot count as input.
                                x.task().postDelayed(new Runnable() {
                                    @Override   public void run() {
                                        list.get(mCount - 1).removeTextChangedListener(watcher);
                                        list.get(mCount - 1).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        list.get(mCount - 1).addTextChangedListener(watcher);
                                    }
                                }, 200);
                                flag = false;
                                return false;
                            }
                            try {
                                final int index = i;
                                //获取之前键
                                final EditText before_edit = ((EditText) list
                                        .get(finalI));
                                before_edit.setFocusableInTouchMode(true);
                                before_edit.setFocusable(true);
                                before_edit.requestFocus();
                                before_edit.setText(null);

                                list.get(i).clearFocus();
                                list.get(i).setFocusable(false);
                                list.get(i).setFocusableInTouchMode(false);
                                list.get(i).setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape));

                                //延时切换为明文显示方式
                                x.task().postDelayed(new Runnable() {
                                    @Override   public void run() {
                                        before_edit.removeTextChangedListener(watcher);
                                        (list.get(index)).removeTextChangedListener(watcher);

                                        before_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        (list.get(index)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                                        before_edit.addTextChangedListener(watcher);
                                        (list.get(index)).addTextChangedListener(watcher);
                                    }
                                }, 200);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } else {
                type = 1;
            }
            return false;
        }
    };

    TextWatcher watcher = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a box going from empty to one character counts as input. Clearing a box with
            // setText(null) gives length 0 and is ignored here.
            if (s.length() == 1) {
                int currentId = mCurrnetFocusId;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == currentId) {
                        password.append(s.toString());//添加密码
                        int j = i + 1;
                        final PasswordEditText editText =  list.get(i);
                        // Filling the last box keeps it as the focus target and notifies the
                        // listener. There is no next box to move to.
                        if (i == mCount -1) {//最后一个
                            flag = true;
                            editText.setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
                            editText.clearFocus();
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(true);
                            if (inputLisenter != null) {
                                inputLisenter.inputOver();
                            }
                            // Masks the just-typed character after 200 ms, so it is visible
                            // briefly. The watcher is detached during the swap so it is not
                            // treated as new input.
                            x.task().postDelayed(new Runnable() {
                                @Override   public void run() {
                                    editText.removeTextChangedListener(watcher);
                                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    editText.addTextChangedListener(watcher);
                                }
                            }, 200);
                            return;
                        }
                        try {
                            editText.setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
                            editText.clearFocus();
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(false);
                            // Index j is valid here because i is below mCount - 1 on this path.
                            EditText nextEdit = (EditText) list.get(j);
                            nextEdit.setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
                            nextEdit.setFocusableInTouchMode(true);
                            nextEdit.setFocusable(true);
                            nextEdit.requestFocus();
                            x.task().postDelayed(new Runnable() {
                                 @Override   public void run() {
                                    editText.removeTextChangedListener(watcher);
                                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    editText.addTextChangedListener(watcher);
                                 }
                            }, 200);
                        } catch (Exception e) {
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public PasswordInputView(Context context) {
        super(context);
        this.mContext = context;
        initView(null);
    }

    public PasswordInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(attrs);
    }

    public PasswordInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(attrs);
    }

    /**
     * 自动设置密码
     */
    public void setPassword(String password) {
        this.password.append(password);
        for (int i = 0; i < list.size(); i ++) {
            list.get(i).setText(String.valueOf(password.charAt(i)));
        }
    }

    public void clearInput() {
        // Resets the buffer and the completion flag. Boxes 1 to n-1 are then cleared and locked
        // with the watcher detached, so the clearing does not reach the input logic.
        password = new StringBuffer();
        flag = false;
        for (int i = list.size() -1; i > 0 ; i--) {
            list.get(i).removeTextChangedListener(watcher);
            list.get(i).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            list.get(i).setText(null);
            list.get(i).setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape));
            list.get(i).setFocusableInTouchMode(false);
            list.get(i).setFocusable(false);
            list.get(i).clearFocus();
            list.get(i).addTextChangedListener(watcher);
        }
        (list.get(0)).removeTextChangedListener(watcher);
        (list.get(0)).setText(null);
        list.get(0).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        list.get(0).setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
        list.get(0).setFocusableInTouchMode(true);
        list.get(0).setFocusable(true);
        list.get(0).requestFocus();
        list.get(0).addTextChangedListener(watcher);
    }

    public void setInputLisenter(IPasswordInputLisenter inputLisenter) {
        this.inputLisenter = inputLisenter;
    }

    private IPasswordInputLisenter inputLisenter;
    public interface IPasswordInputLisenter {
        void inputOver();
    }

    private boolean isHidePassword;

    public void setIsHidePassword(boolean isHidePassword) {
        this.isHidePassword = isHidePassword;
        // Loops up to mCount and assumes the list already holds that many boxes, so it must run
        // after initView.
        for (int i = 0; i < mCount; i++) {
            list.get(i).setIshide(isHidePassword);
        }
    }

    public EditText getFirstEdit() {
        return list.get(0);
    }

    public EditText getLastEdit() {
        return list.get(list.size() - 1);
    }

    public String getPassword() {
        return password.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (w > 0) {
            // Subtracts room for mCount + 1 gaps of 15 (converted by computeDimension) and splits
            // the rest evenly into square boxes. For example, a width of 1080 with a converted gap
            // total of 315 gives (1080 - 315) / 6 = 127 per box, using integer division.
            w = w - CustomViewUtil.computeDimension(mContext, (mCount + 1) * 15);
            w = w / mCount;
            for (int i = 0; i < mCount; i ++) {
                PasswordEditText editText =  list.get(i);
                LayoutParams layoutParams =  new LayoutParams(w, w);
                // Each box has only a left margin, so the extra gap in the subtraction stays as
                // free space at the right end.
                layoutParams.setMargins(CustomViewUtil.computeDimension(mContext,15),0,0,0);
                editText.setLayoutParams(layoutParams);
            }
        }
    }


    private void initView(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
        // Attribute index 0 is the box count, defaulting to 6. Index 1 is the input type,
        // defaulting to numeric.
        mCount = array.getInteger(0,6);
        int inputType = array.getInteger(1, InputType.TYPE_CLASS_NUMBER);
        array.recycle();
        // The view usually has no width yet during construction, so screen width is used as a
        // first guess. onMeasure replaces these sizes with ones based on the real width.
        int wPx = getWidth();//view的宽度
        if (wPx == 0) {
            wPx = CustomViewUtil.getScreenWidth(mContext);//获取屏幕宽度
        }
        //计算每个EditText的宽度
        wPx = (wPx - CustomViewUtil.computeDimension(mContext, (mCount + 1) * 15)) / mCount;
        for (int i = 0; i < mCount; i ++) {
            PasswordEditText editText = new PasswordEditText(getContext());
            // Only the first box starts focusable, so input always begins at the left.
            if (i == 0) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            } else {
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
            }
            ViewUtil.setTextViewSize(getContext(), editText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_E);
            // The id equals the list index, and the watcher and key listener rely on this to
            // locate the focused box.
            editText.setId(i);
            editText.setGravity(Gravity.CENTER);
            // isHidePassword still holds its field default here, because setIsHidePassword can
            // only be called after construction.
            editText.setIshide(isHidePassword);
            editText.setInputType(inputType);
            editText.addTextChangedListener(watcher);
            editText.setOnKeyListener(delete);
            editText.setOnFocusChangeListener(listener);
            LayoutParams layoutParams =  new LayoutParams(wPx, wPx);
            layoutParams.setMargins(CustomViewUtil.computeDimension(mContext,15),0,0,0);
            editText.setLayoutParams(layoutParams);
            list.add(editText);
            addView(editText);
        }
    }
}
