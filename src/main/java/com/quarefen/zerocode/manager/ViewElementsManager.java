/*
 * Supplies the element palette for the editor and converts element definitions between their
 * stored JSON form and ViewElements objects. register creates one shared instance and hands it to
 * ZeroCodeManagers, where other code reaches it. The built-in palette and icon keys are fixed
 * lists, built fresh on each call. Server-loaded elements and check-view resources come through
 * the HTTP manager and are kept in soft-reference caches, which later loads report first. Loading
 * converts each record with TransElementSaveToViewElements and saving uses
 * TransViewElementsToElemnentsSave, so the two must stay in step on content JSON and id.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.CheckResourceBean;
import com.quarefen.zerocode.beans.ElementsSave;
import com.quarefen.zerocode.beans.ViewElements;
import com.google.gson.Gson;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * The two caches are the only instance state; every other method works only on its arguments.
 */
public class ViewElementsManager implements ElementsManager {

    private static final Object INSTANCE_LOCK = new Object();

    /**
     * Volatile so that a thread passing the unsynchronized null check in register sees a fully
     * constructed instance.
     */
    private static volatile ViewElementsManager instance;

    /**
     * Last element list converted from the server; the soft reference lets the garbage collector
     * drop it under memory pressure, after which get returns null.
     */
    private SoftReference<List<ViewElements>> elementsCache;

    /**
     * Last check-view resource list from the server, held the same way as elementsCache.
     */
    private SoftReference<List<CheckResourceBean>> checkResourceCache;

    private ViewElementsManager() {
    }

    /**
     * Creates the instance once with double-checked locking, then registers it with
     * ZeroCodeManagers on every call, so repeated calls register the same object again.
     */
    public static void register() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new ViewElementsManager();
                }
            }
        }
        ZeroCodeManagers.setElementsManager(instance);
    }

    /**
     * Builds a fresh list of eleven palette entries on each call, all with view type "element", in
     * the order callers receive them. Each type string here also has a branch in
     * bindElementTypeName that supplies its name and description.
     */
    @Override
    public List<ViewElements> LoadAllElements() {
        List<ViewElements> viewElementsList = new ArrayList<>();

        ViewElements textView = new ViewElements();
        textView.setViewtype("element");
        textView.setType("textview");
        viewElementsList.add(textView);

        ViewElements imageView = new ViewElements();
        imageView.setViewtype("element");
        imageView.setType("imageview");
        viewElementsList.add(imageView);

        ViewElements voiceView = new ViewElements();
        voiceView.setViewtype("element");
        voiceView.setType("voiceview");
        viewElementsList.add(voiceView);

        ViewElements singleCheckView = new ViewElements();
        singleCheckView.setViewtype("element");
        singleCheckView.setType("singlecheckview");
        viewElementsList.add(singleCheckView);

        ViewElements multiCheckView = new ViewElements();
        multiCheckView.setViewtype("element");
        multiCheckView.setType("multicheckview");
        viewElementsList.add(multiCheckView);

        ViewElements editTextView = new ViewElements();
        editTextView.setViewtype("element");
        editTextView.setType("edittextview");
        viewElementsList.add(editTextView);

        ViewElements fileView = new ViewElements();
        fileView.setViewtype("element");
        fileView.setType("fileview");
        viewElementsList.add(fileView);

        ViewElements videoView = new ViewElements();
        videoView.setViewtype("element");
        videoView.setType("videoview");
        viewElementsList.add(videoView);

        ViewElements audioView = new ViewElements();
        audioView.setViewtype("element");
        audioView.setType("audioview");
        viewElementsList.add(audioView);

        ViewElements imageButton = new ViewElements();
        imageButton.setViewtype("element");
        imageButton.setType("imagebutton");
        viewElementsList.add(imageButton);

        ViewElements checkbox = new ViewElements();
        checkbox.setViewtype("element");
        checkbox.setType("checkbox");
        viewElementsList.add(checkbox);

        return viewElementsList;
    }

    /**
     * Reports any cached list to the listener at once, then always starts a server request whose
     * result replaces the cache and is reported again, so one load can call the listener twice.
     */
    @Override
    public Callback.Cancelable LoadAllElementsFromServer(Context context, boolean ischeckshare, final HttpConstant.ILoadViewElementsLisenter listener) {
        // A non-null reference whose content was cleared still passes this check, so the listener
        // can receive null here.
        if (elementsCache != null) {
            if (listener != null) {
                listener.getResult(elementsCache.get());
            }
        }
        return ZeroCodeManagers.getHttpManager(context).selectAllElements(ischeckshare, new HttpConstant.IGetElementsLisenter() {
            @Override
            public void getResult(List<ElementsSave> elementsSaveList) {
                // A null server result is treated as an empty list, so both the cache and the
                // listener get an empty list rather than null.
                if (elementsSaveList == null) {
                    elementsSaveList = new ArrayList<>();
                }
                List<ViewElements> viewElementsList = new ArrayList<>();
                for (ElementsSave save : elementsSaveList) {
                    viewElementsList.add(TransElementSaveToViewElements(save));
                }
                // The cache is replaced before the listener runs, so a load started from inside
                // the listener already sees this list.
                elementsCache = new SoftReference<>(viewElementsList);
                if (listener != null) {
                    listener.getResult(viewElementsList);
                }
            }
        });
    }

    /**
     * Converts to the stored form and always sends it through insertElements; the listener
     * receives the outcome from the HTTP manager.
     */
    @Override
    public Callback.Cancelable saveOrUpdateViewElements(Context context, boolean ischeckshare, ViewElements viewElements, HttpConstant.IExcuteLisenter lisenter) {
        ElementsSave save = TransViewElementsToElemnentsSave(viewElements);
        return ZeroCodeManagers.getHttpManager(context).insertElements(save, ischeckshare, lisenter);
    }

    /**
     * Same cache-then-fetch flow as LoadAllElementsFromServer, but the resources from the server
     * are cached and reported as they arrive, without conversion.
     */
    @Override
    public Callback.Cancelable LoadAllCheckViewResource(Context context, boolean isCheck, final HttpConstant.ILoadCheckViewResourceLisenter listener) {
        if (checkResourceCache != null) {
            if (listener != null) {
                listener.getResult(checkResourceCache.get());
            }
        }
        return ZeroCodeManagers.getHttpManager(context).selectAllCheckViewResource(isCheck, new HttpConstant.ILoadCheckViewResourceLisenter() {
            @Override
            public void getResult(List<CheckResourceBean> resources) {
                if (resources == null) {
                    resources = new ArrayList<>();
                }
                checkResourceCache = new SoftReference<>(resources);
                if (listener != null) {
                    listener.getResult(resources);
                }
            }
        });
    }

    /**
     * Maps an icon key to its drawable; the keys are the ones offered by loadAllImgSrc, and a key
     * not listed here leaves the ImageView unchanged.
     */
    @Override
    public void bindElementImageSrc(ImageView icon, String src) {
        if (src.equals("add_contact")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_add_contact));
        } else if (src.equals("location")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_location));
        } else if (src.equals("nextpage")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_nextpage));
        } else if (src.equals("choice_text")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_choicetext));
        } else if (src.equals("choice_file")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_choicefile));
        } else if (src.equals("take_picture")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_takepicture));
        } else if (src.equals("choice_image")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_choiceimage));
        } else if (src.equals("choice_video")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_choicevideo));
        } else if (src.equals("choice_audio")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_choiceaudio));
        } else if (src.equals("default")) {
            icon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_actionbar_ic_add));
        }
    }

    /**
     * Colors both labels by selection state first, then sets name and description for the type; an
     * unknown type keeps the text the views already show but still receives the new colors.
     */
    @Override
    public void bindElementTypeName(TextView name, TextView des, String type, boolean isSelected) {
        if (isSelected) {
            name.setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            des.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        } else {
            name.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
            des.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        }
        if (type.equals("audioview")) {
            name.setText("音频控件");
            des.setText("用于展示与播放音频的控件");
        } else if (type.equals("videoview")) {
            name.setText("视频控件");
            des.setText("用于展示与播放视频的控件");
        } else if (type.equals("fileview")) {
            name.setText("文件控件");
            des.setText("用于展示文件信息（大小，名称等）的控件");
        } else if (type.equals("edittextview")) {
            name.setText("文本编辑");
            des.setText("用于编辑文字的控件");
        } else if (type.equals("multicheckview")) {
            name.setText("复选控件");
            des.setText("用于在多个条目中选择多个条目数据的控件");
        } else if (type.equals("singlecheckview")) {
            name.setText("单选控件");
            des.setText("用于在多个条目中选择单个条目数据的控件");
        } else if (type.equals("voiceview")) {
            name.setText("录音控件");
            des.setText("用于录制语音的控件");
        } else if (type.equals("imageview")) {
            name.setText("图片控件");
            des.setText("用于展示图片的控件");
        } else if (type.equals("textview")) {
            name.setText("文本控件");
            des.setText("用于展示文本的控件");
        } else if (type.equals("imagebutton")) {
            name.setText("图标按钮");
            des.setText("带图标和点击事件的按钮");
        } else if (type.equals("checkbox")) {
            name.setText("选择框");
            des.setText("用于展示勾选状态的控件");
        }
    }

    /**
     * Parses the stored content JSON into a ViewElements and then overwrites its id with the
     * record id, so the record decides identity.
     */
    @Override
    public ViewElements TransElementSaveToViewElements(ElementsSave save) {
        Gson gson = new Gson();
        ViewElements element = gson.fromJson(save.getContent(), ViewElements.class);
        element.setId(save.getId());
        // Enabled state: "1" gives enabled, any other non-empty value such as "0" gives disabled,
        // and a null or empty flag defaults to enabled.
        if (!TextUtils.isEmpty(save.getIsenable())) {
            element.setEnable(save.getIsenable().equals("1"));
        } else {
            element.setEnable(true);
        }
        return element;
    }

    /**
     * Serializes through the view manager's encodeViewJson with its flag set to true; only content
     * and id are copied into the new record.
     */
    @Override
    public ElementsSave TransViewElementsToElemnentsSave(ViewElements viewElements) {
        ElementsSave save = new ElementsSave();
        save.setContent(ZeroCodeManagers.getViewManager().encodeViewJson(viewElements, true));
        save.setId(viewElements.getId());
        return save;
    }

    /**
     * Icon keys offered for selection, in display order; each one has a matching branch in
     * bindElementImageSrc.
     */
    @Override
    public List<String> loadAllImgSrc() {
        List<String> imgSrcList = new ArrayList<>();
        imgSrcList.add("location");
        imgSrcList.add("nextpage");
        imgSrcList.add("choice_text");
        imgSrcList.add("add_contact");
        imgSrcList.add("choice_file");
        imgSrcList.add("take_picture");
        imgSrcList.add("choice_image");
        imgSrcList.add("choice_video");
        imgSrcList.add("choice_audio");
        imgSrcList.add("default");
        return imgSrcList;
    }
}
