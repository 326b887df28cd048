/*
 * Shows MyInfoPhrase entries in rows that switch between read-only text and an editable field,
 * depending on setType. In edit mode, typing writes straight back into the backing list through a
 * per-row TextWatcher, so getList returns the edited contents. Rows are recycled, so each bind
 * first detaches the previous watcher before setting text. Otherwise setText on a reused row would
 * fire the old watcher and overwrite another item's content. insert and remove change mList in
 * place and redraw.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;

import java.util.ArrayList;

public class MyInfoPhraseListViewAdapter extends ArrayListAdapter<MyInfoPhrase> {

    static class ViewHolder {

        public EditText contentTv;
        public TextView nameTv;
        public ImageView soundIv;
        public ImageView dragIv;
        public TextView contenttv1;
        // 当前绑定在contentTv上的监听，复用时先移除
        TextWatcher contentWatcher;
    }

    private LayoutInflater mInflater;

    public MyInfoPhraseListViewAdapter(Context paramContext) {
        super(paramContext);
        this.mInflater = LayoutInflater.from(paramContext);
    }

    @Override
    public void setList(ArrayList<MyInfoPhrase> paramArrayList) {
        this.mList = paramArrayList;
        this.notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size, or List.add throws; a null mList skips the add but still
     * redraws.
     */
    public void insert(MyInfoPhrase bean, int position) {
        if (mList != null) {
            mList.add(position, bean);
        }
        this.notifyDataSetChanged();
    }

    public void remove(MyInfoPhrase bean) {
        if (mList != null) {
            mList.remove(bean);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Read only in getView, so a call to setType restyles the visible rows only after the next
     * redraw, such as one from setList or notifyDataSetChanged.
     */
    private boolean isForEdit = false;

    public void setType(boolean isForEdit) {
        this.isForEdit = isForEdit;
    }

    public ArrayList<MyInfoPhrase> getList() {
        return mList;
    }

    private int index = -1;

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder localViewHolder;
        if (convertView == null) {
            localViewHolder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.wc_ku_myinfophrase_listview_item_orange, null);
            localViewHolder.contentTv = ((EditText) convertView.findViewById(R.id.lv_content));
            localViewHolder.nameTv = ((TextView) convertView.findViewById(R.id.lv_name));
            localViewHolder.soundIv = ((ImageView) convertView.findViewById(R.id.lv_sound));
            localViewHolder.contenttv1 = (TextView) convertView.findViewById(R.id.lv_content_tv);
            convertView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) convertView.getTag();
        }
        // This must run before setText below. setText fires any attached watcher, and the old
        // watcher captured another row's position, so keeping it would copy this item's text into
        // that other item.
        if (localViewHolder.contentWatcher != null) {
            localViewHolder.contentTv.removeTextChangedListener(localViewHolder.contentWatcher);
        }

        // Exactly one content view is visible: the EditText in edit mode, otherwise the plain
        // TextView.
        if (!isForEdit) {
            localViewHolder.contenttv1.setVisibility(View.VISIBLE);
            localViewHolder.contentTv.setVisibility(View.GONE);
        } else {
            localViewHolder.contenttv1.setVisibility(View.GONE);
            localViewHolder.contentTv.setVisibility(View.VISIBLE);
        }

        MyInfoPhrase localMyInfoPhrase = mList.get(position);
        localViewHolder.nameTv.setText(localMyInfoPhrase.getName());

        localMyInfoPhrase.getUrl();
        String content = localMyInfoPhrase.getContent();

        // Empty or null content clears the field explicitly, so a recycled row does not keep the
        // previous item's text.
        if (!TextUtils.isEmpty(content)) {
            if (!isForEdit) {
                localViewHolder.contenttv1.setText(content);
            } else {
                localViewHolder.contentTv.setText(content);
            }
        } else {
            if (!isForEdit) {
                localViewHolder.contenttv1.setText("");
            } else {
                localViewHolder.contentTv.setText("");
            }
        }

        localViewHolder.soundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Captures this bind's position. Each change replaces that item's content with the whole
        // current text; for example, typing "a" after "hi" stores "hia".
        localViewHolder.contentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mList.get(position).setContent(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        localViewHolder.contentTv.addTextChangedListener(localViewHolder.contentWatcher);
        // Focus is cleared on every bind so recycled rows do not carry it over. Only the row whose
        // position equals index, when index is not -1, asks for focus again.
        localViewHolder.contentTv.clearFocus();
        if (index != -1 && index == position) {
            localViewHolder.contentTv.requestFocus();
        }
        return convertView;
    }

}
