/*
 * Lets the user pick a college from the table SchoolCollegeDao reads. search() is the single path
 * that updates the list: it runs once with no text in onCreate and again after every edit of the
 * search field. Each run sets the adapter's highlight keyword and replaces its list with the DAO's
 * result. A tap returns the college's name (a String) under "collegeBean" with RESULT_OK and
 * finishes.
 */
package com.ralrimex.workgroup.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrimex.workgroup.adapter.SchoolAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.beans.SchoolCollegeBean;
import com.ralrimex.workgroup.dao.SchoolCollegeDao;
import com.ralrimex.wq.message.R;

/**
 * 选择毕业院校: searches the colleges of the bundled table by the text typed (the match is
 * highlighted); the one tapped goes back by name under "collegeBean".
 */
public class SchoolAcitivity extends BaseActivity {

    /**
     * Both are set in onCreate before the first search() call, which needs them.
     */
    private SchoolAdapter adapter;
    private SchoolCollegeDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.choose_school);
        View body = setBodyLayout(R.layout.wc_school_activity_layout);
        body.setPadding(0, getTopBarHeight(), 0, 0);
        EditText searchEdit = (EditText) body.findViewById(R.id.school_search_et);
        ListView listView = (ListView) body.findViewById(R.id.school_listview);
        dao = new SchoolCollegeDao(this);
        adapter = new SchoolAdapter(this);
        listView.setAdapter(adapter);
        // Fills the list before anything is typed, with whatever searchColleges returns for a
        // query with no text.
        search("");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so only the inner text is searched; typing "  ab " searches
                // "ab".
                search(s.toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolCollegeBean bean = (SchoolCollegeBean) adapter.getItem(position);
                Intent data = new Intent();
                // Although the key is "collegeBean", the extra is the name String, so the caller
                // has to read a String under this key.
                data.putExtra("collegeBean", bean.getName());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The keyword is set before the list, so the rows shown for the new list are highlighted with
     * the current text rather than the previous one.
     */
    private void search(String text) {
        adapter.setKeyword(text);
        adapter.setList(dao.searchColleges(text));
    }
}
