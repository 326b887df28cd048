/*
 * Builds a grid of color swatches in four rows and reports the chosen color through
 * IcolorChoiceOnClickListener. Rows alternate between six and five swatches. Together the 22
 * swatches use colorPalette in order, and each is paired with a drawable named after its 1-based
 * position. A click clears every swatch recorded in selectedMap, marks the clicked one, then
 * notifies the listener. Because swatches enter the map only when clicked, this keeps at most one
 * of them selected.
 */
package com.quarefen.zerocode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 颜色选择控件
 */
public class ColorPanelView extends LinearLayout {

    /**
     * 记录是否选择
     */
    public HashMap<ColorChoiceView, Boolean> selectedMap = new HashMap<ColorChoiceView, Boolean>();

    /**
     * 颜色数组
     */
    String colorBlack = "#000000";
    String colorDarkGray = "#333333";
    String colorBrown = "#6f4430";
    String colorTan = "#82634F";
    String colorPlum = "#6C3B4C";
    String colorNavy = "#0F2446";
    String colorLavender = "#806C92";
    String colorRose = "#C45E6B";
    String colorOrange = "#C26400";
    String colorOchre = "#9B6823";
    String colorSteelBlue = "#3C6B8C";
    String colorGray = "#717171";
    String colorSage = "#93A6A9";
    String colorTeal = "#44ABB4";
    String colorKhaki = "#A89965";
    String colorClay = "#A6806B";
    String colorTaupe = "#B8A69A";
    String colorMint = "#BDD8CF";
    String colorCream = "#E0D8C2";
    String colorSilver = "#BCBCBC";
    String colorLightGray = "#DCDCDC";
    String colorWhite = "#FFFFFF";



    /**
     * Order matters: swatch number n (1 to 22) shows colorPalette[n - 1], so reordering this array
     * changes the color that each drawable reports.
     */
    String[] colorPalette={
            colorBlack,

            colorDarkGray,
            colorBrown,
            colorTan,

            colorPlum,
            colorNavy,
            colorLavender,

            colorRose,
            colorOrange,
            colorOchre,

            colorSteelBlue,
            colorGray,
            colorSage,

            colorTeal,
            colorKhaki,
            colorClay,

            colorTaupe,
            colorMint,
            colorCream,

            colorSilver,
            colorLightGray,
            colorWhite

    };
    /**
     * Optional; when it is null, clicks still update the selection but report nothing.
     */
    private IcolorChoiceOnClickListener choiceListener;



    /**
     * Every constructor builds the full grid at once. The listener is read at click time, so it
     * may be set after construction.
     */
    public ColorPanelView(Context context) {
        super(context);
        buildLayout(context);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {


        super(context, attrs);
        buildLayout(context);

    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        buildLayout(context);


    }
    /**
     * selectedMap belongs to this panel, so a click clears the selection of this panel's swatches
     * only, and entries stay in the map until it is replaced through setIsHashMap.
     */
    public HashMap<ColorChoiceView, Boolean> getIsHashMap() {
        return selectedMap;
    }

    /**
     * 设置记录选择状态的 map
     *
     * @param map  颜色选择 map
     */
    public void setIsHashMap(HashMap<ColorChoiceView, Boolean> map) {
        // Replacing the map only changes which swatches a click deselects; swatches already
        // selected but absent from the new map keep their selected state.
        this.selectedMap = map;
    }

    public IcolorChoiceOnClickListener getChoiceOnClickListener() {
        return choiceListener;
    }

    public void setChoiceOnClickListener(IcolorChoiceOnClickListener choiceListener) {
        this.choiceListener = choiceListener;
    }



    /**
     * 加载View
     */
    private void buildLayout(Context context) {


        LayoutParams vp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        setLayoutParams(vp);

        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 inside the vertical panel makes the four rows share its height equally.
        lp3.weight=1.0f;

        LayoutParams lp5 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Each swatch takes weight 2 of a row weight sum of 12. Six swatches fill a row exactly,
        // while five fill 10 of the 12 and the centered gravity splits the rest between both ends.
        lp5.weight=2.0f;

        LayoutParams left_params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        left_params.weight=1.0f;


        /**
         * 加载子View
         */

        for (int i = 0; i < 4; i++) {
            /**
             * 加载一行颜色
             */
            final LinearLayout lin = new LinearLayout(context);
            lin.setWeightSum(12.0f);//设置权重和
            lin.setLayoutParams(lp3);
            // Rows get ids 1000 to 1003.
            lin.setId(i+1000);
            lin.setOrientation(LinearLayout.HORIZONTAL);
            lin.setGravity(Gravity.CENTER);


            // Even rows (0 and 2) hold six swatches; odd rows (1 and 3) hold five.
            if(i%2==0){
                //偶数行 6 个颜色
                int item=0;
                if(i==2){
                    // Row 2 starts at swatch 12, after the 6 + 5 swatches of rows 0 and 1; row 0
                    // starts at 1.
                    item=17-5;
                }else{
                    item=0+1;
                }



                for (int j = 0;j<6;j++){

                    final ColorChoiceView choiceView = new ColorChoiceView(context);
                    int it=item+j;
                    choiceView.setImageResource(ResourceUtil.getDrawableIdByName("choose_text_color_hover_"+(it)+"_selector"));
                    // it is 1-based, hence it - 1. In row 2, j = 0 gives it = 12, the drawable
                    // choose_text_color_hover_12_selector and colorPalette[11], "#717171".
                    choiceView.setColor(colorPalette[it-1]);
                    // Every entry in the panel's map is deselected before this swatch is marked.
                    // The listener receives the swatch and its color string, e.g. "#3C6B8C".
                    choiceView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //遍历已有的ColorChoiceView对象，将其设为false
                            Iterator<Entry<ColorChoiceView, Boolean>> iter = selectedMap.entrySet().iterator();
                            // put on a key already in the map only replaces its value, so it does
                            // not disturb the running iterator. Swatches that were never clicked
                            // are not in the map and are not touched.
                            while (iter.hasNext()) {
                                @SuppressWarnings("rawtypes")
                                Entry entry = (Entry) iter.next();
                                ColorChoiceView key = (ColorChoiceView) entry.getKey();
                                entry.getValue();
                                key.setSelected(false);
                                selectedMap.put(key, false);
                            }
                            choiceView.setSelected(true);// 设置此ColorChoiceView为已选
                            selectedMap.put(choiceView, true);//替换其对应的值
                            if (choiceListener != null) {
                                choiceListener.colorChoiceOnClickListener(choiceView, choiceView.getColor());

                            }
                        }
                    });
                    lin.addView(choiceView,lp5);
                }
            }else{
                //奇数行 5 个颜色
                int item=0;
                if(i==3){
                    // Row 3 starts at swatch 18 and row 1 at 7, so the rows cover 1–6, 7–11, 12–17
                    // and 18–22 with no gaps.
                    item=19-1;
                }else{
                    item=2+5;
                }

                ColorChoiceView rightPlace = new ColorChoiceView(context);
                rightPlace.setImageResource(ResourceUtil.getDrawableIdByName("choose_text_color_hover_"+item+"_selector"));
                rightPlace.setVisibility(INVISIBLE);

                for (int j = 0;j<5;j++){
                    final ColorChoiceView choiceView = new ColorChoiceView(context);

                    long start=System.currentTimeMillis();

                    int it=item+j;
                    int drawable = ResourceUtil.getDrawableIdByName("choose_text_color_hover_" + (it) + "_selector");

                    long sub=System.currentTimeMillis()-start;

                    Log.e("start_time","结束时间："+sub);


                    // Same 1-based mapping as in the six-swatch rows; in row 3, j = 4 gives it =
                    // 22, which is the last entry, colorWhite.
                    choiceView.setColor(colorPalette[(it)-1]);
                    choiceView.setImageResource(drawable);
                    choiceView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //遍历已有的ColorChoiceView对象，将其设为false
                            Iterator<Entry<ColorChoiceView, Boolean>> iter = selectedMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                @SuppressWarnings("rawtypes")
                                Entry entry = (Entry) iter.next();
                                ColorChoiceView key = (ColorChoiceView) entry.getKey();
                                entry.getValue();
                                key.setSelected(false);
                                selectedMap.put(key, false);
                            }
                            choiceView.setSelected(true);// 设置此ColorChoiceView为已选
                            selectedMap.put(choiceView, true);//替换其对应的值
                            if (choiceListener != null) {
                                choiceListener.colorChoiceOnClickListener(choiceView, choiceView.getColor());
                            }
                        }
                    });
                    lin.addView(choiceView,lp5);
                }



                ColorChoiceView leftPlace = new ColorChoiceView(context);

                rightPlace.setImageResource(ResourceUtil.getDrawableIdByName("choose_text_color_hover_" + (item) + "_selector"));
                rightPlace.setVisibility(INVISIBLE);


            }


            // Rows are added top to bottom, so row i becomes child i of the panel.
            addView(lin, lp3);

        }

    }

    /**
     * 颜色选择点击监听
     */
    public static interface IcolorChoiceOnClickListener {

        /**
         * Receives the clicked swatch and the color string it was given from colorPalette.
         */
        public void colorChoiceOnClickListener(ColorChoiceView colorChoiceView, String color);

    }
}
