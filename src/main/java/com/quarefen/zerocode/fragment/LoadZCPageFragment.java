/*
 * Renders a zero-code page description into a scrolling view and fills its text and image controls
 * with data that arrives from EventBus messages or from activity results. Each data-carrying
 * message or result takes the same path. findElementsByType narrows the page tree to controls of
 * the matching type nearest the element the user last selected. showElementChooser asks the user
 * to pick when more than one qualifies, then the chosen control's entry in the shared
 * elementValues map is updated and updateElement pushes it into the live view. selectedElements
 * and takePhotoPath carry state from a message to a later activity result.
 */
package com.quarefen.zerocode.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.util.SessionKeyBuilder;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElementValue;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.beans.ViewRuntimeState;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * The lifecycle steps depend on each other in order: lazyLoad needs the scrollView created in
 * onCreateView, and updateElement needs the pageView that lazyLoad builds, so values can only be
 * pushed into the screen after the page has been loaded.
 */
public class LoadZCPageFragment extends BaseFragment {

    /**
     * Page description decoded in lazyLoad and walked by findElementsByType; it is set only by the
     * one-argument constructor, so an instance made through the empty constructor has no page to
     * show or search.
     */
    private ViewPage page;
    /**
     * Root of the decoded page; updateElement casts it to ViewGroup and expects its first child to
     * be the top-level LinearLayout that element indices count into.
     */
    private View pageView;
    /**
     * Element the user last acted on, replaced by each EventBus message handled below; its index
     * anchors the nearest-control search, and every data path checks it for null before searching.
     */
    private ViewElements selectedElements;
    private ScrollView scrollView;
    /**
     * Carries only the store id read from the fragment arguments; it is handed to the view manager
     * through ViewRuntimeState.
     */
    private StoreBean storeBean;
    /**
     * Photo path received with the set_takephoto_data message and read back when the camera
     * returns with request code 107; it stays set until the next such message.
     */
    private String takePhotoPath;
    private ViewPageConfig pageConfig;
    /**
     * Values keyed by element vid. lazyLoad puts this same map object into ViewRuntimeState, so
     * entries added or changed here live in the map that the runtime state refers to.
     */
    private HashMap<String, ViewElementValue> elementValues;
    /**
     * Passed to the view manager as the enabled flag of the runtime state; it only takes effect at
     * the next lazyLoad.
     */
    private boolean editMode = false;


    /**
     * Needs a non-null map before any data path runs, because every path calls containsKey and put
     * on it without checking for null.
     */
    public void setElementValues(HashMap<String, ViewElementValue> elementValues) {
        this.elementValues = elementValues;
    }

    /**
     * Stores the config only; this class does not pass it to the view manager.
     */
    public void setPageConfig(ViewPageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    /**
     * Call before the page loads; a change after lazyLoad does not rebuild the views.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Leaves page null; used when the system recreates the fragment, in which case the page must
     * be set another way before it loads.
     */
    public LoadZCPageFragment() {

    }

    /**
     * Keeps the page in a field instead of the arguments bundle, which is why the lint check is
     * suppressed; a fragment recreated by the system goes through the empty constructor and does
     * not get this page back.
     */
    @SuppressLint("ValidFragment")
    public LoadZCPageFragment(ViewPage page) {
        this.page = page;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy; without the pair, a destroyed
        // fragment would keep receiving messages.
        EventBus.getDefault().register(this);
        // Requires the host to have set arguments with a "sid" string; getArguments() returns null
        // when no bundle was set, and this call would then throw.
        String sid = getArguments().getString("sid");
        storeBean = new StoreBean();
        storeBean.setSid(sid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Greenrobot EventBus delivers to this method on the main thread because of its name; it
     * accepts any Object and acts only on EventBusBean messages.
     */
    public void onEventMainThread(Object message) {
        if (message instanceof EventBusBean) {
            // Every registered instance receives the same message, so in a pager only the page the
            // user is looking at acts on it.
            if (!getUserVisibleHint()) {
                return;
            }

            EventBusBean eventBusBean = (EventBusBean) message;
            //用户选定当前操作的元素控件
            if (eventBusBean.getId().equals("set_current_element")) {
                // Only records the anchor element; the data-carrying messages below also replace
                // it before they search.
                selectedElements = eventBusBean.getElements();
            } else if (eventBusBean.getId().equals("set_takephoto_data")) {
                // Only records the path here; the image is applied later in onActivityResult when
                // request code 107 comes back.
                takePhotoPath = eventBusBean.getContent();
                selectedElements = eventBusBean.getElements();
            } else if (eventBusBean.getId().equals("set_location_content")) {
                // Location text targets "edittextview" controls only, unlike date and time, which
                // target "textview".
                final String content = eventBusBean.getContent();
                selectedElements = eventBusBean.getElements();
                // Empty content or no anchor element means nothing is done, with no message shown
                // to the user.
                if (!TextUtils.isEmpty(content) && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("edittextview");
                    // Zero candidates shows a toast, one is filled at once, and two or more open
                    // the chooser, whose callback does the same fill for the picked index.
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    // The picked key is one of the keys of elements, so this
                                    // lookup finds the element the user chose in the menu.
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    // A control without a vid gets a generated one with the "tv"
                                    // prefix and keeps it in its attributes, so later writes to
                                    // the same control reuse one key in elementValues.
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    // An existing value object is reused, so only its text changes
                                    // and any other field already on it stays.
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    _value.setText(content);
                                    // Passes the element's position index, not its vid, because
                                    // the live view is reached by walking child positions.
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            // With exactly one candidate its key is the only one in the set, so
                            // the first key from the iterator is that candidate.
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setText(content);
                            updateElement(index, _value);
                        }
                    } else {
                        // Also reached when the anchor element has an empty index, because
                        // findElementsByType then returns an empty map.
                        showToast("未找到可设置数据的控件",false);
                    }
                }

            } else if (eventBusBean.getId().equals("set_date_content")) {
                // Date text goes to the nearest "textview" controls; the fill steps match the
                // location branch except for the control type.
                final String content = eventBusBean.getContent();
                selectedElements = eventBusBean.getElements();
                if (!TextUtils.isEmpty(content) && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    // Same vid rule as above: a generated "tv" key is stored on
                                    // the element so its value can be found again in
                                    // elementValues.
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    _value.setText(content);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            // Single candidate: filled directly without asking the user.
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setText(content);
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }

            } else if (eventBusBean.getId().equals("set_time_content")) {
                // Time text is handled the same way as date text, against "textview" controls.
                final String content = eventBusBean.getContent();
                selectedElements = eventBusBean.getElements();
                if (!TextUtils.isEmpty(content) && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    // Generates and keeps a vid when the control has none, so the
                                    // value map always has a key for it.
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    _value.setText(content);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            // Exactly one candidate, so its key is taken from the iterator without
                            // a menu.
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setText(content);
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns an empty ScrollView; its single child is only added when lazyLoad decodes the
        // page.
        scrollView = new ScrollView(getActivity());
        return scrollView;
    }

    @Override
    protected boolean lazyLoad() {
        // The runtime state bundles what the view manager needs to build the page: current values,
        // visibility, store and whether controls accept input.
        ViewRuntimeState state = new ViewRuntimeState();
        state.values = elementValues;
        state.visible = true;
        state.store = storeBean;
        state.enabled = editMode;

        // pageView is replaced on each load, so any view reference taken before a reload points at
        // views no longer shown.
        pageView = ZeroCodeManagers.getViewManager().decodeJsonToViewPage(getActivity(), page, state);
        // A ScrollView accepts only one direct child and throws when a second is added, so the old
        // page must be removed before a reload adds the new one.
        scrollView.removeAllViews();
        scrollView.addView(pageView);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Walks the live view tree by the dash-separated position index. For "0-2-1" it takes
     * pageView's child 0 as the group, its child 2, then that view's child 1, and writes the value
     * there. The first segment is not used to pick a child, because the walk always starts at
     * child 0. A single-segment index writes straight into pageView.
     */
    public void updateElement(String index, ViewElementValue value) {
        String[] indexArray = index.split("-");
        if (indexArray.length > 1) {
            // If the first child is not a LinearLayout, nothing is updated and no error is shown.
            View groupView = ((ViewGroup) pageView).getChildAt(0);
            if (groupView instanceof LinearLayout) {
                // Integer.valueOf throws NumberFormatException when a segment is not a number.
                int viewIndex = Integer.valueOf(indexArray[1]);
                updateChildElement(1, indexArray, ((LinearLayout) groupView).getChildAt(viewIndex), value);
            }
        } else {
            applyValueToView(pageView, value);
        }

    }

    /**
     * count is the position in indexArray of the child already reached. Each call moves one
     * segment deeper until the last segment has been used. For {"0","2","1"} the call with count 1
     * reads segment 2, the next call finds count 2 is not below 2, and it writes into the view it
     * was given.
     */
    private void updateChildElement(int count, String[] indexArray, View groupView, ViewElementValue value) {
        if (count < indexArray.length - 1) {
            ++count;
            int index = Integer.valueOf(indexArray[count]);
            // Assumes each intermediate view is a ViewGroup; the cast throws if the index passes
            // through a leaf view.
            updateChildElement(count, indexArray, ((ViewGroup) groupView).getChildAt(index), value);
        } else {
            applyValueToView(groupView, value);
        }
    }

    /**
     * Chooses by the view's class. Text views get the value's text, image views get its image, and
     * any other view is left unchanged.
     */
    private void applyValueToView(View view, ViewElementValue value) {
        if (view instanceof TextView) {
            ((TextView) view).setText(value.getText());
        } else if (view instanceof EditText) {
            ((EditText) view).setText(value.getText());
        } else if (view instanceof ImageView) {
            // The xUtils image loader loads the stored path into the ImageView, so a local file
            // path or a URL can be bound the same way.
            x.image().bind(((ImageView) view), value.getImage());
        }

    }

    /**
     * Returns the controls of the given type that share the nearest parent group with the selected
     * element. Example: the selected index is "0-2-1" and candidates are "0-2-3" and "0-5". At
     * level 3, "0-2-3" has prefix "0-2" and "0-2-1" starts with "0-2-", so only it is returned.
     * Without it, level 2 would return "0-5" through prefix "0". The selected element itself is
     * included when it matches the type.
     */
    private HashMap<String, ViewElements> findElementsByType(String type) {
        HashMap<String, ViewElements> result = new HashMap<>();
        HashMap<String, ViewElements> findResult = new HashMap<>();
        // Every caller checks selectedElements for null before calling, because it is dereferenced
        // here.
        String selectIndex = selectedElements.getIndex();

        // The search runs over the page description, not the live views, so it finds controls by
        // their declared type string.
        ViewGroups rootGroups = page.getChild();
        collectElementsByType(type, rootGroups, result);
        // With no candidates or no selected index the loop is skipped and the empty findResult is
        // returned, not the full candidate list.
        if (result.size() > 0 && !TextUtils.isEmpty(selectIndex)) {
            String[] selectIndexArray = selectIndex.split("-");
            //查找最近的可操作的结构，并返回该结构下的所有可操作的元素控件
            for (int level = selectIndexArray.length; level > 1; level--) {
                boolean findElement = false;
                for (String key : result.keySet()) {
                    // Only candidates exactly as deep as the current level are compared, so
                    // siblings at one depth are kept apart from siblings at another.
                    if (key.split("-").length == level) {
                        String prefix = key.substring(0, key.lastIndexOf("-"));
                        // The trailing dash keeps a prefix such as "0-1" from also matching a
                        // selected index such as "0-12-3".
                        if (selectIndex.startsWith(prefix + "-")) {
                            findResult.put(key, result.get(key));
                            findElement = true;
                        }
                    }
                }
                // Stops at the first level that yields any match, so controls in a more distant
                // group are not mixed with nearer ones.
                if (findElement) {
                    break;
                }
            }

        }
        return findResult;
    }

    /**
     * 在视图中收集可供设置数据的元素控件
     */
    private void collectElementsByType(String controlType, ViewGroups groups, HashMap<String, ViewElements> result) {
        // A child either holds an element, which is a leaf compared by type, or holds groups,
        // which are searched recursively. An empty or null child list ends that branch.
        List<ViewChild> viewChildList = groups.getChilds();
        if (viewChildList != null && viewChildList.size() > 0) {
            for (ViewChild viewChild : viewChildList) {
                if (viewChild.getElements() != null) {
                    if (viewChild.getElements().getType().equals(controlType)) {
                        // Keys are element position indices; two elements with the same index keep
                        // only the later one.
                        result.put(viewChild.getElements().getIndex(), viewChild.getElements());
                    }
                } else {
                    collectElementsByType(controlType, viewChild.getGroups(), result);
                }
            }
        }
    }

    /**
     * Receives the position index of the element picked in the chooser.
     */
    private interface ElementSelectCallback {
        void onElementSelected(String index);
    }

    /**
     * Shows one menu entry per candidate and calls back with the picked element's index. The
     * numbering follows HashMap iteration order, which need not match the on-screen order of the
     * controls.
     */
    private void showElementChooser(HashMap<String, ViewElements> hashMap, final ElementSelectCallback callback) {
        // Fixes one order for the candidates so that menu item ids and list positions refer to the
        // same elements.
        final List<ViewElements> list = new ArrayList<>();
        for (String key : hashMap.keySet()) {
            list.add(hashMap.get(key));
        }
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int index = 0; index < list.size(); index++) {
                    // Each item id is the list position, and the label counts from 1, so the entry
                    // labelled 1 has id 0.
                    menu.add(0, index, 0, "第" + (index + 1) + "个");
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem parent, MenuItem child) {
                // The id set in registerMenu is used directly as the list position.
                int id = parent.getItemId();
                if (callback != null) {
                    callback.onElementSelected(list.get(id).getIndex());
                }
                return true;
            }
        });
        // The dialog title reports how many candidates were found.
        menu.showAsDialog("共发现" + hashMap.size() + "个可设置当前数据的控件，请选择");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //fragment在viewpager中不可见时，onactivityresult不需要处理
        if(!getUserVisibleHint()){
            return;
        }
        // Cancelled or failed results are ignored without any message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 106) {//选择的单个员工
                // The selected member is expected as a serializable extra under "memberbean"; a
                // null member or a missing anchor element skips the fill.
                MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                if (memberBean != null && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    final ViewElementValue _value = elementValues.get(attributes.getVid());
                                    // Member text is written as name followed by username in
                                    // parentheses.
                                    _value.setText(memberBean.getName() + "(" + memberBean.getUsername() + ")");
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                // Same generated "tv" vid rule as for the other text fills.
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setText(memberBean.getName() + "(" + memberBean.getUsername() + ")");
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            } else if (requestCode == 104) {//选择的单个客户
                // The customer extra is read under "CustomerBean", a different key style from the
                // member extras.
                CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                if (customerBean != null && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    final ViewElementValue _value = elementValues.get(attributes.getVid());
                                    // Customer text uses the same name(username) format as
                                    // members.
                                    _value.setText(customerBean.getName() + "(" + customerBean.getUsername() + ")");
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setText(customerBean.getName() + "(" + customerBean.getUsername() + ")");
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            } else if (requestCode == 105) {//选择的多个员工
                // The list is read from a ChoiceMemberBean wrapper, unlike request 103, which
                // receives the list itself.
                ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                final List<MemberBean> memberBeans = choiceMemberBean.getChoiceBeans();
                if (memberBeans != null && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    // The names are joined with commas. For two members "A(a)" and
                                    // "B(b)" the loop gives "A(a),B(b)," and the substring drops
                                    // the final comma to give "A(a),B(b)".
                                    String values = "";
                                    for (MemberBean memberBean : memberBeans) {
                                        values += memberBean.getName() + "(" + memberBean.getUsername() + "),";
                                    }
                                    // An empty member list leaves values empty, the trim is
                                    // skipped, and the control's text is set to an empty string.
                                    if (!TextUtils.isEmpty(values)) {
                                        values = values.substring(0, values.length() - 1);
                                    }
                                    _value.setText(values);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            // Same joining as in the chooser callback, so one or many candidates
                            // give the same text.
                            String values = "";
                            for (MemberBean memberBean : memberBeans) {
                                values += memberBean.getName() + "(" + memberBean.getUsername() + "),";
                            }
                            if (!TextUtils.isEmpty(values)) {
                                values = values.substring(0, values.length() - 1);
                            }
                            _value.setText(values);
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            } else if (requestCode == 103) {//选择的多个客户
                // Unchecked cast: the extra under "list_cutomerbean" is assumed to be a list of
                // CustomerBean.
                List<CustomerBean> customerBeans = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                // A final copy lets the anonymous callback below capture the list.
                final List<CustomerBean> customerBeans1 = customerBeans;
                if (customerBeans1 != null && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    // Builds "name(username)" entries separated by commas,
                                    // dropping the trailing comma; an empty list gives an empty
                                    // string.
                                    String values = "";
                                    for (CustomerBean customerBean : customerBeans1) {
                                        values += customerBean.getName() + "(" + customerBean.getUsername() + "),";
                                    }
                                    if (!TextUtils.isEmpty(values)) {
                                        values = values.substring(0, values.length() - 1);
                                    }
                                    _value.setText(values);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            String values = "";
                            // Same joining as the chooser branch, used when only one control
                            // qualifies.
                            for (CustomerBean customerBean : customerBeans1) {
                                values += customerBean.getName() + "(" + customerBean.getUsername() + "),";
                            }
                            if (!TextUtils.isEmpty(values)) {
                                values = values.substring(0, values.length() - 1);
                            }
                            _value.setText(values);
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            } else if (requestCode == 100) {
                // The image path comes back under "path" and is applied to the nearest "imageview"
                // controls.
                String image = data.getStringExtra("path");
                if (!TextUtils.isEmpty(image) && selectedElements != null) {
                    HashMap<String, ViewElements> elements = findElementsByType("imageview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            // A final copy of the path for the anonymous callback.
                            final String _path = image;
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        // Image controls get generated vids with the "iv" prefix,
                                        // so their keys are told apart from text controls.
                                        attributes.setVid(SessionKeyBuilder.build("iv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    // Sets only the image field; any text already on this value is
                                    // kept.
                                    _value.setImage(_path);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("iv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            // Single candidate: the path is applied without the chooser.
                            _value.setImage(image);
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            } else if (requestCode == 101) {
                // Free text from the result goes to the nearest text or edit-text controls.
                final String content = data.getStringExtra("content");
                if (!TextUtils.isEmpty(content) && selectedElements != null) {
                    //查找出可设置内容的元素控件
                    final HashMap<String, ViewElements> elements = findElementsByType("textview");
                    // Both searches narrow around the selected element on their own, so the merged
                    // set can hold controls from two different group levels; keys are element
                    // indices, so an index found by both searches appears once.
                    elements.putAll(findElementsByType("edittextview"));
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        // Both text and edit-text controls get "tv" vids here.
                                        attributes.setVid(SessionKeyBuilder.build("tv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    _value.setText(content);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("tv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setText(content);
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            } else if (requestCode == 107) {
                // Uses the path stored earlier by the set_takephoto_data message, and only when
                // that file now exists, so a cancelled or failed capture that leaves no file
                // changes nothing.
                if (!TextUtils.isEmpty(takePhotoPath) && new File(takePhotoPath).exists() && selectedElements != null) {
                    HashMap<String, ViewElements> elements = findElementsByType("imageview");
                    if (elements.size() > 0) {
                        if (elements.size() > 1) {
                            showElementChooser(elements, new ElementSelectCallback() {
                                @Override
                                public void onElementSelected(String index) {
                                    ViewChildAttributes attributes = elements.get(index).getAttributes();
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        // Same "iv" vid generation as the image-path result.
                                        attributes.setVid(SessionKeyBuilder.build("iv"));
                                    }
                                    if (!elementValues.containsKey(attributes.getVid())) {
                                        elementValues.put(attributes.getVid(), new ViewElementValue());
                                    }
                                    ViewElementValue _value = elementValues.get(attributes.getVid());
                                    // The callback reads takePhotoPath when the user picks, not
                                    // when the result arrived, so a later set_takephoto_data
                                    // message before the pick changes which file is used.
                                    _value.setImage(takePhotoPath);
                                    updateElement(index, _value);
                                }
                            });
                        } else {
                            String index = elements.keySet().iterator().next();
                            ViewChildAttributes attributes = elements.get(index).getAttributes();
                            if (TextUtils.isEmpty(attributes.getVid())) {
                                attributes.setVid(SessionKeyBuilder.build("iv"));
                            }
                            if (!elementValues.containsKey(attributes.getVid())) {
                                elementValues.put(attributes.getVid(), new ViewElementValue());
                            }
                            ViewElementValue _value = elementValues.get(attributes.getVid());
                            _value.setImage(takePhotoPath);
                            // Single image candidate: the captured photo is bound directly.
                            updateElement(index, _value);
                        }
                    } else {
                        showToast("未找到可设置数据的控件",false);
                    }
                }
            }
        }

    }
}
