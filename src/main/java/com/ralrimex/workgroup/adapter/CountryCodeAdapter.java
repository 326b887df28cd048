/*
 * Backs an indexed list of country dialing codes, where each row shows a name, a shortened phone
 * code and a letter header that appears only on the first row of its letter group. getView decides
 * on the header by calling getSectionForPosition and then getPositionForSection, which scans from
 * the top of the list. Each group therefore gets one header only when the list arrives already
 * ordered by sort letter.
 */
package com.ralrimex.workgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.wq.message.R;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Kept by reference, so getCount, getItem and getView all read the caller's list directly and
     * see its changes on the next refresh.
     */
    private List<CountyCode> countryCodes = null;
    private Context context;

    public CountryCodeAdapter(Context context, List<CountyCode> countryCodeList) {
        this.context = context;
        countryCodes = countryCodeList;
    }

    public int getCount() {
        return countryCodes.size();
    }

    public Object getItem(int position) {
        return countryCodes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        CountryCodeViewHolder holder = null;
        CountyCode mContent = countryCodes.get(position);
        if (view == null) {
            holder = new CountryCodeViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.wc_people_country_code_item, null);
            holder.countryNameView = (TextView) view
                    .findViewById(R.id.country_name);
            holder.countryCodeView = (TextView) view
                    .findViewById(R.id.country_code);
            holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(holder);
        } else {
            holder = (CountryCodeViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: with rows sorted A, A, B, rows 0 and 1 both give section 'A' and
            // getPositionForSection returns 0, so row 0 shows the A header and row 1 hides it.
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(mContent.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.countryNameView.setText(countryCodes.get(position)
                .getChinaName());
        String code = countryCodes.get(position).getPhoneCode();
        // Drops the last two characters of the phone code before display; the code needs at least
        // two characters, or the end index goes negative.
        holder.countryCodeView
                .setText(code.subSequence(0, code.length() - 2));
        return view;

    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the first character's code, so sections are char values rather
        // than small indexes.
        return countryCodes.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first row whose upper-cased first sort letter equals the
        // section, or -1 when none matches; getView runs it once for each row it binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countryCodes.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static final class CountryCodeViewHolder {
        TextView countryNameView;
        TextView countryCodeView;
        TextView catalogView;
    }
}
