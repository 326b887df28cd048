/*
 * Offers three sources for a new block: check-resource templates, existing pages, or the block
 * store. Each choice starts its screen with request code 2001. When that screen returns RESULT_OK,
 * this one finishes as well, so a completed pick closes both screens.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.fragment.PageStoreFragment;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

/**
 * @function 选择积木的类型
 */
public class ChoiceViewGroupsActivity extends BaseActivity implements View.OnClickListener {

    private ContactsTextView completeView, createView, storeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("选择积木类别");
        View linearLayout = setBodyLayout(R.layout.zc_chhoice_viewgroup_activity_layout);
        linearLayout.setPadding(0, getTopBarHeight(), 0, 0);
        bindViews();
    }

    private void bindViews() {
        completeView = findViewById(R.id.complete);
        createView = findViewById(R.id.create);
        storeView = findViewById(R.id.store);
        completeView.setOnClickListener(this);
        createView.setOnClickListener(this);
        storeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.complete) {
            // No extra is passed. ChoiceCompleteActivity loads its own resource list.
            startActivityForResult(new Intent(ChoiceViewGroupsActivity.this, ChoiceCompleteActivity.class), 2001);
        } else if (id == R.id.create) {
            Intent intent = new Intent(ChoiceViewGroupsActivity.this, ChoiceViewCommonActivity.class);
            // choiceType 0 makes ChoiceViewCommonActivity load the company's pages instead of
            // showing the empty state.
            intent.putExtra("choiceType", 0);
            startActivityForResult(intent, 2001);
        } else if (id == R.id.store) {
            //跳转到积木商店
            Intent intent = new Intent(ChoiceViewGroupsActivity.this, SingleFragmentActivity.class);
            // SingleFragmentActivity receives the fragment class name and title as extras. The
            // isActivityLoad flag is merged in from a Bundle.
            intent.putExtra("fragment_key", PageStoreFragment.class.getName());
            intent.putExtra("activity_title_key", "积木商店");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isActivityLoad", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from one of the three pickers closes this screen. A cancelled picker
        // leaves it open for another choice.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
