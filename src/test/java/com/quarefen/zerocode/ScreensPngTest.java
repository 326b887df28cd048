package com.quarefen.zerocode;

import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.activity.LoadZCPageActivity;
import com.quarefen.zerocode.activity.SingleFragmentActivity;
import com.quarefen.zerocode.activity.ViewPageDataItemActivity;
import com.quarefen.zerocode.activity.ViewPageItemActivity;
import com.quarefen.zerocode.fragment.SelfCreateMainFragment;
import com.quarefen.zerocode.fragment.ZeroCodeTabFragment;

import debug.BaseApplication;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// P7: one look at a screen of each job (not kept in the tree)
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensPngTest {
    private ZeroCodeFixture fixture;

    @Before
    public void setUp() { fixture = new ZeroCodeFixture(); }

    @After
    public void tearDown() { fixture.stop(); }

    static void png(View v, String name) throws Exception {
        waitFor("idle", () -> true);
        int w = v.getWidth(), h = v.getHeight();
        if (w == 0 || h == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 720, 1280);
            w = 720; h = 1280;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/p7/png/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void screens() throws Exception {
        new java.io.File("/tmp/p7/png").mkdirs();
        // tab host
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("fragment_key", ZeroCodeTabFragment.class.getName()).putExtra("activity_title_key", "零代码开发和修改软件");
        Activity tabs = fixture.start(SingleFragmentActivity.class, tab);
        waitFor("tabs", () -> tabs.findViewById(R.id.tabbar) != null && tabs.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        png(tabs.getWindow().getDecorView(), "zc_tabs");

        // J70 editor with a block and the block editor sheet
        new BuildPageInEditorTest().saveCompanyBlockForLook();
        CreateGroupsActivity editor = fixture.start(CreateGroupsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupsActivity.class).putExtra("viewpageType", "form"));
        ((EditText) editor.findViewById(R.id.title_edit1)).setText("客户回访表");
        png(editor.getWindow().getDecorView(), "j70_editor_empty");
        editor.findViewById(R.id.add_view).performClick();
        BuildPageInEditorTest.chooseMenuItem("自定义");
        waitFor("library", () -> BuildPageInEditorTest.textIn(editor, "GroupsChoieDialog", "回访积木") != null);
        png(BuildPageInEditorTest.dialogOf(editor, "GroupsChoieDialog").getWindow().getDecorView(), "j70_library");
        ((View) BuildPageInEditorTest.textIn(editor, "GroupsChoieDialog", "回访积木").getParent()).performClick();
        waitFor("block editor", () -> BuildPageInEditorTest.dialogOf(editor, "GroupsEditDialog") != null);
        Dialog blockEditor = BuildPageInEditorTest.dialogOf(editor, "GroupsEditDialog");
        ((EditText) blockEditor.findViewById(R.id.title_edit)).setText("回访日期");
        png(blockEditor.getWindow().getDecorView(), "j70_block_editor");
        blockEditor.findViewById(R.id.save).performClick();
        waitFor("x", () -> true);
        png(editor.getWindow().getDecorView(), "j70_editor");

        // J72 / J31 screens
        RunSelfBuiltAppTest.saveForm("form", "客户回访表");
        RunSelfBuiltAppTest.saveForm("filetable", "基本档案");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        start.putExtra("fragment_key", SelfCreateMainFragment.class.getName());
        start.putExtra("activity_title_key", "我自建的软件库");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivityLoad", true);
        start.putExtras(bundle);
        Activity library = fixture.start(SingleFragmentActivity.class, start);
        waitFor("count", () -> findText(library, "1") != null);
        png(library.getWindow().getDecorView(), "j72_library");
        library.findViewById(R.id.form).performClick();
        Activity forms = fixture.next(library, ViewPageItemActivity.class);
        waitFor("forms", () -> findText(forms, "客户回访表") != null);
        png(forms.getWindow().getDecorView(), "j72_forms");
        ((View) findText(forms, "客户回访表").getParent().getParent()).performClick();
        Activity records = fixture.next(forms, ViewPageDataItemActivity.class);
        records.findViewById(R.id.custom_right_add).performClick();
        Activity fill = fixture.next(records, LoadZCPageActivity.class);
        waitFor("form", () -> findText(fill, "满意") != null);
        RunSelfBuiltAppTest.click(findText(fill, "满意"));
        png(fill.getWindow().getDecorView(), "j72_fill");
        findText(fill, "确认").performClick();
        waitFor("row", () -> findText(records, "修改") != null);
        png(records.getWindow().getDecorView(), "j72_records");
    }
}
