/*
 * Builds zero-code pages in memory and turns them into views through the view manager inside a
 * plain Robolectric activity. The tests then check the view tree, the values kept in a
 * ViewRuntimeState, and the events posted on EventBus. setUp ends the launch state, sets the
 * resource contexts and signs in as BOSS before anything is built. The state's visible flag
 * selects filling versus read-only display. enabled decides whether a choice is recorded, and
 * required, as in the editor test, adds the block buttons. The last tests check the manager's
 * mappings between the labels the editor shows and the values it stores.
 */
package com.quarefen.zerocode;

import static com.quarefen.zerocode.ZeroCodeFixture.BOSS;
import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElementValue;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewRuntimeState;
import com.quarefen.zerocode.manager.ViewManager;
import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * How a zero-code page is turned into views (ViewManagerImpl): containers, sizes and positions,
 * which value an element shows, where a choice is kept, the editor's block buttons, and the
 * label/value mappings the editor stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ElementRulesTest {

    private Activity context;
    private ViewManager views;

    @Before
    public void setUp() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Clearing the launch state keeps screens from treating the process as not yet past the
        // welcome screen, which would make them finish or skip their setup.
        app.setLaunching(false);
        // The resource helpers need a context before any view is built.
        ResourceUtil.setContext(app);
        PlugResourceUtil.setContext(app);
        // Signing in matters, because generated view ids start with "ss" followed by the signed-in
        // account.
        ZeroCodeFixture.signIn(BOSS, "1");
        // setup brings the activity up to a state where it can hold views.
        context = Robolectric.buildActivity(Activity.class).setup().get();
        views = ZeroCodeManagers.getViewManager();
    }

    @Test
    public void containersAndSizesFollowTheAttributes() {
        // Indexes such as "1-0-0" are the path of the child under the root.
        ViewGroups root = group("vertical", "1");
        ViewGroups row = group("horizontal", "1-0");
        ViewElements label = element("textview", "1-0-0");
        // Width "0" together with weight "2" gives a weighted child in the horizontal row.
        label.getAttributes().setWidth("0");
        label.getAttributes().setWeight("2");
        label.getAttributes().setMarginleft("5");
        ViewElements picture = element("imageview", "1-0-1");
        // The type is spelled framlayout and turns into a FrameLayout.
        ViewGroups corner = group("framlayout", "1-1");
        ViewElements button = element("imagebutton", "1-1-0");
        // Gravity parts are separated by ";" and are combined into RIGHT | BOTTOM.
        button.getAttributes().setGravity("right;bottom");
        row.setChilds(children(new ViewChild(null, label, "horizontal"), new ViewChild(null, picture, "horizontal")));
        corner.setChilds(children(new ViewChild(null, button, "framlayout")));
        root.setChilds(children(new ViewChild(row, null, "vertical"), new ViewChild(corner, null, "vertical")));

        // The page's view holds the root block's view as its first child.
        ViewGroup page = (ViewGroup) views.decodeJsonToViewPage(context, page(root), state(false));
        ViewGroup rootView = (ViewGroup) page.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) rootView).getOrientation());
        LinearLayout rowView = (LinearLayout) rootView.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, rowView.getOrientation());
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) rowView.getChildAt(0).getLayoutParams();
        assertEquals(0, labelParams.width);
        assertEquals(2f, labelParams.weight, 0f);
        assertEquals(5, labelParams.leftMargin);
        // pixel sizes are given in design units and scaled to the screen
        assertEquals(CustomViewUtil.computeDimension(context, 100), rowView.getChildAt(1).getLayoutParams().width);
        FrameLayout cornerView = (FrameLayout) rootView.getChildAt(1);
        FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) cornerView.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, buttonParams.gravity);
    }

    @Test
    public void anElementShowsItsFilledValueBeforeItsDesignedText() {
        ViewGroups root = group("vertical", "1");
        ViewElements filled = element("edittextview", "1-0");
        filled.getAttributes().setVid("tv-filled");
        filled.getAttributes().setText("请输入");
        ViewElements empty = element("textview", "1-1");
        empty.getAttributes().setVid("tv-empty");
        empty.getAttributes().setText("设计文字");
        root.setChilds(children(new ViewChild(null, filled, "vertical"), new ViewChild(null, empty, "vertical")));
        // visible true means the page is built for filling.
        ViewRuntimeState state = state(true);
        ViewElementValue value = new ViewElementValue();
        value.setText("已填写");
        // Filled values are keyed by the element's vid.
        state.values.put("tv-filled", value);

        ViewGroup rootView = (ViewGroup) ((ViewGroup) views.decodeJsonToViewPage(context, page(root), state)).getChildAt(0);
        assertEquals("已填写", ((EditText) rootView.getChildAt(0)).getText().toString());
        // With no value stored under its vid, the element falls back to its designed text.
        assertEquals("设计文字", ((TextView) rootView.getChildAt(1)).getText().toString());

        // shown read-only (not for filling): the designed text, and no input
        ViewGroup shown = (ViewGroup) ((ViewGroup) views.decodeJsonToViewPage(context, page(root), state(false))).getChildAt(0);
        assertEquals("请输入", ((EditText) shown.getChildAt(0)).getText().toString());
        // When read-only, the input keeps its designed text and is disabled.
        assertFalse(shown.getChildAt(0).isEnabled());
    }

    @Test
    public void aChoiceIsKeptUnderTheElementsViewIdAndOnlyWhileEditable() {
        ViewGroups root = group("vertical", "1");
        ViewElements choice = element("singlecheckview", "1-0");
        // The options are given as comma separated text.
        choice.getAttributes().setCheckviewsource("满意,一般");
        root.setChilds(children(new ViewChild(null, choice, "vertical")));
        ViewRuntimeState state = state(true);

        View page = show(views.decodeJsonToViewPage(context, page(root), state));
        // Building the page writes a generated vid into the element's attributes, and it begins
        // with "ss" plus the signed-in account.
        String vid = choice.getAttributes().getVid();
        assertTrue(vid, vid.startsWith("ss" + BOSS));
        RunSelfBuiltAppTest.click(findText(page, "一般"));
        // The choice is stored under that vid as the selected option's text.
        assertEquals("一般", state.values.get(vid).getSelects());

        ViewRuntimeState locked = state(true);
        // The state is still for filling, but with enabled false a tap must leave the values
        // untouched.
        locked.enabled = false;
        View lockedPage = show(views.decodeJsonToViewPage(context, page(root), locked));
        RunSelfBuiltAppTest.click(findText(lockedPage, "满意"));
        assertNull(locked.values.get(vid));
    }

    @Test
    public void inTheEditorEachBlockCarriesButtonsThatNameItsPlace() {
        ViewGroups root = group("vertical", "1");
        ViewGroups first = group("vertical", "1-0");
        first.setChilds(children(new ViewChild(null, element("textview", "1-0-0"), "vertical")));
        ViewGroups second = group("vertical", "1-1");
        second.setChilds(children(new ViewChild(null, element("textview", "1-1-0"), "vertical")));
        root.setChilds(children(new ViewChild(first, null, "vertical"), new ViewChild(second, null, "vertical")));
        // Marked as the root, with required set on the state, which is how the editor gets its
        // block buttons here.
        root.setRoot(true);
        ViewRuntimeState editor = new ViewRuntimeState();
        editor.required = true;
        Posted subscriber = new Posted();
        List<EventBusBean> posted = subscriber.beans;
        EventBus.getDefault().register(subscriber);
        try {
            // The root is given in a ViewChild with no parent orientation.
            ViewGroup rootView = (ViewGroup) show(views.decodeJsonToViewChild(context, new ViewChild(root, null, null), editor));
            ViewGroup secondBlock = (ViewGroup) rootView.getChildAt(1);
            RunSelfBuiltAppTest.click(findText(secondBlock, "删除"));
            RunSelfBuiltAppTest.click(findText(secondBlock, "向下插入积木"));
            RunSelfBuiltAppTest.click(findText(secondBlock, "修改"));
            // 逻辑 posts nothing and only shows a toast.
            RunSelfBuiltAppTest.click(findText(secondBlock, "逻辑"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // The three posted events appear in click order.
        assertEquals(Arrays.asList("delete_on_index", "add_on_index", "edit_on_index"),
                Arrays.asList(posted.get(0).getId(), posted.get(1).getId(), posted.get(2).getId()));
        assertEquals(3, posted.size());
        assertEquals("当前版本暂不支持此功能，敬请期待！", ShadowToast.getTextOfLatestToast());
        for (EventBusBean bean : posted) {
            // Each event carries "1", the second block's position among the root's children, not
            // its path "1-1".
            assertEquals("1", bean.getIndex());
        }
    }

    @Test
    public void labelsTheEditorShowsMapBackToTheStoredValues() {
        // Every label the editor offers maps to a value and back to the same label.
        for (String label : views.getAllViewClickEventDes()) {
            assertEquals(label, views.getViewClickEventDes(views.getViewClickEvent(label)));
        }
        assertEquals("choicedate", views.getViewClickEvent("选择日期"));
        assertNull(views.getViewClickEventDes("unknownevent"));
        // The fifteen position labels must also round-trip.
        for (String label : "左上,左中,左下,下中,右下,右中,右上,上中,中心,左,水平居中,右,上,垂直居中,下".split(",")) {
            assertEquals(label, views.getViewGravityString(views.getViewGravityByString(label)));
        }
        // 右下 is stored as "right;bottom", the same form the container test parses.
        assertEquals("right;bottom", views.getViewGravityByString("右下"));
        // The first save button maps to the id "tb".
        assertEquals("tb", views.getSaveBtnId(views.getAllSaveBtn().get(0)));
    }

    @Test
    public void numberFieldsAreNamedByTheTextBeforeThem() {
        ViewGroups root = group("vertical", "1");
        ViewElements label = element("textview", "1-0");
        label.getAttributes().setText("金额");
        ViewElements amount = element("edittextview", "1-1");
        amount.getAttributes().setInputtype("number");
        ViewElements note = element("edittextview", "1-2");
        root.setChilds(children(new ViewChild(null, label, "vertical"), new ViewChild(null, amount, "vertical"),
                new ViewChild(null, note, "vertical")));

        // A number field is keyed by the text of the element before it, so the note without a
        // number input type is left out.
        HashMap<String, String> numbers = views.getAllNumberElement(page(root));
        assertEquals(1, numbers.size());
        assertEquals(amount.getAttributes().getVid(), numbers.get("金额"));
    }

    /** What the editor is told. */
    public static class Posted {
        /**
         * Collects every EventBusBean posted while registered, on the thread that posts it.
         */
        final List<EventBusBean> beans = new ArrayList<>();

        public void onEvent(EventBusBean bean) {
            beans.add(bean);
        }
    }

    /** Shows the built views in the screen's window, in a ScrollView as the app's page screens hold them. */
    private View show(View built) {
        // Putting the views into the activity's window lets clicks reach them.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(built);
        context.setContentView(scroll);
        return built;
    }

    private static ViewRuntimeState state(boolean forFilling) {
        ViewRuntimeState state = new ViewRuntimeState();
        // count 1 and a new empty map are set, so filling tests start with no values.
        state.count = 1;
        state.visible = forFilling;
        state.values = new HashMap<>();
        return state;
    }

    private static ViewPage page(ViewGroups root) {
        ViewPage page = new ViewPage();
        page.setChild(root);
        return page;
    }

    private static ViewGroups group(String orientation, String index) {
        ViewGroups group = new ViewGroups();
        group.setLayoutorientation(orientation);
        group.setIndex(index);
        // The attributes are built with their group passed in, the same way as for elements.
        group.setAttributes(new ViewChildAttributes(group));
        return group;
    }

    private static ViewElements element(String type, String index) {
        ViewElements element = new ViewElements();
        element.setType(type);
        element.setIndex(index);
        element.setAttributes(new ViewChildAttributes(element));
        return element;
    }

    private static List<ViewChild> children(ViewChild... children) {
        // Copied into an ArrayList rather than kept as the fixed-size list view that Arrays.asList
        // returns.
        return new ArrayList<>(Arrays.asList(children));
    }
}
