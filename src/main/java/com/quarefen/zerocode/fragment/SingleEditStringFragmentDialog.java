/*
 * Shows a bottom-sheet dialog with one text field, filled from setText, and hands the entered
 * non-empty string to IEditStringLisenter when save is tapped. onStart makes the sheet
 * transparent, wrap-content and expanded, and wires the close button. initViews, run from
 * onActivityCreated, fills the field, sets up save and opens the keyboard after 100 ms. Save and
 * close both hide the sheet through behavior, which is only assigned in onStart when the
 * design_bottom_sheet view is found. onDestroy cancels every entry in cancelables.
 */
package com.quarefen.zerocode.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 编辑单个字符串的对话框
 */
public class SingleEditStringFragmentDialog extends BottomSheetDialogFragment {

    private View rootView;
    private TextView saveView;
    private EditText titleEdit;
    private FrameLayout bottomSheet;
    /**
     * Must be set before the views are built; an empty or null value leaves the field blank.
     */
    private String text;//上一次已经存在的值
    public IEditStringLisenter listener;
    BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Each entry is cancelled in onDestroy.
     */
    List<Callback.Cancelable> cancelables = new ArrayList<>();
    public void setText(String text){
        this.text = text;
    }
    public void setListener(IEditStringLisenter listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the BottomDialog style, which must happen before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL,R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_editviewattr_dialog_layout1, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first launch initViews is skipped, so the field is not filled and save and the
        // keyboard are never set up.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(Callback.Cancelable cancelable : cancelables){
            cancelable.cancel();
        }
    }
    private void initViews(){
        saveView = rootView.findViewById(R.id.save);
        titleEdit = rootView.findViewById(R.id.title_edit);
        // The cursor goes to the end of the earlier value, for example position 5 for "hello".
        if(!TextUtils.isEmpty(text)){
            titleEdit.setText(text);
            titleEdit.setSelection(text.length());
        }

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows an error on the field and keeps the sheet open without calling
                // the listener.
                if(TextUtils.isEmpty(titleEdit.getText().toString())){
                    titleEdit.setError("请先输入编辑文字");
                    return;
                }
                // The sheet is hidden before the listener gets the text; a null listener just
                // closes the dialog.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if(listener != null){
                    listener.getResult(titleEdit.getText().toString());
                }
            }
        });
        // Waits 100 ms before opening the keyboard so the field is attached and can take focus.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(getActivity(), titleEdit);
            }
        },100);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Clears the default sheet background so the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//要修改默认背景
        bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Wrap-content height lets the sheet size itself to the layout instead of the default
            // height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Starts fully expanded so the field and save button are visible at once.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);//修改默认展开程度
            ImageView closeView = rootView.findViewById(R.id.close_view);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }


    }


    /**
     * Receives the non-empty string entered when save is tapped.
     */
    public interface IEditStringLisenter{
        void getResult(String str);
    }

}
