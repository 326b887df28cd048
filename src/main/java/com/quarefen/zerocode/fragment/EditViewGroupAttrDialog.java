/*
 * Edits the quick-mode attributes of one view group inside a bottom sheet. After setViewChild,
 * onActivityCreated runs initViews, which checks the group's type and quicktype, follows a fixed
 * path into its child groups to reach the element whose attributes are edited, and shows the
 * matching fields, or shows a hint dialog when the structure does not match. Text watchers, the
 * check row and the radio group write changes straight into those attribute objects as the user
 * edits; saving only hides the sheet and posts a refresh event on EventBus. onStart sizes the
 * sheet and fetches bottomSheetBehavior, which the save, close and hint buttons use to hide it.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.Callback;
import org.xutils.x;

public class EditViewGroupAttrDialog extends BottomSheetDialogFragment {

    private View rootView;
    /**
     * Fetched in onStart; the save, close and hint buttons hide the sheet through it.
     */
    BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    private FrameLayout bottomSheet;
    /**
     * Root of the edited group; initViews walks its getGroups().getChilds() tree and edits
     * attribute objects found there in place.
     */
    private ViewChild viewChild;

    /**
     * Must be set before onActivityCreated. A sheet rebuilt by the system never gets it, and closes
     * there instead of showing.
     */
    public void setViewChild(ViewChild viewChild) {
        this.viewChild = viewChild;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_editviewattr_dialog_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        // Without a group there is nothing to edit, so the sheet closes at once;
        // dismissAllowingStateLoss does not throw when the host's state is already saved.
        if (viewChild == null) {
            dismissAllowingStateLoss();
            return;
        }
        initViews();
    }

    /**
     * Pending xUtils requests, cancelled together in onDestroy.
     */
    List<Callback.Cancelable> cancelables = new ArrayList<>();
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each tracked request so none of them calls back after destruction.
        for (Callback.Cancelable cancelable : cancelables) {
            cancelable.cancel();
        }
    }

    /**
     * Tells the user that this group can't be edited in quick mode; tapping the hint's button
     * hides the sheet, which also closes the dialog.
     */
    private void showUnsupportedHint() {
        ViewUtil.showHintDialog(getActivity(), "当前系统组件结构不适用于快速模式编辑，请切换至专业模式编辑属性", "", "知道了", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }, null);
    }

    private TextView saveButton;
    private EditText titleEdit;
    private EditText choiceEdit;
    private TextView choiceButton;
    private LinearLayout choiceLayout;
    private SingleCheckView otherChoice;
    private LinearLayout clickEventLayout;
    private TextView clickEventText;
    private View inputTypeLayout;
    private RadioGroup inputTypeGroup;

    private void initViews() {
        saveButton = (TextView) rootView.findViewById(R.id.save);
        titleEdit = (EditText) rootView.findViewById(R.id.title_edit);
        choiceEdit = (EditText) rootView.findViewById(R.id.choice_edit);
        choiceButton = (TextView) rootView.findViewById(R.id.choice);
        choiceLayout = (LinearLayout) rootView.findViewById(R.id.choice_layout);
        otherChoice = (SingleCheckView) rootView.findViewById(R.id.other_choice);
        clickEventLayout = (LinearLayout) rootView.findViewById(R.id.clickevent_layout);
        clickEventText = (TextView) rootView.findViewById(R.id.clickevent_text);
        inputTypeLayout = rootView.findViewById(R.id.editinputType_layout);
        inputTypeGroup = (RadioGroup) rootView.findViewById(R.id.inputtype_rg);
        /*保存按钮*/
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners set up below have already written every edit into the attributes,
                // so saving only closes the sheet and posts refresh_view_show for subscribers to
                // redraw.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                /*通知刷新视图显示*/
                EventBus.getDefault().post(new EventBusBean("refresh_view_show"));
            }
        });
        /*选择复选框标题及选项来源*/
        choiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a title and option source in another dialog; filling the two fields fires
                // their text watchers, which copy the values into the attributes once the choice
                // branch has added those watchers.
                ChoiceCheckResourceDialog dialog = new ChoiceCheckResourceDialog();
                dialog.setListener(new ChoiceCheckResourceDialog.IChoiceCheckResourceLisenter() {
                    @Override
                    public void getResource(String title, String resource) {
                        choiceEdit.setText(resource);
                        titleEdit.setText(title);
                        // Moves each cursor to the end of the new text.
                        choiceEdit.setSelection(resource.length());
                        titleEdit.setSelection(title.length());
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "CheckViewListDialog");
            }
        });
        // Only groups typed quick are handled; an empty or other type gets the hint.
        String viewtype = viewChild.getGroups().getType();
        if (TextUtils.isEmpty(viewtype) || !viewtype.equals("quick")) {
            showUnsupportedHint();
        } else {
            /*快速模式编辑生成的组合参数内type属性为quick,同模式下，指定子属性中quicktype属性可以标示不同的组合*/
            String quicktype = viewChild.getGroups().getQuicktype();
            // quicktype selects one of three layouts: single or multiple choice, text-entry rows,
            // or a titled row with a click-event button. Any other value leaves the layout as
            // inflated and shows no hint.
            if (quicktype.equals("quick_singlechoice") || quicktype.equals("quick_mutilchoice")) {
                choiceLayout.setVisibility(View.VISIBLE);
                otherChoice.setVisibility(View.VISIBLE);
                otherChoice.getTitleTextView().setText("是否可输入其他选项");
                final List<ViewChild> listChilds = viewChild.getGroups().getChilds();
                // Choice groups must have a first child whose element is a singlecheckview or
                // multicheckview; a missing or empty child list gets the hint.
                if (listChilds == null || listChilds.size() <= 0) {
                    showUnsupportedHint();
                } else {
                    if (listChilds != null && listChilds.size() > 0) {
                        // Only the first child is inspected; later children are ignored.
                        ViewChild child = listChilds.get(0);
                        final ViewElements viewElement = child.getElements();
                        if (viewElement == null || (!viewElement.getType().equals("singlecheckview") && !viewElement.getType().equals("multicheckview"))
                            ) {
                            showUnsupportedHint();
                        } else {
                            final ViewChildAttributes attributes = viewElement.getAttributes();
                            // Fields are filled before their watchers are added, so loading the
                            // stored values does not write them back.
                            if (!TextUtils.isEmpty(attributes.getCheckviewtitle())) {
                                titleEdit.setText(attributes.getCheckviewtitle());
                                titleEdit.setSelection(attributes.getCheckviewtitle().length());
                            }
                            if (!TextUtils.isEmpty(attributes.getCheckviewsource())) {
                                choiceEdit.setText(attributes.getCheckviewsource());
                                choiceEdit.setSelection(attributes.getCheckviewsource().length());
                            }
                            /*是否结构可加其他选项*/
                            if (attributes.getCheckother().equals("1")) {
                                otherChoice.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
                            } else {
                                otherChoice.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            }
                            (otherChoice.getCheckBoxEx()).setChecked(attributes.getCheckother().equals("1"));
                            // Tapping the row flips the check box, the title colour and checkother
                            // between 1 and 0; the flag changes in the attributes at once, not on
                            // save.
                            otherChoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ((otherChoice.getCheckBoxEx()).isChecked()) {
                                        (otherChoice.getCheckBoxEx()).setChecked(false);
                                        otherChoice.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                                        attributes.setCheckother("0");
                                    } else {
                                        (otherChoice.getCheckBoxEx()).setChecked(true);
                                        otherChoice.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
                                        attributes.setCheckother("1");
                                    }
                                }
                            });
                            // Each edit copies the whole title text into checkviewtitle.
                            titleEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String title = s.toString();
                                    attributes.setCheckviewtitle(title);
                                }
                            });
                            choiceEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // The option source text is stored as typed, with no parsing.
                                    attributes.setCheckviewsource(s.toString());
                                }
                            });
                        }
                    } else {
                        showUnsupportedHint();
                    }
                }
            } else if (quicktype.equals("quick_edit") || quicktype.equals("quick_editrecordv") || quicktype.equals("quick_editaddr") ) {
                // Text-entry groups nest one level deeper: childs[0].getGroups().getChilds() must
                // begin with a textview element, whose text is the title edited here.
                choiceLayout.setVisibility(View.GONE);
                otherChoice.setVisibility(View.GONE);

                final List<ViewChild> listChilds = viewChild.getGroups().getChilds();
                if (listChilds == null || listChilds.size() <= 0) {
                    showUnsupportedHint();
                } else {
                    if (listChilds != null && listChilds.size() > 0) {
                        ViewChild child = listChilds.get(0);
                        List<ViewChild> listChilds_child = child.getGroups().getChilds();
                        if (listChilds_child == null || listChilds_child.size() <= 0) {
                            showUnsupportedHint();
                        } else {
                            // If this first inner element is missing or not a textview the hint
                            // shows, but the input type check below still runs.
                            ViewElements viewElement = listChilds_child.get(0).getElements();
                            if (viewElement == null || (!viewElement.getType().equals("textview"))
                                    ) {
                                showUnsupportedHint();
                            } else {
                                final ViewChildAttributes attributes = viewElement.getAttributes();
                                if (!TextUtils.isEmpty(attributes.getText())) {
                                    titleEdit.setText(attributes.getText());
                                    titleEdit.setSelection(attributes.getText().length());
                                }

                                titleEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        String title = s.toString();
                                        attributes.setText(title);
                                    }
                                });
                            }
                            // Only quick_edit with exactly two inner children, the second an
                            // edittextview, shows the input type choice; [textview, edittextview]
                            // shows it, while [textview] or three children do not.
                            if(quicktype.equals("quick_edit")&&listChilds_child.size() ==2){
                                ViewChild child2 = listChilds_child.get(1);
                                ViewElements viewElement2 = child2.getElements();
                                if(viewElement2!=null&&viewElement2.getType().equals("edittextview")){
                                    inputTypeLayout.setVisibility(View.VISIBLE);
                                    final ViewChildAttributes attributes = viewElement2.getAttributes();
                                    // Objects.equals treats a null inputtype as not number, so
                                    // text is checked; the button is checked before the listener
                                    // is set, so the initial state writes nothing back.
                                    inputTypeGroup.check(Objects.equals(attributes.getInputtype(), "number")? R.id.number_rb:R.id.text_rb);


                                    inputTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                             // Any button other than text_rb stores number.
                                             attributes.setInputtype(checkedId==R.id.text_rb ? "text":"number");
                                        }
                                    });

                                }
                            }
                        }
                    } else {
                        showUnsupportedHint();
                    }
                }


            } else if (quicktype.equals("quick_choicecon")||quicktype.equals("quick_choiceconv")) {
                choiceLayout.setVisibility(View.GONE);
                otherChoice.setVisibility(View.GONE);
                // Click-event groups show the click event row in place of the option fields.
                clickEventLayout.setVisibility(View.VISIBLE);
                final List<ViewChild> listChilds = viewChild.getGroups().getChilds();
                if (listChilds == null || listChilds.size() <= 0) {
                    showUnsupportedHint();
                } else {
                    if (listChilds != null && listChilds.size() > 0) {
                        /*视图主体*/
                        ViewChild child = listChilds.get(0);
                        // childs[0] is the row; its first inner child must be the textview title
                        // and its second a group that holds the button.
                        List<ViewChild> listChilds_child = child.getGroups().getChilds();
                        if(listChilds_child==null||listChilds_child.size()<=0){
                            showUnsupportedHint();
                        }else{
                                /*文字标题*/
                            ViewChild childText = listChilds_child.get(0);
                            ViewElements viewElementText = childText.getElements();
                            if (viewElementText == null || !viewElementText.getType().equals("textview")) {
                                showUnsupportedHint();
                            } else {
                                final ViewChildAttributes attributes = viewElementText.getAttributes();
                                if (!TextUtils.isEmpty(attributes.getText())) {
                                    titleEdit.setText(attributes.getText());
                                    titleEdit.setSelection(attributes.getText().length());
                                }
                                titleEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        String title = s.toString();
                                        attributes.setText(title);
                                    }
                                });
                            }
                            // Without a second inner child there is no button group, so the hint
                            // is shown.
                            if(listChilds_child.size()>1){
                                /*点击事件按钮*/
                                ViewChild childButton = listChilds_child.get(1);
                                List<ViewChild> listButtons =childButton.getGroups().getChilds();
                                // A missing or empty button list gets the hint.
                                if(listButtons==null||listButtons.size()<=0){
                                    showUnsupportedHint();
                                }else{

                                    // The button is the last child of that group and must be an
                                    // imagebutton; with children [label, imagebutton] the one at
                                    // index 1 is used.
                                    ViewElements viewElementButton = listButtons.get(listButtons.size()-1).getElements();
                                    if (viewElementButton == null || !viewElementButton.getType().equals("imagebutton")) {
                                        showUnsupportedHint();
                                    } else {
                                         final ViewChildAttributes attributes = viewElementButton.getAttributes();
                                        // A stored click event is shown as its description from
                                        // the view manager; with none, the text stays as inflated.
                                        if(attributes!=null&&!TextUtils.isEmpty(attributes.getClickevent())){
                                            clickEventText.setText( ZeroCodeManagers.getViewManager().getViewClickEventDes(attributes.getClickevent()));
                                        }
                                        clickEventText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Picking an event writes it into the button's
                                                // attributes at once and refreshes the shown
                                                // description.
                                                ChoiceClickEventDialog dialog = new ChoiceClickEventDialog();
                                                dialog.setListener(new ChoiceClickEventDialog.IChoiceClickEvent() {
                                                    @Override
                                                    public void get(String clickevent) {
                                                        attributes.setClickevent(clickevent);
                                                        clickEventText.setText(ZeroCodeManagers.getViewManager().getViewClickEventDes(clickevent));
                                                    }
                                                });
                                                dialog.show(getActivity().getSupportFragmentManager(), "ClickEventChoieDialog");
                                            }
                                        });
                                    }
                                }
                            }else{
                                showUnsupportedHint();
                            }
                        }


                    } else {
                        showUnsupportedHint();
                    }
                }


            }
        }
        /*弹出软键盘*/
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after initViews through xUtils' task runner, for every quicktype,
                // including those that showed the hint.
                ViewUtil.showInputMethod(getActivity(), titleEdit);
            }
        }, 100);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Clears the container background so only what the inflated layout draws is visible.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet takes its content's height and opens expanded.
            params.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(params);
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            final ImageView close_View = (ImageView) rootView.findViewById(R.id.close_view);
            close_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the sheet closes the dialog, as the save button does.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }
    }

}
