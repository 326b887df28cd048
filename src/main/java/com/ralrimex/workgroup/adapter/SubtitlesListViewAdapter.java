/*
 * Displays caption entries in a list, each row with a main text, an optional English line, a
 * favourite toggle and a drag handle. With a keyword set, matches in both texts are highlighted
 * via StringUtil.highlightHtml and Html.fromHtml. Whether the caption has vertical text decides
 * which of two ViewUtil colour styles the texts get. Tapping the favourite icon saves or deletes a
 * SmsFavorBean through SmsFavorDao, updates the caption's favor and id, and passes the caption to
 * an ISetFavorStatusListener when one is set.
 */
package com.ralrimex.workgroup.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.message.bean.CaptionBean;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.SmsFavorBean;
import com.ralrimex.workgroup.dao.SmsFavorDao;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SubtitlesListViewAdapter extends ArrayListAdapter<CaptionBean>
{
    /**
     * Set by setCaptions; null or empty shows both texts without highlighting.
     */
    private String keyword = null;

    public interface ISetFavorStatusListener
    {
        void setFavorStatus(CaptionBean captionBean);
    }

    /**
     * Read in getView to show or hide each row's drag handle.
     */
    private boolean dragEnabled = false;


    private ISetFavorStatusListener favorStatusListener;

    public SubtitlesListViewAdapter(Activity context)
    {
        super(context);
    }

    public void setCaptions(ArrayList<CaptionBean> list, String keyword)
    {
        this.keyword = keyword;
        // The given list object becomes the adapter's data as is, so later changes to it show on
        // the next rebind.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CaptionViewHolder holder = null;
        if (convertView == null)
        {
            holder = new CaptionViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_subtitleslistview_item, null);
            holder.chineseText = (TextView) convertView.findViewById(R.id.chinese_tv);
            holder.englishText = (TextView) convertView.findViewById(R.id.english_tv);
            holder.favorIcon = (ImageView) convertView.findViewById(R.id.favor_iv);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            convertView.setTag(holder);
        } else
        {
            holder = (CaptionViewHolder) convertView.getTag();
        }

        if (dragEnabled)
        {
            holder.dragHandle.setVisibility(View.VISIBLE);
        } else
        {
            holder.dragHandle.setVisibility(View.GONE);
        }

        final CaptionBean caption = mList.get(position);
        String chinese = caption.getChinese();
        String english = caption.getEnglish();
        String puEnglish = caption.getVertical();

        if (StringUtil.isEmpty(caption.getEnglish()))
        {
            holder.englishText.setVisibility(View.GONE);
        } else
        {
            holder.englishText.setVisibility(View.VISIBLE);
        }

        // Cleared first so a recycled row shows no stale text when this caption has no Chinese
        // text.
        holder.chineseText.setText("");
        if (!TextUtils.isEmpty(chinese))
        {
            if (!TextUtils.isEmpty(keyword))
            {
                // When vertical text is present, it is shown in place of the Chinese text. Each
                // literal match of the keyword is wrapped in a font tag and the text between is
                // HTML-escaped, so "abc" with keyword "b" becomes "a<font color='#00A3E5'>b</font>c"
                // before Html.fromHtml.
                String text = StringUtil.highlightHtml(TextUtils.isEmpty(puEnglish) ? chinese : puEnglish, keyword);
                holder.chineseText.setText(Html.fromHtml(text));
            }
            else
            {
                holder.chineseText.setText(chinese);
            }
            // Chosen by the vertical-text test even when no keyword is set and the plain Chinese
            // text is shown.
            if(TextUtils.isEmpty(puEnglish)){
                ViewUtil.setTextColorYStyle(holder.chineseText);
            }else{
                ViewUtil.setXxtxUserColorStyle(holder.chineseText);
            }
        }

        if (!TextUtils.isEmpty(english))
        {
            if (!TextUtils.isEmpty(keyword))
            {
                String text = StringUtil.highlightHtml(english, keyword);
                holder.englishText.setText(Html.fromHtml(text));
            }
            else
            {
                holder.englishText.setText(english);
            }
        }

        // Applied even when the English line is hidden or empty, using the same vertical-text
        // test.
        if(TextUtils.isEmpty(puEnglish)){
            ViewUtil.setTextColorYStyle(holder.englishText);
        }else{
            ViewUtil.setXxtxUserColorStyle(holder.englishText);
        }

        if (caption.getFavor() > 0)
        {
            holder.favorIcon.setSelected(true);
        } else
        {
            holder.favorIcon.setSelected(false);
        }
        // The tag holds the favor value as an Integer and drives the click: 0 favours, while any
        // other value, such as 2, unfavours.
        holder.favorIcon.setTag(caption.getFavor());
        holder.favorIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (((Integer) v.getTag()) == 0)
                {
                    v.setSelected(true);
                    SmsFavorBean bean = new SmsFavorBean();
                    // The same time-based id goes to the stored bean and to the caption, so a
                    // later unfavour can delete the record by caption.getId().
                    String id = String.valueOf(System.currentTimeMillis());
                    caption.setFavor(1);
                    bean.setFavor(1);
                    bean.setId(id);
                    caption.setId(id);
                    bean.setChinese(caption.getChinese());
                    bean.setType(caption.getType());
                    v.setTag(1);
                    // A separate clock read, so dateTime can differ from the id by a few
                    // milliseconds.
                    bean.setDateTime(System.currentTimeMillis());
                    SmsFavorDao.getInstance().save(bean);
                } else
                {
                    caption.setFavor(0);
                    v.setTag(0);
                    v.setSelected(false);
                    SmsFavorDao.getInstance().deleteById(caption.getId());
                    // Only the unfavour path rebinds the list; the favour path updates just this
                    // icon's selected state and tag.
                    notifyDataSetChanged();
                }
                // Reached after either path, with the caption's favor already updated.
                if(favorStatusListener !=null){
                    favorStatusListener.setFavorStatus(caption);
                }
            }
        });
        return convertView;
    }

    static class CaptionViewHolder
    {
        public TextView chineseText;
        public TextView englishText;
        public ImageView favorIcon;
        public ImageView dragHandle;
    }
}
