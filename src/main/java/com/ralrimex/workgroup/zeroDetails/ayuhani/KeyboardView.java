package com.ralrimex.workgroup.zeroDetails.ayuhani;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An in-page number pad for amounts: the digits, a decimal point (position 9) and a delete key
 * (position 11) in a 3-column grid, above them a line telling the balance that can be used and a
 * button to pay with it.
 */
public class KeyboardView extends LinearLayout {

    private final List<String> datas = new ArrayList<>(
            Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""));
    private final KeyboardAdapter adapter;
    private final TextView amountBalancePayment;
    private final View amaoutClick;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_key_board, this, true);
        amountBalancePayment = (TextView) findViewById(R.id.amount_balance_payment);
        amaoutClick = findViewById(R.id.amount_balance_check);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.key_board_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new KeyboardAdapter(context, datas);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The key labels in grid order; a key click's position indexes them.
     */
    public List<String> getDatas() {
        return datas;
    }

    public void setOnKeyBoardClickListener(KeyboardAdapter.OnKeyboardClickListener listener) {
        adapter.setOnKeyboardClickListener(listener);
    }

    /**
     * The line that tells the balance that can be used.
     */
    public TextView getAmountBalancePayment() {
        return amountBalancePayment;
    }

    /**
     * The button that chooses paying with the balance; its selected state is the choice.
     */
    public View getAmaoutClick() {
        return amaoutClick;
    }

    public void setAmaoutClick(OnClickListener listener) {
        amaoutClick.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        hide();
    }
}
