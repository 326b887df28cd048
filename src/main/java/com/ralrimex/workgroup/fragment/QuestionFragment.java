/*
 * Shows a help screen of up to four question rows, each of which opens a video player on a fixed
 * video address. onCreateView inflates the layout and keeps it in rootView. onActivityCreated then
 * looks up the rows in it, styles them, chooses which rows are visible from the current member's
 * role, and wires their clicks. Each click starts PlayVideoActivity with the address in the "path"
 * extra and a custom enter and exit animation. onActivityCreated relies on onCreateView having run
 * first, so that rootView is already set.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.activity.PlayVideoActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.wq.message.R;

public class QuestionFragment extends BaseFragment{

    /**
     * Holds the inflated layout so that onActivityCreated can find the question rows inside it.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout_* attributes on its root element
        // are not resolved against the container.
        rootView = inflater.inflate(R.layout.wc_question_layout,null);
        // The top padding equals getTopBarHeight(), which shifts every row down by that height.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All four ids must exist in the layout, because findViewById returns null for a missing
        // id and the setShowBottomLine calls below would then throw.
        ContactsTextView ques1 =  rootView.findViewById(R.id.ques1);
        ContactsTextView ques2 =  rootView.findViewById(R.id.ques2);
        ContactsTextView ques3 =  rootView.findViewById(R.id.ques3);
        ContactsTextView ques4 =  rootView.findViewById(R.id.ques4);
        // The bottom line is hidden on every row.
        ques1.setShowBottomLine(false);
        ques2.setShowBottomLine(false);
        ques3.setShowBottomLine(false);
        ques4.setShowBottomLine(false);

        // A null member skips the first branch, so it gets the restricted view with only the first
        // two rows.
        MemberBean memberBean=PersonInfoManager.getInstance().getMemberBean();

        // roles "1" and "2" see all questions, everyone else only the first two
        if(memberBean!=null&&(memberBean.getRid().equals("1")||memberBean.getRid().equals("2"))){
            ques1.setVisibility(View.VISIBLE);
            ques2.setVisibility(View.VISIBLE);
            ques3.setVisibility(View.VISIBLE);
            ques4.setVisibility(View.VISIBLE);
        }else{
            // Both branches set the visibility of all four rows, so the result never depends on
            // the defaults in the layout XML.
            ques1.setVisibility(View.VISIBLE);
            ques2.setVisibility(View.VISIBLE);
            ques3.setVisibility(View.GONE);
            ques4.setVisibility(View.GONE);
        }

        // Each row's inner TextView gets the same header colour and the BASIC_FONT_SIZE_C
        // dimension, applied through ViewUtil with the current activity.
        ques1.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        ViewUtil.setTextViewSize(getActivity(),ques1.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

        ques2.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        ViewUtil.setTextViewSize(getActivity(),ques2.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

        ques3.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        ViewUtil.setTextViewSize(getActivity(),ques3.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

        ques4.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
        ViewUtil.setTextViewSize(getActivity(),ques4.getTextView(),com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

        ques1.setText("如何添加客户？");
        ques2.setText("如何编辑客户档案？");
        ques3.setText("如何添加员工？");
        ques4.setText("如何零代码开发和修改软件？");

        // The four listeners differ only in the video address they put in the "path" extra.
        ques1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("path","http://media.example/ConversionServer/user/plugins/YSXZKH.mp4");
                getActivity().startActivity(intent);
                // overridePendingTransition is called right after startActivity, which makes the
                // player slide in from the bottom while the current screen fades out.
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
            }
        });
        ques2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("path","http://media.example/ConversionServer/user/plugins/YS5GBDH5GDAB.mp4");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
            }
        });
        ques3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("path","http://media.example/ConversionServer/user/plugins/YSXZYG.mp4");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
            }
        });
        ques4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("path","http://media.example/PubServer/user/innerfiles/1622305229642.mp4");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
            }
        });
    }

    /**
     * Nothing is prepared at creation time; all setup happens in onActivityCreated.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }
}
