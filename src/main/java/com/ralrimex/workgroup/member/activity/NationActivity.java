/*
 * Lists every nation that NationDao returns in a NationAdapter. A tap sets RESULT_OK with that
 * row's getNation() string under "nation" and finishes, so the caller receives exactly one value
 * or a cancel.
 */
package com.ralrimex.workgroup.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrimex.workgroup.adapter.NationAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.beans.NationBean;
import com.ralrimex.workgroup.dao.NationDao;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;

/**
 * 选择民族: lists the nations of the bundled table; the one tapped goes back under "nation".
 */
public class NationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.choose_nation);
        View body = setBodyLayout(R.layout.wc_nation_activity_layout);
        // A top padding equal to the bar's height keeps the first row from lying under the top
        // bar.
        body.setPadding(0, getTopBarHeight(), 0, 0);
        ListView listView = (ListView) body.findViewById(R.id.nation_listview);
        final NationAdapter adapter = new NationAdapter(this);
        // The DAO's list is wrapped in a new ArrayList, so the adapter holds its own list object
        // rather than the one the DAO returned.
        adapter.setList(new ArrayList<NationBean>(new NationDao(this).getNationList()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list directly, since this list view has no
                // header rows.
                NationBean bean = (NationBean) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("nation", bean.getNation());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
