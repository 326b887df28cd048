/*
 * Displays POI search results in a BaseQuickAdapter list, marks one selected row with a checkbox
 * and colors the first occurrence of the search keyword in each title. updateData swaps in new
 * results along with their keyword and preselects the first row, while setSelectedPosition moves
 * the mark. Checkbox taps are reported through the library's child-click mechanism, which is
 * registered in convertItem.
 */
package com.ralrimex.workgroup.map.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.wq.message.R;

import java.util.List;

/**
 * 地点搜索结果适配器
 */
public class SearchResultAdapter extends BaseQuickAdapter {

    private String keyword = "";
    /**
     * Compared with each holder's adapter position at bind time; it stays -1 until data arrives.
     */
    private int selectedPosition = -1;

    public SearchResultAdapter(Context context, List<PoiItem> items) {
        super(R.layout.item_address_info, items);
        mContext = context;
    }

    public void updateData(List<PoiItem> items, String keyword) {
        // Selection snaps to the first row for every new result set.
        selectedPosition = 0;
        this.keyword = keyword;
        setNewData(items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        PoiItem poiItem = (PoiItem)item;
        convertItem(helper, poiItem);
    }

    protected void convertItem(@NonNull BaseViewHolder helper, PoiItem item) {

        CheckBox checkBox = helper.getView(R.id.checkBox);
        TextView messageView = helper.getView(R.id.tv_message);
        TextView titleView = helper.getView(R.id.tv_title);
        // Checked state is set on every bind in both branches, so recycled views never keep an old
        // mark.
        if(helper.getAdapterPosition() == selectedPosition) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        String titleTxt = item.getTitle();
        if(titleView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleView).setControllable(true);
        }
        if(messageView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) messageView).setControllable(true);
        }
        // 标题中包含关键字时高亮显示关键字
        if(TextUtils.isEmpty(keyword)) {
            titleView.setText(titleTxt);
        }else {
            try {
                // Worked example: for the title "Central Park East" and the keyword "Park",
                // startPos is 8 and endPos is 12, giving "Central " plus a colored "Park" plus "
                // East", rendered through Html.fromHtml. Only the first match is colored.
                if (titleTxt != null && titleTxt.contains(keyword)) {
                    int startPos = titleTxt.indexOf(keyword);
                    int endPos = startPos+keyword.length();
                    String prefixTxt = titleTxt.substring(0, startPos);
                    String keywordTxt = titleTxt.substring(startPos, endPos);
                    String suffixTxt = titleTxt.substring(endPos, titleTxt.length());
                    String highligntKeyword = "<font color="+"#00c6c3"+">" + keywordTxt + "</font>";
                    titleTxt = prefixTxt+highligntKeyword+suffixTxt;
                    titleView.setText(Html.fromHtml(titleTxt));
                }else {
                    titleView.setText(titleTxt);
                }
            }catch (Exception e) {
                // Any failure while building the markup falls back to the plain title.
                e.printStackTrace();
                titleView.setText(titleTxt);
            }
        }
        messageView.setText(item.getProvinceName()+ item.getCityName() + item.getAdName() + item.getSnippet());
        // Registering the checkbox as a child click target routes its taps to the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.checkBox);
    }
}
