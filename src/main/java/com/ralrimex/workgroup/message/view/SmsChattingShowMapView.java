/*
 * Shows the address and street of a location message in two text views. Every constructor inflates
 * the layout and finds those views, and setMapText fills them from the message content.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;

/**
 * <p>
 * Description: 地图消息设置
 * </p>
 */

public class SmsChattingShowMapView extends LinearLayout {
    private  TextView streetView;
    private  TextView addressView;


    public SmsChattingShowMapView(Context context, AttributeSet attrs, int defStyleAttr)

    {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public SmsChattingShowMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SmsChattingShowMapView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wc_ku_sms_chatting_showmap_view, this);

        streetView = (TextView) view.findViewById(R.id.street);
        addressView = (TextView) view.findViewById(R.id.addrstr);
    }

    /**
     * 设置地图显示View上的文字
     */
    public void setMapText(String content) {

        // The content is split on "&map#", with part 2 as the address and part 3 as the street.
        // Example: "x&map#y&map#Main St 5&map#Main St" gives address "Main St 5" and street "Main
        // St". Parts that are missing leave the old text, and empty content changes nothing.
        if (!TextUtils.isEmpty(content)){
            String[] substring = content.split("&map#");

            if (addressView != null && substring.length > 2){
                addressView.setText(substring[2]);
            }
            if (streetView != null && substring.length > 3){
                streetView.setText(substring[3]);
            }

        }
    }
}
