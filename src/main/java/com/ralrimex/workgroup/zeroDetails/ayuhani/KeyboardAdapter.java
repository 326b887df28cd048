/*
 * RecyclerView adapter that turns a list of key labels into key cells, each inflated from
 * item_key_board with a text view and a delete layout. createKeyViewHolder attaches the click
 * listeners once per holder, not on every bind, and they read the holder's adapter position at
 * click time, so a recycled holder still reports its current index. Clicks go to the single
 * OnKeyboardClickListener set through setOnKeyboardClickListener; until one is set, clicks are
 * ignored. bindKey treats position 9 and position 11 specially, and every other position just
 * shows its label, so the key list is expected to have at least 12 entries for both special cells
 * to appear.
 */
package com.ralrimex.workgroup.zeroDetails.ayuhani;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

import java.util.List;

public class KeyboardAdapter extends RecyclerView.Adapter {
    private Context     context;
    private List<String>  keys;
    /**
     * May be set or replaced after the adapter is attached, because the click handlers read this
     * field each time a click happens.
     */
    private OnKeyboardClickListener listener;

    public KeyboardAdapter(Context context, List<String> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates KeyboardViewHolder.
        final KeyboardViewHolder viewHolder = (KeyboardViewHolder) holder;
        bindKey(viewHolder, position);
    }

    public KeyboardViewHolder createKeyViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item's layout params while
        // letting RecyclerView add the view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_key_board, parent, false);
        final KeyboardViewHolder holder = new KeyboardViewHolder(root);
        bindClickListeners(holder);
        return holder;
    }

    private void bindClickListeners(final KeyboardViewHolder holder) {
        holder.keyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
                    // pending, and that value is passed on unchanged.
                    listener.onKeyClick(v, holder, holder.getAdapterPosition());
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    public void bindKey(final KeyboardViewHolder holder, int position) {
        // With 12 keys, positions 0 to 8 and 10 show plain labels, 9 gets the delete-style
        // background, and 11 shows the delete layout without reading its label.
        if (position == 9) {
            // The key at position 9 uses the delete-key background
            holder.keyText.setText(keys.get(position));
            holder.keyText.setBackgroundResource(R.drawable.selector_item_del);
        } else if (position == 11) {
            // The last key shows the delete layout instead of text
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.keyText.setVisibility(View.GONE);
        } else {
            holder.keyText.setText(keys.get(position));
        }
    }

    @Override
    public int getItemCount() {

        // A null key list yields an empty keyboard instead of a NullPointerException.
        return keys == null ? 0 : keys.size();
    }

    class KeyboardViewHolder extends RecyclerView.ViewHolder {
        private        View           root;
        public         TextView       keyText;
        public         RelativeLayout deleteLayout;

        public KeyboardViewHolder(View root) {
            super(root);
            this.root = root;
            // Both views are looked up once per holder and reused on every bind.
            keyText = (TextView) root.findViewById(R.id.tv_key);
            deleteLayout = (RelativeLayout) root.findViewById(R.id.rl_del);
        }
    }

    /**
     * pos is the holder's adapter position at the moment of the click.
     */
    public interface OnKeyboardClickListener {
        void onKeyClick(View view, RecyclerView.ViewHolder holder, int pos);

        void onDeleteClick(View view, RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * Passing null removes the listener, after which taps do nothing.
     */
    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }
}
