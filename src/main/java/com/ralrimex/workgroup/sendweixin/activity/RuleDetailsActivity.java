/*
 * Hosts a fragment whose class name arrives in the "fragment_key" extra, under the rule-details
 * title. On recreation the fragment already under "fragment-tag" is reused; otherwise it is
 * instantiated with the intent extras and added. An empty key returns early, leaving the body
 * empty.
 */
package com.ralrimex.workgroup.sendweixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.wq.message.R;

/**
 * 规则详情界面
 */
public class RuleDetailsActivity extends BaseActivity {
    private Fragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.rule_details));

        Intent intent = getIntent();
        // 获取要显示的fragment的layout
        setBodyLayout(R.layout.wc_people_fragment_layout);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        String fragment = intent.getStringExtra("fragment_key");
        // Returning here leaves the transaction uncommitted and the bottom bar unrefreshed.
        if (TextUtils.isEmpty(fragment)) {
            return;
        }
        // Looking up the tag first avoids adding a second copy when the activity is recreated.
        detailFragment = getSupportFragmentManager().findFragmentByTag(
                "fragment-tag");
        if (detailFragment == null) {
            detailFragment = Fragment.instantiate(this, fragment,
                    intent.getExtras());
            if (detailFragment == null)
                return;
            fragmentTransaction.add(R.id.fragment_eara, detailFragment,
                    "fragment-tag");
            // Arguments are set again after the add but before commit, while the fragment is not
            // yet attached.
            detailFragment.setArguments(intent.getExtras());
        }

        fragmentTransaction.commit();
        invalidateBottomBar();
    }

}
