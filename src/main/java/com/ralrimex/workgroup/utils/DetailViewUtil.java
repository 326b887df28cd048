/*
 * Inflates contact-detail row layouts, appends them to a parent ViewGroup and fills a row from a
 * PagedQuery. addItemView creates the row. setView then finds the type text, value text and prompt
 * image by id and applies fixed text styles, padding, focusability and visibility. setView expects
 * a row whose layout holds the value text and prompt image ids; the type text may be absent.
 */
package com.ralrimex.workgroup.utils;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.PagedQuery;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

public class DetailViewUtil {

    /**
     * With check true the phone layout is used and its operation area is made visible. In both
     * cases the row gets the list selector background and is added as the parent's last child.
     * Inflating with a null root drops the layout root's own layout params, and addView supplies
     * defaults.
     */
    public static View addItemView(ViewGroup viewGroup,boolean check){
        LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
        int resId=R.layout.wc_people_contact_detail_item;
        if(check){
            resId=R.layout.wc_people_contact_detail_phone;
        }
        ViewGroup convertView= (ViewGroup) layoutInflater.inflate(resId,null);
        //默认情况下 短信、电话是不显示的
        if(resId==R.layout.wc_people_contact_detail_phone){
            View view=convertView.findViewById(R.id.contact_operation_layout);
            view.setVisibility(View.VISIBLE);
        }
        convertView.setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.wc_listview_item_selector));
        viewGroup.addView(convertView);
        return convertView;
    }

    public static View addItemView(ViewGroup viewGroup){
        LayoutInflater layoutInflater=LayoutInflater.from(viewGroup.getContext());
        int resId=R.layout.wc_people_contact_detail_account_item;

        ViewGroup convertView= (ViewGroup) layoutInflater.inflate(resId,null);
        viewGroup.addView(convertView);
        return convertView;
    }
    /**
     * 设置显示View的属性
     */
    public static  void setView(View convertView,PagedQuery query){
        TextView typeview = (TextView) convertView.findViewById(R.id.contact_detail_item_type);
        TextView textview = (TextView) convertView.findViewById(R.id.contact_detail_item_text);
        ImageView promptView=(ImageView)convertView.findViewById(R.id.contact_detail_prompt_img);

        if(query.getTotal()>0)
            promptView.setImageResource(query.getTotal());

        setInputTextStyle(textview);
        textview.setText(query.getTitle());
        if(typeview!=null){
            setFixedTextStyle(typeview);
            if(query.getQuery()!=null){
                typeview.setText(query.getQuery());
                typeview.setVisibility(View.VISIBLE);
            }
            else{
                typeview.setVisibility(View.GONE);
            }
        }
        textview.setVisibility(query.getPage());
        if(typeview!=null)
            typeview.setVisibility(query.getPage());
        Resources r = MainApplication.getContext().getResources();
        // Horizontal padding from the dimension resource replaces any padding from the layout, and
        // top and bottom become 0.
        int padding = r.getDimensionPixelSize(R.dimen.detail_left_padding);
        convertView.setPadding(padding, 0, padding, 0);
        convertView.setFocusable(true);
    }

    private static void setFixedTextStyle(TextView tv){
        tv.setSingleLine(true);
        ViewUtil.setListNumberStyle(MainApplication.getContext(), tv);
    }

    /**
     * Single-line mode is off but max lines is 1, so at most one line shows. The text view takes
     * no focus or long clicks, leaving them to the focusable row.
     */
    private static void setInputTextStyle(TextView tv){
        tv.setGravity(Gravity.LEFT);
        tv.setSingleLine(false);
        tv.setMaxLines(1);
        tv.setLongClickable(false);
        tv.setFocusable(false);
        tv.setFocusableInTouchMode(false);
        ViewUtil.setListNameStyle(MainApplication.getContext(), tv);
    }
}
