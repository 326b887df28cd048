/*
 * Bottom sheet that loads the available option sources from the server and shows one row per
 * source, with its title and comma-separated options. onCreateView starts the load through the
 * elements manager and records the returned Cancelable. The callback then rebuilds the rows, and
 * tapping a row passes its title and option string to the listener and hides the sheet. onStart
 * makes the sheet transparent and content-sized, expands it and wires the close button. onDestroy
 * cancels each recorded request.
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
import com.quarefen.zerocode.beans.CheckResourceBean;
import com.quarefen.zerocode.manager.HttpConstant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 选择单选复选控件的标题及选项来源的对话框，来源从服务器加载
 */
public class ChoiceCheckResourceDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and read in onStart to find the close button. The fragment lifecycle
     * calls onCreateView before onStart, so it is set by then.
     */
    private View rootView;
    private LinearLayout listLayout;
    /**
     * Optional. With no listener set, tapping a row only hides the sheet.
     */
    private IChoiceCheckResourceLisenter listener;
    /**
     * Null until onStart finds the sheet container. While it is null, row taps still report to the
     * listener but do not hide the sheet.
     */
    BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Every request this dialog starts. onDestroy cancels them together and skips null entries.
     */
    List<Callback.Cancelable> cancelables = new ArrayList<>();

    public void setListener(IChoiceCheckResourceLisenter listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_choice_list_dialog_layout, null);
        ((TextView) rootView.findViewById(R.id.title_view)).setText("选择选项来源");
        listLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
        // The returned handle is kept so onDestroy can cancel the request if the dialog goes away
        // first.
        cancelables.add(ZeroCodeManagers.getElementsManager().LoadAllCheckViewResource(getActivity(), true,
                new HttpConstant.ILoadCheckViewResourceLisenter() {
                    @Override
                    public void getResult(List<CheckResourceBean> beans) {
                        // A null list leaves the rows as they were, and a detached fragment, where
                        // getActivity() is null, skips the update. An empty list clears the rows
                        // and adds none.
                        if (beans == null || getActivity() == null) {
                            return;
                        }
                        // Clearing first means a second callback replaces the rows instead of
                        // adding a duplicate set.
                        listLayout.removeAllViews();
                        for (final CheckResourceBean bean : beans) {
                            // Passing listLayout as the parent with attach false gives the row
                            // LinearLayout layout params. addView attaches it further down.
                            View item = inflater.inflate(R.layout.zc_choicecheckresourceitem, listLayout, false);
                            ((TextView) item.findViewById(R.id.title_view)).setText(bean.getTypename());
                            ((TextView) item.findViewById(R.id.content_view)).setText(bean.getContent());
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // The option string goes out unsplit, exactly as shown on
                                        // the row.
                                        listener.getResource(bean.getTypename(), bean.getContent());
                                    }
                                    if (behavior != null) {
                                        // Setting STATE_HIDDEN makes the BottomSheetDialog dismiss
                                        // itself, so no separate dismiss call is needed.
                                        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                    }
                                }
                            });
                            listLayout.addView(item);
                        }
                    }
                }));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request recorded during onCreateView.
        for (Callback.Cancelable cancelable : cancelables) {
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns a BottomSheetDialog because this is a BottomSheetDialogFragment, so
        // the cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Removes the container's default background, so the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // design_bottom_sheet is the support library's sheet container. If it is not found, the
        // resize, the expansion and the close button wiring are all skipped.
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // WRAP_CONTENT makes the sheet only as tall as its rows.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Opening expanded shows the whole list at once instead of stopping at the collapsed
            // peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            ImageView closeView = rootView.findViewById(R.id.close_view);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // behavior was assigned just above, before this listener could run.
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }
    }

    /**
     * Receives the chosen row's title and its comma-separated option string.
     */
    public interface IChoiceCheckResourceLisenter {
        void getResource(String title, String resource);
    }
}
