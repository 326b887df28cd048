/*
 * Collects a four-character code in four single-character boxes that take no keyboard input. A
 * caller pushes one character at a time with setText(), which writes it into the focused box. The
 * shared watcher then appends it to the password buffer, optionally masks the box with ".", and
 * moves focus to the next box; on the fourth box it sets flag and calls inputOver instead. The
 * focus listener keeps mCurrnetFocusId current, and both setText and delete find their box through
 * it, so a box must have gained focus before either call does anything. delete steps back one box
 * and calls inputNotOver, and clearInput resets everything to the first box.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyInputView extends LinearLayout
{
    private Context mContext;
    private PasswordEditText pwd1;
    private PasswordEditText pwd2;
    private PasswordEditText pwd3;
    private PasswordEditText pwd4;

    /**
     * Records the id of whichever box last gained focus; losing focus leaves the id unchanged, so
     * it still names the last box after clearFocus.
     */
    View.OnFocusChangeListener listener = new OnFocusChangeListener()
    {
        
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus)
            {
                mCurrnetFocusId = v.getId();
            }
        }
    };
    
    /**
     * Starts at 0, so setText and delete find no box until one has gained focus.
     */
    private int mCurrnetFocusId;
    /**
     * The four boxes in the order initView adds them; a box's index here is its position, and
     * index 3 is the last.
     */
    private List<PasswordEditText> list = new ArrayList<PasswordEditText>();
    private int type = 0;
    private boolean isHidePassword = true;//是否隐藏密码
    private boolean isDialog = false;//是否为dialog布局
    /**
     * Holds the real entered characters, since masked boxes only show "."; delete trims one
     * character from its end and clearInput replaces it.
     */
    private StringBuffer password = new StringBuffer();
    /**
     * Set once the fourth box has been filled; delete reads it to tell a filled last box, which it
     * clears in place, from an empty one, where it moves back a box.
     */
    private Boolean flag = false;
    private IPasswordInputLisenter inputLisenter;
    
    TextWatcher watcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Only a one-character change is recorded, so clearing a box with setText(null) or
            // passing a longer string to setText adds nothing to the buffer.
            if (s.length() == 1 && !s.equals("."))//当前为有值时（点不用记录）
            {
                // Read once before the loop, so the focus move made inside the loop cannot make a
                // later box match in the same pass.
                int focusId = mCurrnetFocusId;
                
                for (int i = 0; i < list.size(); i++)
                {
                    if (list.get(i).getId() == focusId)
                    {
                        
                        password.append(s.toString());
                        
                        if (isHidePassword)
                        {
                            // The watcher is detached while the mask is written; otherwise writing
                            // "." would re-enter this method for the same box.
                            list.get(i).removeTextChangedListener(watcher);//移除监听
                            
                            list.get(i).setText(".");
                            
                            list.get(i).setSelection(1);
                            
                            list.get(i).addTextChangedListener(watcher);//恢复监听
                        }
                        
                        int next = i + 1;
                        
                        // Example: after pushing "1", "2", "3" and "4", the buffer holds "1234"
                        // and this branch runs on the fourth box, marking input complete and
                        // notifying the listener instead of moving on.
                        if (i == 3)
                        {
                            flag = true;
                            
                            list.get(i).setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
                           
                            list.get(i).clearFocus();
                            list.get(i).setFocusable(false);
                            list.get(i).setFocusableInTouchMode(true);
                            
                            if(inputLisenter!=null)
                            {
                                inputLisenter.inputOver();
                            }
                            
                            return;
                        }
                        
                        try
                        {
                            // Focus moves to the next box first, so the focus listener has already
                            // pointed mCurrnetFocusId at it before the current box is made
                            // unfocusable and given the filled background.
                            EditText nextEdt = list.get(next);
                            nextEdt.setFocusableInTouchMode(true);
                            nextEdt.setFocusable(true);
                            nextEdt.requestFocus();
                            
                            list.get(i).setFocusable(false);
                            list.get(i).setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
                        }
                        catch (Exception e)
                        {
                            
                        }
                    }
                }
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
        
        }
    };
    
    public SearchCompanyInputView(Context context)
    {
        super(context);
        mContext = context;
        initView();
    }
    
    public SearchCompanyInputView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    public SearchCompanyInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    
    /**
     * Writes str only into the focused box and only when that box is empty, so a filled box is
     * never overwritten; the watcher does the recording and the focus move.
     */
    public void setText(String str)
    {
        int focusId = mCurrnetFocusId;
        
        for (int i = 0; i < list.size(); i++)
        {
            if (focusId == list.get(i).getId() && TextUtils.isEmpty(list.get(i).getText().toString()))
            {
                list.get(i).setText(str);
            }
        }
    }
    
    /**
     * Undoes the last entered character, moves focus back a box and tells the listener that input
     * is no longer complete.
     */
    public void delete()
    {
        int focusId = mCurrnetFocusId;
        
        // The loop runs from the last box down to the second, so while the first box has focus no
        // box matches and nothing changes.
        for (int i = list.size() - 1; i > 0; i--)
        {
            if (list.get(i).getId() == focusId)
            {
                int pre = i - 1;
                
                // Guards an empty buffer, where deleting from index -1 would throw.
                if(password.length()>0)
                {
                   password.delete(password.length()-1, password.length());
                }
                
                // A filled last box (flag set) has its character cleared and keeps focus; an empty
                // last box falls through, and the previous box is cleared instead.
                if (i == 3)
                {
                    if(flag)
                    {
                        list.get(i).setText(null);
                        
                        EditText nextEdt = list.get(i);
                        nextEdt.setFocusableInTouchMode(true);
                        nextEdt.setFocusable(true);
                        nextEdt.requestFocus();
                        flag = false;
                        
                        if(inputLisenter!=null)
                        {
                            inputLisenter.inputNotOver();
                        }
                        
                        return;
                    }
                }
                
                // Example: after "1" and "2", focus sits on the third box; delete trims the buffer
                // to "1", clears and focuses the second box, and makes the third unfocusable with
                // the plain background.
                try
                {
                    EditText nextEdt = list.get(pre);
                    nextEdt.setFocusableInTouchMode(true);
                    nextEdt.setFocusable(true);
                    nextEdt.requestFocus();
                    nextEdt.setText(null);
                    
                    list.get(i).setFocusable(false);
                    list.get(i).setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape));
                }
                catch (Exception e)
                {
                    
                }
                
                if(inputLisenter!=null)
                {
                    inputLisenter.inputNotOver();
                }
            }
        }
    }
    
    /**
     * 清除所有输入
     */
    public void clearInput()
    {
        // Clearing each box below fires the watcher with empty text, which it ignores, so the
        // fresh buffer stays empty.
        password = new StringBuffer();
        flag = false;
        
        for (PasswordEditText editText : list)
        {
            editText.setText(null);
            
            editText.setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape));
            editText.clearFocus();
            
            // Every box is first unfocused with the plain background; only the first then gets the
            // focus background and focus, which the focus listener records as the target for the
            // next setText.
            if (list.indexOf(editText) == 0)
            {
                editText.setBackground(ResourceUtil.getDrawableById(R.drawable.password_shape_focus));
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
            }
        }
    }
    
    /**
     * 是否为dialog布局，是则动态计算宽度
     * @param isDialog
     */
    public void setIsDilog(boolean isDialog)
    {
        this.isDialog = isDialog;
        
        if(this.isDialog)
        {
            int screenWidth = CustomViewUtil.getScreenWidth(mContext);
            int paddingWidth = CustomViewUtil.computeDimension(mContext, 100);//两个边距宽度
            int allWidth = screenWidth - paddingWidth;//动态计算后控件总宽
            if(allWidth>0)
            {
                // Example: with a 1080-pixel screen and the two computed dimensions coming back as
                // 300 and 315, allWidth is 780 and each box becomes (780 - 315) / 4 = 116 pixels
                // square.
                int width = (allWidth-CustomViewUtil.computeDimension(mContext, 105))/4;
                
                LayoutParams param1 = (LayoutParams) pwd1.getLayoutParams();
                param1.width = width;
                param1.height = width;
                pwd1.setLayoutParams(param1);
                
                // One LayoutParams object, carrying the 15-unit left margin, is given to the
                // second, third and fourth boxes, so a later change to it affects all three.
                LayoutParams params = (LayoutParams) pwd2.getLayoutParams();
                params.width = width;
                params.height = width;
                params.setMargins(CustomViewUtil.computeDimension(mContext, 15), 0, 0, 0);
                
                pwd2.setLayoutParams(params);  
                pwd3.setLayoutParams(params);
                pwd4.setLayoutParams(params);
            }
            postInvalidate();
        }
    }
    
    /**
     * 设置输入回调
     * @param inputLisenter
     */
    public void setInputLisenter(IPasswordInputLisenter inputLisenter)
    {
        this.inputLisenter = inputLisenter;
    }
    
    /**
     * 设置密码是否隐藏
     * @param isHidePassword
     */
    public void setIsHidePassword(boolean isHidePassword)
    {
        // Applies only to characters entered afterwards; boxes that are already masked or shown
        // stay as they are.
        this.isHidePassword = isHidePassword;
    }
    
    /**
     * 获取第一个edittext
     * @return
     */
    public EditText getFirstEdit()
    {
        return pwd1;
    }
    
    /**
     * 获取最后一个edittext
     * @return
     */
    public EditText getLastEdit()
    {
        return pwd4;
    }
    
    /**
     * 获取输入密码
     * @return
     */
    public String getPassword()
    {
        // Returns the buffered characters, not the box contents, so the real code comes back even
        // when every box shows ".".
        return password.toString();
    }
    
    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.searchcomapny_inputview_layout, this);
        
        pwd1 = (PasswordEditText) view.findViewById(R.id.pwd_et_6_1);
        pwd2 = (PasswordEditText) view.findViewById(R.id.pwd_et_6_2);
        pwd3 = (PasswordEditText) view.findViewById(R.id.pwd_et_6_3);
        pwd4 = (PasswordEditText) view.findViewById(R.id.pwd_et_6_4);
        
        // Characters are expected through setText() rather than typed into the boxes.
        pwd1.setInputType(InputType.TYPE_NULL);
        pwd2.setInputType(InputType.TYPE_NULL);
        pwd3.setInputType(InputType.TYPE_NULL);
        pwd4.setInputType(InputType.TYPE_NULL);
        
        list.add(pwd1);
        list.add(pwd2);
        list.add(pwd3);
        list.add(pwd4);
        
        for (int i = 0; i < list.size(); i++) 
        {
            // Every box shares one watcher and one focus listener; the watcher tells the boxes
            // apart only through mCurrnetFocusId.
            list.get(i).addTextChangedListener(watcher);
            list.get(i).setOnFocusChangeListener(listener);
        }
        
        int width = getWidth();//获取当前控件宽度
        if(width==0)//当前宽度为0时
        {
            if(isDialog)//dialog
            { 
                int screenWidth = CustomViewUtil.getScreenWidth(mContext);
                int paddingWidth = CustomViewUtil.computeDimension(mContext, 100);//两个边距宽度
                int allWidth = screenWidth - paddingWidth;//动态计算后控件总宽
            }
            else
            {
                int screenWidth = CustomViewUtil.getScreenWidth(mContext);
            }
        }
    }
    
    /**
     * Set with setInputLisenter; inputOver fires when the fourth character is entered, and
     * inputNotOver after each delete that finds the focused box.
     */
    public interface IPasswordInputLisenter
    {
        /**
         * 当前是否已经输入完成
         */
        public void inputOver();
        
        /**
         * 当前是暂未输入完成
         */
        public void inputNotOver();
    }
}
