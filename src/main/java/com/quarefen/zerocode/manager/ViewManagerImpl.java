/*
 * Turns zero-code page descriptions into live Android view trees. The input is a ViewPage, a
 * ViewChild, or a JSON string tagged with a viewtype. createGroupView and createElementView call
 * each other down the tree, with createLayoutParams, parseGravity and createBackground turning
 * string attributes into layout params, gravity flags and border drawables. One ViewRuntimeState
 * is shared through the whole render: its flags (visible, enabled, editable, required, count)
 * choose what gets bound, and its values map, keyed by each element's vid, fills views and is
 * written back by their listeners. Click handlers open pickers, activities or the camera and
 * announce the target element over EventBus. The remaining methods translate gravity and
 * click-event codes to and from labels, deep-copy description trees, collect numeric inputs, and
 * save view snapshots as PNG files.
 */
package com.quarefen.zerocode.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.util.LayerDrawableFactory;
import com.quarefen.zerocode.util.LocationRequester;
import com.quarefen.zerocode.util.SessionKeyBuilder;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElementValue;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewRuntimeState;
import com.quarefen.zerocode.beans.ZeroCodeConfig;
import com.google.gson.Gson;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.MessageVoiceSeekBar;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.im.utils.JsonBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.xutils.x;

/**
 * Builds Android views from zero-code page descriptions
 */
public class ViewManagerImpl implements ViewManager {
    /**
     * Process-wide singleton. It is volatile so that a thread passing the unsynchronized null
     * check in initialize sees a fully constructed instance, not a partly built one.
     */
    private static volatile ViewManagerImpl mInstance;
    /**
     * Monitor guarding the one-time construction in initialize; only used there.
     */
    private static final Object mLock = new Object();
    /**
     * Private so that initialize is the only way to obtain an instance.
     */
    private ViewManagerImpl  (){}

    /**
     * Creates the singleton on first call and registers it with ZeroCodeManagers. Later calls
     * reuse the same instance but still re-register it, because the registration sits outside the
     * null checks.
     */
    public static void initialize(){
        // The first check skips locking once the instance exists, so repeated initialize calls
        // stay cheap.
        if (mInstance ==null){
            synchronized (mLock){
                // The second check, made inside the lock, covers two threads that both passed the
                // first check; only the first thread to enter builds the instance.
                if (mInstance ==null){
                    mInstance =new ViewManagerImpl();
                }
            }
        }
        // Runs on every call, even when the instance already existed, so re-initializing restores
        // this object as the registered view manager.
        ZeroCodeManagers.setViewManager(mInstance);
    }


    /**
     * Wraps the page's root group in a vertical LinearLayout that fills the parent's width and
     * wraps its content's height. A null page yields that empty wrapper, not null.
     */
    @Override
    public View decodeJsonToViewPage(Context context, ViewPage viewPage, ViewRuntimeState state) {
        // The outer wrapper is always a LinearLayout. The root group therefore gets LinearLayout
        // params, which is why inFrameLater is false below.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewPage !=null) {
            // The caller's state is passed through unchanged, so its count, required and values
            // decide whether action buttons appear and which stored values are shown.
            View createView = createGroupView(context, viewPage.getChild(), false,state);
            layout.addView(createView);
        }
        return layout;
    }

    //renders a view from the given child
    @Override
    public View decodeJsonToViewChild(Context context, ViewChild child, ViewRuntimeState state) {
        // Elements take priority: a child carrying both an element and a group renders only the
        // element, and the group branch runs only when elements is null.
        if (child.getElements() !=null){
            return createElementView(context,child.getElements(),false,state);
        }else {
            return createGroupView(context,child.getGroups(),false,state);
        }
    }

    /**
     * Parses the JSON once to read its viewtype, then deserializes the whole string again with
     * Gson into the matching bean. It renders with a fresh state whose count is 1. Malformed JSON,
     * a missing viewtype or an unrecognized viewtype all return null.
     */
    @Override
    public View decodeJsonToViewChild(Context context, String result) {
        String str = null;
        try {
            // A parse failure is only logged; str stays null, so the method falls through and
            // returns null.
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            if (!jsonObject.isNull("viewtype")) {
                str = jsonObject.getString("viewtype");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewRuntimeState state = new ViewRuntimeState();
        // count is set to 1 because createGroupView only considers action buttons when count is 0.
        // Views built from raw JSON therefore never get the edit, delete and insert row.
        state.count = 1;
        View view = null ;
        // The viewtype must be exactly "element" or "group"; any other value, such as "Element",
        // leaves view null.
        if (!TextUtils.isEmpty(str)) {
            if (str.equals("element")) {
                ViewElements vec = new Gson().fromJson(result, ViewElements.class);
                view = createElementView(context, vec, false, state);
            } else if (str.equals("group")) {
                ViewGroups vgs = new Gson().fromJson(result, ViewGroups.class);
                view = createGroupView(context, vgs, false, state);
            }
        }
        return view;
    }

    //renders a view from the given object, which is either ViewElements or ViewGroups
    private View createViewFromObject(Context context,Object obj,boolean inFrameLater,ViewRuntimeState state){
        // Dispatches on the runtime type. Anything that is neither a ViewElements nor a
        // ViewGroups, including null, returns null, and createGroupView skips null results when
        // adding children.
        if (obj instanceof ViewElements) {
            return createElementView(context,(ViewElements) obj,inFrameLater,state);
        } else if (obj instanceof ViewGroups) {
            return createGroupView(context, (ViewGroups)obj,inFrameLater,state);
        }
        return null;
    }

    //renders a view group and its children
    private View createGroupView(Context context,ViewGroups viewGroups,boolean inFrameLater,ViewRuntimeState state){
        // Only a FrameLayout container sets this to true; it tells each child that its parent is a
        // FrameLayout, so the child builds FrameLayout params.
        boolean inFrameIfChild = false;  // whether children should be put into frame layout
        ViewGroup.LayoutParams groupParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        String  layoutorientation =viewGroups.getLayoutorientation();
        ViewGroup layoutContainer;
        // The layoutorientation value is compared as spelled, "framlayout". "vertical" gives a
        // vertical LinearLayout, and every other value, including "horizontal" or a typo, gives a
        // horizontal one.
        boolean isFrame = layoutorientation.equals("framlayout") ;
        if (isFrame){
            layoutContainer = new FrameLayout(context);
            inFrameIfChild = true;
        }else {
            layoutContainer = new LinearLayout(context);
            if (layoutorientation.equals("vertical")){
                ( (LinearLayout)layoutContainer ).setOrientation(LinearLayout.VERTICAL);
            }else {
                ( (LinearLayout)layoutContainer ).setOrientation(LinearLayout.HORIZONTAL);
            }
            groupParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The params type follows the parent, not this group's own container kind. A LinearLayout
        // group placed inside a FrameLayout still needs FrameLayout.LayoutParams, so this replaces
        // whatever was chosen above.
        if (inFrameLater){
            groupParams  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // attributes may be null for the gravity, width, height and weight blocks, which each
        // check for it; later steps such as margins and padding read it directly.
        ViewChildAttributes viewChildAttributes = viewGroups.getAttributes();
        //gravity
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getGravity())){
            String str = viewChildAttributes.getGravity();
            // Two gravities are written as "a;b", parsed separately and OR-ed together. For
            // example, "left;top" gives Gravity.LEFT | Gravity.TOP. Only the first two parts are
            // used, and unknown tokens fall back to CENTER in parseGravity.
            if (str.contains(";")){
                String[] arr = str.split(";");
                int g1 = parseGravity(arr[0]);
                int g2 = parseGravity(arr[1]);
                if (groupParams instanceof LinearLayout.LayoutParams) {
                    ( (LinearLayout.LayoutParams)groupParams ).gravity = g1|g2;
                } else {
                    ( (FrameLayout.LayoutParams)groupParams ).gravity = g1|g2;
                }
            }else {
                if (groupParams instanceof LinearLayout.LayoutParams) {
                    ( (LinearLayout.LayoutParams)groupParams ).gravity = parseGravity(str);
                } else {
                    ( (FrameLayout.LayoutParams)groupParams ).gravity = parseGravity(str);
                }
            }
        }else {
            // A missing or empty gravity attribute centers the group within its parent.
            if (groupParams instanceof LinearLayout.LayoutParams) {
                ( (LinearLayout.LayoutParams)groupParams ).gravity =Gravity.CENTER;
            } else {
                ( (FrameLayout.LayoutParams)groupParams ).gravity = Gravity.CENTER;
            }
        }

        //width
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getWidth())) {
            // Width accepts "wrap_content", "match_parent" or an integer passed through
            // CustomViewUtil.computeDimension. Text that is not an integer throws inside the try;
            // the exception is logged and the width keeps its MATCH_PARENT default.
            if (viewChildAttributes.getWidth().equals("wrap_content")) {
                groupParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (viewChildAttributes.getWidth().equals("match_parent")) {
                groupParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                //hard code width
                try {
                    int width = CustomViewUtil.computeDimension(context, Integer.valueOf(viewChildAttributes.getWidth()));
                    groupParams.width = width;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // 同上
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getHeight())) {
            // Height follows the same three-way rule as width. A non-numeric value is logged and
            // leaves MATCH_PARENT in place.
            if (viewChildAttributes.getHeight().equals("wrap_content")) {
                groupParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (viewChildAttributes.getHeight().equals("match_parent")) {
                groupParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                //hardcode height
                try {
                    int height = CustomViewUtil.computeDimension(context,Integer.valueOf(viewChildAttributes.getHeight()));
                    groupParams.height = height;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        //weight
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getWeight())){
            // weight starts at 0, so an unparsable weight string is logged and the block below is
            // skipped, the same as having no weight.
            Integer weight = 0;
            try {
                weight = Integer.valueOf(viewChildAttributes.getWeight());
            }catch (Exception e){
                e.printStackTrace();
            }
            if (weight >0) {
                // This block runs after width and height so that its zero overrides them. Height
                // "0" is checked first; only when it is not "0" can width "0" be zeroed. Example:
                // weight "1", width "0", height "wrap_content" gives width 0 and weight 1, so the
                // LinearLayout parent hands this group its share of the horizontal space.
                if (viewChildAttributes.getHeight().equals("0")) {
                    groupParams.height = 0;
                } else if (viewChildAttributes.getWidth().equals("0")) {
                    groupParams.width = 0;
                }
                if (groupParams instanceof LinearLayout.LayoutParams) {
                    ( (LinearLayout.LayoutParams)groupParams ).weight = weight.intValue();
                }
            }
        }

        //margin
        if (groupParams instanceof FrameLayout.LayoutParams){
            ( (ViewGroup.MarginLayoutParams)groupParams ).setMargins(Integer.valueOf(viewChildAttributes.getMarginleft()),Integer.valueOf(viewChildAttributes.getMargintop()),Integer.valueOf(viewChildAttributes.getMarginright()),Integer.valueOf(viewChildAttributes.getMarginbottom()));
        }else {
            ( (LinearLayout.LayoutParams)groupParams ).setMargins(Integer.valueOf(viewChildAttributes.getMarginleft()),Integer.valueOf(viewChildAttributes.getMargintop()),Integer.valueOf(viewChildAttributes.getMarginright()),Integer.valueOf(viewChildAttributes.getMarginbottom()));
        }

        // The margins set just above use the raw attribute numbers as pixel values, without
        // computeDimension, unlike width and height. Both branches apply identical values; only
        // the cast differs.
        layoutContainer.setLayoutParams(groupParams);

        // Minimum height goes through computeDimension like width and height, so all three are
        // scaled the same way.
        if (!TextUtils.isEmpty(viewChildAttributes.getMinheight())) {
            layoutContainer.setMinimumHeight(CustomViewUtil.computeDimension(context,Integer.valueOf(viewChildAttributes.getMinheight())));
        }

        //add childs
        String index = viewGroups.getIndex();
        // Action buttons are considered only when state.count is 0 and the index has exactly one
        // dash. For example, "3-7" splits into ["3","7"] and qualifies. "1-2-3" gives three parts
        // and "5" gives one, so neither qualifies.
        boolean canAddBtn = false;
        String realIndex = null;
        if (state.count == 0) {
            if (index.contains("-") && index.split("-").length ==2) {
                canAddBtn = true;
            }
        }
        if (canAddBtn) {
            // The part after the dash becomes realIndex: for "3-7" it is "7". It is later sent as
            // the payload of the button events.
            realIndex = index.split("-")[1];
        }

        // Children are rendered in list order, so their order in childs is their on-screen order.
        List<ViewChild> childs = viewGroups.getChilds();
        if (childs !=null){
            for (ViewChild child :childs) {
                View view =null;
                // A child with no group renders its element, else its group. Children of a
                // FrameLayout receive inFrameIfChild = true so that they build FrameLayout params.
                if (child.getGroups() ==null){
                    view = createViewFromObject(context,child.getElements(),inFrameIfChild,state);
                }else {
                    view = createViewFromObject(context,child.getGroups(),inFrameIfChild,state);
                }
                // videoview and fileview elements, and objects of unknown type, come back as null
                // and are left out without leaving any space.
                if (view !=null) {
                    layoutContainer.addView(view);
                }
            }

        }
        View view = layoutContainer;
        // The "isgroup" tag marks the container itself, not the wrapper, even when action buttons
        // wrap it below.
        layoutContainer.setTag("isgroup");
        ( layoutContainer ).setPadding(Integer.parseInt(viewChildAttributes.getPaddingleft()),Integer.parseInt(viewChildAttributes.getPaddingtop()),Integer.parseInt(viewChildAttributes.getPaddingright()),Integer.parseInt(viewChildAttributes.getPaddingbottom()));
        // The button wrapper is added only when the index qualified and the state is in required
        // mode; otherwise the group keeps its normal border.
        if (canAddBtn && state.required) {
            // The id is realIndex plus one; for index "3-7" the container gets id 8.
            // wrapWithActionButtons reads this id to position its button row, so it has to be set
            // before the wrap.
            layoutContainer.setId(Integer.parseInt(realIndex)+1);
            view = wrapWithActionButtons(layoutContainer, realIndex);
            // Using the same argument order as createBackground, all four border lines are drawn
            // in the group's line color and the selected highlight is off.
            Drawable drawable = LayerDrawableFactory.getInstance().createLayerDrawable(viewChildAttributes.getLinecolor(),true,true,true,true,false);
            layoutContainer.setBackground(drawable);
        }else {
            // The root group gets no background at all. Other groups get a border built from their
            // attributes, with the selection highlight enabled only when state.editable is true.
            if (!viewGroups.isRoot()){
                Drawable layerDrawable = createBackground(viewChildAttributes,state.editable);
                layoutContainer.setBackground(layerDrawable);
            }
        }

        // This is the RelativeLayout wrapper when buttons were added and the container itself
        // otherwise. Callers add whichever is returned.
        return view;
    }


    /**
     * Serializes with JsonBuilder. When ascii is true, every double quote gets a backslash in
     * front, so {"a":1} becomes {\"a\":1}, ready to embed inside another quoted string.
     */
    @Override
    public String encodeViewJson(Object obj, boolean ascii) {
        String ret = JsonBuilder.valueToJson(obj);
        if (ascii) {
            // In the replacement string the regex engine sees two backslashes and a quote, and
            // outputs one literal backslash followed by the quote.
            ret =  ret.replaceAll("\"", "\\\\\"");
        }
        return ret;
    }

    /**
     * Draws the view into a bitmap and writes it as a PNG into the "viewimgCache" cache directory,
     * returning the file's absolute path. A view that has not been laid out yet, with width or
     * height 0, returns "" without touching the disk.
     */
    @Override
    public String viewConversionBitmap(View view) {
        int width =view.getWidth();
        int height =view.getHeight();
        if (width <=0 || height <=0) {
            return "";
        }
        // ARGB_4444 uses two bytes per pixel. A 1080 by 600 view therefore needs about 1.3 MB
        // instead of about 2.6 MB with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_4444);
        Canvas cns = new Canvas(bitmap);
        // The white fill comes first, so areas the view leaves transparent come out white in the
        // PNG.
        cns.drawColor(Color.WHITE);
        view. draw(cns);
        // The directory is recreated when missing, because releaseViewBitmapCache deletes the
        // directory itself, not just its files.
        String basepath = FileCacheUtils.getInstance().getCacheFileDirectoryPath("viewimgCache");
        File dirPath = new File(basepath);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        // The name is the current time in milliseconds. Two snapshots taken within the same
        // millisecond share a name, and the second overwrites the first.
        String filename = System.currentTimeMillis() +"";
        File savefile = new File(basepath,filename+".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savefile);
            // The quality value 100 is ignored for PNG, which is lossless. flush runs only when
            // compress reports success.
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG,100,fos)) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            // On either stream exception the partial file is deleted; the path computed above is
            // still what the method returns.
            savefile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            savefile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fos !=null) { fos.close();}
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savefile.getAbsolutePath();
    }

    /**
     * Deletes the snapshot cache directory together with everything inside it. Paths returned
     * earlier by viewConversionBitmap no longer point to files afterwards.
     */
    @Override
    public void releaseViewBitmapCache() {
        String basePath = FileCacheUtils.getInstance().getCacheFileDirectoryPath("viewimgCache");
        File file = new File(basePath);
        deleteRecursively(file);
    }

    /**
     * Depth-first delete: a directory's entries are removed before the directory itself, because
     * File.delete does not remove a non-empty directory. Paths that do not exist are ignored.
     */
    private void deleteRecursively(File file){
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i=0;i<files.length;i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    private Drawable createBackground(ViewChildAttributes attributes,boolean hasSelect){
        // Without a line color the border defaults to the ARGB hex "#FFd2ccc9", an opaque color.
        String linecolor = attributes.getLinecolor();
        if (TextUtils.isEmpty(linecolor)) {
            linecolor = "#FFd2ccc9";
        }
        // A side's line is drawn only when its attribute is exactly "1"; "0", "true", null and
        // empty all mean no line.
        boolean leftline = (!TextUtils.isEmpty(attributes.getLeftline()) && attributes.getLeftline().equals("1"))? true:false;
        boolean rightline = (!TextUtils.isEmpty(attributes.getRightline()) && attributes.getRightline().equals("1"))? true:false;
        boolean topline = (!TextUtils.isEmpty(attributes.getTopline()) && attributes.getTopline().equals("1"))? true:false;
        boolean bottomline = (!TextUtils.isEmpty(attributes.getBottomline()) && attributes.getBottomline().equals("1"))? true:false;
        // The selected look requires both the caller's flag, which createElementView and
        // createGroupView pass as state.editable, and the element's own select attribute.
        return LayerDrawableFactory.getInstance().createLayerDrawable(linecolor,leftline,rightline,topline,bottomline,hasSelect&&attributes.isSelect());
    }

    //creating layouts depending on type of elements
    private ViewGroup.LayoutParams createLayoutParams(Context context,ViewElements viewElements,boolean inFrame){
        // Builds element layout params in the same way as createGroupView but defaults to
        // WRAP_CONTENT in both directions. FrameLayout params are used when the parent is a frame,
        // LinearLayout params otherwise.
        ViewGroup.LayoutParams layoutParams;
        // inFrame is the parent's kind, passed down from createGroupView's inFrameIfChild.
        if (inFrame){
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margins are applied first, as raw pixel integers. attributes is read here without a null
        // check, while the blocks below do check it.
        ViewChildAttributes viewChildAttributes = viewElements.getAttributes();
        ( (ViewGroup.MarginLayoutParams)layoutParams ).setMargins(Integer.valueOf(viewChildAttributes.getMarginleft()),Integer.valueOf(viewChildAttributes.getMargintop()),Integer.valueOf(viewChildAttributes.getMarginright()),Integer.valueOf(viewChildAttributes.getMarginbottom()));

        //width
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getWidth())) {
            // Width keywords and numbers are handled as in createGroupView. An unparsable number
            // is logged and keeps WRAP_CONTENT.
            if (viewChildAttributes.getWidth().equals("wrap_content")) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (viewChildAttributes.getWidth().equals("match_parent")) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                //hard code width
                try {
                    int width = CustomViewUtil.computeDimension(context, Integer.valueOf(viewChildAttributes.getWidth()));
                    layoutParams.width = width;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // 同上
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getHeight())) {
            // Height behaves like width; a bad number leaves WRAP_CONTENT.
            if (viewChildAttributes.getHeight().equals("wrap_content")) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (viewChildAttributes.getHeight().equals("match_parent")) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                //hardcode height
                try {
                    int height = CustomViewUtil.computeDimension(context,Integer.valueOf(viewChildAttributes.getHeight()));
                    layoutParams.height = height;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        //weight
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getWeight())){
            // An unparsable weight leaves 0, which skips the weight block entirely.
            Integer weight = 0;
            try {
                weight = Integer.valueOf(viewChildAttributes.getWeight());
            }catch (Exception e){
                e.printStackTrace();
            }
            // As in createGroupView, this must come after the width and height parsing so that the
            // zero dimension wins. Height "0" is preferred over width "0" when both are set.
            if (weight >0) {
                if (viewChildAttributes.getHeight().equals("0")) {
                    layoutParams.height = 0;
                } else if (viewChildAttributes.getWidth().equals("0")) {
                    layoutParams.width = 0;
                }
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ( (LinearLayout.LayoutParams)layoutParams ).weight = weight.intValue();
                }
            }
        }

        //gravity
        if (viewChildAttributes !=null && !TextUtils.isEmpty(viewChildAttributes.getGravity())){
            // A "a;b" value is split and the two parsed gravities are OR-ed, for example
            // "right;bottom" gives Gravity.RIGHT | Gravity.BOTTOM. A single token is parsed on its
            // own.
            String str = viewChildAttributes.getGravity();
            if (str.contains(";")){
                String[] arr = str.split(";");
                int g1 = parseGravity(arr[0]);
                int g2 = parseGravity(arr[1]);
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ( (FrameLayout.LayoutParams)layoutParams ).gravity = g1|g2;
                } else {
                    ( (LinearLayout.LayoutParams)layoutParams ).gravity = g1|g2;
                }
            }else {
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ( (FrameLayout.LayoutParams)layoutParams ).gravity = parseGravity(str);
                } else {
                    ( (LinearLayout.LayoutParams)layoutParams ).gravity = parseGravity(str);
                }
            }
        }else {
            // With no gravity attribute the element is centered in its parent slot.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ( (FrameLayout.LayoutParams)layoutParams ).gravity = Gravity.CENTER;
            } else {
                ( (LinearLayout.LayoutParams)layoutParams ).gravity = Gravity.CENTER;
            }
        }
        // Returned unattached; each element branch calls setLayoutParams with it.
        return layoutParams;

    }

    /**
     * Maps one lowercase token to an Android gravity constant. Only the exact tokens listed match;
     * "Left", "center_horizontal" or an empty string all fall back to CENTER.
     */
    private int parseGravity(String str) {
        if(str.equals("bottom")){
            return Gravity.BOTTOM;
        }else if(str.equals("center")){
            return Gravity.CENTER;
        }else if(str.equals("center_hor")){
            return Gravity.CENTER_HORIZONTAL;
        }else if(str.equals("center_ver")){
            return Gravity.CENTER_VERTICAL;
        }else if(str.equals("left")){
            return Gravity.LEFT;
        }else if(str.equals("right")){
            return Gravity.RIGHT;
        }else if(str.equals("top")){
            return Gravity.TOP;
        }else {
            return Gravity.CENTER;
        }
    }

    /**
     * Turns a stored gravity string into a combined display label. The two-token rules use
     * contains, so token order does not matter: "top;right" and "right;top" both match the
     * right-and-top rule.
     */
    @Override
    public String getViewGravityString(String str) {
        // The pair rules are tested before the exact matches, so any string holding both tokens of
        // a pair gets the pair label even if it holds other text too.
        if (str.contains("top") && str.contains("left")) {
            return "左上";
        }

        if (str.contains("center_ver") && str.contains("left")) {
            return "左中";
        }

        if (str.contains("bottom") && str.contains("left")) {
            return "左下";
        }

        if (str.contains("bottom") && str.contains("center_hor")) {
            return "下中";
        }

        if (str.contains("right") && str.contains("bottom")) {
            return "右下";
        }

        if (str.contains("right") && str.contains("center_ver")) {
            return "右中";
        }

        if (str.contains("right") && str.contains("top")) {
            return "右上";
        }

        if (str.contains("top") && str.contains("center_hor")) {
            return "上中";
        }


        // Single tokens must match the whole string. A pair that is not in the list above, such as
        // "left;center_hor", matches no rule and gets the center label.
        if(str.equals("center")){
             return "中心";
        }else if(str.equals("left")){
            return "左";
        }else if(str.equals("center_hor")){
            return "水平居中";
        }else if(str.equals("right")){
            return "右";
        }else if(str.equals("top")){
            return "上";
        }else if(str.equals("center_ver")){
            return "垂直居中";
        }else if(str.equals("bottom")){
            return "下";
        }else {
            // Unrecognized input and the plain "center" token both map to the center label.
            return "中心";
        }
    }

    /**
     * Inverse of getViewGravityString. Each pair label maps back to a fixed token order, so a
     * round trip of "top;left" comes back as "left;top". Any unrecognized label becomes "center".
     */
    @Override
    public String getViewGravityByString(String str) {
        if (str.equals("左上")) {
            return "left;top";
        }

        if (str.equals("左中")) {
            return "left;center_ver";
        }

        if (str.equals("左下")) {
            return "left;bottom";
        }

        if (str.equals("下中")) {
            return "bottom;center_hor";
        }

        if (str.equals("右下")) {
            return "right;bottom";
        }

        if (str.equals("右中")) {
            return "right;center_ver";
        }

        if (str.equals("右上")) {
            return "right;top";
        }

        if (str.equals("上中")) {
            return "top;center_hor";
        }

        // The single-direction labels map back to the bare tokens that parseGravity understands.
        if(str.equals("中心")){
            return "center";
        }else if(str.equals("左")){
            return "left";
        }else if(str.equals("水平居中")){
            return "center_hor";
        }else if(str.equals("右")){
            return "right";
        }else if(str.equals("上")){
            return "top";
        }else if(str.equals("垂直居中")){
            return "center_ver";
        }else if(str.equals("下")){
            return "bottom";
        }else {
            return "center";
        }
    }

    /**
     * Deep-copies a group description: scalar fields are copied, attributes go through
     * copyAttributes, and every child is copied recursively into a new list. A null child list is
     * left unset on the copy instead of becoming an empty list.
     */
    @Override
    public ViewGroups copyViewGroups(ViewGroups viewGroups) {
        ViewGroups group = new ViewGroups();
        group.setCid(viewGroups.getCid());
        group.setDes(viewGroups.getDes());
        group.setDisplayimg(viewGroups.getDisplayimg());
        group.setId(viewGroups.getId());
        group.setIndex(viewGroups.getIndex());
        group.setLayoutorientation(viewGroups.getLayoutorientation());
        group.setName(viewGroups.getName());
        group.setViewtype(viewGroups.getViewtype());
        // attributes is passed to copyAttributes without a null check, unlike copyViewElements,
        // which checks first.
        group.setAttributes(copyAttributes(viewGroups.getAttributes(),viewGroups));
        group.setType(viewGroups.getType());
        group.setQuicktype(viewGroups.getQuicktype());
        List<ViewChild> childs = viewGroups.getChilds();

        // The copy's list is new, so adding or removing children on the copy does not change the
        // original's list.
        if (childs !=null){
            List<ViewChild> tempList = new ArrayList<ViewChild>();
            for (ViewChild child :childs) {
                // A child is treated as an element whenever its group is null, so each new
                // ViewChild carries only one side. A child with both set keeps just its group in
                // the copy. The playouttype is carried over in both cases.
                if (child.getGroups() ==null){
                    tempList.add(new ViewChild(null,copyViewElements(child.getElements()),child.getPlayouttype()));
                }else {
                    tempList.add(new ViewChild(copyViewGroups(child.getGroups()),null,child.getPlayouttype()));
                }
             }
            group.setChilds(tempList);
        }
        return group;

    }

    /**
     * Copies an element's scalar fields and, when present, its attributes; the new attributes are
     * created with the copy as their owner.
     */
    @Override
    public ViewElements copyViewElements(ViewElements viewElements) {
        ViewElements elements = new ViewElements();
        elements.setDisplayimg(viewElements.getDisplayimg());
        elements.setEnable(viewElements.isEnable());
        elements.setId(viewElements.getId());
        elements.setIndex(viewElements.getIndex());
        elements.setType(viewElements.getType());
        elements.setViewtype(viewElements.getViewtype());
        // An element without attributes yields a copy without attributes, not an empty attributes
        // object.
        if (viewElements.getAttributes() !=null){
            elements.setAttributes(copyAttributes(viewElements.getAttributes(),elements));
        }
        return elements;
    }

    /**
     * Maps a click-event code to its display label. Null, empty or unlisted codes return null.
     * "choiceviewevent", which bindClickEvent handles, has no label here and so also returns null.
     */
    @Override
    public String getViewClickEventDes(String ckev) {
        if (TextUtils.isEmpty(ckev)) {
            return null ;
        }
        // Codes are compared exactly as spelled, including "singlechiceconsumerevent"; they must
        // match the strings that bindClickEvent compares against.
        if (ckev.equals("takepictureevent")) {
            return "拍照";
        }else if (ckev.equals("singlechoicetimeevent")) {
            return "选择时间";
        }else if (ckev.equals("singlechoicegoodsevent")) {
            return "单选商品";
        }else if (ckev.equals("singlechiceconsumerevent")) {
            return "单选客户";
        }else if (ckev.equals("singlechoicecolleagueevent")) {
            return "单选员工";
        }else if (ckev.equals("recordaudioevent")) {
            return "录音";
        }else if (ckev.equals("multichoicegoodsevent")) {
            return "多选商品";
        }else if (ckev.equals("multichoiceconsumerevent")) {
            return "多选客户";
        }else if (ckev.equals("multichoicecolleagueevent")) {
            return "多选员工";
        }else if (ckev.equals("locationevent")) {
            return "定位";
        }else if (ckev.equals("choicevideoevent")) {
            return "选择视频";
        }else if (ckev.equals("choicetimeslotevent")) {
            return "选择时间段";
        }else if (ckev.equals("choicesmslibsevent")) {
            return "选择短信库";
        }else if (ckev.equals("choicesaleorderevent")) {
            return "选择销售单";
        }else if (ckev.equals("choicepictureevent")) {
            return "选择照片";
        }else if (ckev.equals("choicefileevent")) {
            return "选择文件";
        }else if (ckev.equals("choiceaudioevent")) {
            return "选择音频";
        }else if (ckev.equals("choicedate")) {
            return "选择日期";
        }

        return null;
    }

    /**
     * Inverse of getViewClickEventDes: a label goes in and the event code that bindClickEvent
     * dispatches on comes out. Null, empty or unknown labels return null.
     */
    @Override
    public String getViewClickEvent(String ckev) {
        if (TextUtils.isEmpty(ckev)) {
            return null ;
        }
        if (ckev.equals("拍照")) {
            return "takepictureevent";
        }else if (ckev.equals("选择时间")) {
            return "singlechoicetimeevent";
        }else if (ckev.equals("单选商品")) {
            return "singlechoicegoodsevent";
        }else if (ckev.equals("单选客户")) {
            // The code returned here keeps the spelling that bindClickEvent expects, so a label
            // chosen in an editor round-trips to a working handler.
            return "singlechiceconsumerevent";
        }else if (ckev.equals("单选员工")) {
            return "singlechoicecolleagueevent";
        }else if (ckev.equals("录音")) {
            return "recordaudioevent";
        }else if (ckev.equals("多选商品")) {
            return "multichoicegoodsevent";
        }else if (ckev.equals("多选客户")) {
            return "multichoiceconsumerevent";
        }else if (ckev.equals("多选员工")) {
            return "multichoicecolleagueevent";
        }else if (ckev.equals("定位")) {
            return "locationevent";
        }else if (ckev.equals("选择视频")) {
            return "choicevideoevent";
        }else if (ckev.equals("选择时间段")) {
            return "choicetimeslotevent";
        }else if (ckev.equals("选择短信库")) {
            return "choicesmslibsevent";
        }else if (ckev.equals("选择销售单")) {
            return "choicesaleorderevent";
        }else if (ckev.equals("选择照片")) {
            return "choicepictureevent";
        }else if (ckev.equals("选择文件")) {
            return "choicefileevent";
        }else if (ckev.equals("选择音频")) {
            return "choiceaudioevent";
        }else if (ckev.equals("选择日期")) {
            return "choicedate";
        }
        return null;
    }

    /**
     * Returns a new list of the 18 click-event labels in display order on every call. Each entry
     * has a mapping in getViewClickEvent, so any pick from this list converts back to a code.
     */
    @Override
    public List<String> getAllViewClickEventDes() {
        List<String> list = new ArrayList<String>();
        list.add("拍照");
        list.add("录音");
        list.add("定位");
        list.add("单选商品");
        list.add("单选客户");
        list.add("单选员工");
        list.add("多选商品");
        list.add("多选客户");
        list.add("多选员工");
        list.add("选择时间");
        list.add("选择时间段");
        list.add("选择日期");
        list.add("选择照片");
        list.add("选择音频");
        list.add("选择视频");
        list.add("选择文件");
        list.add("选择短信库");
        list.add("选择销售单");
        return list;
    }


    /**
     * Maps one of the three save-button drawable resource ids to its short id. src is unboxed for
     * the comparison, so a null argument throws NullPointerException; any other id returns null.
     */
    @Override
    public String getSaveBtnId(Integer src) {
        if (src == R.drawable.two_btn) {
            return "tb";
        }else if (src ==R.drawable.three_btn) {
            return "thb";
        }else if (src ==R.drawable.four_btn) {
            return "fb";
        }
        // Reached for any resource id outside the three listed, including other drawables.
        return null;

    }

    /**
     * A new list of the three drawables, in the same order as the checks in getSaveBtnId; each
     * entry maps to a short id there.
     */
    @Override
    public List<Integer> getAllSaveBtn() {
        List<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(R.drawable.two_btn));
        list.add(Integer.valueOf(R.drawable.three_btn));
        list.add(Integer.valueOf(R.drawable.four_btn));
        return list;
    }

    /**
     * Collects every numeric input on the page as a map from its label text to its vid. A null
     * page gives an empty map, and the map is filled by findViewAllNumberElements.
     */
    @Override
    public HashMap<String, String> getAllNumberElement(ViewPage viewPage) {
        HashMap<String, String> map = new HashMap<>();
        if (viewPage != null) {
            ViewGroups viewGroups = viewPage.getChild();
            findViewAllNumberElements(map,viewGroups);
        }
        return map;
    }

    //寻找指定视图下的所有带有number属性的editText
    private void findViewAllNumberElements(HashMap<String, String> map,ViewGroups viewGroups)
    {
        // Walks the tree depth-first. Nested groups are searched before the current child's own
        // element, so labels from deeper levels enter the map first.
        List<ViewChild> childs = viewGroups.getChilds();
        if (childs == null) {
            return;
        }
       for (ViewChild viewChild : childs) {
           ViewGroups group = viewChild.getGroups();
           // Recursion shares the same map, so a label already found anywhere earlier in the walk
           // blocks later duplicates.
           if (group != null) {
               findViewAllNumberElements(map,group);
           }
           ViewElements elements = viewChild.getElements();
           //对元素数据进行归集
           if (elements !=null) {
               // Only edittextview elements whose inputtype is exactly "number" are collected.
               // createElementView gives numeric input to any non-"text" inputtype, but those
               // other values are not gathered here.
               if(elements.getType().equals("edittextview") && elements.getAttributes() !=null) {
                   if (!TextUtils.isEmpty(elements.getAttributes().getInputtype())) {
                       if (elements.getAttributes().getInputtype().equals("number")) {
                           // An input at position 0 has no earlier sibling to take a label from
                           // and is skipped.
                           int index = childs.indexOf(viewChild);
                           if (index >0) {
                               String key = "";
                               // Scans backwards through the same child list for the nearest
                               // textview element, passing over group children and other element
                               // types. For [textview "Price", imageview, edittextview number],
                               // the key is "Price".
                               for (int i = index-1 ; i >=0; i--) {
                                   ViewElements viewElement = childs.get(i).getElements();
                                   if (viewElement !=null) {
                                       if (viewElement.getType().equals("textview")) {
                                           key = viewElement.getAttributes().getText();
                                           break;
                                       }
                                   }
                               }
                               // Inputs without a label, or whose label text was already used, are
                               // skipped; the first input found for a label keeps it.
                               if (!TextUtils.isEmpty(key) && !map.containsKey(key)) {
                                   // A missing vid is created here, which changes the description
                                   // itself, so a later render of the same tree uses this same key
                                   // for the input's value.
                                   if (TextUtils.isEmpty(elements.getAttributes().getVid())) {
                                       elements.getAttributes().setVid(SessionKeyBuilder.build("tv"));
                                   }
                                   map.put(key,elements.getAttributes().getVid());
                               }
                           }
                       }
                   }
               }
           }

       }

    }

    //copy properties of view
    private ViewChildAttributes copyAttributes(ViewChildAttributes viewChildAttributes,Object owner){
        // Field-by-field copy into a new attributes object bound to the given owner. vid is not
        // among the copied fields.
        ViewChildAttributes attributes  =  new ViewChildAttributes(owner);
        attributes.setBottomline(viewChildAttributes.getBottomline());
        attributes.setCheckviewsource(viewChildAttributes.getCheckviewsource());
        attributes.setCheckviewtitle(viewChildAttributes.getCheckviewtitle());
        attributes.setClickevent(viewChildAttributes.getClickevent());
        attributes.setContentgravity(viewChildAttributes.getContentgravity());
        attributes.setGravity(viewChildAttributes.getGravity());
        attributes.setHeight(viewChildAttributes.getHeight());
        attributes.setImgsource(viewChildAttributes.getImgsource());
        attributes.setIseditable(viewChildAttributes.getIseditable());
        attributes.setLeftline(viewChildAttributes.getLeftline());
        attributes.setLinecolor(viewChildAttributes.getLinecolor());
        attributes.setMarginbottom(viewChildAttributes.getMarginbottom());
        attributes.setMarginleft(viewChildAttributes.getMarginleft());
        attributes.setMarginright(viewChildAttributes.getMarginright());
        attributes.setMargintop(viewChildAttributes.getMargintop());
        attributes.setPaddingbottom(viewChildAttributes.getPaddingbottom());
        attributes.setPaddingleft(viewChildAttributes.getPaddingleft());
        attributes.setPaddingright(viewChildAttributes.getPaddingright());
        attributes.setPaddingtop(viewChildAttributes.getPaddingtop());
        attributes.setRightline(viewChildAttributes.getRightline());
        attributes.setTopline(viewChildAttributes.getTopline());
        attributes.setWidth(viewChildAttributes.getWidth());
        attributes.setWeight(viewChildAttributes.getWeight());

        attributes.setTextsize(viewChildAttributes.getTextsize());
        attributes.setTextline(viewChildAttributes.getTextline());
        attributes.setTextcolor(viewChildAttributes.getTextcolor());
        attributes.setText(viewChildAttributes.getText());
        attributes.setInputtype(viewChildAttributes.getInputtype());
        attributes.setTexthint(viewChildAttributes.getTexthint());
        attributes.setTexthintcolor(viewChildAttributes.getTexthintcolor());
        attributes.setMinheight(viewChildAttributes.getMinheight());
        attributes.setCheckother(viewChildAttributes.getCheckother());
        // select is carried over, so a copy keeps the same selection highlight behaviour in
        // createBackground.
        attributes.setSelect(viewChildAttributes.isSelect());
        return attributes;

    }

    // 绑定点击事件
    private void bindClickEvent(Context context,View v,ViewElements elements,ViewRuntimeState state) {
        // Attaches one click listener when the element has a non-empty clickevent; otherwise the
        // view gets no listener here. Activity launches use these request codes: 100 picture, 101
        // message library, 102 video, 103 multi customer, 104 single customer, 105 multi
        // colleague, 106 single colleague, 107 camera; the host's onActivityResult must tell them
        // apart.
        ViewElements viewElements = elements;
        // The state is captured by reference and read inside onClick, so changing enabled after
        // rendering changes how later clicks behave.
        final ViewRuntimeState customState = state;
        final ViewChildAttributes attributes = elements.getAttributes();
        if (attributes != null && !TextUtils.isEmpty(attributes.getClickevent())) {
            String clickEventType = attributes.getClickevent();
            final String clickEvent = clickEventType;
            // Each branch that opens an activity casts context to Activity, so these events need
            // an Activity context; a plain application context throws ClassCastException on click.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the state is not enabled and the element already has a vid, the click
                    // is refused with a toast. An element still lacking a vid passes this check.
                    if (!customState.enabled && !TextUtils.isEmpty(attributes.getVid())) {
                        Toast.makeText(BaseApplication.getContext(),"内容不可编辑",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (clickEvent.equals("choiceaudioevent")) {
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        //选择音频
                    } else if (clickEvent.equals("choicefileevent")) {
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        //选择文件
                    } else if (clickEvent.equals("choicepictureevent")) {
                        //选择照片
                        Intent intent = new Intent();
                        // Activities are addressed by class name string, so renaming or moving the
                        // target class breaks this launch without a compile error.
                        intent.setClassName(context, "com.ralrimex.workgroup.main.ChoiceImagesActivity");
                        intent.putExtra("type", 2);
                        // "set_current_element" is posted before the activity starts, so a
                        // subscriber can remember which element the later result belongs to.
                        pushEventBus(viewElements,"set_current_element");
                        ((Activity) context).startActivityForResult(intent, 100);
                    } else if (clickEvent.equals("choicesaleorderevent")) {
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        //选择销售单
                    } else if (clickEvent.equals("choicesmslibsevent")) {
                        //选择短信库
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.ralrimex.workgroup.activity.SmsChattingSmsLibsActivity");
                        intent.putExtra("isWorkgroup", true);
                        pushEventBus(viewElements, "set_current_element");
                        ((Activity) context).startActivityForResult(intent, 101);
                    } else if (clickEvent.equals("choicetimeslotevent")) {
                        //选择时间段
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                    } else if (clickEvent.equals("choicevideoevent")) {
                        //选择视频
                        Intent intent = new Intent();
                        // The video picker is a generic fragment host; the fragment class name and
                        // the isChoice flag select picking mode.
                        intent.setClassName(context, "com.ralrimex.workgroup.main.SingleFragmentActivity");
                        intent.putExtra("fragment_key", "com.ralrimex.workgroup.searchfile.fragment.VideoFragment");
                        intent.putExtra("activity_title_key", "选择视频");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isChoice",true);
                        intent.putExtras(bundle);
                        // Same ordering as the picture branch: the element is announced first,
                        // then the launch, which here is wrapped so a failed start is only logged.
                        pushEventBus(viewElements, "set_current_element");
                        try {
                            ((Activity) context).startActivityForResult(intent, 102);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (clickEvent.equals("choiceviewevent")) {
                        //选择浏览视图事件
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                    } else if (clickEvent.equals("locationevent")) {
                        //定位事件
                        LocationRequester.requestLocation(context, elements, true);
                    } else if (clickEvent.equals("multichoicecolleagueevent")) {
                        //多选员工事件

                        Intent intent = new Intent();
                        // store_bean is put even when state.store is null; the receiving activity
                        // gets a null extra in that case.
                        intent.setClassName(context, "com.ralrimex.workgroup.member.activity.MultiChoiceMemberFragmentActivity");
                        intent.putExtra("activity_title_key", "批量选择");
                        intent.putExtra("store_bean",customState.store);
                        pushEventBus(viewElements, "set_current_element");
                        try {
                            ((Activity) context).startActivityForResult(intent, 105);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (clickEvent.equals("multichoiceconsumerevent")) {
                        //多选客户事件
                        Intent intent = new Intent();
                        // The multi-customer picker receives the store's sid only when a store is
                        // set, but always receives store_bean.
                        intent.setClassName(context, "com.ralrimex.workgroup.customer.activity.CustomerMultiChoiceFragmentActivity");
                        intent.putExtra("activity_title_key", "批量选择");
                        if (customState.store != null) {
                            intent.putExtra("sid",customState.store.getSid());
                        }
                        intent.putExtra("store_bean",customState.store);
                        pushEventBus(viewElements, "set_current_element");
                        try {
                            ((Activity) context).startActivityForResult(intent, 103);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (clickEvent.equals("multichoicegoodsevent")) {
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        //多选商品事件
                    } else if (clickEvent.equals("recordaudioevent")) {
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        //录音事件
                    } else if (clickEvent.equals("singlechoicecolleagueevent")) {
                        //单选同事事件
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");
                        intent.putExtra("activity_title_key", "选择同事");
                        intent.putExtra("store_bean", customState.store);
                        pushEventBus(viewElements, "set_current_element");
                        try {
                            ((Activity) context).startActivityForResult(intent, 106);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (clickEvent.equals("singlechiceconsumerevent")) {
                        //单选客户事件
                        Intent intent = new Intent();
                        // Unlike the multi-customer branch, the single-customer picker gets sid
                        // through a Bundle and no store_bean.
                        intent.setClassName(context, "com.ralrimex.workgroup.customer.activity.CustomerSingleChoiceFragmentActivity");
                        intent.putExtra("activity_title_key", "选择客户");
                        Bundle bundle = new Bundle();
                        if (customState.store != null) {
                            bundle.putString("sid",customState.store.getSid());
                        }
                        intent.putExtras(bundle);
                        pushEventBus(viewElements, "set_current_element");
                        try {
                            ((Activity) context).startActivityForResult(intent, 104);
                          } catch (Exception e) {
                            e.printStackTrace();
                            }
                    } else if (clickEvent.equals("singlechoicegoodsevent")) {
                        Toast.makeText(context, "攻城狮正在夜以继日地开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        //单选商品事件
                    } else if (clickEvent.equals("singlechoicetimeevent")) {
                        // Seeds the picker with the current date and time. Both picker dialogs use
                        // the same PickerDataSet seeding.
                        PickerDataSet date = new PickerDataSet();
                        Date now = new Date();
                        date.setYear(DateUtil.getYearOfNow(now));
                        // The picker counts months from 0, so DateUtil's month is reduced by 1
                        // here and increased by 1 again when formatting. A DateUtil month of 3 is
                        // stored as 2 and shown as 3.
                        date.setMonth(DateUtil.getMonthOfNow(now) - 1);
                        date.setDay(DateUtil.getDayOfMonth(now));
                        date.setHour(DateUtil.getHourOfDay(now));
                        date.setMinute(DateUtil.getMinuteOfDay(now));
                        date.setTimeVisible(true);
                        date.setMinitueVisible(true);
                        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(context, 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                            @Override
                            public void onDateTimeSet(LunarCalendarPicker view, TimePicker picker, PickerDataSet dataSet) {
                                // Builds a date-time string with unit characters between the
                                // numbers. Numbers are not zero-padded, so hour 9 and minute 5
                                // appear as "9" and "5".
                                String content = dataSet.getYear() + "年" + (dataSet.getMonth() + 1) + "月" + dataSet.getDay() + "日"
                                        + " " + dataSet.getHour() + "时" + dataSet.getMinute() + "分";
                                // The formatted text goes out as "set_time_content" together with
                                // the element, so the subscriber writes it into the right view.
                                pushEventBus(viewElements,"set_time_content",content);
                            }
                        }, date, 5);
                        dialog.setOrangeTheme(false);
                        dialog.show();
                    } else if (clickEvent.equals("takepictureevent")) {
                        // Requests the camera permission at runtime. Denial shows a dialog whose
                        // second button opens this app's system settings page; a grant continues
                        // to takePhotoEvent.
                        AndPermission.with(context)
                                .runtime()   // 动态申请权限。
                                .permission(Manifest.permission.CAMERA)     // 申请相机权限。
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        ViewUtil.showHintDialog(context, "您已拒绝程序访问相机，须手动授予程序相机权限", "算了", "去授权", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // A "package:" URI naming this app tells the
                                                // settings screen which app's details page to open.
                                                Uri uri = Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null);
                                                intent.setData(uri);
                                                context.startActivity(intent);
                                            }
                                        }, null);

                                    }

                                }).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // The photo path is fixed only after the grant, inside
                                // takePhotoEvent.
                                takePhotoEvent(context, viewElements);

                            }

                        }).start();
                    } else if (clickEvent.equals("choicedate")) {
                        //日期选择事件
                        PickerDataSet date = new PickerDataSet();
                        // Date-only picker: the time columns are hidden and the result carries
                        // just year, month and day.
                        Date now = new Date();
                        date.setYear(DateUtil.getYearOfNow(now));
                        date.setMonth(DateUtil.getMonthOfNow(now) - 1);
                        date.setDay(DateUtil.getDayOfMonth(now));
                        date.setTimeVisible(false);
                        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(context, 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                            @Override
                            public void onDateTimeSet(LunarCalendarPicker view, TimePicker picker, PickerDataSet dataSet) {
                                // Same 0-based month adjustment as the time picker; the text is
                                // sent as "set_date_content".
                                String content = dataSet.getYear() + "年" + (dataSet.getMonth() + 1) + "月" + dataSet.getDay() + "日";
                                pushEventBus(viewElements, "set_date_content", content);
                            }
                        }, date, 5);
                        dialog.setOrangeTheme(true);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Callback from showVoiceMenu. Delete reports (null, true); a successful re-recording reports
     * (serverPath, false).
     */
    public interface IPlayMenuListener {
        void getRecall(String path, boolean isDelete);
    }

    public interface IRecordingVoiceLisenter {
         void onRecordResult(String serverPath);
    }

    /**
     * Builds a name of the form IMG_ followed by yyyyMMdd_HHmmss and ".jpg", in the default locale
     * and time zone. The resolution is one second, so two photos within the same second get the
     * same name.
     */
    private String generateImageFileName() {
        Date dt = new Date(System.currentTimeMillis());
        // The quotes make IMG literal text instead of pattern letters.
        SimpleDateFormat fmt = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String filename = fmt.format(dt);
        filename += ".jpg";
        return filename;
    }


    /**
     * Picks a target file for a camera photo, announces its path, then starts the camera with
     * request code 107. The photo directory is created only on the external-storage branch.
     */
    private void takePhotoEvent(Context context,ViewElements elements) {
        //调用系统相机拍照
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        // The external root must exist and be readable; otherwise the fixed "/udisk" directory is
        // used, and it is not created here.
        if (Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canRead()) {
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File("/udisk");
        }
        File dir = file;
        // The file itself is not created here; only its path is chosen, and the capture is
        // expected to write to it.
        File image = new File(dir, generateImageFileName());
        // "set_takephoto_data" carries the absolute path before launching, so the subscriber knows
        // where to read the image once request 107 returns.
        pushEventBus(elements, "set_takephoto_data", image.getAbsolutePath());
        try {
            // Exceptions from the launch are caught and nothing more is done; the path event above
            // has already been posted.
            CallExtern.doTakePhoto(context, image, 107);
        } catch (Exception e) {

        }
    }

    //长按事件，弹出菜单，主要是可以删除，重新录制
    private void showVoiceMenu(final PlayVoiceView playVoiceView, final Context context, final IPlayMenuListener lisenter) {
        // Shows a title-less popup for a recording with delete and re-record items. Delete reports
        // (null, true) to the listener. Re-record starts a new recording under the current
        // member's username and reports (serverPath, false) only when a path comes back. A null
        // listener makes both items do nothing visible.
        PopupMenu menu = new PopupMenu(context);
        menu.setView(playVoiceView);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem key, MenuItem more) {
                int itemId = key.getItemId();
                // Menu item ids are string resource ids, matching how registerMenu adds them
                // below.
                if (itemId == R.string.zc_delete_voice) {
                    if (lisenter != null) {
                        lisenter.getRecall(null,true);
                    }
                } else if (itemId == R.string.zc_rerecord_voice) {
                    RecordVoiceUtil.StartRecord(context, PersonInfoManager.getInstance().getMemberBean().getUsername(), 360, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (serverPath != null && lisenter!= null) {
                                lisenter.getRecall(serverPath,false);
                            }
                        }
                    });
                }
                // Delegates to the base listener after handling, returning its result.
                return super.onMenuItemSelected(key, more);
            }

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The same string resource id serves as both the item id and its title, which is
                // what onMenuItemSelected compares against.
                menu.add(0, R.string.zc_delete_voice, 0, R.string.zc_delete_voice);
                menu.add(0, R.string.zc_rerecord_voice, 0, R.string.zc_rerecord_voice);
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    //添加修改、删除、向下插入、逻辑四个按钮
    private View wrapWithActionButtons(View view,final String index) {
       // Puts the view in a RelativeLayout with a row of four buttons: edit, delete, insert below,
       // and logic. The first three post EventBus events carrying index, the part after the dash
       // from createGroupView.
       RelativeLayout layout = new RelativeLayout(view.getContext());
        int viewId = view.getId();
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button row is placed below the view's id, which createGroupView set to realIndex
        // plus one. For index "3-7" the row sits below id 8.
        wrapperParams.addRule(RelativeLayout.BELOW,view.getId());

        // Top and bottom margins of 10 and 50 are passed through computeDimension, unlike the raw
        // pixel margins from attributes.
        wrapperParams.setMargins(0,CustomViewUtil.computeDimension(view.getContext(),10),0,CustomViewUtil.computeDimension(view.getContext(),50));
        LinearLayout btnLayout = new LinearLayout(view.getContext());
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapped view's rule refers to id viewId*10+1; for view id 8 that is 81.
        viewParam.addRule(RelativeLayout.LEFT_OF,viewId*10+1);
        final TextView editButton = new TextView(view.getContext());
        final TextView delButton = new TextView(view.getContext());
        final TextView addButton = new TextView(view.getContext());
        final TextView logicButton = new TextView(view.getContext());

        editButton.setText("修改");
        editButton.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
        ViewUtil.setTextViewSize(view.getContext(),editButton,R.dimen.BASIC_FONT_SIZE_C);
        editButton.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_main_color_radius20_bg));

        delButton.setText("删除");
        delButton.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
        ViewUtil.setTextViewSize(view.getContext(),delButton,R.dimen.BASIC_FONT_SIZE_C);
        delButton.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_red_color_radius15_bg));

        addButton.setText("向下插入积木");
        addButton.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
        ViewUtil.setTextViewSize(view.getContext(),addButton,R.dimen.BASIC_FONT_SIZE_C);
        addButton.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_orange_color_radius15_bg));

        logicButton.setText("逻辑");
        logicButton.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
        ViewUtil.setTextViewSize(view.getContext(),logicButton,R.dimen.BASIC_FONT_SIZE_C);
        logicButton.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_purple_color_radius15_bg));

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers get "delete_on_index", "add_on_index" or "edit_on_index" with index
                // as its string payload, for example "7".
                EventBus.getDefault().post(new EventBusBean("delete_on_index",index));
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBean("add_on_index",index));
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBean("edit_on_index",index));
            }
        });
        logicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logic button only shows a toast and posts nothing.
                Toast.makeText(view.getContext(),"当前版本暂不支持此功能，敬请期待！",Toast.LENGTH_SHORT).show();
            }
        });


        // One weight-1 params object is shared by all four cells, so each cell gets an equal
        // quarter of the row's spare width.
        LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        RelativeLayout addWrapper = new RelativeLayout(view.getContext());
        RelativeLayout editWrapper = new RelativeLayout(view.getContext());
        RelativeLayout delWrapper = new RelativeLayout(view.getContext());
        RelativeLayout logicWrapper = new RelativeLayout(view.getContext());

        // Each button has its own params centered in its cell, so buttons of different text length
        // stay centered.
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ap.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        cp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dp.addRule(RelativeLayout.CENTER_IN_PARENT);

        editWrapper.addView(editButton,ap);
        delWrapper.addView(delButton,bp);
        addWrapper.addView(addButton,cp);
        logicWrapper.addView(logicButton,dp);

        btnLayout.addView(editWrapper,sl);
        btnLayout.addView(delWrapper,sl);
        btnLayout.addView(addWrapper,sl);
        btnLayout.addView(logicWrapper,sl);
        // The button row is added before the view; RelativeLayout positions children by their
        // rules, not by the order they were added.
        layout.addView(btnLayout,wrapperParams);
        layout.addView(view,viewParam);
        layout.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
        return layout;
    }


    // creating child layouts
    private View createElementView(Context context,ViewElements viewElements,boolean inFrame,ViewRuntimeState state){
        // Builds one element view according to its type string. videoview and fileview return
        // null, which createGroupView skips, and unknown types get a placeholder TextView. Most
        // branches assign a vid with a type prefix when missing, so state.values can later be
        // keyed by it.
        String type = viewElements.getType();
        ViewChildAttributes attributes = viewElements.getAttributes();
        // Read once per element; the edit-text branch checks it for null, while the voice branch
        // reads its audio length when recording starts.
        final ZeroCodeConfig zeroCodeConfig = ZeroCodeStore.getInstance().getZeroCodeConfig();

        // 不同的组件生成不同的View
        if (type.equals("audioview")) {
            // 音频组件
            MessageVoiceSeekBar audioView = new MessageVoiceSeekBar(context);
            // Layout params are set before the background and padding, following the parent's
            // frame or linear kind.
            audioView.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            // Click handling is bound only in visible mode.
            if (state.visible) {
                bindClickEvent(context,audioView,viewElements,state);
            }

            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                audioView.setBackground(layerDrawable);
            }
            // The audio element gets an "ad"-prefixed vid when it has none.
            if (attributes !=null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("ad"));
            }
            // Padding values are raw integers used as pixels; a non-numeric value throws
            // NumberFormatException here.
            audioView.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return audioView;
        }else if (type.equals("videoview")) {
            // 视频组件
            return null;
        }else if (type.equals("fileview")) {
            // 文件组件
           return null;
        }else if (type.equals("checkbox")) {
            // The checkbox gets click binding, background and padding but no vid and no value from
            // state.values.
            CheckBoxEx checkBox = new CheckBoxEx(context);
            checkBox.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            if (state.visible) {
                bindClickEvent(context,checkBox,viewElements,state);
            }
            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                checkBox.setBackground(layerDrawable);
            }
            checkBox.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return checkBox;
        }else if (type.equals("edittextview")) {
            // The text shown depends on the mode. In visible mode a stored value text wins, then
            // the attribute text, then "". Example: stored "12.5" and attribute "0" shows "12.5";
            // an empty stored text with attribute "0" shows "0".
            EditText altText = new EditText(context);
            if (state.visible) {
                // A stored value is looked up only when the element already has a vid, which it
                // keeps across renders because the vid is written back into the attributes.
                if (!TextUtils.isEmpty(attributes.getVid()) && state.values.containsKey(attributes.getVid())) {
                    ViewElementValue value = state.values.get(attributes.getVid());
                    if (value !=null && !TextUtils.isEmpty(value.getText())) {
                        altText.setText(value.getText());
                    }else if (attributes !=null && !TextUtils.isEmpty(attributes.getText())) {
                        altText.setText(attributes.getText());
                    }else {
                        altText.setText("");
                    }
                }else if (attributes !=null && !TextUtils.isEmpty(attributes.getText())) {
                    altText.setText(attributes.getText());
                }else {
                    altText.setText("");
                }
                //长文本输入数量控制
                if (zeroCodeConfig !=null && !StringUtil.isEmpty(zeroCodeConfig.getMultiLineTextLength())) {
                    // setFilters replaces all existing input filters with this single length
                    // limit; the config value must be an integer string or parseInt throws.
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(Integer.parseInt(zeroCodeConfig.getMultiLineTextLength()));
                    altText.setFilters(filters);
                }
            }else {
                // Outside visible mode the field is disabled and shows only the attribute text,
                // ignoring any stored value.
                altText.setEnabled(false);
                if (attributes != null && !TextUtils.isEmpty(attributes.getText())) {
                    altText.setText(attributes.getText());
                }else {
                    altText.setText("");
                }
            }

            // The vid is assigned after the value lookup, so on the very first render of an
            // element there was nothing to look up under it yet.
            if (attributes != null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("tv"));
            }
            if (attributes !=null &&  !TextUtils.isEmpty(attributes.getInputtype())) {
                // Only "text" gives the plain text class. Every other non-empty input type gets
                // the number class with the decimal flag. An empty input type leaves the EditText default.
                if (attributes.getInputtype().equals("text")) {
                    altText.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    altText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }
            // Text colors containing "#" go through Color.parseColor, for example "#FF0000".
            // Otherwise the text is read as a decimal ARGB integer: "-16777216" is 0xFF000000,
            // opaque black.
            if (attributes !=null && !TextUtils.isEmpty(attributes.getTextcolor())) {
                //Text color
                if (attributes.getTextcolor().contains("#")) {
                    altText.setTextColor(Color.parseColor(attributes.getTextcolor()));

                } else {
                    altText.setTextColor(Integer.valueOf(attributes.getTextcolor()));
                }
            }else {
                altText.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }

            // Only "10", "12", "14", "16" and "18" map to size resources. Another non-empty value
            // such as "20" makes no size call at all and keeps the widget's own default, while an
            // empty value uses size C.
            if (attributes != null && !TextUtils.isEmpty(attributes.getTextsize())) {
                String str = attributes.getTextsize();
                if (str.equals("10")) {
                    ViewUtil.setTextViewSize(context,altText,R.dimen.BASIC_FONT_SIZE_E);
                }else if (str.equals("12")) {
                    ViewUtil.setTextViewSize(context,altText,R.dimen.BASIC_FONT_SIZE_D);
                }else if (str.equals("14")) {
                    ViewUtil.setTextViewSize(context,altText,R.dimen.BASIC_FONT_SIZE_C);
                }else if (str.equals("16")) {
                    ViewUtil.setTextViewSize(context,altText,R.dimen.BASIC_FONT_SIZE_B);
                }else if (str.equals("18")) {
                    ViewUtil.setTextViewSize(context,altText,R.dimen.BASIC_FONT_SIZE_A);
                }

            }else {
                ViewUtil.setTextViewSize(context,altText,R.dimen.BASIC_FONT_SIZE_C);
            }
            altText.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            // Enabled follows state.enabled in visible mode. The iseditable check below runs
            // later, so "0" there disables the field even when the state is enabled.
            if (state.visible) {
                altText.setEnabled(state.enabled);
                bindClickEvent(context,altText,viewElements,state);
            }
            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                altText.setBackground(layerDrawable);
            }
            // Only the exact value "0" disables; any other value leaves the state's choice in
            // place.
            if (attributes != null && !TextUtils.isEmpty(attributes.getIseditable())) {
                if (attributes.getIseditable().equals("0")) {
                    altText.setEnabled(false);
                }
            }

            //是否设置默认文本提示
            if (attributes != null && !TextUtils.isEmpty(attributes.getTexthint())) {
                altText.setHint(attributes.getTexthint());
            }
            // The hint color uses the same "#" or decimal rule as the text color; with no value
            // the platform default hint color stays.
            if (attributes != null && !TextUtils.isEmpty(attributes.getTexthintcolor())) {
                // text hint color
                if (attributes.getTexthintcolor().contains("#")) {
                    altText.setHintTextColor(Color.parseColor(attributes.getTexthintcolor()));
                } else {
                    altText.setHintTextColor(Integer.valueOf(attributes.getTexthintcolor()));
                }
            }

            // text content gravity
            if (attributes != null && !TextUtils.isEmpty(attributes.getContentgravity())) {
                // Content gravity positions the text inside the field. It follows the same "a;b"
                // rule as layout gravity and defaults to CENTER.
                String str = attributes.getContentgravity();
                if (str.contains(";")){
                    String[] arr = str.split(";");
                    int g1 = parseGravity(arr[0]);
                    int g2 = parseGravity(arr[1]);
                    altText.setGravity(g1|g2);
                }else {
                    altText.setGravity(parseGravity(str));
                }
            }else {
                altText.setGravity(Gravity.CENTER);
            }
            // Padding is applied after the background; a background drawable can replace the
            // view's padding when set, so this order keeps the attribute values.
            altText.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            // Minimum height uses computeDimension like width and height. attributes is read
            // without a null check here.
            if (!TextUtils.isEmpty(attributes.getMinheight())) {
                altText.setMinHeight(CustomViewUtil.computeDimension(context,Integer.valueOf(attributes.getMinheight())));
            }
            return altText;
        }else if (type.equals("multicheckview")) {
            // 多选组件
            final FlowMulitSelectionView selectionView = new FlowMulitSelectionView(context,state.required);
            // Options come from a comma-separated source, with ids equal to positions. "A,B,C"
            // gives ids 0, 1, 2. String.split drops trailing empty entries but keeps inner ones:
            // "A,,B," yields A, an empty option, and B.
            if (attributes != null && !TextUtils.isEmpty(attributes.getCheckviewsource())) {
                String str = attributes.getCheckviewsource();
                // Option text cannot contain a comma, since the comma is the only separator.
                String[] arr = str.split(",");
                List<SingleBean> multiList = new ArrayList<SingleBean>();
                for (int i=0;i<arr.length; i++) {
                    SingleBean b = new SingleBean();
                    b.setId(i);
                    b.setName(arr[i]);
                    multiList.add(b);
                }
                selectionView.setList(multiList);
            }

            // Value binding and listeners apply only in visible mode; other modes show the options
            // without restoring selections.
            if (state.visible) {
                // The voice view is reset to no recording first, so an element without a stored
                // value shows an empty recorder.
                selectionView.getOtherVoiceIv().init(context,null);
                // Stored selections are restored as one comma-separated string, the same form
                // onResult stores.
                if (!TextUtils.isEmpty(attributes.getVid())) {
                    ViewElementValue value = state.values.get(attributes.getVid());
                    if (value !=null) {
                        if (!TextUtils.isEmpty(value.getSelects())) {
                            selectionView.setCheck(value.getSelects(),",");
                        }
                        selectionView.getOtherVoiceIv().init(context,value.getVoice());
                    }
                }
                // setCanEditHis receives the state's enabled flag, deciding whether restored
                // selections can be changed.
                selectionView.setCanEditHis(state.enabled);
                // On each change the vid and its value entry are created on demand and the
                // selection string overwrites the previous one. state.values thus holds an entry
                // only after the user interacts or a value was preloaded.
                selectionView.setCheckChangeLisenter( new FlowMulitSelectionView.ICheckChangeLisenter() {

                    @Override
                    public void onResult(String str) {
                        // The "ms" fallback here matches the prefix assigned at the end of this
                        // branch.
                        if (TextUtils.isEmpty(attributes.getVid())) {
                            attributes.setVid(SessionKeyBuilder.build("ms"));
                        }
                        if (!state.values.containsKey(attributes.getVid())) {
                            state.values.put(attributes.getVid(),new ViewElementValue());
                        }
                        state.values.get(attributes.getVid()).setSelects(str);
                    }
                });

                // A finished recording stores its server path under the element's vid and reloads
                // the voice view with it.
                selectionView.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        // This call passes no length argument, unlike the single-choice and
                        // voice-view branches.
                        RecordVoiceUtil.StartRecord(context, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String serverPath) {
                                if (TextUtils.isEmpty(attributes.getVid())) {
                                    attributes.setVid(SessionKeyBuilder.build("ms"));
                                }
                                if (!state.values.containsKey(attributes.getVid())) {
                                    state.values.put(attributes.getVid(),new ViewElementValue());
                                }
                                state.values.get(attributes.getVid()).setVoice(serverPath);
                                selectionView.getOtherVoiceIv().init(context,serverPath);
                            }
                        });
                    }
                });


                // A long press on an existing recording opens the delete/re-record menu. With the
                // state disabled it is refused with a toast, and with no recording it does
                // nothing.
                selectionView.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                    @Override
                    public void onLongClick(View playView) {
                        String path = selectionView.getOtherVoiceIv().getVoicePath();
                        if (!state.enabled && !TextUtils.isEmpty(path)) {
                            Toast.makeText(BaseApplication.getContext(),"内容不可编辑",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            // The menu result updates both the stored value and the voice view,
                            // keeping them in step: delete clears both to null.
                            showVoiceMenu(selectionView.getOtherVoiceIv(), context, new IPlayMenuListener() {
                                @Override
                                public void getRecall(String path, boolean isDelete) {
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("ms"));
                                    }
                                    if (!state.values.containsKey(attributes.getVid())) {
                                        state.values.put(attributes.getVid(),new ViewElementValue());
                                    }
                                    if (!isDelete) {
                                        state.values.get(attributes.getVid()).setVoice(path);
                                        selectionView.getOtherVoiceIv().init(context,path);
                                    } else {
                                        state.values.get(attributes.getVid()).setVoice(null);
                                        selectionView.getOtherVoiceIv().init(context,null);
                                    }
                                }
                            });

                        }

                    }
                });
            }

            // In required mode, option edits, deletions, additions and title edits are posted as
            // EventBus events with the element, and for per-item events its index, instead of
            // being applied here.
            if (state.required) {
                selectionView.setZcEditLisenter(new FlowMulitSelectionView.IZcEditLisenter() {
                    @Override
                    public void onItemEdit(int index) {
                        EventBus.getDefault().post(new EventBusBean("checkview_item_edit",viewElements,index));
                    }

                    @Override
                    public void onDelete(int index) {
                        EventBus.getDefault().post(new EventBusBean("checkview_item_remove",viewElements,index));
                    }

                    @Override
                    public void onadd() {
                        EventBus.getDefault().post(new EventBusBean("checkview_item_add",viewElements));
                    }

                    @Override
                    public void onTitleEdit() {
                        EventBus.getDefault().post(new EventBusBean("checkview_title_edit",viewElements));
                    }
                });

            }
            // Layout params are set after the listeners and before the background.
            selectionView.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            if (attributes != null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                selectionView.setBackground(layerDrawable);
                selectionView.setTilte(attributes.getCheckviewtitle());
            }

            // By this point the vid exists whenever attributes exist, so values written by the
            // listeners above share one key across renders.
            if (attributes != null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("ms"));
            }

            // The built-in title separator is hidden. Using the same argument order as
            // createBackground, the title gets a drawable with only the right-side flag set and a
            // null color.
            selectionView.getTitleLine().setVisibility(View.GONE);
            selectionView.getTitleTextView().setBackground(LayerDrawableFactory.getInstance().createLayerDrawable(null,false,true,false,false,false));
            // Exactly "1" shows the extra input area and its image; any other value hides both.
            if (!TextUtils.isEmpty(attributes.getCheckother()) && attributes.getCheckother().equals("1")) {
                selectionView.setHiddenLayoutVisible(true);
                selectionView.setHiddenImageViewVisible(true);
            }else {
                selectionView.setHiddenLayoutVisible(false);
                selectionView.setHiddenImageViewVisible(false);
            }
            // Padding is taken raw from the attributes as pixels, as in the other branches.
            selectionView.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return selectionView;
        }else if (type.equals("singlecheckview")) {
            // 单选组件
            final FlowRadioView radioView = new FlowRadioView(context,state.required);
            // Options are split from the comma-separated source exactly as in the multi-choice
            // branch, ids being positions starting at 0.
            if (attributes != null && !TextUtils.isEmpty(attributes.getCheckviewsource())) {
                String str = attributes.getCheckviewsource();
                String[] arr = str.split(",");
                List<SingleBean> multiList = new ArrayList<SingleBean>();
                for (int i=0;i<arr.length; i++) {
                    SingleBean b = new SingleBean();
                    b.setId(i);
                    b.setName(arr[i]);
                    multiList.add(b);
                }
                radioView.setList(multiList);
            }
            // Visible-mode binding mirrors the multi-choice branch, keyed with an "ss" prefix.
            if (state.visible) {
                radioView.getOtherVoiceIv().init(context,null);
                if (!TextUtils.isEmpty(attributes.getVid())) {
                    ViewElementValue value = state.values.get(attributes.getVid());
                    if (value !=null) {
                        if ( !TextUtils.isEmpty(value.getSelects())) {
                            // The single-choice view takes the stored selection string without a
                            // separator argument.
                            radioView.setCheck(value.getSelects());
                        }
                        radioView.getOtherVoiceIv().init(context,value.getVoice());
                    }
                }
                radioView.setCanEditHis(state.enabled);
                // Each change overwrites the stored selection under the element's vid, creating
                // the vid and the value entry if needed.
                radioView.setCheckChangeLisenter(new FlowRadioView.ICheckChangeLisenter() {

                    @Override
                    public void onResult(String str) {
                        if (TextUtils.isEmpty(attributes.getVid())) {
                            attributes.setVid(SessionKeyBuilder.build("ss"));
                        }
                        if (!state.values.containsKey(attributes.getVid())) {
                            state.values.put(attributes.getVid(),new ViewElementValue());
                        }
                        state.values.get(attributes.getVid()).setSelects(str);
                    }
                });

                radioView.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        // The recording length argument here is 360, the same value showVoiceMenu
                        // passes.
                        RecordVoiceUtil.StartRecord(context, PersonInfoManager.getInstance().getMemberBean().getUsername(),360, new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String serverPath) {
                                if (TextUtils.isEmpty(attributes.getVid())) {
                                    attributes.setVid(SessionKeyBuilder.build("ss"));
                                }
                                if (!state.values.containsKey(attributes.getVid())) {
                                    state.values.put(attributes.getVid(),new ViewElementValue());
                                }
                                state.values.get(attributes.getVid()).setVoice(serverPath);
                                radioView.getOtherVoiceIv().init(context,serverPath);
                            }
                        });
                    }
                });


                radioView.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                    @Override
                    public void onLongClick(View playView) {
                        String path = radioView.getOtherVoiceIv().getVoicePath();
                        if (!state.enabled && !TextUtils.isEmpty(path)) {
                            Toast.makeText(BaseApplication.getContext(),"内容不可编辑",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            showVoiceMenu(radioView.getOtherVoiceIv(), context, new IPlayMenuListener() {
                                @Override
                                public void getRecall(String path, boolean isDelete) {
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("ss"));
                                    }
                                    if (!state.values.containsKey(attributes.getVid())) {
                                        state.values.put(attributes.getVid(),new ViewElementValue());
                                    }
                                    if (!isDelete) {
                                        state.values.get(attributes.getVid()).setVoice(path);
                                        radioView.getOtherVoiceIv().init(context,path);
                                    } else {
                                        state.values.get(attributes.getVid()).setVoice(null);
                                        radioView.getOtherVoiceIv().init(context,null);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            // Required mode posts the same four edit events as the multi-choice branch, so one
            // subscriber handles both kinds.
            if (state.required) {
                radioView.setZcEditLisenter(new FlowRadioView.IZcEditLisenter() {
                    @Override
                    public void onItemEdit(int index) {
                        EventBus.getDefault().post(new EventBusBean("checkview_item_edit",viewElements,index));
                    }

                    @Override
                    public void onDelete(int index) {
                        EventBus.getDefault().post(new EventBusBean("checkview_item_remove",viewElements,index));
                    }

                    @Override
                    public void onadd() {
                        EventBus.getDefault().post(new EventBusBean("checkview_item_add",viewElements));
                    }

                    @Override
                    public void onTitleEdit() {
                        EventBus.getDefault().post(new EventBusBean("checkview_title_edit",viewElements));
                    }
                });

            }
            radioView.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            if (attributes != null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                radioView.setBackground(layerDrawable);
                radioView.setTilte(attributes.getCheckviewtitle());
            }

            // An "ss" vid is assigned if still missing, so later renders find the stored value.
            if (attributes != null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("ss"));
            }
            // The title separator is hidden and the title gets the same right-side-only drawable
            // as the multi-choice view.
            radioView.getmTitleLineView().setVisibility(View.GONE);
            radioView.getTitleTextView().setBackground(LayerDrawableFactory.getInstance().createLayerDrawable(null,false,true,false,false,false));
            // Exactly "1" enables the extra input area, as in the multi-choice branch.
            if (!TextUtils.isEmpty(attributes.getCheckother()) && attributes.getCheckother().equals("1")) {
                radioView.setHiddenLayoutVisible(true);
                radioView.setHiddenImageViewVisible(true);
            }else {
                radioView.setHiddenLayoutVisible(false);
                radioView.setHiddenImageViewVisible(false);
            }
            radioView.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return radioView;
        }else if (type.equals("voiceview")) {
            // 录音组件
            PlayVoiceView voiceView = new PlayVoiceView(context);
            // In visible mode the recorder first shows no recording, then the stored voice for
            // this vid if one exists.
            if (state.visible) {
                voiceView.init(context,null);
                if (!TextUtils.isEmpty(attributes.getVid())) {
                    ViewElementValue value = state.values.get(attributes.getVid());
                    if (value !=null ) {
                        voiceView.init(context,value.getVoice());
                    }
                }
                voiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        // The maximum recording length comes from the config's audio length,
                        // parsed with Integer.parseInt when recording starts, not at render time.
                        RecordVoiceUtil.StartRecord(context, PersonInfoManager.getInstance().getMemberBean().getUsername(),Integer.parseInt(zeroCodeConfig.getAudioLength()), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String serverPath) {
                                if (TextUtils.isEmpty(attributes.getVid())) {
                                    attributes.setVid(SessionKeyBuilder.build("tv"));
                                }
                                if (!state.values.containsKey(attributes.getVid())) {
                                    state.values.put(attributes.getVid(),new ViewElementValue());
                                }
                                state.values.get(attributes.getVid()).setVoice(serverPath);
                                voiceView.init(context,serverPath);
                            }
                        });
                    }
                });
                // Long-press handling matches the choice views: refused with a toast when disabled
                // and a recording exists, the menu when enabled, nothing when there is no
                // recording.
                voiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                    @Override
                    public void onLongClick(View playView) {
                        String path = voiceView.getVoicePath();
                        if (!state.enabled && !TextUtils.isEmpty(path)) {
                            Toast.makeText(BaseApplication.getContext(),"内容不可编辑",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            showVoiceMenu(voiceView, context, new IPlayMenuListener() {
                                @Override
                                public void getRecall(String path, boolean isDelete) {
                                    if (TextUtils.isEmpty(attributes.getVid())) {
                                        attributes.setVid(SessionKeyBuilder.build("rv"));
                                    }
                                if (!state.values.containsKey(attributes.getVid())) {
                                    state.values.put(attributes.getVid(),new ViewElementValue());
                                }
                                    if (!isDelete) {
                                        state.values.get(attributes.getVid()).setVoice(path);
                                        voiceView.init(context,path);
                                    } else {
                                        state.values.get(attributes.getVid()).setVoice(null);
                                        voiceView.init(context,null);
                                    }

                                }
                            });
                        }
                    }
                });
            }
            // Layout params, background and padding are applied in both modes; only value binding
            // and listeners depend on visible.
            voiceView.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                voiceView.setBackground(layerDrawable);
            }
            // The voice element gets an "rv" vid when it has none.
            if (attributes !=null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("rv"));
            }
            voiceView.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return voiceView;
        }else if (type.equals("imageview")) {
            // The image is loaded only in visible mode and only from a non-empty stored image path
            // or URL, through the xUtils image loader.
            ImageView imageView = new ImageView(context);
            if (state.visible) {
                // Lookup requires an existing vid with an entry in state.values; otherwise the
                // view stays empty.
                if (!TextUtils.isEmpty(attributes.getVid()) && state.values.containsKey(attributes.getVid())) {
                    ViewElementValue value = state.values.get(attributes.getVid());
                    if (value !=null && !TextUtils.isEmpty(value.getImage())) {
                        x.image().bind(imageView,value.getImage());
                    }
                }
            }
            imageView.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                imageView.setBackground(layerDrawable);
            }

            // An "iv" vid is assigned afterwards, so a first render has nothing to load.
            if (attributes !=null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("iv"));
            }
            imageView.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return imageView;
        }else if (type.equals("textview")) {
            // 文本组件
            TextView tv = new TextView(context);
            // Unlike the edit-text branch, the text is left unset instead of set to "" when
            // neither a stored value nor attribute text exists.
            if (state.visible) {
                // The order is a stored value text first, then attribute text; outside visible
                // mode only attribute text is used.
                if (!TextUtils.isEmpty(attributes.getVid()) && state.values.containsKey(attributes.getVid())) {
                    ViewElementValue value = state.values.get(attributes.getVid());
                    if (value !=null && !TextUtils.isEmpty(value.getText())) {
                        tv.setText(value.getText());
                    }else if (attributes !=null && !TextUtils.isEmpty(attributes.getText())) {
                        tv.setText(attributes.getText());
                    }
                } else if (attributes !=null && !TextUtils.isEmpty(attributes.getText())) {
                    tv.setText(attributes.getText());
                }
            } else {
                if (attributes != null && !TextUtils.isEmpty(attributes.getText())) {
                    tv.setText(attributes.getText());
                }
            }
            // The params are set before the color, size and gravity, so styling does not depend on
            // them.
            tv.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            // Text color
            if (attributes !=null && !TextUtils.isEmpty(attributes.getTextcolor())) {
                // Color rule as for edit text: "#" strings go through Color.parseColor, and
                // anything else is read as a decimal ARGB integer.
                if (attributes.getTextcolor().contains("#")) {
                    tv.setTextColor(Color.parseColor(attributes.getTextcolor()));
                } else {
                    tv.setTextColor(Integer.valueOf(attributes.getTextcolor()));
                }
            } else {
                tv.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }


            // The same five sizes map to dimension resources; other non-empty values keep the
            // TextView default and an empty value uses size C.
            if (attributes != null && !TextUtils.isEmpty(attributes.getTextsize())) {
                String str = attributes.getTextsize();
                if (str.equals("10")) {
                    ViewUtil.setTextViewSize(context,tv,R.dimen.BASIC_FONT_SIZE_E);
                }else if (str.equals("12")) {
                    ViewUtil.setTextViewSize(context,tv,R.dimen.BASIC_FONT_SIZE_D);
                }else if (str.equals("14")) {
                    ViewUtil.setTextViewSize(context,tv,R.dimen.BASIC_FONT_SIZE_C);
                }else if (str.equals("16")) {
                    ViewUtil.setTextViewSize(context,tv,R.dimen.BASIC_FONT_SIZE_B);
                }else if (str.equals("18")) {
                    ViewUtil.setTextViewSize(context,tv,R.dimen.BASIC_FONT_SIZE_A);
                }

            }else {
                ViewUtil.setTextViewSize(context,tv,R.dimen.BASIC_FONT_SIZE_C);
            }
            // TextView Click Event Binding
            if (state.visible) {
                // Click binding happens only in visible mode, so labels in other modes do not
                // react to taps.
                bindClickEvent(context,tv,viewElements,state);
            }

            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                tv.setBackground(layerDrawable);
            }

            // text content gravity
            if (attributes != null && !TextUtils.isEmpty(attributes.getContentgravity())) {
                String str = attributes.getContentgravity();
                if (str.contains(";")){
                    String[] arr = str.split(";");
                    int g1 = parseGravity(arr[0]);
                    int g2 = parseGravity(arr[1]);
                    tv.setGravity(g1|g2);
                }else {
                    tv.setGravity(parseGravity(str));
                }
            }else {
                tv.setGravity(Gravity.CENTER);
            }

            if (!TextUtils.isEmpty(attributes.getMinheight())) {
                tv.setMinHeight(CustomViewUtil.computeDimension(context,Integer.valueOf(attributes.getMinheight())));
            }
            // A "tv" vid is assigned last. findViewAllNumberElements finds labels by type and
            // position, not by this vid.
            if (attributes != null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("tv"));
            }
            tv.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return tv;
        }else if (type.equals("imagebutton")) {
            // 图片组件
            ImageView imageButton = new ImageView(context);
            // The image button is bound to clicks in visible mode like other clickable elements;
            // its picture comes from the ElementsManager and not from state.values.
            imageButton.setLayoutParams(createLayoutParams(context,viewElements,inFrame));
            if (state.visible) {
                bindClickEvent(context,imageButton,viewElements,state);
            }

            //imgsrc
            if (attributes != null && !TextUtils.isEmpty(attributes.getImgsource())) {
              // The image source string is passed through unchanged; resolving it is left to the
              // ElementsManager.
              ZeroCodeManagers.getElementsManager().bindElementImageSrc(imageButton,attributes.getImgsource());
            }

            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                imageButton.setBackground(layerDrawable);
            }

            // An "iv" vid is assigned when missing, the same prefix the plain image view uses.
            if (attributes !=null && TextUtils.isEmpty(attributes.getVid())) {
                attributes.setVid(SessionKeyBuilder.build("iv"));
            }
            imageButton.setPadding(Integer.valueOf(attributes.getPaddingleft()),Integer.valueOf(attributes.getPaddingtop()),Integer.valueOf(attributes.getPaddingright()),Integer.valueOf(attributes.getPaddingbottom()));
            return imageButton;
        }else {
            // 无法识别的组件
            TextView tv = new TextView(context);
            // Unknown types become a centered placeholder text. It gets no layout params from the
            // attributes, no padding and no vid.
            tv.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            tv.setGravity(Gravity.CENTER);
            tv.setText("未识别组件");
            if (attributes !=null) {
                Drawable layerDrawable = createBackground(attributes,state.editable);
                tv.setBackground(layerDrawable);
            }
            // A view is still returned, so an unknown type takes up space in the parent, whereas
            // videoview and fileview are dropped.
            return  tv;
        }
    }

    /**
     * Posts an event whose bean carries the event name and the element. The names used here are
     * "set_current_element" for activity launches, and the camera and picker events use the
     * overload below.
     */
    private void pushEventBus (ViewElements sender, String text) {
         EventBus.getDefault().post(new EventBusBean(text,sender));
    }

    /**
     * The three-argument form adds a string payload: the formatted date or time text, or the photo
     * path for "set_takephoto_data".
     */
    private void pushEventBus (ViewElements sender,String text,String params) {
        EventBus.getDefault().post(new EventBusBean(text,sender,params));
    }

}
