/*
 * Shows a bottom-sheet list of image sources. Each string from the elements manager's
 * loadAllImgSrc becomes a row, with its image bound by bindElementImageSrc and the string itself
 * as the title. Tapping a row passes that string to the listener and hides the sheet. onCreateView
 * builds the rows each time the view is created. onStart then styles the sheet container, wraps
 * its height to the list, expands it, and keeps the BottomSheetBehavior that the row clicks and
 * the close button use to hide it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;

/**
 * 选择图标按钮显示图片的对话框，返回所选的图片源（见 ViewElementSource）
 */
public class ChoiceImgSrDialog extends BottomSheetDialogFragment {

    private View rootView;
    private IChoiceImgLisenter listener;
    /**
     * Null until onStart finds the sheet frame; row clicks before that only notify the listener.
     */
    BottomSheetBehavior<FrameLayout> behavior;

    public void setListener(IChoiceImgLisenter listener) {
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
        // Inflated with no parent. close_view is looked up in it later, in onStart.
        rootView = inflater.inflate(R.layout.zc_choice_list_dialog_layout, null);
        ((TextView) rootView.findViewById(R.id.title_view)).setText("选择图片");
        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
        // Rows follow the order of the returned sources; an empty result leaves only the title and
        // the close button.
        for (final String source : ZeroCodeManagers.getElementsManager().loadAllImgSrc()) {
            // Inflated against listLayout with attachToRoot false, so the row gets that layout's
            // params and is added explicitly below.
            View item = inflater.inflate(R.layout.zc_choice_list_item_layout, listLayout, false);
            ImageView imageView = (ImageView) item.findViewById(R.id.image_view);
            ZeroCodeManagers.getElementsManager().bindElementImageSrc(imageView, source);
            ((TextView) item.findViewById(R.id.title_view)).setText(source);
            // source is final per iteration, so each listener captures its own row's value.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.get(source);
                    }
                    // Null when onStart found no sheet frame; the listener has already been told
                    // either way.
                    if (behavior != null) {
                        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                }
            });
            listLayout.addView(item);
        }
        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Clears the container's background, so only the inflated layout's own drawing shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet is only as tall as the list, however many rows there are.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanded straight away rather than starting in the collapsed peek height.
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

    public interface IChoiceImgLisenter {
        void get(String source);
    }
}
