/*
 * Lets the user pick a country calling code from a sorted, letter-indexed list and returns the
 * choice to the caller. Entries are loaded through the DAO and rebuilt with a sort letter taken
 * from the first pinyin letter of each Chinese name. The list is then sorted with the pinyin
 * comparator and handed to the adapter. The side letter bar scrolls the list to a section, and
 * tapping a row returns that entry under the "code" extra with RESULT_OK.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralrimex.apkplug.view.list.BaseListView;
import com.ralrimex.workgroup.adapter.CountryCodeAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.workgroup.dao.CountryCodeDao;
import com.ralrimex.workgroup.dao.CountryCodeDaoImpl;
import com.ralrimex.workgroup.utils.CharacterParser;
import com.ralrimex.workgroup.utils.PinyinComparator;
import com.ralrimex.workgroup.views.LetterIndexerView;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国家区号选择
 * 
 */
public class CountryCodenActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CountryCodeAdapter  adapter;
    private BaseListView        countryList;
    private LetterIndexerView   sideBar;
    private Context             context = this;
    private CountryCodeDao      countryCodeDao = new CountryCodeDaoImpl(this);

    private List<CountyCode>    countryCodes;
    private CharacterParser     characterParser;
	private PinyinComparator    pinyinComparator;

    /**
     * Callers should match request code 1001 in their onActivityResult and read the "code" extra.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CountryCodenActivity.class);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // On first launch the activity closes before the layout is set, so initViews never runs
        // and sideBar stays null.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // The top padding equals the top bar height, so the list starts below the bar instead of
        // under it.
        setBodyLayout(R.layout.wc_people_country_code_activity).setPadding(0,
                getTopBarHeight(), 0, 0);

        getTopBar().setTopBarTitle(R.string.people_country_area);
        initViews();
    }

    /**
     * 加载国际区号数据
     * 
     * @Title: loadCountryCodes
     * @Return ArrayList<CountyCode>
     */
    protected ArrayList<CountyCode> loadCountryCodes() {
        ArrayList<CountyCode> list = new ArrayList<CountyCode>();
        // The cast requires the DAO to return an ArrayList; any other List type throws
        // ClassCastException here.
        list = (ArrayList<CountyCode>) countryCodeDao.getCountryCodeList();
        return list;
    }
    
	/**
	 * Entries are paired by index, so nameList must be at least as long as codeList. Each name
	 * must give a non-empty pinyin, or substring(0, 1) throws. A name whose pinyin starts with "b"
	 * gets "B"; one starting with anything other than A–Z gets "#". characterParser must already
	 * be set.
	 */
	private List<CountyCode> buildSortedCodes(ArrayList<CountyCode> codeList, ArrayList<CountyCode>nameList) {
		List<CountyCode>list = new ArrayList<CountyCode>();
		for(int i=0; i<codeList.size(); i++){
			CountyCode cc = new CountyCode();
			cc.setChinaName(nameList.get(i).getChinaName());
			cc.setPhoneCode(codeList.get(i).getPhoneCode());
			
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(nameList.get(i).getChinaName()).substring(0, 1)
                    .toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
            	cc.setSortLetters(pinyin.toUpperCase());
            } else {
            	cc.setSortLetters("#");
            }
            list.add(cc);
		}
		return list;
	}

    private void initViews() {
        // This has to run before buildSortedCodes at the end of this method, because that method
        // reads characterParser.
        characterParser = CharacterParser.getInstance();
	    pinyinComparator = new PinyinComparator();
	    
        sideBar = (LetterIndexerView) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(new LetterIndexerView.OnTouchingLetterChangedListener(){
			@Override
			public void onTouchingLetterChanged(String s) {
				// The first character of the touched letter is mapped to the first list position
				// in that section. A result of -1 means no entry has that letter, so the list
				// stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					countryList.setSelection(position);
				}
			}         	
        });

        countryList = (BaseListView) findViewById(R.id.countrylist);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            	CountyCode item = (CountyCode)adapter.getItem(pos);
            	if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("code", item);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
            	}
            }
        });
        // Both arguments come from separate loads of the same DAO list, so index i refers to the
        // same country in each.
        countryCodes = buildSortedCodes(loadCountryCodes(), loadCountryCodes());
        // Sorting runs after the sort letters are set and before the adapter is built, so section
        // positions match the sorted order.
        Collections.sort(countryCodes, pinyinComparator);
        adapter = new CountryCodeAdapter(context, countryCodes);
        countryList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check is needed because the first-launch path finishes before sideBar is assigned;
        // the popup is removed in both onStop and onDestroy.
        if (sideBar != null) {
            sideBar.removePopupWindow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sideBar != null) {
            sideBar.removePopupWindow();
        }
    }

    /**
     * Left empty; row taps are handled by the anonymous listener set on countryList in initViews.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
