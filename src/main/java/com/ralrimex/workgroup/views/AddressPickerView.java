/*
 * Lets the user pick a province, then a city, then an area, in one ListView whose contents change
 * by level. showLevel fills the shared adapter with the names for a level, taken from the current
 * selections. onItemPicked records a choice, clears every deeper choice and moves down a level
 * until lastLevel is reached. updateTabs shows each tab as the chosen name or a placeholder and
 * marks the current level. onSure checks that each level down to lastLevel is chosen, then passes
 * names and codes to the listener. The list stays empty until initData is called.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.tuoke.beans.Area;
import com.ralrimex.workgroup.tuoke.beans.City;
import com.ralrimex.workgroup.tuoke.beans.Province;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县逐级选择。type 为 2 时只选省，为 1 时选到市，为 0 时选到区县。
 * 点某一级的标签可回到该级重新选择，点“确定”把选中的名称与编码交给监听者。
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String province, String city, String area, String provinceCode, String cityCode,
                         String areaCode);
    }

    /**
     * The levels are ordered numbers, so the comparisons with lastLevel (>=, >, <) decide which
     * tabs show, how far picking advances and what onSure requires.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_AREA = 2;

    /** 需要选到的最后一级 */
    private final int lastLevel;
    private int currentLevel = LEVEL_PROVINCE;

    private TextView provinceTab;
    private TextView cityTab;
    private TextView areaTab;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    private List<Province> provinces = new ArrayList<>();
    private Province selectedProvince;
    private City selectedCity;
    private Area selectedArea;

    private OnAddressPickerSureListener onAddressPickerSure;

    public AddressPickerView(Context context, int type) {
        super(context);
        // Any type other than 2 or 1 selects down to the area. For example, type 1 gives lastLevel
        // LEVEL_CITY, so the area tab is hidden and picking stops at the city.
        this.lastLevel = type == 2 ? LEVEL_PROVINCE : (type == 1 ? LEVEL_CITY : LEVEL_AREA);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wc_address_picker_view, this, true);
        provinceTab = (TextView) findViewById(R.id.address_picker_province);
        cityTab = (TextView) findViewById(R.id.address_picker_city);
        areaTab = (TextView) findViewById(R.id.address_picker_area);
        listView = (ListView) findViewById(R.id.address_picker_list);
        TextView sureView = (TextView) findViewById(R.id.address_picker_sure);

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
        provinceTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(LEVEL_PROVINCE);
            }
        });
        cityTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is built from selectedProvince, so this tab does nothing until a
                // province is chosen; the area tab below waits for a city in the same way.
                if (selectedProvince != null) {
                    showLevel(LEVEL_CITY);
                }
            }
        });
        areaTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCity != null) {
                    showLevel(LEVEL_AREA);
                }
            }
        });
        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
        // lastLevel is final, so tab visibility is set once here and never changes afterwards.
        cityTab.setVisibility(lastLevel >= LEVEL_CITY ? VISIBLE : GONE);
        areaTab.setVisibility(lastLevel >= LEVEL_AREA ? VISIBLE : GONE);
        updateTabs();
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.onAddressPickerSure = listener;
    }

    /**
     * 可选的省（其下已带可选的市、区县）
     */
    public void initData(List<Province> provinceList) {
        // A null list becomes an empty one, so the loop in showLevel never meets null. The
        // selections are cleared so a choice from earlier data cannot reach onSure.
        provinces = provinceList == null ? new ArrayList<Province>() : provinceList;
        selectedProvince = null;
        selectedCity = null;
        selectedArea = null;
        showLevel(LEVEL_PROVINCE);
    }

    /**
     * Rebuilds the names from scratch on every call. Positions in the adapter therefore match
     * indices in provinces, citiesOf(selectedProvince) or areasOf(selectedCity), which
     * onItemPicked relies on.
     */
    private void showLevel(int level) {
        currentLevel = level;
        List<String> names = new ArrayList<>();
        if (level == LEVEL_PROVINCE) {
            for (Province p : provinces) {
                names.add(p.getProvince());
            }
        } else if (level == LEVEL_CITY) {
            for (City c : citiesOf(selectedProvince)) {
                names.add(c.getCity());
            }
        } else {
            for (Area a : areasOf(selectedCity)) {
                names.add(a.getArea());
            }
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        updateTabs();
    }

    /**
     * position indexes the same list that showLevel last built; if the data changed since then,
     * the wrong item or an index error can result. Choosing a province clears the city and area,
     * so deeper choices always belong to the chosen parent. For example, with lastLevel
     * LEVEL_CITY, picking a city sets selectedCity; 1 > 1 is false, so the city list stays shown
     * and only the tabs refresh.
     */
    private void onItemPicked(int position) {
        if (currentLevel == LEVEL_PROVINCE) {
            selectedProvince = provinces.get(position);
            selectedCity = null;
            selectedArea = null;
            // Returns early because showLevel already calls updateTabs.
            if (lastLevel > LEVEL_PROVINCE) {
                showLevel(LEVEL_CITY);
                return;
            }
        } else if (currentLevel == LEVEL_CITY) {
            selectedCity = citiesOf(selectedProvince).get(position);
            selectedArea = null;
            if (lastLevel > LEVEL_CITY) {
                showLevel(LEVEL_AREA);
                return;
            }
        } else {
            selectedArea = areasOf(selectedCity).get(position);
        }
        updateTabs();
    }

    private void onSure() {
        // A level below lastLevel is not required. For example, with lastLevel LEVEL_CITY, a
        // province and a city are needed, and the area test passes because 1 < 2.
        boolean complete = selectedProvince != null
                && (lastLevel < LEVEL_CITY || selectedCity != null)
                && (lastLevel < LEVEL_AREA || selectedArea != null);
        if (!complete) {
            Toast.makeText(getContext(), R.string.address_picker_choose_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Levels that were not chosen are reported as empty strings, never null. With no listener
        // set, a complete choice produces no effect.
        if (onAddressPickerSure != null) {
            onAddressPickerSure.onSureClick(selectedProvince.getProvince(),
                    selectedCity == null ? "" : selectedCity.getCity(),
                    selectedArea == null ? "" : selectedArea.getArea(),
                    selectedProvince.getPrcode(),
                    selectedCity == null ? "" : selectedCity.getCitycode(),
                    selectedArea == null ? "" : selectedArea.getAreacode());
        }
    }

    /**
     * setSelected lets the layout's selected-state styling mark the level currently listed.
     */
    private void updateTabs() {
        provinceTab.setText(selectedProvince == null ? getContext().getString(R.string.address_picker_province)
                : selectedProvince.getProvince());
        cityTab.setText(selectedCity == null ? getContext().getString(R.string.address_picker_city)
                : selectedCity.getCity());
        areaTab.setText(selectedArea == null ? getContext().getString(R.string.address_picker_area)
                : selectedArea.getArea());
        provinceTab.setSelected(currentLevel == LEVEL_PROVINCE);
        cityTab.setSelected(currentLevel == LEVEL_CITY);
        areaTab.setSelected(currentLevel == LEVEL_AREA);
    }

    /**
     * Returns a fresh empty list when there is no province or no city list, so callers can loop
     * and call get without null checks; areasOf below does the same for cities.
     */
    private static List<City> citiesOf(Province province) {
        if (province == null || province.getCitys() == null) {
            return new ArrayList<>();
        }
        return province.getCitys();
    }

    private static List<Area> areasOf(City city) {
        if (city == null || city.getAreas() == null) {
            return new ArrayList<>();
        }
        return city.getAreas();
    }
}
