/*
 * Shows a bottom sheet with a color preview above a ColorPanelView. Tapping a swatch parses its
 * color string into an int, repaints the preview, hands the int to the listener and hides the
 * sheet. onCreateView builds the content and wires the panel. onStart runs once the dialog exists:
 * it styles the sheet container, sizes it to its content, expands it, and stores the
 * BottomSheetBehavior that both the swatch click and the close button use for hiding.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.views.ColorChoiceView;
import com.quarefen.zerocode.views.ColorPanelView;

/**
 * 选择颜色的对话框：上方显示当前颜色，点击调色板中的颜色即返回该颜色
 */
public class ChoiceColorDialog extends BottomSheetDialogFragment {

    private View rootView;
    /**
     * Holds the value passed to the constructor (0 with the no-argument one) and is replaced by
     * each tapped swatch.
     */
    private int color;//当前颜色
    private IChoiceColorLisenter listener;
    /**
     * Set only in onStart, and only when the design_bottom_sheet frame is found; until then it is
     * null, which is why the swatch click checks it.
     */
    BottomSheetBehavior<FrameLayout> behavior;

    public ChoiceColorDialog() {
    }

    @SuppressLint("ValidFragment")
    public ChoiceColorDialog(int color) {
        this.color = color;
    }

    public void setListener(IChoiceColorLisenter listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. onStart later looks up close_view inside this same view, so it
        // must be kept in rootView.
        rootView = inflater.inflate(R.layout.zc_choice_color_dialog_layout, null);
        final View colorView = rootView.findViewById(R.id.color_view);
        colorView.setBackgroundColor(color);
        ColorPanelView colorPanel = (ColorPanelView) rootView.findViewById(R.id.color_panel);
        colorPanel.setChoiceOnClickListener(new ColorPanelView.IcolorChoiceOnClickListener() {
            @Override
            public void colorChoiceOnClickListener(ColorChoiceView colorChoiceView, String colorStr) {
                // Color.parseColor takes forms such as "#3C6B8C" and throws
                // IllegalArgumentException for a string it cannot parse.
                color = Color.parseColor(colorStr);
                colorView.setBackgroundColor(color);
                if (listener != null) {
                    listener.getColor(color);
                }
                if (behavior != null) {
                    // Closes the sheet through its behavior, so the slide-down animation runs.
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Clears the container's own background, leaving only what the inflated layout draws.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // WRAP_CONTENT makes the sheet only as tall as the preview and panel.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanded at once, so the whole content shows without a collapsed peek first.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            ImageView closeView = rootView.findViewById(R.id.close_view);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }
    }

    public interface IChoiceColorLisenter {
        void getColor(int color);
    }
}
