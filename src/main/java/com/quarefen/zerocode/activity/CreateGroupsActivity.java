/*
 * Activity that lets the user build a form layout as a tree of groups and elements, edit the
 * selected node's attributes in a property panel, and watch a live rendered preview. Every edit
 * follows the same path: a listener, dialog callback or EventBus event changes the tree or
 * currentAttributes, then refreshPreview stores a copy of currentGroups in groupsHistory for undo,
 * re-renders through the view manager and resets the adapter and top bar. bindChildAttributes
 * fills the panel from the selected child with all listeners detached and reattaches them at the
 * end, so loading values never writes them back. Finishing goes either through renderPreview,
 * which captures a bitmap and then opens the submit dialog, or through saveForm, which saves a
 * page list in sequence or hands one page to SaveFormActivity. professionMode switches between the
 * default mode and an advanced mode with an inline property panel.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.adapter.EditViewItemAdapter;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewRuntimeState;
import com.quarefen.zerocode.fragment.ChoiceCheckResourceDialog;
import com.quarefen.zerocode.fragment.ChoiceClickEventDialog;
import com.quarefen.zerocode.fragment.ChoiceColorDialog;
import com.quarefen.zerocode.fragment.ChoiceImgSrDialog;
import com.quarefen.zerocode.fragment.ChoiceViewChildFragmentDialog;
import com.quarefen.zerocode.fragment.EditViewGroupAttrDialog;
import com.quarefen.zerocode.fragment.SingleEditStringFragmentDialog;
import com.quarefen.zerocode.fragment.SubmitDialog;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView1;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView1;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements View.OnClickListener so that the property panel controls registered in initViews
 * share one onClick, which dispatches on the view id and writes into currentAttributes.
 */
public class CreateGroupsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Root of the tree being edited. Undo and tab switching replace this object, and every
     * replacement also sets rootChild to null so that the preview wrapper is rebuilt around the
     * new root.
     */
    private ViewGroups currentGroups;//当前页面的编辑组件
    /**
     * Read from the "viewpageType" extra. When it is non-empty, the confirm button saves the form.
     * When it is empty, confirm renders a preview bitmap and opens the submit dialog. openSaveForm
     * copies it onto a newly created page.
     */
    String pageType;//页面类型
    /**
     * Shows the edit tree as a list. Its children are reset to a single-item list holding
     * rootChild after each refreshPreview, and its callbacks report deletions and add requests
     * back to this activity.
     */
    private EditViewItemAdapter editViewAdapter;
    EditText nameEdit;
    private RecyclerView recyclerView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private ImageView parentAddIcon;//添加组件按钮
    private TextView previewText;//预览
    private View hintLayout;
    private View professionEditLayout;
    private TextView addViewText;
    /**
     * Group that the next added child is inserted into. It starts as currentGroups and is
     * redirected by the adapter's add callback, so later additions land inside the chosen nested
     * group until undo or a tab switch resets it to the root.
     */
    private ViewGroups parentGroups;
    private ViewChild parentChild;
    private View customTopBarView;
    //0:默认模式，1:高级模式
    private int professionMode = 0;
    private View editLayout;//属性编辑布局
    private EditText groupNameEdit;//组件名称
    private EditText groupDescEdit;//组件描述
    private View widthWeightLayout;//宽度比例布局
    private View widthPxLayout;//宽度像素布局
    private View heightWeightLayout;//高度比例布局
    private View heightPxLayout;//高度像素布局
    private View marginLayout;//外边框margin布局
    private View paddingLayout;//内边框padding布局
    private View paddingLayoutLine;//内边框padding分割线布局
    private View clickEventLayout;//点击事件布局
    private View clickEventLine;//点击事件line
    private TextView clickEventText;//点击事件文本
    private ImageView clickEventIcon;//点击事件图标

    private View borderColorLayout;//边框颜色布局
    private View borderColorView;//边框颜色图标
    private View textColorLayout;//文字颜色布局
    private View textColorView;//文字颜色图标
    private EditText textHintEdit;//文字提示输入框
    private View textHintColorView;//选择颜色图标

    private View textInputTypeLayout;//文本输入框类型布局
    private View textInputTypeLine;//文本输入框类型line
    private RadioGroup inputTypeGroup;//文本输入类型选择
    /**
     * Kept in a field, not only handed to the RadioGroup, so that bindChildAttributes can detach
     * it while it checks a button in code and reattach it afterwards.
     */
    private RadioGroup.OnCheckedChangeListener inputTypeListener;

    private View textSizeLayout;//文字大小布局
    private SeekBar textSizeSeekBar;//文字大小圆条
    private View textLayout;//文本输入布局
    private View imgLayout;//图片输入布局
    private View checkViewTitleLayout;//单选复选标题布局
    private View checkViewListLayout;//单选复选列表布局
    private SingleCheckView wrapWidthCheck;//跟随内容区
    private SingleCheckView matchWidthCheck;//跟随父布局
    private SingleCheckView wrapHeightCheck;//跟随内容区
    private SingleCheckView matchHeightCheck;//跟随父布局
    private CheckBoxEx widthWeightCheck;//比例check
    private CheckBoxEx heightWeightCheck;
    private CheckBoxEx widthPxCheck;//像素check
    private CheckBoxEx heightPxCheck;
    private EditText widthWeightEdit;//比例输入框
    private EditText heightWeightEdit;
    private EditText widthPxEdit;//像素输入框
    private EditText heightPxEdit;

    private EditText textEdit;//文本内容输入框
    private EditText titleEdit;//单选复选标题输入框
    private EditText checkViewSourceEdit;//单选复选列表输入框
    private ImageView imageView;

    private FlowRadioView1 gravityRadioView;//显示单选布局，这里主要用来显示位置选择
    private FlowRadioView1 contentGravityRadioView;//显示单选布局，这里主要用来内容位置选择
    private FlowMulitSelectionView1 borderSelectionView;//显示边框布局

    private TextView widthWeightTitle;//宽度比例标题view
    private TextView widthPxTitle;//宽度像素标题view
    private TextView heightWeightTitle;//高度比例标题view
    private TextView heightPxTitle;//高度像素标题view

    private SeekBar marginTopSeekBar;//上边SeekBar
    private SeekBar marginBottomSeekBar;//下边SeekBar
    private SeekBar marginLeftSeekBar;//左边SeekBar
    private SeekBar marginRightSeekBar;//右边SeekBar
    private SeekBar paddingTopSeekBar;//上边SeekBar
    private SeekBar paddingBottomSeekBar;//下边SeekBar
    private SeekBar paddingLeftSeekBar;//左边SeekBar
    private SeekBar paddingRightSeekBar;//右边SeekBar
    /**
     * Split on commas in initViews to build nine position options whose SingleBean ids are their
     * list positions. bindChildAttributes reassigns the same text when the parent is a frame
     * layout.
     */
    private String gravityNames = "左上,左中,左下,下中,右下,右中,右上,上中,中心";
    /**
     * The border listener searches the selected names for these same four labels with contains,
     * and bindChildAttributes rebuilds a selection string from them. Renaming one label here needs
     * the same change in both places.
     */
    private String borderNames = "上边框,下边框,左边框,右边框";

    private View gravityLine;
    private View contentGravityLine;
    private View borderLine;//边框分割线
    private View borderColorLine;//边框颜色分割线
    private View textColorLine;//文字颜色分割线
    private View textSizeLine;//文字大小分割线
    private View textLine;//文本分割线
    private View imgLine;//图片分割线
    private View checkViewTitleLine;//多选单选标题line
    private View checkViewListLine;//多选单选内容line
    private View checkViewOtherLayout;//"其他"开关布局
    private View checkViewOtherLine;//"其他"开关line
    private View textHintLayout;//文本hint布局
    private View textHintLine;//文本hintline
    private View textHintColorLayout;//文本hint颜色布局
    private View textHintColorLine;//文本hint颜色line
    private CommonSwitch checkViewOtherSwitch;//"其他"开关

    private View marginLayoutLine;//外边距分割线view

    private TextView choiceListView;//多选单选列表数据

    /**
     * Taken from the "modifytype" extra. It decides whether title edits rename the group or the
     * page, and whether saveForm saves a page list directly.
     */
    private int modifyType = 0;//0新建，1修改组件，2修改页面
    private ViewPage currentPage;//当前页面
    /**
     * Non-null only when a page list arrived through "viewpages". The tab bar then shows one tab
     * per page, and saveForm saves the pages one after another.
     */
    private List<ViewPage> pages;//当前所有页面
    /**
     * Position in pages of the tab being shown. The title watcher uses it to relabel that tab.
     */
    private int selectedTabIndex = 0;//当前选中页面index
    private BottomTabBar tabBar;
    private EditText minHeightEdit;//最小高度指定
    /**
     * 监听输入最小高度
     */
    private TextWatcher minHeightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String minHeight = s.toString();
            // An emptied box is ignored, so clearing the field keeps the previous minimum height
            // instead of writing an empty string.
            if (TextUtils.isEmpty(minHeight)) {
                return;
            }
            // currentAttributes is the live attributes object of the selected child, so this
            // writes straight into the tree. refreshPreview(true, ...) then records an undo
            // snapshot and re-renders.
            currentAttributes.setMinheight(minHeight);
            refreshPreview(true, null);
        }
    };
    /**
     * 监听输入宽度比例
     */
    private TextWatcher widthWeightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String weight = s.toString();
            // Typing in the weight box has no effect on the model unless the weight radio is
            // checked. onClick for wd_weight_check later reads the box and commits, so an entered
            // value is picked up through either path.
            if (!widthWeightCheck.isChecked()) {
                return;
            }
            if (TextUtils.isEmpty(weight)) {
                return;
            }
            currentAttributes.setWeight(weight);
            // Width "0" paired with a non-empty weight is the exact pattern bindChildAttributes
            // tests to reopen the panel in width-weight mode. For example, weight "1" with width
            // "0" is shown as a width weight of 1.
            currentAttributes.setWidth("0");
            refreshPreview(true, null);
        }
    };
    /**
     * 监听输入高度比例
     */
    private TextWatcher heightWeightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String weight = s.toString();
            // Uses the same gating as the width weight watcher. There is a single weight
            // attribute, so a height weight replaces any width weight stored on the same child.
            if (!heightWeightCheck.isChecked()) {
                return;
            }
            if (TextUtils.isEmpty(weight)) {
                return;
            }
            currentAttributes.setWeight(weight);
            // Height "0" with a weight is what bindChildAttributes recognises as height-weight
            // mode.
            currentAttributes.setHeight("0");
            refreshPreview(true, null);
        }
    };
    /**
     * 监听输入宽度像素
     */
    private TextWatcher widthPxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String width = s.toString();
            // Commits only while the pixel radio is selected. An empty box is skipped, so the last
            // committed width stays.
            if (!widthPxCheck.isChecked()) {
                return;
            }
            if (TextUtils.isEmpty(width)) {
                return;
            }
            currentAttributes.setWidth(width);
            // Clearing the weight stops bindChildAttributes from reading this child as weight
            // mode. Because the attribute is shared, a height weight on the same child is cleared
            // as well.
            currentAttributes.setWeight("");
            refreshPreview(true, null);
        }
    };

    /**
     * 监听输入高度像素
     */
    private TextWatcher heightPxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String height = s.toString();
            if (!heightPxCheck.isChecked()) {
                return;
            }
            if (TextUtils.isEmpty(height)) {
                return;
            }
            currentAttributes.setHeight(height);
            // The same reasoning applies to height: with the weight emptied, a later bind treats
            // this child's height as a pixel value.
            currentAttributes.setWeight("");
            refreshPreview(true, null);
        }
    };
    /**
     * 监听输入文本内容
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Unlike the size fields, empty text is written through, so clearing the box empties
            // the element's text.
            currentAttributes.setText(text);
            refreshPreview(true, null);
        }
    };
    /**
     * 监听输入单选多选标题
     */
    private TextWatcher checkViewTitleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String title = s.toString();
            // The same attribute can also be changed from the preview through the
            // "checkview_title_edit" event, which writes to the element carried by that event.
            currentAttributes.setCheckviewtitle(title);
            refreshPreview(true, null);
        }
    };
    /**
     * 监听输入单选多选来源
     */
    private TextWatcher checkViewSourceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String source = s.toString();
            // Stores the option list exactly as typed. The EventBus handlers split this string on
            // commas and join it back, so "A,B,C" is treated as three options.
            currentAttributes.setCheckviewsource(source);
            refreshPreview(true, null);
        }
    };

    /**
     * 监听输入文字提示
     */
    private TextWatcher textHintWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String source = s.toString();
            // Stored unconditionally, including an empty hint.
            currentAttributes.setTexthint(source);
            refreshPreview(true, null);
        }
    };

    /**
     * 监听文字大小变化
     */
    private SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Snaps the bar to five steps of 25 using midpoint bands: 0–12 → 0 (size "10"), 13–37
            // → 25 ("12"), 38–62 → 50 ("14"), 63–87 → 75 ("16"), 88 and above → 100 ("18").
            // Dragging to 40 moves the thumb to 50 and stores "14". bindChildAttributes maps these
            // sizes back to the same progress values.
            if (progress < 13) {
                // setProgress re-enters onProgressChanged with the snapped value. That value lies
                // in the same band, so the nested call writes the same size and the final stored
                // value is unchanged.
                seekBar.setProgress(0);
                currentAttributes.setTextsize("10");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setTextsize("12");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setTextsize("14");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setTextsize("16");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setTextsize("18");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听MarginTop变化
     */
    private SeekBar.OnSeekBarChangeListener marginTopListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Uses the same five bands as the text size bar, mapped to margins "0", "5", "10",
            // "15" and "20". For example, progress 70 snaps to 75 and stores "15".
            // bindChildAttributes turns these strings back into 0, 25, 50, 75 and 100.
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setMargintop("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setMargintop("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setMargintop("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setMargintop("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setMargintop("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听MarginBottom变化
     */
    private SeekBar.OnSeekBarChangeListener marginBottomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bottom margin uses the same bands and values as the top margin listener. Progress 30
            // snaps to 25 and stores "5".
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setMarginbottom("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setMarginbottom("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setMarginbottom("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setMarginbottom("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setMarginbottom("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听Marginleft变化
     */
    private SeekBar.OnSeekBarChangeListener marginLeftListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Left margin uses the same bands. Progress 90 snaps to 100 and stores "20".
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setMarginleft("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setMarginleft("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setMarginleft("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setMarginleft("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setMarginleft("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听MarginRight变化
     */
    private SeekBar.OnSeekBarChangeListener marginRightListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Right margin uses the same bands. Progress 50 stays at 50 and stores "10".
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setMarginright("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setMarginright("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setMarginright("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setMarginright("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setMarginright("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听PaddingTop变化
     */
    private SeekBar.OnSeekBarChangeListener paddingTopListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Padding uses the same five bands and the same 0–20 values as the margins. For
            // example, progress 12 snaps to 0 and stores "0".
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setPaddingtop("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setPaddingtop("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setPaddingtop("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setPaddingtop("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setPaddingtop("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听PaddingBottom变化
     */
    private SeekBar.OnSeekBarChangeListener paddingBottomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bottom padding uses the same bands as top padding.
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setPaddingbottom("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setPaddingbottom("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setPaddingbottom("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setPaddingbottom("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setPaddingbottom("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听Paddingleft变化
     */
    private SeekBar.OnSeekBarChangeListener paddingLeftListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Left padding uses the same bands as top padding.
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setPaddingleft("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setPaddingleft("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setPaddingleft("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setPaddingleft("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setPaddingleft("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * 监听PaddingRight变化
     */
    private SeekBar.OnSeekBarChangeListener paddingRightListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Right padding uses the same bands as top padding.
            if (progress < 13) {
                seekBar.setProgress(0);
                currentAttributes.setPaddingright("0");
                refreshPreview(true, null);
            } else if (progress >= 13 && progress < 38) {
                seekBar.setProgress(25);
                currentAttributes.setPaddingright("5");
                refreshPreview(true, null);
            } else if (progress >= 38 && progress < 63) {
                seekBar.setProgress(50);
                currentAttributes.setPaddingright("10");
                refreshPreview(true, null);
            } else if (progress >= 63 && progress < 88) {
                seekBar.setProgress(75);
                currentAttributes.setPaddingright("15");
                refreshPreview(true, null);
            } else {
                seekBar.setProgress(100);
                currentAttributes.setPaddingright("20");
                refreshPreview(true, null);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * -1 means append at the end. The "add_on_index" event stores a position here, and the next
     * "add_viewgroups" event in default mode inserts right after that position and resets this to
     * -1.
     */
    private int insertIndex = -1;

    private void setupTopBar() {
        // Runs from onCreate and again at the end of every refreshPreview. Each call re-reads the
        // current state and replaces all four click listeners rather than adding more.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);
        ImageView backImg = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
        TextView titleView = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
        // The title gets controllable marquee behaviour only when the layout actually uses that
        // subclass.
        if (titleView instanceof MarqueeControllableTextView) {
            MarqueeControllableTextView text = (MarqueeControllableTextView) titleView;
            text.setControllable(true);
        }
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation only when the root group has at least one child. An empty
                // editor closes immediately.
                if (currentGroups.getChilds() != null && currentGroups.getChilds().size() > 0) {
                    ViewUtil.showHintDialog(CreateGroupsActivity.this, "退出后已编辑的内容将丢失，是否继续退出？",
                            "算了", "退出", null, null, null,
                            new ViewUtil.onBottomBtnClickLisenter() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, null);
                } else {
                    finish();
                }
            }
        });
        ImageView rightMenuView = (ImageView) customTopBarView.findViewById(R.id.custom_right_menu);
        PersonInfoManager.getInstance().getMemberBean();
        rightMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });
        TextView switchBtn = (TextView) customTopBarView.findViewById(R.id.switchbtn);
        ImageView chexiaoView = (ImageView) customTopBarView.findViewById(R.id.chexiao_view);
        TextView confirmView = (TextView) customTopBarView.findViewById(R.id.confirm_view);
        switchBtn.setText(professionMode == 0 ? "高级模式" : "退出高级模式");
        // The last history entry is the snapshot taken after the latest recorded change, so undo
        // has an earlier state to restore only when there are at least two entries. onCreate seeds
        // one entry, so the button stays hidden until the first recorded edit.
        if (groupsHistory.size() > 1) {
            chexiaoView.setVisibility(View.VISIBLE);
        } else {
            chexiaoView.setVisibility(View.GONE);
        }
        // With children present, the confirm button moves the user forward. With an empty tree it
        // becomes a contact button whose click dials a fixed number.
        if (currentGroups != null && currentGroups.getChilds() != null && currentGroups.getChilds().size() > 0) {
            confirmView.setText("下一步");
            confirmView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setText("咨询专家");
            confirmView.setVisibility(View.VISIBLE);
        }
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1, then refreshMode redraws the editor for the new mode.
                if (professionMode == 0) {
                    professionMode = 1;
                } else {
                    professionMode = 0;
                }
                refreshMode();
            }
        });
        chexiaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo: with history [A, B, C], C is the current state, so currentGroups becomes
                // what copyViewGroups returns for B and the list shrinks to [A, B]. The editor
                // then works on that returned object instead of the stored B itself.
                if (groupsHistory.size() > 1) {
                    currentGroups = ZeroCodeManagers.getViewManager().copyViewGroups(groupsHistory.get(groupsHistory.size() - 2));
                    groupsHistory.remove(groupsHistory.size() - 1);
                    // Resets the insertion target to the restored root, so later additions do not
                    // go into a group of the discarded tree.
                    parentGroups = currentGroups;
                    clearChildSelection(rootChild);
                }
                // rootChild still wraps the old tree, so it is dropped here and refreshPreview
                // rebuilds it. Passing false keeps the undo from pushing a snapshot of itself.
                rootChild = null;
                refreshPreview(false, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tree has nothing to save, so confirm dials a fixed number through
                // NavigateUtil instead.
                if (currentGroups == null || currentGroups.getChilds() == null || currentGroups.getChilds().size() <= 0) {
                    NavigateUtil.callPhone(CreateGroupsActivity.this, "13000000000");
                    return;
                }
                // With a page type, the tree is saved as a form. Otherwise renderPreview captures
                // a bitmap and then opens the submit dialog.
                if (!TextUtils.isEmpty(pageType)) {
                    saveForm();
                } else {
                    renderPreview(true, null);
                }
            }
        });
        // The inline switch is hidden after its listener is wired, so mode changes go through the
        // overflow menu built in showMoreMenu.
        switchBtn.setVisibility(View.GONE);
    }

    /**
     * 控制显示右上角下拉选择框
     */
    private void showMoreMenu(View v) {
        // Builds the menu each time it opens and offers only the entry that leads to the other
        // mode. The item ids reuse string resource ids, so onMenuItemSelected compares against
        // those ids.
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setAutoPopup(false);//设置自动弹出菜单
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                if (professionMode == 0) {
                    menu.add(Menu.FIRST, R.string.zc_profession_mode, Menu.NONE, R.string.zc_profession_mode);
                } else {
                    menu.add(Menu.FIRST, R.string.zc_profession_mode_exit, Menu.NONE, R.string.zc_profession_mode_exit);
                }
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                // Selecting either entry sets the mode explicitly rather than toggling it, then
                // refreshMode redraws.
                int id = item.getItemId();
                if (id == R.string.zc_profession_mode) {
                    professionMode = 1;
                    refreshMode();
                } else if (id == R.string.zc_profession_mode_exit) {
                    professionMode = 0;
                    refreshMode();
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);//箭头方向
        popupMenu.setView(v);
        popupMenu.setOrangeTheme(false);
        popupMenu.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application reports a first launch, the activity closes before any EventBus
        // registration or view setup takes place.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Registration is needed for onEventMainThread, which receives adds, selections and option
        // edits from dialogs and the adapter. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The custom top bar must be inflated before setupTopBar, which looks up its buttons by
        // id. At this point currentGroups is still unset, and setupTopBar reads it only through
        // null checks or inside click handlers.
        customTopBarView = LayoutInflater.from(this).inflate(R.layout.zc_custom_topbar_layout, null);
        setupTopBar();
        // For one fixed account name, clearCid is set. saveViewPages then stores an empty cid on
        // each page instead of the company cid.
        if (PersonInfoManager.getInstance().getMemberBean().getUsername().equals("13000000001")) {
            clearCid = true;
        }
        setBodyLayout(R.layout.zc_creategroups_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        nameEdit = (EditText) findViewById(R.id.title_edit1);
        tabBar = (BottomTabBar) findViewById(R.id.topbar);
        parentAddIcon = (ImageView) findViewById(R.id.parent_add_iv);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        previewText = (TextView) findViewById(R.id.yulan_textview);
        hintLayout = findViewById(R.id.hint_layout);
        professionEditLayout = findViewById(R.id.zhuanye_edit_layout);
        addViewText = (TextView) findViewById(R.id.add_view);
        groupNameEdit = (EditText) findViewById(R.id.group_name_edit);
        groupDescEdit = (EditText) findViewById(R.id.group_des_edit);
        Intent intent = getIntent();
        // In create mode (0), typing changes nothing in the model, and saveForm reads the name
        // from this box. Mode 1 renames the group. Mode 2 renames the current page and, when a
        // page list is shown, relabels its tab.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = s.toString();
                if (modifyType == 1) {
                    currentGroups.setName(title);
                } else if (modifyType == 2) {
                    currentPage.setName(title);
                    if (pages != null && pages.size() > 0) {
                        tabBar.setTabItemText(title, selectedTabIndex);
                    }
                }
            }
        });
        pageType = getIntent().getStringExtra("viewpageType");
        modifyType = intent.getIntExtra("modifytype", 0);
        // A positive modifyType loads an existing tree. Value 1 takes a ViewGroups from
        // "viewgroup". Other values take one ViewPage from "viewpage" or, when that extra is
        // absent, a page list from "viewpages" with its first page shown.
        if (modifyType > 0) {
            if (modifyType == 1) {
                currentGroups = (ViewGroups) intent.getSerializableExtra("viewgroup");
                nameEdit.setText(currentGroups.getName());
                // Puts the cursor at the end of the loaded name.
                nameEdit.setSelection(currentGroups.getName().length());
            } else {
                currentPage = (ViewPage) intent.getSerializableExtra("viewpage");
                if (currentPage != null) {
                    currentGroups = currentPage.getChild();
                    nameEdit.setText(currentPage.getName());
                    nameEdit.setSelection(currentPage.getName().length());
                } else {
                    pages = (List<ViewPage>) intent.getSerializableExtra("viewpages");
                    if (pages != null) {
                        currentPage = pages.get(0);
                        nameEdit.setText(currentPage.getName());
                        nameEdit.setSelection(currentPage.getName().length());
                        currentGroups = currentPage.getChild();
                        // Adds one tab per page in list order, so a tab index equals the index of
                        // its page in pages.
                        if (pages.size() > 0) {
                            tabBar.setVisibility(View.VISIBLE);
                            for (ViewPage page : pages) {
                                tabBar.addTabItem(page.getName());
                            }
                            tabBar.setTabBarListener(new BottomTabBar.TabBarListener() {
                                @Override
                                public void onTabSelected(final int index) {
                                    // renderPreview(false, ...) first captures the bitmap of the
                                    // page being left, because rootChild still wraps that page's
                                    // tree. Only in the callback does the editor switch
                                    // currentPage, clear the undo history and drop rootChild, so
                                    // the next refreshPreview builds a wrapper around the newly
                                    // selected page.
                                    renderPreview(false, new ReadyCallback() {
                                        @Override
                                        public void onReady() {
                                            selectedTabIndex = index;
                                            int itemCnt = tabBar.getTabItemCount();
                                            // Unselects every tab before marking the chosen one,
                                            // so only one tab shows as selected.
                                            for (int i = 0; i < itemCnt; i++) {
                                                tabBar.setTabSelectedItem(0, 0, i, false);
                                            }
                                            tabBar.setTabSelectedItem(0, 0, index, true);
                                            currentPage = pages.get(index);
                                            nameEdit.setText(currentPage.getName());
                                            nameEdit.setSelection(currentPage.getName().length());
                                            currentGroups = currentPage.getChild();
                                            // Redirects insertions back to the new page's root,
                                            // away from any nested group chosen on the previous
                                            // page.
                                            parentGroups = currentGroups;
                                            groupsHistory.clear();
                                            rootChild = null;
                                            // refreshPreview(true) puts the new page's first
                                            // snapshot into the emptied history, which keeps undo
                                            // hidden until the first edit on this page.
                                            refreshPreview(true, null);
                                        }
                                    });
                                }

                                @Override
                                public void onTabReselected(int i) {

                                }

                                @Override
                                public void onTabUnselected(int i) {

                                }
                            });
                            // Selects the first tab initially, matching currentPage, which was set
                            // to pages.get(0) above.
                            tabBar.setTabSelected(0);
                            tabBar.setTabSelectedItem(0, 0, 0, true);
                        }
                    }
                }
            }
            // The loaded root is flagged as root and becomes the initial insertion target.
            currentGroups.setRoot(true);
            parentGroups = currentGroups;
        } else {
            // A new form starts as a vertical root group with index "1". Every descendant index is
            // built from this prefix, for example "1-0" and "1-0-2".
            currentGroups = new ViewGroups();
            currentGroups.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
            currentGroups.setLayoutorientation("vertical");
            currentGroups.setIndex("1");
            currentGroups.setRoot(true);
            currentGroups.setName("纵向组件");
            currentGroups.setDes("在此组件中，添加的子组件或控件会按照先后顺序纵向排列");
            // The attributes object is created from the group. bindChildAttributes later reads
            // width, height, colours, margins and borders from it.
            ViewChildAttributes attributes = new ViewChildAttributes(currentGroups);
            currentGroups.setAttributes(attributes);
            parentGroups = currentGroups;
        }
        // Opens the child-type chooser in mode 0. The custom entry in showAddMenu opens the same
        // chooser in mode 1.
        parentAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceViewChildFragmentDialog groupsChoiceFragmentDialog = new ChoiceViewChildFragmentDialog();
                groupsChoiceFragmentDialog.setMode(0);
                groupsChoiceFragmentDialog.show(getSupportFragmentManager(), "GroupsChoieDialog");
            }
        });
        addViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });
        // Seeds the history with one snapshot of the starting tree, giving undo a base to return
        // to after the first recorded edit.
        groupsHistory.add(ZeroCodeManagers.getViewManager().copyViewGroups(currentGroups));
        // initViews must run before refreshMode, which uses the adapter and panel views that
        // initViews looks up.
        initViews();
        refreshMode();
    }

    /**
     * 显示添加菜单（从库中选择|自定义）
     */
    private void showAddMenu() {
        // The menu is shown as a dialog rather than anchored to a view. Choosing from the library
        // opens ChoiceViewGroupsActivity, and the custom entry opens the chooser dialog in mode 1.
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setAutoPopup(false);//设置自动弹出菜单
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                menu.add(Menu.FIRST, R.string.zc_choice_from_ku, Menu.NONE, R.string.zc_choice_from_ku);
                menu.add(Menu.FIRST, R.string.zc_create_self, Menu.NONE, R.string.zc_create_self);
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                int id = item.getItemId();
                if (id == R.string.zc_choice_from_ku) {
                    Intent intent = new Intent(CreateGroupsActivity.this, ChoiceViewGroupsActivity.class);
                    startActivity(intent);
                } else if (id == R.string.zc_create_self) {
                    ChoiceViewChildFragmentDialog groupsChoiceFragmentDialog = new ChoiceViewChildFragmentDialog();
                    groupsChoiceFragmentDialog.setMode(1);
                    groupsChoiceFragmentDialog.show(getSupportFragmentManager(), "GroupsChoieDialog");
                }
                return true;
            }
        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);//箭头方向
        popupMenu.setOrangeTheme(false);
        popupMenu.showAsDialogNoTitle();
    }


    /**
     * 刷新模式
     */
    private void refreshMode() {
        // Default mode hides the preview label and the hint panel.
        if (professionMode == 0) {//默认模式
            previewText.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
        } else {
            // Advanced mode shows the editing area. When the root has children, it selects the
            // first top-level child so the property panel has something bound.
            previewText.setVisibility(View.VISIBLE);
            professionEditLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
            if (currentGroups.getChilds() != null && currentGroups.getChilds().size() > 0) {
                ViewChild child = currentGroups.getChilds().get(0);
                // Clears selection across the whole adapter tree first, both the ViewChild flags
                // and the attribute flags, so only one child is highlighted after the switch.
                for (ViewChild child1 : editViewAdapter.getChildren()) {
                    clearChildSelection(child1);
                    deselectChild(child1);
                }
                child.setSelect(true);
                // With show set to true, selectChild re-renders the preview and scrolls to the
                // child.
                selectChild(child, true);
                bindChildAttributes(child);
                editViewAdapter.notifyDataSetChanged();
            }
        }
        // Refreshes without a history entry, since switching modes does not change the tree.
        refreshPreview(false, null);
    }

    /**
     * 更新子目录的子目录index编号
     */
    private void updateChildIndexes(ViewGroups groups) {
        // Rewrites each child's index as the group's index plus "-" plus the child's position,
        // recursing into nested groups, so paths stay positional after inserts and deletes.
        // Example: root "1" holding an element and a group gives "1-0" and "1-1", and the group's
        // first child becomes "1-1-0". scrollToChild relies on these paths.
        if (groups == null) {
            return;
        }
        if (groups.getChilds() == null || groups.getChilds().size() <= 0) {
            return;
        }
        List<ViewChild> viewChildren = groups.getChilds();
        for (int i = 0; i < viewChildren.size(); i++) {
            ViewChild child1 = viewChildren.get(i);
            // A child holding elements is treated as a leaf. Any other child is treated as holding
            // a group.
            if (child1.getElements() != null) {
                child1.getElements().setIndex(groups.getIndex() + "-" + i);
            } else {
                child1.getGroups().setIndex(groups.getIndex() + "-" + i);
                if (child1.getGroups().getChilds() != null) {
                    updateChildIndexes(child1.getGroups());
                }
            }
        }
    }

    /**
     * 初始化所有控件
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editViewAdapter = new EditViewItemAdapter(this);
        editViewAdapter.setEditListener(new EditViewItemAdapter.EditViewLisenter() {

            @Override
            public void delete(ViewGroups groups) {
                // The adapter reports the group that lost a child, and only that subtree is
                // re-indexed. The refresh records a snapshot, so undo can bring the child back.
                updateChildIndexes(groups);
                refreshPreview(true, null);
            }

            @Override
            public void add(ViewChild child) {
                // Redirects later insertions into this child's group, so a child added after the
                // chooser opened here goes inside it rather than into the root.
                parentGroups = child.getGroups();//更换父组件
                parentChild = child;
                ChoiceViewChildFragmentDialog groupsChoiceFragmentDialog = new ChoiceViewChildFragmentDialog();
                groupsChoiceFragmentDialog.setMode(0);
                groupsChoiceFragmentDialog.show(getSupportFragmentManager(), "GroupsChoieDialog");
            }
        });
        textHintLayout = findViewById(R.id.texthint_layout);
        textHintLine = findViewById(R.id.texthint_line);
        textHintColorLayout = findViewById(R.id.texthint_color_layout);
        textHintColorLine = findViewById(R.id.texthint_color_line);
        textHintEdit = (EditText) findViewById(R.id.texthint_edit);
        textHintColorView = findViewById(R.id.texthint_color_view);
        checkViewOtherLayout = findViewById(R.id.checkview_other_layout);
        checkViewOtherLine = findViewById(R.id.checkview_other_line);
        checkViewOtherSwitch = (CommonSwitch) findViewById(R.id.checkview_other_switch);
        recyclerView.setAdapter(editViewAdapter);
        editLayout = findViewById(R.id.edit_layout);
        // The property panel stays hidden until refreshPreview or showChildPreview has something
        // to edit.
        editLayout.setVisibility(View.GONE);
        widthWeightLayout = findViewById(R.id.wd_weight_layout);
        widthPxLayout = findViewById(R.id.wd_px_layout);
        heightWeightLayout = findViewById(R.id.he_weight_layout);
        heightPxLayout = findViewById(R.id.he_px_layout);
        borderColorLayout = findViewById(R.id.biankuang_color_layout);
        borderColorView = findViewById(R.id.biankuang_color_view);
        textColorLayout = findViewById(R.id.text_color_layout);
        textColorView = findViewById(R.id.text_color_view);
        textSizeLayout = findViewById(R.id.text_size_layout);
        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_view);
        textLayout = findViewById(R.id.text_layout);
        imgLayout = findViewById(R.id.img_layout);
        choiceListView = (TextView) findViewById(R.id.choice_list_view);
        checkViewTitleLayout = findViewById(R.id.checkview_title__layout);
        checkViewListLayout = findViewById(R.id.checkview_list_layout);
        wrapWidthCheck = (SingleCheckView) findViewById(R.id.wd_wrap);
        matchWidthCheck = (SingleCheckView) findViewById(R.id.wd_match);
        wrapHeightCheck = (SingleCheckView) findViewById(R.id.he_wrap);
        matchHeightCheck = (SingleCheckView) findViewById(R.id.he_match);
        widthWeightCheck = (CheckBoxEx) findViewById(R.id.wd_weight_check);
        heightWeightCheck = (CheckBoxEx) findViewById(R.id.he_weight_check);
        widthPxCheck = (CheckBoxEx) findViewById(R.id.wd_px_check);
        heightPxCheck = (CheckBoxEx) findViewById(R.id.he_px_check);
        widthWeightEdit = (EditText) findViewById(R.id.wd_weight_edit);
        heightWeightEdit = (EditText) findViewById(R.id.he_weight_edit);
        widthPxEdit = (EditText) findViewById(R.id.wd_px_edit);
        heightPxEdit = (EditText) findViewById(R.id.he_px_edit);
        textEdit = (EditText) findViewById(R.id.text_edit);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        checkViewSourceEdit = (EditText) findViewById(R.id.checkview_list_edit);
        imageView = (ImageView) findViewById(R.id.image_view);
        gravityRadioView = (FlowRadioView1) findViewById(R.id.gravity_radioview);
        contentGravityRadioView = (FlowRadioView1) findViewById(R.id.content_gravity_radioview);
        borderSelectionView = (FlowMulitSelectionView1) findViewById(R.id.biankuang);
        gravityLine = findViewById(R.id.gravity_line);
        contentGravityLine = findViewById(R.id.content_gravity_line);
        borderLine = findViewById(R.id.biankuang_line);
        borderColorLine = findViewById(R.id.biankuang_color_line);
        textColorLine = findViewById(R.id.text_color_line);
        textSizeLine = findViewById(R.id.text_size_line);
        textLine = findViewById(R.id.text_line);
        imgLine = findViewById(R.id.img_line);
        checkViewTitleLine = findViewById(R.id.checkview_title_line);
        checkViewListLine = findViewById(R.id.checkview_list_line);
        marginLayout = findViewById(R.id.margin_layout);
        marginLayoutLine = findViewById(R.id.margin_layout_line);
        paddingLayout = findViewById(R.id.padding_layout);
        paddingLayoutLine = findViewById(R.id.padding_layout_line);
        marginTopSeekBar = (SeekBar) findViewById(R.id.margintop_view);
        marginBottomSeekBar = (SeekBar) findViewById(R.id.marginbottom_view);
        marginLeftSeekBar = (SeekBar) findViewById(R.id.marginleft_view);
        marginRightSeekBar = (SeekBar) findViewById(R.id.marginright_view);
        paddingTopSeekBar = (SeekBar) findViewById(R.id.paddingtop_view);
        paddingBottomSeekBar = (SeekBar) findViewById(R.id.paddingbottom_view);
        paddingLeftSeekBar = (SeekBar) findViewById(R.id.paddingleft_view);
        paddingRightSeekBar = (SeekBar) findViewById(R.id.paddingright_view);

        widthWeightTitle = (TextView) findViewById(R.id.wd_weight_title);
        widthPxTitle = (TextView) findViewById(R.id.wd_px_title);
        heightWeightTitle = (TextView) findViewById(R.id.he_weight_title);
        heightPxTitle = (TextView) findViewById(R.id.he_px_title);

        clickEventLayout = findViewById(R.id.clickevent_layout);
        clickEventLine = findViewById(R.id.clickevent_line);
        clickEventText = (TextView) findViewById(R.id.clickevent_text);
        clickEventIcon = (ImageView) findViewById(R.id.clickevent_iv);

        minHeightEdit = (EditText) findViewById(R.id.min_height_edit);

        textInputTypeLayout = findViewById(R.id.text_inputtype_layout);
        textInputTypeLine = findViewById(R.id.text_inputtype_line);

        inputTypeGroup = (RadioGroup) findViewById(R.id.inputtype_rg);

        // The four size options get their titles, colour and text size here, in code rather than
        // from the layout.
        wrapWidthCheck.getTitleTextView().setText("跟随内容区");
        matchWidthCheck.getTitleTextView().setText("跟随父布局");
        wrapHeightCheck.getTitleTextView().setText("跟随内容区");
        matchHeightCheck.getTitleTextView().setText("跟随父布局");

        wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        ViewUtil.setTextViewSize(this, matchWidthCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_E);
        ViewUtil.setTextViewSize(this, wrapWidthCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_E);
        ViewUtil.setTextViewSize(this, wrapHeightCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_E);
        ViewUtil.setTextViewSize(this, matchHeightCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_E);

        // All of these controls route to this activity's onClick, which returns early while no
        // child is bound.
        wrapWidthCheck.setOnClickListener(this);
        matchWidthCheck.setOnClickListener(this);
        wrapHeightCheck.setOnClickListener(this);
        matchHeightCheck.setOnClickListener(this);
        widthWeightCheck.setOnClickListener(this);
        heightWeightCheck.setOnClickListener(this);
        widthPxCheck.setOnClickListener(this);
        heightPxCheck.setOnClickListener(this);
        borderColorView.setOnClickListener(this);
        textColorView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        choiceListView.setOnClickListener(this);
        textHintColorView.setOnClickListener(this);
        clickEventIcon.setOnClickListener(this);

        // The listener is assigned inline to the field so that bindChildAttributes can detach it
        // around its own check() calls.
        inputTypeGroup.setOnCheckedChangeListener(inputTypeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.text_rb) {
                    currentAttributes.setInputtype("text");
                    textEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Switching the input type clears the text box. With textWatcher attached,
                    // this also writes empty text into the attributes, so the entered text does
                    // not survive a type change.
                    textEdit.setText("");
                } else {
                    currentAttributes.setInputtype("number");
                    // Number mode also accepts decimals.
                    textEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    textEdit.setText("");
                }
                refreshPreview(true, null);
            }
        });
        gravityRadioView.setSelectionLisenter(new FlowRadioView1.ISelectionLisenter() {
            @Override
            public void getResuilt(String names) {
                // The view manager converts the chosen label into the stored gravity value.
                // bindChildAttributes converts it back with getViewGravityString to preselect the
                // option.
                currentAttributes.setGravity(ZeroCodeManagers.getViewManager().getViewGravityByString(names));
                refreshPreview(true, null);
            }
        });
        contentGravityRadioView.setSelectionLisenter(new FlowRadioView1.ISelectionLisenter() {
            @Override
            public void getResuilt(String names) {
                currentAttributes.setContentgravity(ZeroCodeManagers.getViewManager().getViewGravityByString(names));
                refreshPreview(true, null);
            }
        });
        borderSelectionView.setSelectionLisenter(new FlowMulitSelectionView1.ISelectionLisenter() {
            @Override
            public void getResuilt(String names) {
                // Each side flag becomes "1" when its label appears in the selected names and "0"
                // otherwise. For example, "上边框,右边框" sets top and right to "1" and left and bottom
                // to "0". An empty selection turns all four off.
                if (TextUtils.isEmpty(names)) {
                    currentAttributes.setLeftline("0");
                    currentAttributes.setRightline("0");
                    currentAttributes.setTopline("0");
                    currentAttributes.setBottomline("0");
                } else {
                    if (names.contains("左边框")) {
                        currentAttributes.setLeftline("1");
                    } else {
                        currentAttributes.setLeftline("0");
                    }
                    if (names.contains("右边框")) {
                        currentAttributes.setRightline("1");
                    } else {
                        currentAttributes.setRightline("0");
                    }
                    if (names.contains("上边框")) {
                        currentAttributes.setTopline("1");
                    } else {
                        currentAttributes.setTopline("0");
                    }
                    if (names.contains("下边框")) {
                        currentAttributes.setBottomline("1");
                    } else {
                        currentAttributes.setBottomline("0");
                    }
                }
                refreshPreview(true, null);
            }
        });
        // The four weight and pixel checkboxes get radio-style checked and unchecked drawables,
        // because onClick makes them behave as one choice per axis.
        widthWeightCheck.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_btn_check_on));
        widthWeightCheck.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        heightWeightCheck.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_btn_check_on));
        heightWeightCheck.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        widthPxCheck.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_btn_check_on));
        widthPxCheck.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        heightPxCheck.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_btn_check_on));
        heightPxCheck.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        // The nine position options get ids 0–8 from their list positions.
        List<SingleBean> gravityList = new ArrayList<SingleBean>();
        String[] names = gravityNames.split(",");
        for (int i = 0; i < names.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(names[i]);
            gravityList.add(bean);
        }
        // The content gravity view gets its own CopyOnWriteArrayList built from the same list, so
        // each view has its own list object while both share the same SingleBean instances.
        CopyOnWriteArrayList<SingleBean> longClickList = new CopyOnWriteArrayList<SingleBean>(gravityList);
        gravityRadioView.setTilte("位置");
        contentGravityRadioView.setTilte("内容位置");
        gravityRadioView.setList(gravityList);
        contentGravityRadioView.setList(longClickList);

        // The four border options get ids 0–3 in the order top, bottom, left, right.
        List<SingleBean> borderList = new ArrayList<SingleBean>();
        String[] borderNameList = borderNames.split(",");
        for (int i = 0; i < borderNameList.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(borderNameList[i]);
            borderList.add(bean);
        }
        borderSelectionView.setList(borderList);
        borderSelectionView.setTilte("边框");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration in onCreate. The view manager's bitmap cache is
        // released when the editor is destroyed.
        EventBus.getDefault().unregister(this);
        ZeroCodeManagers.getViewManager().releaseViewBitmapCache();
    }

    /**
     * Dispatches on the bean's id string. greenrobot EventBus delivers onEventMainThread on the UI
     * thread, so handlers can touch views and the tree directly. Events that are not an
     * EventBusBean are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof EventBusBean) {
            EventBusBean bean = (EventBusBean) event;
            // Works on the element carried by the event, not on currentAttributes, so preview
            // options can be edited without selecting the element first. Example: source "A,B,C"
            // with itemPos 1 and new text "X" gives "A,X,C".
            if (bean.getId().equals("checkview_item_edit")) {
                ViewElements elements = bean.getElements();
                final int itemPos = bean.getItemPos();
                final ViewChildAttributes attributes = elements.getAttributes();
                final List<String> sources = StringUtil.splitToStringArray(attributes.getCheckviewsource(), ",");
                // itemPos must fall inside the split list, otherwise get throws
                // IndexOutOfBoundsException.
                String text = sources.get(itemPos);
                SingleEditStringFragmentDialog singleEditStringFragmentDialog = new SingleEditStringFragmentDialog();
                singleEditStringFragmentDialog.setText(text);
                singleEditStringFragmentDialog.setListener(new SingleEditStringFragmentDialog.IEditStringLisenter() {
                    @Override
                    public void getResult(String text) {
                        sources.set(itemPos, text);
                        String news = StringUtil.join(",", sources);
                        attributes.setCheckviewsource(news);
                        refreshPreview(true, null);
                    }
                });
                singleEditStringFragmentDialog.show(getSupportFragmentManager(), "SingleEditDialog");
            } else if (bean.getId().equals("checkview_item_remove")) {
                ViewElements elements = bean.getElements();
                int itemPos = bean.getItemPos();
                ViewChildAttributes attributes = elements.getAttributes();
                List<String> sources = StringUtil.splitToStringArray(attributes.getCheckviewsource(), ",");
                sources.remove(itemPos);
                String news = StringUtil.join(",", sources);
                attributes.setCheckviewsource(news);
                refreshPreview(true, null);
            } else if (bean.getId().equals("checkview_item_add")) {
                final ViewChildAttributes attributes = bean.getElements().getAttributes();
                final List<String> sources = StringUtil.splitToStringArray(attributes.getCheckviewsource(), ",");
                // A null split result is replaced by an empty list so the first option can still
                // be added. Adding "A" to an empty source yields "A".
                final List<String> sources1 = sources == null ? new ArrayList<String>() : sources;
                SingleEditStringFragmentDialog singleEditStringFragmentDialog = new SingleEditStringFragmentDialog();
                singleEditStringFragmentDialog.setListener(new SingleEditStringFragmentDialog.IEditStringLisenter() {
                    @Override
                    public void getResult(String text) {
                        sources1.add(text);
                        String news = StringUtil.join(",", sources1);
                        attributes.setCheckviewsource(news);
                        refreshPreview(true, null);
                    }
                });
                singleEditStringFragmentDialog.show(getSupportFragmentManager(), "SingleEditDialog");
            } else if (bean.getId().equals("checkview_title_edit")) {
                // Edits the check-view title of the event's element through a single-line dialog,
                // preloaded with the current title.
                final ViewChildAttributes attributes = bean.getElements().getAttributes();
                String text = attributes.getCheckviewtitle();
                SingleEditStringFragmentDialog singleEditStringFragmentDialog = new SingleEditStringFragmentDialog();
                singleEditStringFragmentDialog.setText(text);
                singleEditStringFragmentDialog.setListener(new SingleEditStringFragmentDialog.IEditStringLisenter() {
                    @Override
                    public void getResult(String text) {
                        attributes.setCheckviewtitle(text);
                        refreshPreview(true, null);
                    }
                });
                singleEditStringFragmentDialog.show(getSupportFragmentManager(), "SingleEditDialog");
            } else if (bean.getId().equals("refresh_view_show")) {
                // Re-renders without recording a snapshot.
                refreshPreview(false, null);
            } else if (bean.getId().equals("add_on_index")) {
                // Stores where the next group should go, then opens the add menu. The value is
                // consumed by "add_viewgroups" in default mode. Integer.valueOf throws
                // NumberFormatException for a non-numeric index.
                insertIndex = Integer.valueOf(bean.getIndex());
                showAddMenu();
            } else if (bean.getId().equals("edit_on_index")) {
                // The index addresses only top-level children of currentGroups, and out-of-range
                // indexes are ignored.
                int index = Integer.valueOf(bean.getIndex());
                List<ViewChild> childs = currentGroups.getChilds();
                if (childs != null && childs.size() > index) {
                    ViewChild editChild = childs.get(index);
                    EditViewGroupAttrDialog dialog = new EditViewGroupAttrDialog();
                    dialog.setViewChild(editChild);
                    dialog.show(getSupportFragmentManager(), "GroupsEditDialog");
                }
            } else if (bean.getId().equals("compute_on_index")) {
                int index = Integer.valueOf(bean.getIndex());
                List<ViewChild> childs = currentGroups.getChilds();
                if (childs != null && childs.size() > index) {
                    ViewChild editChild = childs.get(index);
                    // The child's group is handed to FormLogicSetActivity through the
                    // ZeroCodeStore singleton rather than the intent, so it must be set before
                    // startActivity.
                    Intent logicIntent = new Intent(this, FormLogicSetActivity.class);
                    ZeroCodeStore.getInstance().setViewGroups(editChild.getGroups());
                    startActivity(logicIntent);
                }
            } else if (bean.getId().equals("delete_on_index")) {
                int index = Integer.valueOf(bean.getIndex());
                List<ViewChild> childs = currentGroups.getChilds();
                if (childs != null && childs.size() > index) {
                    // After removal, the whole root is re-indexed, and the refresh records a
                    // snapshot so undo can restore the child.
                    childs.remove(index);
                }
                updateChildIndexes(currentGroups);
                refreshPreview(true, null);
            } else if (bean.getId().equals("add_viewgroups")) {
                // Inserts what copyViewGroups returns, with fresh attributes, instead of the group
                // object carried by the event.
                ViewGroups groups = ZeroCodeManagers.getViewManager().copyViewGroups(bean.getGroups());
                groups.setAttributes(new ViewChildAttributes(groups));
                List<ViewChild> childs = parentGroups.getChilds();
                // A group with no child list yet gets a new one, which setChilds attaches further
                // down.
                if (childs == null) {
                    childs = new ArrayList<ViewChild>();
                }
                List<ViewChild> viewChildren = editViewAdapter.getChildren();
                if (viewChildren != null) {
                    for (ViewChild child1 : viewChildren) {
                        clearChildSelection(child1);
                        deselectChild(child1);
                    }
                }
                // The index is computed from the current size, which is correct for appending. An
                // insertion in the middle is corrected by the updateChildIndexes call that follows
                // it.
                groups.setIndex(parentGroups.getIndex() + "-" + childs.size());
                ViewChild newChild = new ViewChild();
                newChild.setGroups(groups);
                // Stores the parent's orientation on the child. bindChildAttributes uses it to
                // choose which size and gravity options to show.
                newChild.setPlayouttype(parentGroups.getLayoutorientation());
                // Default mode with a stored position inserts right after it. For example,
                // insertIndex 2 puts the child at position 3 and shifts later siblings, which
                // re-indexing then renumbers. Advanced mode appends and leaves insertIndex as it
                // is.
                if (professionMode == 0 && insertIndex >= 0) {
                    childs.add(insertIndex + 1, newChild);
                    updateChildIndexes(parentGroups);
                    insertIndex = -1;
                } else {
                    childs.add(newChild);
                }
                // The scrollBottom flag set here is cleared again by clearChildSelection on the
                // next selection change.
                newChild.setScrollBottom(true);
                parentGroups.setChilds(childs);
                updateChildIndexes(parentGroups);
                // The new child is selected and bound to the panel. selectChild gets false because
                // refreshPreview renders and scrolls to newChild anyway.
                newChild.setSelect(true);
                bindChildAttributes(newChild);
                selectChild(newChild, false);
                refreshPreview(true, newChild);
                // Default mode has no inline panel, so when the event asks for it, the attribute
                // dialog opens straight away for the new child.
                if (professionMode == 0 && bean.isAutoShowEdit()) {
                    EditViewGroupAttrDialog dialog = new EditViewGroupAttrDialog();
                    dialog.setViewChild(newChild);
                    dialog.show(getSupportFragmentManager(), "GroupsEditDialog");
                }
            } else if (bean.getId().equals("add_viewelements")) {
                // Follows the same flow as group adds, but elements are always appended at the
                // end. The index taken from the size before adding is therefore final, and
                // insertIndex is not consulted.
                ViewElements elements = ZeroCodeManagers.getViewManager().copyViewElements(bean.getElements());
                elements.setAttributes(new ViewChildAttributes(elements));
                List<ViewChild> childs = parentGroups.getChilds();
                if (childs == null) {
                    childs = new ArrayList<ViewChild>();
                }
                elements.setIndex(parentGroups.getIndex() + "-" + childs.size());
                List<ViewChild> viewChildren = editViewAdapter.getChildren();
                if (viewChildren != null) {
                    for (ViewChild child1 : viewChildren) {
                        clearChildSelection(child1);
                        deselectChild(child1);
                    }
                }
                // A ViewChild is created holding only the element, tagged with the parent's
                // orientation.
                ViewChild child = new ViewChild(null, elements, parentGroups.getLayoutorientation());
                childs.add(child);
                child.setScrollBottom(true);
                parentGroups.setChilds(childs);
                child.setSelect(true);
                bindChildAttributes(child);
                selectChild(child, false);
                refreshPreview(true, child);
            } else if (bean.getId().equals("select_view_child")) {
                // Selecting re-renders through showChildPreview but records no history, since only
                // selection flags change.
                ViewChild child = bean.getChild();
                List<ViewChild> viewChildren = editViewAdapter.getChildren();
                for (ViewChild viewChild : viewChildren) {
                    clearChildSelection(viewChild);
                    deselectChild(viewChild);
                }
                child.setSelect(true);
                selectChild(child, true);
                bindChildAttributes(child);
                editViewAdapter.notifyDataSetChanged();
            }
        }
    }

    private void selectChild(ViewChild child, boolean show) {
        // Sets the attribute-level select flag on whichever of groups or elements the child holds.
        // With show set to true, it also re-renders the preview and scrolls to the child.
        if (child.getGroups() != null) {
            child.getGroups().getAttributes().setSelect(true);
        } else {
            child.getElements().getAttributes().setSelect(true);
        }
        if (show) {
            showChildPreview(child);
        }
    }

    /**
     * 取消所有组件选择状态
     */
    private void deselectChild(ViewChild child) {
        // Clears only attribute-level flags, recursing through nested groups. clearChildSelection
        // clears the ViewChild flags, and callers run both to remove a selection fully.
        if (child.getElements() != null) {
            child.getElements().getAttributes().setSelect(false);
        } else {
            child.getGroups().getAttributes().setSelect(false);
            if (child.getGroups() != null && child.getGroups().getChilds() != null) {
                for (ViewChild child1 : child.getGroups().getChilds()) {
                    deselectChild(child1);
                }
            }
        }
    }

    /**
     * Attributes object of the selected child, held by reference, so panel edits change the tree
     * directly. It is null until the first bind, which is why onClick checks it first.
     */
    private ViewChildAttributes currentAttributes = null;

    /**
     * 绑定ViewChild属性
     */
    private void bindChildAttributes(ViewChild child) {
        // Detaches every watcher and listener first. Otherwise the resets and loaded values below
        // would fire them, write into currentAttributes and push an undo snapshot for each write.
        widthWeightEdit.removeTextChangedListener(widthWeightWatcher);
        heightWeightEdit.removeTextChangedListener(heightWeightWatcher);
        widthPxEdit.removeTextChangedListener(widthPxWatcher);
        heightPxEdit.removeTextChangedListener(heightPxWatcher);
        textEdit.removeTextChangedListener(textWatcher);
        titleEdit.removeTextChangedListener(checkViewTitleWatcher);
        checkViewSourceEdit.removeTextChangedListener(checkViewSourceWatcher);
        textHintEdit.removeTextChangedListener(textHintWatcher);
        minHeightEdit.removeTextChangedListener(minHeightWatcher);
        textSizeSeekBar.setOnSeekBarChangeListener(null);
        marginTopSeekBar.setOnSeekBarChangeListener(null);
        marginBottomSeekBar.setOnSeekBarChangeListener(null);
        marginLeftSeekBar.setOnSeekBarChangeListener(null);
        marginRightSeekBar.setOnSeekBarChangeListener(null);
        paddingTopSeekBar.setOnSeekBarChangeListener(null);
        paddingBottomSeekBar.setOnSeekBarChangeListener(null);
        paddingLeftSeekBar.setOnSeekBarChangeListener(null);
        paddingRightSeekBar.setOnSeekBarChangeListener(null);
        checkViewOtherSwitch.setOnCheckedChangeListener(null);
        // Empties these fields so values from the previous child do not linger when the new child
        // has none.
        widthPxEdit.setText("");
        widthWeightEdit.setText("");
        heightWeightEdit.setText("");
        heightPxEdit.setText("");
        textEdit.setText("");
        checkViewSourceEdit.setText("");
        titleEdit.setText("");
        textHintEdit.setText("");
        inputTypeGroup.setOnCheckedChangeListener(null);
        // Defaults to text while the listener is detached. Text-input elements stored as "number"
        // check the other button further down.
        inputTypeGroup.check(R.id.text_rb);

        // Makes every size option visible first, then the parent orientation below hides the ones
        // that do not apply.
        wrapWidthCheck.setVisibility(View.VISIBLE);
        matchWidthCheck.setVisibility(View.VISIBLE);
        widthWeightLayout.setVisibility(View.VISIBLE);
        widthPxLayout.setVisibility(View.VISIBLE);

        wrapHeightCheck.setVisibility(View.VISIBLE);
        matchHeightCheck.setVisibility(View.VISIBLE);
        heightWeightLayout.setVisibility(View.VISIBLE);
        heightPxLayout.setVisibility(View.VISIBLE);

        gravityRadioView.setVisibility(View.VISIBLE);

        gravityRadioView.clearSelect();
        contentGravityRadioView.clearSelect();
        borderSelectionView.clearSelect();

        minHeightEdit.setText("");

        String layoutortitation = child.getPlayouttype();
        // A vertical parent hides the width weight and offers three horizontal positions. A
        // horizontal parent hides the height weight and offers three vertical positions. A
        // frame-layout parent hides both weights and offers nine positions.
        if (!TextUtils.isEmpty(layoutortitation)) {
            if (layoutortitation.equals("vertical")) {
                widthWeightLayout.setVisibility(View.GONE);
                List<SingleBean> gravityList = new ArrayList<SingleBean>();
                String[] names = "左,水平居中,右".split(",");
                for (int i = 0; i < names.length; i++) {
                    SingleBean bean = new SingleBean();
                    bean.setId(i);
                    bean.setName(names[i]);
                    gravityList.add(bean);
                }
                CopyOnWriteArrayList<SingleBean> longClickList = new CopyOnWriteArrayList<SingleBean>(gravityList);
                gravityRadioView.setList(longClickList);
            } else if (layoutortitation.equals("horizontal")) {
                heightWeightLayout.setVisibility(View.GONE);
                List<SingleBean> gravityList = new ArrayList<SingleBean>();
                String[] names = "上,垂直居中,下".split(",");
                for (int i = 0; i < names.length; i++) {
                    SingleBean bean = new SingleBean();
                    bean.setId(i);
                    bean.setName(names[i]);
                    gravityList.add(bean);
                }
                CopyOnWriteArrayList<SingleBean> longClickList = new CopyOnWriteArrayList<SingleBean>(gravityList);
                gravityRadioView.setList(longClickList);
            } else if (layoutortitation.equals("framlayout")) {
                widthWeightLayout.setVisibility(View.GONE);
                heightWeightLayout.setVisibility(View.GONE);
                // Reassigns gravityNames to the same nine labels that initViews used.
                gravityNames = "左上,左中,左下,下中,右下,右中,右上,上中,中心";
                List<SingleBean> gravityList = new ArrayList<SingleBean>();
                String[] names = gravityNames.split(",");
                for (int i = 0; i < names.length; i++) {
                    SingleBean bean = new SingleBean();
                    bean.setId(i);
                    bean.setName(names[i]);
                    gravityList.add(bean);
                }
                CopyOnWriteArrayList<SingleBean> longClickList = new CopyOnWriteArrayList<SingleBean>(gravityList);
                gravityRadioView.setList(longClickList);
            }
        } else {
            // A child without a parent orientation, such as the root wrapper built with a null
            // orientation, loses most size choices and the position selector.
            widthWeightLayout.setVisibility(View.GONE);
            heightWeightLayout.setVisibility(View.GONE);
            widthPxLayout.setVisibility(View.GONE);
            wrapWidthCheck.setVisibility(View.GONE);
            heightPxLayout.setVisibility(View.GONE);
            matchHeightCheck.setVisibility(View.GONE);
            gravityRadioView.setVisibility(View.GONE);
            contentGravityLine.setVisibility(View.GONE);
        }
        if (child.getGroups() != null) {
            // Groups keep only the common layout sections. Every text, image, choice, hint and
            // click-event section is hidden.
            currentAttributes = child.getGroups().getAttributes();
            textColorLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            textInputTypeLayout.setVisibility(View.GONE);
            textInputTypeLine.setVisibility(View.GONE);
            checkViewTitleLayout.setVisibility(View.GONE);
            checkViewListLayout.setVisibility(View.GONE);
            checkViewOtherLine.setVisibility(View.GONE);
            checkViewOtherLayout.setVisibility(View.GONE);
            textColorLine.setVisibility(View.GONE);
            textSizeLine.setVisibility(View.GONE);
            textLine.setVisibility(View.GONE);
            imgLine.setVisibility(View.GONE);
            checkViewTitleLine.setVisibility(View.GONE);
            checkViewListLine.setVisibility(View.GONE);
            contentGravityRadioView.setVisibility(View.GONE);
            contentGravityLine.setVisibility(View.GONE);
            textHintLayout.setVisibility(View.GONE);
            textHintLine.setVisibility(View.GONE);
            textHintColorLayout.setVisibility(View.GONE);
            textHintColorLine.setVisibility(View.GONE);
            clickEventLayout.setVisibility(View.GONE);
            clickEventLine.setVisibility(View.GONE);
        } else {
            // Elements start with every type-specific section hidden, and the type checks below
            // turn on only those that apply.
            contentGravityRadioView.setVisibility(View.GONE);
            contentGravityLine.setVisibility(View.GONE);
            textColorLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            textInputTypeLayout.setVisibility(View.GONE);
            textInputTypeLine.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            checkViewTitleLayout.setVisibility(View.GONE);
            checkViewListLayout.setVisibility(View.GONE);
            checkViewListLine.setVisibility(View.GONE);
            checkViewTitleLine.setVisibility(View.GONE);
            textColorLine.setVisibility(View.GONE);
            textSizeLine.setVisibility(View.GONE);
            textLine.setVisibility(View.GONE);
            imgLine.setVisibility(View.GONE);
            checkViewTitleLine.setVisibility(View.GONE);
            checkViewListLine.setVisibility(View.GONE);
            checkViewOtherLine.setVisibility(View.GONE);
            checkViewOtherLayout.setVisibility(View.GONE);
            textHintLayout.setVisibility(View.GONE);
            textHintLine.setVisibility(View.GONE);
            textHintColorLayout.setVisibility(View.GONE);
            textHintColorLine.setVisibility(View.GONE);
            clickEventLayout.setVisibility(View.GONE);
            clickEventLine.setVisibility(View.GONE);

            ViewElements elements = child.getElements();
            currentAttributes = elements.getAttributes();
            String type = elements.getType();
            // Audio, video and file elements get no type-specific section.
            if (!type.equals("audioview") && !type.equals("videoview") && !type.equals("fileview")) {
                if (type.equals("edittextview")) {
                    textColorLayout.setVisibility(View.VISIBLE);
                    textSizeLayout.setVisibility(View.VISIBLE);
                    textInputTypeLayout.setVisibility(View.VISIBLE);
                    textInputTypeLine.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    textLine.setVisibility(View.VISIBLE);
                    textColorLine.setVisibility(View.VISIBLE);
                    textSizeLine.setVisibility(View.VISIBLE);
                    contentGravityRadioView.setVisibility(View.VISIBLE);
                    contentGravityLine.setVisibility(View.VISIBLE);
                    textHintColorLayout.setVisibility(View.VISIBLE);
                    textHintColorLine.setVisibility(View.VISIBLE);
                    textHintLayout.setVisibility(View.VISIBLE);
                    textHintLine.setVisibility(View.VISIBLE);
                    // Any input type other than "number", including an empty one, is treated as
                    // text.
                    if (TextUtils.isEmpty(currentAttributes.getInputtype()) || !currentAttributes.getInputtype().equals("number")) {
                        textEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        textEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        inputTypeGroup.check(R.id.number_rb);
                    }
                    // Colours are stored either as "#"-prefixed text, parsed by Color.parseColor,
                    // or as the decimal int string that the colour dialog callback writes, such as
                    // "-16777216", parsed by Integer.valueOf.
                    if (currentAttributes.getTextcolor().contains("#")) {
                        textColorView.setBackgroundColor(Color.parseColor(currentAttributes.getTextcolor()));
                    } else {
                        textColorView.setBackgroundColor(Integer.valueOf(currentAttributes.getTextcolor()));
                    }
                    if (currentAttributes.getTexthintcolor().contains("#")) {
                        textHintColorView.setBackgroundColor(Color.parseColor(currentAttributes.getTexthintcolor()));
                    } else {
                        textHintColorView.setBackgroundColor(Integer.valueOf(currentAttributes.getTexthintcolor()));
                    }
                    if (!TextUtils.isEmpty(currentAttributes.getText())) {
                        textEdit.setText(currentAttributes.getText());
                    }
                    if (!TextUtils.isEmpty(currentAttributes.getTexthint())) {
                        textHintEdit.setText(currentAttributes.getTexthint());
                    }
                    // Maps sizes back to the listener's steps, for example "14" → 50. Any other
                    // size leaves the bar at whatever progress it already had.
                    String textsize = currentAttributes.getTextsize();
                    if (textsize.equals("10")) {
                        textSizeSeekBar.setProgress(0);
                    } else if (textsize.equals("12")) {
                        textSizeSeekBar.setProgress(25);
                    } else if (textsize.equals("14")) {
                        textSizeSeekBar.setProgress(50);
                    } else if (textsize.equals("16")) {
                        textSizeSeekBar.setProgress(75);
                    } else if (textsize.equals("18")) {
                        textSizeSeekBar.setProgress(100);
                    }
                } else if (type.equals("multicheckview")) {
                    checkViewTitleLayout.setVisibility(View.VISIBLE);
                    checkViewListLayout.setVisibility(View.VISIBLE);
                    checkViewTitleLine.setVisibility(View.VISIBLE);
                    checkViewListLine.setVisibility(View.VISIBLE);
                    checkViewOtherLine.setVisibility(View.VISIBLE);
                    checkViewOtherLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentAttributes.getCheckviewtitle())) {
                        titleEdit.setText(currentAttributes.getCheckviewtitle());
                    }
                    if (!TextUtils.isEmpty(currentAttributes.getCheckviewsource())) {
                        checkViewSourceEdit.setText(currentAttributes.getCheckviewsource());
                    }
                    // "1" turns the switch on. Any other value, or an empty one, turns it off.
                    if (!TextUtils.isEmpty(currentAttributes.getCheckother())) {
                        checkViewOtherSwitch.setChecked(currentAttributes.getCheckother().equals("1") ? true : false);
                    } else {
                        checkViewOtherSwitch.setChecked(false);
                    }
                } else if (type.equals("singlecheckview")) {
                    checkViewTitleLayout.setVisibility(View.VISIBLE);
                    checkViewListLayout.setVisibility(View.VISIBLE);
                    checkViewTitleLine.setVisibility(View.VISIBLE);
                    checkViewListLine.setVisibility(View.VISIBLE);
                    checkViewOtherLine.setVisibility(View.VISIBLE);
                    checkViewOtherLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentAttributes.getCheckother())) {
                        checkViewOtherSwitch.setChecked(currentAttributes.getCheckother().equals("1") ? true : false);
                    } else {
                        checkViewOtherSwitch.setChecked(false);
                    }
                    if (!TextUtils.isEmpty(currentAttributes.getCheckviewtitle())) {
                        titleEdit.setText(currentAttributes.getCheckviewtitle());
                    }
                    if (!TextUtils.isEmpty(currentAttributes.getCheckviewsource())) {
                        checkViewSourceEdit.setText(currentAttributes.getCheckviewsource());
                    }
                } else if (type.equals("voiceview")) {

                } else if (type.equals("imageview")) {

                } else if (type.equals("textview")) {
                    textColorLayout.setVisibility(View.VISIBLE);
                    textSizeLayout.setVisibility(View.VISIBLE);
                    textColorLine.setVisibility(View.VISIBLE);
                    textSizeLine.setVisibility(View.VISIBLE);
                    contentGravityRadioView.setVisibility(View.VISIBLE);
                    contentGravityLine.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    textLine.setVisibility(View.VISIBLE);
                    if (currentAttributes.getTextcolor().contains("#")) {
                        textColorView.setBackgroundColor(Color.parseColor(currentAttributes.getTextcolor()));
                    } else {
                        textColorView.setBackgroundColor(Integer.valueOf(currentAttributes.getTextcolor()));
                    }
                    String textsize = currentAttributes.getTextsize();
                    if (textsize.equals("10")) {
                        textSizeSeekBar.setProgress(0);
                    } else if (textsize.equals("12")) {
                        textSizeSeekBar.setProgress(25);
                    } else if (textsize.equals("14")) {
                        textSizeSeekBar.setProgress(50);
                    } else if (textsize.equals("16")) {
                        textSizeSeekBar.setProgress(75);
                    } else if (textsize.equals("18")) {
                        textSizeSeekBar.setProgress(100);
                    }
                    if (!TextUtils.isEmpty(currentAttributes.getText())) {
                        textEdit.setText(currentAttributes.getText());
                    }
                    clickEventLayout.setVisibility(View.VISIBLE);
                    clickEventLine.setVisibility(View.VISIBLE);
                    String clickevent = currentAttributes.getClickevent();
                    // A null click event leaves whatever label text the previously bound child
                    // left behind.
                    if (clickevent != null) {
                        clickEventText.setText(ZeroCodeManagers.getViewManager().getViewClickEventDes(clickevent));
                    }
                } else if (type.equals("imagebutton")) {
                    imgLayout.setVisibility(View.VISIBLE);
                    imgLine.setVisibility(View.VISIBLE);
                    // An empty image source leaves the panel image as it was.
                    if (!TextUtils.isEmpty(currentAttributes.getImgsource())) {
                        ZeroCodeManagers.getElementsManager().bindElementImageSrc(imageView, currentAttributes.getImgsource());
                    }
                    clickEventLayout.setVisibility(View.VISIBLE);
                    clickEventLine.setVisibility(View.VISIBLE);
                    String clickevent = currentAttributes.getClickevent();
                    if (clickevent != null) {
                        clickEventText.setText(ZeroCodeManagers.getViewManager().getViewClickEventDes(clickevent));
                    }
                }
            }
        }
        // Runs with the watcher detached, so loading the value does not write it back.
        minHeightEdit.setText(currentAttributes.getMinheight());
        // Width is read in four cases: "match_parent", "wrap_content", "0" with a non-empty weight
        // (weight mode), and anything else as a pixel value. Width "0" with an empty weight
        // therefore falls into the pixel case and shows "0" in the pixel box. The checked option's
        // title is highlighted and the other titles are dimmed.
        if (currentAttributes.getWidth().equals("match_parent")) {
            matchWidthCheck.getCheckBoxEx().setChecked(true);
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            wrapWidthCheck.getCheckBoxEx().setChecked(false);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightCheck.setChecked(false);
            widthPxCheck.setChecked(false);
        } else if (currentAttributes.getWidth().equals("wrap_content")) {
            wrapWidthCheck.getCheckBoxEx().setChecked(true);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchWidthCheck.getCheckBoxEx().setChecked(false);
            widthWeightCheck.setChecked(false);
            widthPxCheck.setChecked(false);
        } else if (currentAttributes.getWidth().equals("0") && !TextUtils.isEmpty(currentAttributes.getWeight())) {
            widthWeightCheck.setChecked(true);
            widthWeightEdit.setText(currentAttributes.getWeight());
            matchWidthCheck.getCheckBoxEx().setChecked(false);
            wrapWidthCheck.getCheckBoxEx().setChecked(false);
            widthPxCheck.setChecked(false);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));

        } else {
            widthPxCheck.setChecked(true);
            widthPxEdit.setText(currentAttributes.getWidth());
            matchWidthCheck.getCheckBoxEx().setChecked(false);
            wrapWidthCheck.getCheckBoxEx().setChecked(false);
            widthWeightCheck.setChecked(false);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
        }
        // Height is read in the same four cases, with the same highlighting of the checked
        // option's title.
        if (currentAttributes.getHeight().equals("match_parent")) {
            matchHeightCheck.getCheckBoxEx().setChecked(true);
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            wrapHeightCheck.getCheckBoxEx().setChecked(false);
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightCheck.setChecked(false);
            heightPxCheck.setChecked(false);
        } else if (currentAttributes.getHeight().equals("wrap_content")) {
            wrapHeightCheck.getCheckBoxEx().setChecked(true);
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchHeightCheck.getCheckBoxEx().setChecked(false);
            heightWeightCheck.setChecked(false);
            heightPxCheck.setChecked(false);
        } else if (currentAttributes.getHeight().equals("0") && !TextUtils.isEmpty(currentAttributes.getWeight())) {
            heightWeightCheck.setChecked(true);
            heightWeightEdit.setText(currentAttributes.getWeight());
            matchHeightCheck.getCheckBoxEx().setChecked(false);
            wrapHeightCheck.getCheckBoxEx().setChecked(false);
            heightPxCheck.setChecked(false);
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        } else {
            heightPxCheck.setChecked(true);
            heightPxEdit.setText(currentAttributes.getHeight());
            matchHeightCheck.getCheckBoxEx().setChecked(false);
            wrapHeightCheck.getCheckBoxEx().setChecked(false);
            heightWeightCheck.setChecked(false);
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
        }
        // Turns the stored gravity back into its label to preselect the option.
        String gravity = currentAttributes.getGravity();
        String gravityStr = ZeroCodeManagers.getViewManager().getViewGravityString(gravity);
        gravityRadioView.setCheck(gravityStr);
        String contentgravity = currentAttributes.getContentgravity();
        // An empty content gravity leaves the option unselected after the clearSelect above.
        if (!TextUtils.isEmpty(contentgravity)) {
            String contentgravityStr = ZeroCodeManagers.getViewManager().getViewGravityString(contentgravity);
            contentGravityRadioView.setCheck(contentgravityStr);
        }
        // Rebuilds the comma-joined label list in the fixed order top, bottom, left, right and
        // drops the trailing comma. For example, top and left set give "上边框,左边框". An empty result
        // leaves the selection cleared.
        String border = "";
        if (!TextUtils.isEmpty(currentAttributes.getTopline()) && currentAttributes.getTopline().equals("1")) {
            border = border + "上边框,";
        }
        if (!TextUtils.isEmpty(currentAttributes.getBottomline()) && currentAttributes.getBottomline().equals("1")) {
            border = border + "下边框,";
        }
        if (!TextUtils.isEmpty(currentAttributes.getLeftline()) && currentAttributes.getLeftline().equals("1")) {
            border = border + "左边框,";
        }
        if (!TextUtils.isEmpty(currentAttributes.getRightline()) && currentAttributes.getRightline().equals("1")) {
            border = border + "右边框,";
        }
        if (!TextUtils.isEmpty(border)) {
            border = border.substring(0, border.length() - 1);
            borderSelectionView.setCheck(border, ",");
        }
        String marginleft = currentAttributes.getMarginleft();
        String marginright = currentAttributes.getMarginright();
        String margintop = currentAttributes.getMargintop();
        String marginbottom = currentAttributes.getMarginbottom();
        // Reverses the margin listeners: "0" → 0, "5" → 25, "10" → 50, "15" → 75, and any other
        // non-empty value → 100. An empty value leaves the bar where the previous child put it.
        if (!TextUtils.isEmpty(marginleft)) {
            int progress = 0;
            if (marginleft.equals("0")) {
                progress = 0;
            } else if (marginleft.equals("5")) {
                progress = 25;
            } else if (marginleft.equals("10")) {
                progress = 50;
            } else if (marginleft.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            marginLeftSeekBar.setProgress(progress);
        }
        if (!TextUtils.isEmpty(marginright)) {
            int progress = 0;
            if (marginright.equals("0")) {
                progress = 0;
            } else if (marginright.equals("5")) {
                progress = 25;
            } else if (marginright.equals("10")) {
                progress = 50;
            } else if (marginright.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            marginRightSeekBar.setProgress(progress);
        }
        if (!TextUtils.isEmpty(margintop)) {
            int progress = 0;
            if (margintop.equals("0")) {
                progress = 0;
            } else if (margintop.equals("5")) {
                progress = 25;
            } else if (margintop.equals("10")) {
                progress = 50;
            } else if (margintop.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            marginTopSeekBar.setProgress(progress);
        }
        if (!TextUtils.isEmpty(marginbottom)) {
            int progress = 0;
            if (marginbottom.equals("0")) {
                progress = 0;
            } else if (marginbottom.equals("5")) {
                progress = 25;
            } else if (marginbottom.equals("10")) {
                progress = 50;
            } else if (marginbottom.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            marginBottomSeekBar.setProgress(progress);
        }
        // Padding strings use the same reverse mapping as the margins.
        String paddingleft = currentAttributes.getPaddingleft();
        String paddingright = currentAttributes.getPaddingright();
        String paddingtop = currentAttributes.getPaddingtop();
        String paddingbottom = currentAttributes.getPaddingbottom();
        if (!TextUtils.isEmpty(paddingleft)) {
            int progress = 0;
            if (paddingleft.equals("0")) {
                progress = 0;
            } else if (paddingleft.equals("5")) {
                progress = 25;
            } else if (paddingleft.equals("10")) {
                progress = 50;
            } else if (paddingleft.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            paddingLeftSeekBar.setProgress(progress);
        }
        if (!TextUtils.isEmpty(paddingright)) {
            int progress = 0;
            if (paddingright.equals("0")) {
                progress = 0;
            } else if (paddingright.equals("5")) {
                progress = 25;
            } else if (paddingright.equals("10")) {
                progress = 50;
            } else if (paddingright.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            paddingRightSeekBar.setProgress(progress);
        }
        if (!TextUtils.isEmpty(paddingtop)) {
            int progress = 0;
            if (paddingtop.equals("0")) {
                progress = 0;
            } else if (paddingtop.equals("5")) {
                progress = 25;
            } else if (paddingtop.equals("10")) {
                progress = 50;
            } else if (paddingtop.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            paddingTopSeekBar.setProgress(progress);
        }
        if (!TextUtils.isEmpty(paddingbottom)) {
            int progress = 0;
            if (paddingbottom.equals("0")) {
                progress = 0;
            } else if (paddingbottom.equals("5")) {
                progress = 25;
            } else if (paddingbottom.equals("10")) {
                progress = 50;
            } else if (paddingbottom.equals("15")) {
                progress = 75;
            } else {
                progress = 100;
            }
            paddingBottomSeekBar.setProgress(progress);
        }
        // The border colour is parsed from either of the two stored colour formats.
        if (currentAttributes.getLinecolor().contains("#")) {
            borderColorView.setBackgroundColor(Color.parseColor(currentAttributes.getLinecolor()));
        } else {
            borderColorView.setBackgroundColor(Integer.valueOf(currentAttributes.getLinecolor()));
        }
        // Listeners are reattached only after every value is loaded, so from here on only user
        // changes reach currentAttributes.
        widthWeightEdit.addTextChangedListener(widthWeightWatcher);
        heightWeightEdit.addTextChangedListener(heightWeightWatcher);
        widthPxEdit.addTextChangedListener(widthPxWatcher);
        heightPxEdit.addTextChangedListener(heightPxWatcher);
        textEdit.addTextChangedListener(textWatcher);
        textHintEdit.addTextChangedListener(textHintWatcher);
        titleEdit.addTextChangedListener(checkViewTitleWatcher);
        checkViewSourceEdit.addTextChangedListener(checkViewSourceWatcher);
        textSizeSeekBar.setOnSeekBarChangeListener(textSizeListener);
        marginTopSeekBar.setOnSeekBarChangeListener(marginTopListener);
        marginBottomSeekBar.setOnSeekBarChangeListener(marginBottomListener);
        marginLeftSeekBar.setOnSeekBarChangeListener(marginLeftListener);
        marginRightSeekBar.setOnSeekBarChangeListener(marginRightListener);
        paddingTopSeekBar.setOnSeekBarChangeListener(paddingTopListener);
        paddingBottomSeekBar.setOnSeekBarChangeListener(paddingBottomListener);
        paddingLeftSeekBar.setOnSeekBarChangeListener(paddingLeftListener);
        paddingRightSeekBar.setOnSeekBarChangeListener(paddingRightListener);
        checkViewOtherSwitch.setOnCheckedChangeListener(checkOtherListener);
        minHeightEdit.addTextChangedListener(minHeightWatcher);
        inputTypeGroup.setOnCheckedChangeListener(inputTypeListener);
    }

    private CommonSwitch.OnCheckedChangeListener checkOtherListener = new CommonSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CommonSwitch switchView, boolean isChecked) {
            // Stores the "other" switch as "1" or "0", the values bindChildAttributes reads back.
            if (isChecked) {
                currentAttributes.setCheckother("1");
                refreshPreview(true, null);
            } else {
                currentAttributes.setCheckother("0");
                refreshPreview(true, null);
            }

        }
    };

    private void clearChildSelection(ViewChild child) {
        // Clears the ViewChild-level select and scrollBottom flags throughout the subtree.
        // Attribute-level flags are left to deselectChild.
        child.setSelect(false);
        child.setScrollBottom(false);
        if (child.getGroups() != null && child.getGroups().getChilds() != null) {
            for (ViewChild child1 : child.getGroups().getChilds()) {
                clearChildSelection(child1);
            }
        }
    }

    /**
     * 渲染预览图
     *
     * @param finish 渲染完成后是否显示提交对话框
     */
    private void renderPreview(final boolean finish, final ReadyCallback callback) {
        // Renders rootChild with only count set, unlike refreshPreview, which also sets required
        // and editable from the mode. Expects rootChild to have been built by an earlier
        // refreshPreview.
        ViewRuntimeState runtimeState = new ViewRuntimeState();
        runtimeState.count = professionMode;
        final View resultView = ZeroCodeManagers.getViewManager().decodeJsonToViewChild(
                this, rootChild, runtimeState);
        contentLayout.removeAllViews();
        contentLayout.addView(resultView);
        // Posted so that the bitmap is taken after the new view has been laid out and has a size.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                String filepath = ZeroCodeManagers.getViewManager().viewConversionBitmap(contentLayout);
                // The path is stored on rootChild and the current page first. The callback runs
                // next and the submit dialog last, so a tab switch gets the old page's image
                // before the page changes.
                rootChild.setLocalimg(filepath);
                if (currentPage != null) {
                    currentPage.setDisplayimg(filepath);
                }
                if (callback != null) {
                    callback.onReady();
                }
                if (finish) {
                    showSubmitDialog();
                }
            }
        });
    }

    /**
     * Undo stack of snapshots of currentGroups, one pushed by each refreshPreview(true). Only undo
     * and tab switches remove entries.
     */
    private List<ViewGroups> groupsHistory = new ArrayList<ViewGroups>();
    /**
     * Wrapper ViewChild around currentGroups, used as the render root and as the adapter's single
     * item. It is built lazily and set to null whenever currentGroups is replaced.
     */
    private ViewChild rootChild = null;

    /**
     * 刷新文件预览
     *
     * @param recordHistory 是否记录历史
     * @param showChild     重新刷新预览后，显示最后选中组件在可见范围内
     */
    private void refreshPreview(boolean recordHistory, ViewChild showChild) {
        if (recordHistory) {
            // The snapshot is taken after the caller's change, so the last entry matches the state
            // about to be shown.
            groupsHistory.add(ZeroCodeManagers.getViewManager().copyViewGroups(currentGroups));
        }
        if (rootChild == null) {
            // Built lazily, opened and flagged as root so the whole tree is expanded in the
            // adapter.
            rootChild = new ViewChild(currentGroups, null, null);
            rootChild.setOpen(true);
            rootChild.setIsroot(true);
        }
        ViewRuntimeState runtimeState = new ViewRuntimeState();
        // The mode sets the render flags: default mode renders with required set, advanced mode
        // with editable set, and count carries the mode number itself.
        runtimeState.required = professionMode == 0;
        runtimeState.count = professionMode;
        runtimeState.editable = professionMode == 1;
        final View resultView = ZeroCodeManagers.getViewManager().decodeJsonToViewChild(
                this, rootChild, runtimeState);
        // With children present, the add text is hidden, and advanced mode also swaps the add icon
        // for the panel. With an empty tree, default mode shows the add text, while advanced mode
        // shows the add icon and hides the panel.
        if (currentGroups.getChilds() != null && currentGroups.getChilds().size() > 0) {
            if (professionMode == 0) {
                addViewText.setVisibility(View.GONE);
            } else {
                parentAddIcon.setVisibility(View.GONE);
                addViewText.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (professionMode == 0) {
                addViewText.setVisibility(View.VISIBLE);
            } else {
                addViewText.setVisibility(View.GONE);
                parentAddIcon.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            }
        }
        contentLayout.removeAllViews();
        contentLayout.addView(resultView);
        // The adapter is reset after layout with a new single-item list holding rootChild.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                List<ViewChild> currentViewChildren = new ArrayList<ViewChild>();
                currentViewChildren.add(rootChild);
                editViewAdapter.setChildren(currentViewChildren);
            }
        });
        // Rebuilds the top bar so the undo and confirm buttons reflect the new history and child
        // count.
        setupTopBar();
        // Scrolls to showChild. A null child means no scrolling.
        scrollToChild(showChild, resultView);
    }

    @Override
    public void onBackPressed() {
        // Uses the same confirmation as the top-bar back button. Confirming calls the superclass
        // directly, so this check is not entered again.
        if (currentGroups.getChilds() != null && currentGroups.getChilds().size() > 0) {
            ViewUtil.showHintDialog(this, "退出后已编辑的内容将丢失，是否继续退出？",
                    "算了", "退出", null, null, null,
                    new ViewUtil.onBottomBtnClickLisenter() {
                        @Override
                        public void onClick(View view) {
                            CreateGroupsActivity.super.onBackPressed();
                        }
                    }, null);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 计算index的像素偏移
     */
    private int computeIndexOffset(int index, String[] indexs, View parent, int offset) {
        // Sums getTop along the path given by the index parts, skipping the first part, which is
        // the root's own index. For "1-2-0", the offset is resultView's top plus its child 2's top
        // plus that view's child 0's top. Every view on the path except the last must be a
        // ViewGroup, nested one level per index part.
        offset += parent.getTop();
        if (index < indexs.length - 1) {
            index = index + 1;
            int childIndex = Integer.valueOf(indexs[index]);
            ViewGroup gParent = (ViewGroup) parent;
            int childCount = gParent.getChildCount();
            // Recurses one index part at a time until the last part, then returns the accumulated
            // offset.
            return computeIndexOffset(index, indexs, gParent.getChildAt(childIndex), offset);
        } else {
            return offset;
        }
    }

    private void showChildPreview(final ViewChild child) {
        // Re-renders with selection flags visible but records no history and does not reset the
        // adapter or top bar. Unlike the wrapper refreshPreview builds, the wrapper created here
        // is not set open.
        if (rootChild == null) {
            rootChild = new ViewChild(currentGroups, null, null);
            rootChild.setIsroot(true);
        }
        ViewRuntimeState runtimeState = new ViewRuntimeState();
        runtimeState.editable = professionMode == 1;
        runtimeState.count = professionMode;
        runtimeState.required = professionMode == 0;
        final View resultView = ZeroCodeManagers.getViewManager().decodeJsonToViewChild(
                this, rootChild, runtimeState);
        // Once something has rendered, the add icon gives way to the property panel.
        if (resultView != null) {
            parentAddIcon.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(resultView);
        scrollToChild(child, resultView);
    }

    /**
     * 滚动到可见位置
     */
    private void scrollToChild(final ViewChild child1, final View resultView) {
        // Posted to the scroll view so it runs after the new content is laid out and view tops are
        // known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                ViewChild child = child1;
                if (child != null) {
                    String index = null;
                    if (child.getGroups() != null) {
                        index = child.getGroups().getIndex();
                    } else {
                        index = child.getElements().getIndex();
                    }
                    if (!TextUtils.isEmpty(index)) {
                        String[] indexs = index.split("-");
                        int offset = 0;
                        // A single-part index is the root itself, so the offset stays 0 and the
                        // view scrolls to the top.
                        if (indexs.length > 1) {
                            offset = computeIndexOffset(0, indexs, resultView, 0);
                        }
                        scrollView.scrollTo(0, offset);
                    }
                }
            }
        });
    }

    /**
     * Set in onCreate for one fixed account and read only by saveViewPages.
     */
    private boolean clearCid = false;

    /**
     * 第index个保存完毕后，再保存第index+1个
     */
    private void saveViewPages(final List<ViewPage> pages, final int index, final ProgressDialog dialog) {
        // Saves pages strictly in sequence: page index is sent, and only its success callback
        // starts index + 1. With three pages, 0, 1 and 2 are saved in turn, and success on 2
        // closes the dialog, posts "refresh_pages_items" and returns to the main screen. A failure
        // at any page stops the chain, so later pages are not sent.
        if (clearCid) {
            pages.get(index).setCid("");
        } else {
            pages.get(index).setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        }
        addHttpHandler(ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(this, false, pages.get(index), new HttpConstant.IGetPagesSaveListener() {
            @Override
            public void getResult(PagesSave pagesSave) {
                if (pagesSave != null) {
                    if (index == pages.size() - 1) {
                        dialog.cancel();
                        Toast.makeText(CreateGroupsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventBusBean("refresh_pages_items"));
                        ViewUtil.finishToMain();
                        return;
                    }
                    saveViewPages(pages, index + 1, dialog);
                } else {
                    dialog.cancel();
                    Toast.makeText(CreateGroupsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    private void showSubmitDialog() {
        final SubmitDialog dialog = new SubmitDialog();
        // Uses the image path that renderPreview stored on rootChild just before. The dialog gets
        // the page list only when it holds more than one page, and the single current page
        // otherwise.
        dialog.setViewGroups(currentGroups);
        dialog.setImagePath(rootChild.getLocalimg());
        dialog.setMode(modifyType);
        if (pages != null && pages.size() > 1) {
            dialog.setPages(pages);
        } else {
            dialog.setPage(currentPage);
        }
        dialog.show(getSupportFragmentManager(), "submitDialog");
    }

    private void saveForm() {
        // Only a page-list edit with several pages saves directly from here. Every other case
        // needs a name and goes through SaveFormActivity.
        if (modifyType == 2 && pages != null && pages.size() > 1) {//多个页面时逐个保存
            final ProgressDialog dialog = ProgressDialog.show(this, "", "保存中，请稍候...");
            saveViewPages(pages, 0, dialog);
        } else {
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                showToast("请先输入表单名称", false);
                return;
            }
            openSaveForm(nameEdit.getText().toString());
        }
    }

    private void openSaveForm(String pageName) {
        Intent saveIntent = new Intent(this, SaveFormActivity.class);
        // Creates a new page with the page type and company cid when none was loaded.
        if (currentPage == null) {
            currentPage = new ViewPage();
            currentPage.setType(pageType);
            currentPage.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        }
        // Tree and name are written onto the page just before it goes into the intent, so the
        // latest edits are included.
        currentPage.setChild(currentGroups);
        currentPage.setName(pageName);
        saveIntent.putExtra("viewpage", currentPage);
        // Request code 5001 is matched in onActivityResult, which closes this editor after an OK
        // result.
        startActivityForResult(saveIntent, 5001);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any child is bound do nothing, because every branch writes into
        // currentAttributes.
        if (currentAttributes == null) {
            return;
        }
        int id = v.getId();
        // Wrap and match commit immediately and uncheck the weight and pixel options of the same
        // axis.
        if (id == R.id.wd_wrap) {//跟随内容区
            currentAttributes.setWidth("wrap_content");
            wrapWidthCheck.getCheckBoxEx().setChecked(true);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchWidthCheck.getCheckBoxEx().setChecked(false);
            widthWeightCheck.setChecked(false);
            widthPxCheck.setChecked(false);
            refreshPreview(true, null);
        } else if (id == R.id.wd_match) {//跟随父布局
            currentAttributes.setWidth("match_parent");
            matchWidthCheck.getCheckBoxEx().setChecked(true);
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            wrapWidthCheck.getCheckBoxEx().setChecked(false);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightCheck.setChecked(false);
            widthPxCheck.setChecked(false);
            refreshPreview(true, null);
        } else if (id == R.id.he_wrap) {
            currentAttributes.setHeight("wrap_content");
            wrapHeightCheck.getCheckBoxEx().setChecked(true);
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchHeightCheck.getCheckBoxEx().setChecked(false);
            heightWeightCheck.setChecked(false);
            heightPxCheck.setChecked(false);
            refreshPreview(true, null);
        } else if (id == R.id.he_match) {
            currentAttributes.setHeight("match_parent");
            matchHeightCheck.getCheckBoxEx().setChecked(true);
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            wrapHeightCheck.getCheckBoxEx().setChecked(false);
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightCheck.setChecked(false);
            heightPxCheck.setChecked(false);
            refreshPreview(true, null);
        } else if (id == R.id.wd_weight_check) {
            // Weight and pixel options commit only when their box already has text. Otherwise the
            // radio just moves, and the matching watcher commits once text is typed, since it
            // checks isChecked. For example, a box holding "2" stores weight "2" with width "0".
            widthWeightCheck.setChecked(true);
            matchWidthCheck.getCheckBoxEx().setChecked(false);
            wrapWidthCheck.getCheckBoxEx().setChecked(false);
            widthPxCheck.setChecked(false);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            if (!TextUtils.isEmpty(widthWeightEdit.getText().toString())) {
                currentAttributes.setWeight(widthWeightEdit.getText().toString());
                currentAttributes.setWidth("0");
                refreshPreview(true, null);
            }
        } else if (id == R.id.he_weight_check) {
            heightWeightCheck.setChecked(true);
            matchHeightCheck.getCheckBoxEx().setChecked(false);
            wrapHeightCheck.getCheckBoxEx().setChecked(false);
            heightPxCheck.setChecked(false);
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            if (!TextUtils.isEmpty(heightWeightEdit.getText().toString())) {
                currentAttributes.setWeight(heightWeightEdit.getText().toString());
                currentAttributes.setHeight("0");
                refreshPreview(true, null);
            }
        } else if (id == R.id.wd_px_check) {
            widthPxCheck.setChecked(true);
            matchWidthCheck.getCheckBoxEx().setChecked(false);
            wrapWidthCheck.getCheckBoxEx().setChecked(false);
            widthWeightCheck.setChecked(false);
            wrapWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            matchWidthCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            widthPxTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            widthWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            if (!TextUtils.isEmpty(widthPxEdit.getText().toString())) {
                // Committing a pixel size clears the shared weight, so the child is no longer read
                // as weight mode.
                currentAttributes.setWeight("");
                currentAttributes.setWidth(widthPxEdit.getText().toString());
                refreshPreview(true, null);
            }
        } else if (id == R.id.he_px_check) {
            heightPxCheck.setChecked(true);
            matchHeightCheck.getCheckBoxEx().setChecked(false);
            wrapHeightCheck.getCheckBoxEx().setChecked(false);
            heightWeightCheck.setChecked(false);
            matchHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            wrapHeightCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            heightPxTitle.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            heightWeightTitle.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            if (!TextUtils.isEmpty(heightPxEdit.getText().toString())) {
                currentAttributes.setWeight("");
                currentAttributes.setHeight(heightPxEdit.getText().toString());
                refreshPreview(true, null);
            }
        } else if (id == R.id.biankuang_color_view) {
            String color = currentAttributes.getLinecolor();
            // Parses the current colour from either stored format to seed the dialog. The pick is
            // stored back as a decimal int string.
            int color1 = -1;
            if (color.contains("#")) {
                color1 = Color.parseColor(color);
            } else {
                color1 = Integer.valueOf(color);
            }
            ChoiceColorDialog dialog = new ChoiceColorDialog(color1);
            dialog.setListener(new ChoiceColorDialog.IChoiceColorLisenter() {
                @Override
                public void getColor(int color) {
                    currentAttributes.setLinecolor(String.valueOf(color));
                    borderColorView.setBackgroundColor(color);
                    refreshPreview(true, null);
                }
            });
            dialog.show(getSupportFragmentManager(), "ColorChoieDialog");
        } else if (id == R.id.text_color_view) {
            String color = currentAttributes.getTextcolor();
            int color1 = -1;
            if (color.contains("#")) {
                color1 = Color.parseColor(color);
            } else {
                color1 = Integer.valueOf(color);
            }
            ChoiceColorDialog dialog = new ChoiceColorDialog(color1);
            dialog.setListener(new ChoiceColorDialog.IChoiceColorLisenter() {
                @Override
                public void getColor(int color) {
                    currentAttributes.setTextcolor(String.valueOf(color));
                    textColorView.setBackgroundColor(color);
                    refreshPreview(true, null);
                }
            });
            dialog.show(getSupportFragmentManager(), "ColorChoieDialog");
        } else if (id == R.id.image_view) {
            ChoiceImgSrDialog dialog = new ChoiceImgSrDialog();
            dialog.setListener(new ChoiceImgSrDialog.IChoiceImgLisenter() {
                @Override
                public void get(String source) {
                    // Shows the chosen image in the panel before storing its source and
                    // refreshing.
                    ZeroCodeManagers.getElementsManager().bindElementImageSrc(imageView, source);
                    currentAttributes.setImgsource(source);
                    refreshPreview(true, null);
                }
            });
            dialog.show(getSupportFragmentManager(), "ImgChoieDialog");
        } else if (id == R.id.choice_list_view) {
            ChoiceCheckResourceDialog dialog = new ChoiceCheckResourceDialog();
            dialog.setListener(new ChoiceCheckResourceDialog.IChoiceCheckResourceLisenter() {
                @Override
                public void getResource(String title, String src) {
                    // Writes the picked title and source both to the attributes and to the edit
                    // boxes. With the watchers attached, the setText calls also trigger
                    // refreshPreview, which is why no explicit refresh is made here.
                    currentAttributes.setCheckviewsource(src);
                    currentAttributes.setCheckviewtitle(title);
                    titleEdit.setText(title);
                    checkViewSourceEdit.setText(src);
                }
            });
            dialog.show(getSupportFragmentManager(), "CheckViewListDialog");
        } else if (id == R.id.texthint_color_view) {
            String color = currentAttributes.getTexthintcolor();
            int color1 = -1;
            if (color.contains("#")) {
                color1 = Color.parseColor(color);
            } else {
                color1 = Integer.valueOf(color);
            }
            ChoiceColorDialog dialog = new ChoiceColorDialog(color1);
            dialog.setListener(new ChoiceColorDialog.IChoiceColorLisenter() {
                @Override
                public void getColor(int color) {
                    currentAttributes.setTexthintcolor(String.valueOf(color));
                    textHintColorView.setBackgroundColor(color);
                    refreshPreview(true, null);
                }
            });
            dialog.show(getSupportFragmentManager(), "ColorChoieDialog");
        } else if (id == R.id.clickevent_iv) {
            ChoiceClickEventDialog dialog = new ChoiceClickEventDialog();
            dialog.setListener(new ChoiceClickEventDialog.IChoiceClickEvent() {
                @Override
                public void get(String eventType) {
                    // Stores the chosen event type and shows the description the view manager
                    // returns for it.
                    currentAttributes.setClickevent(eventType);
                    clickEventText.setText(ZeroCodeManagers.getViewManager().getViewClickEventDes(eventType));
                    refreshPreview(true, null);
                }
            });
            dialog.show(getSupportFragmentManager(), "ClickEventChoieDialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the editor after SaveFormActivity returns OK for request 5001. Any other result
        // keeps the editor open.
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Called by renderPreview after the bitmap path has been stored, before any submit dialog is
     * shown.
     */
    private interface ReadyCallback {
        void onReady();
    }
}
