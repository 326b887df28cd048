/*
 * Shows a title edit box above a child fragment listing saved titles. Pressing OK ends the hosting
 * activity with RESULT_OK and the typed title. The child is created once in onActivityCreated and
 * found again by its tag after that. Menu preparation and selection are handed to the child.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.beans.AdvertorialTitleBean;
import com.ralrimex.wq.message.R;

/**
 * 软文标题: a title typed in, or one of the company's saved titles (SoftMyTitleFragment, below),
 * goes back to the caller as an AdvertorialTitleBean under "advertorial_title_key".
 */
public class SoftWriteTitleFragment extends BaseFragment implements IFragmentMenu {

    private EditText titleEdit;
    private SoftMyTitleFragment myTitleFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.soft_write_title_fragment_layout, container, false);
        // Starts the content below the top bar so the bar does not cover the edit box.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        titleEdit = (EditText) rootView.findViewById(R.id.soft_write_title_edit);
        rootView.findViewById(R.id.soft_write_title_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnTitle();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looking the child up by tag first means a child restored after recreation is not added a
        // second time.
        myTitleFragment = (SoftMyTitleFragment) getChildFragmentManager().findFragmentByTag("my_titles");
        if (myTitleFragment == null) {
            myTitleFragment = new SoftMyTitleFragment();
            // The child gets this fragment's own arguments, so it sees whatever the caller passed
            // in.
            myTitleFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.soft_write_title_list_container, myTitleFragment, "my_titles").commit();
        }
    }

    private void returnTitle() {
        // Trimmed, so a title of only spaces counts as empty and is refused with a toast.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.input_is_empty, false);
            return;
        }
        AdvertorialTitleBean bean = new AdvertorialTitleBean();
        bean.setTitle(title);
        Intent data = new Intent();
        data.putExtra("advertorial_title_key", bean);
        // The result is set before finish so the caller receives the bean. Leaving any other way
        // gives the caller no title.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    /** The saved titles' menu (adding a title). */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (myTitleFragment != null) {
            myTitleFragment.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
        // False while the child is missing; otherwise it returns whatever the child reports.
        return myTitleFragment != null && myTitleFragment.onMenuItemSelected(item, subItem);
    }
}
