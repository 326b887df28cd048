/*
 * Shows a bottom-anchored, dialog-styled list from which the caller picks one card item entry,
 * returning its name and id as the activity result. The "type" extra decides how the serialized
 * "data" list becomes rows: assortments (0) and durations (1) can be extended from here, while
 * unused consumer card items (3) can only be picked. Adding opens a text-input dialog. It sends an
 * insert request and, on success, a follow-up select request whose result replaces the shared row
 * list in place. Each request handle goes into pendingRequests so onDestroy can cancel whatever is
 * still running.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.beans.CardItemDurationBean;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class CardItemAddDialogActivity extends Activity{
    /**
     * Row list shared by reference with the adapter; the add flow clears and refills this same
     * instance, and the row click listener indexes into it by list position.
     */
    private List<ListItem> items;
    private ItemAdapter adapter;
    private ListView listView;
    /**
     * Mode read from the "type" extra: 0 assortments, 1 durations, 3 unused consumer card items;
     * it also picks which insert/select pair the add dialog calls.
     */
    private int type;
    /**
     * Id from the "sid" extra, passed to every insert and select request made from the add dialog.
     */
    private String sourceId;
    private TextView addButton;
    private ImageView deleteView;
    /**
     * Handles for started requests, including the nested select started inside an insert callback;
     * emptied in onDestroy.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<>();

    /**
     * Ignores a null handle, so callers can pass whatever the request call returned without
     * checking it.
     */
    protected void trackRequest(Callback.Cancelable cancelable) {
        if (pendingRequests != null && cancelable != null) {
            pendingRequests.add(cancelable);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels each tracked request, then clears the set so no handles are held once the
        // activity is destroyed.
        if (pendingRequests.size() > 0) {
            for (Callback.Cancelable cancelable : pendingRequests) {
                cancelable.cancel();
            }
            pendingRequests.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_carditem_classify_layout);
        // Sizes the root to 90% of the screen width and 350 scaled units tall, lifted 80 units off
        // the bottom; e.g. a 1080-pixel-wide screen gives a 972-pixel-wide panel.
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        RelativeLayout layout = (RelativeLayout) findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, CustomViewUtil.computeDimension(this, 350));
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        // Pins the window to the bottom edge, so the bottom margin set above becomes the gap from
        // the screen's lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        this.listView = (ListView) findViewById(R.id.carditem_listview);
        this.addButton = (TextView) findViewById(R.id.additem);
        this.deleteView = (ImageView) findViewById(R.id.detele_view);
        final int screenHeight = CustomViewUtil.getScreenHeight(this);
        // Posted so it runs after layout, when getMeasuredHeight is real; the list is then capped
        // at 80% of screen height, e.g. 1536 pixels on a 1920-pixel screen. It runs once, so rows
        // added later are not re-checked.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getMeasuredHeight() > screenHeight * 8 / 10) {
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    layoutParams.height = screenHeight * 8 / 10;

                    listView.setLayoutParams(layoutParams);
                }
            }
        });

        this.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        // Hidden by default; loadItems shows it only for types 0 and 1, so any other type keeps it
        // hidden.
        ViewUtil.hide(this.addButton);
        loadItems();
    }

    /**
     * Builds the row list from the launching intent and wires the adapter and row clicks; it must
     * run after onCreate has looked up listView and addButton, since it uses both.
     */
    private void loadItems() {
        this.items = new ArrayList<>();

        Intent intent = getIntent();
        this.type = intent.getIntExtra("type", 0);
        this.sourceId = intent.getStringExtra("sid");
        if (this.type == 0) {
            // Unchecked cast: the "data" extra must hold a list of the bean type that matches
            // "type"; a missing extra just leaves the list empty.
            List<CardItemAssortmentBean> list = (List<CardItemAssortmentBean>) intent.getSerializableExtra("data");
            if (list != null) {
                for (CardItemAssortmentBean bean : list) {
                    ListItem item = new ListItem();
                    item.setId(bean.getId());
                    item.setName(bean.getName());
                    items.add(item);
                }
            }

            ViewUtil.show(this.addButton);
        }
        else if (this.type == 1) {
            List<CardItemDurationBean> list = (List<CardItemDurationBean>) intent.getSerializableExtra("data");
            if (list != null) {
                for (CardItemDurationBean bean : list) {
                    ListItem item = new ListItem();
                    item.setId(bean.getId());
                    // Label is the formatted duration followed by the hour suffix.
                    item.setName(NumberUtil.numBerUnit(bean.getDuration()) + "小时");
                    // Durations whose formatted text is exactly "0.5", "0.75" or "1" are not
                    // listed; a duration that formats as "2" becomes the row "2" plus the hour
                    // suffix.
                    if (!NumberUtil.numBerUnit(bean.getDuration()).equals("0.5") && !NumberUtil.numBerUnit(bean.getDuration()).equals("0.75") && !NumberUtil.numBerUnit(bean.getDuration()).equals("1")) {
                        items.add(item);
                    }
                }
            }

            ViewUtil.show(this.addButton);
        } else if (this.type == 3) {
            List<ConsumerUnusedCardItemBean> list = (List<ConsumerUnusedCardItemBean>) intent.getSerializableExtra("data");
            if (list != null) {
                for (ConsumerUnusedCardItemBean bean : list) {
                    ListItem item = new ListItem();
                    item.setId(bean.getId());
                    // Rows show the name of the nested card item but carry the id of the unused
                    // entry itself, and that id is what gets returned.
                    item.setName(bean.getCardItemBean().getName());
                    items.add(item);
                }
            }

            ViewUtil.hide(this.addButton);
        }

        // The adapter gets the same list object as items, not a copy, so later in-place edits
        // followed by setItems refresh the view.
        this.adapter = new ItemAdapter();
        this.listView.setAdapter(adapter);
        this.adapter.setItems(this.items);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose label equals the localized "add" string acts as an add button
                // instead of a choice; the loaders above never build such a row themselves, so it
                // only triggers if the data holds that exact name.
                if (items.get(position).getName2().equals(ResourceUtil.getStringById(R.string.add))) {
                    showAddDialog();
                }
                else {
                    // Returns the picked row as "itemName" and "itemId" with RESULT_OK; closing
                    // through the delete icon finishes without setting any result.
                    Intent intent = new Intent();
                    intent.putExtra("itemName", items.get(position).getName2());
                    intent.putExtra("itemId", items.get(position).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Opens a bottom-anchored input dialog; confirming sends an insert for the current type and,
     * on success, reloads the list from the server. Type 1 uses the duration requests, every other
     * type the assortment requests.
     */
    private void showAddDialog() {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);

        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView leftView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);//确认按钮
        // The field is freshly inflated, so this sets the generic card-type hint; for type 1 the
        // next block replaces it.
        if (TextUtils.isEmpty(text.getText().toString())) {
            text.setHint(ResourceUtil.getStringById(R.string.input_card_type));
            text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }

        if (this.type == 1) {
            text.setHint("请输入时长，单位（小时）");
            // Duration input gets a decimal-number keyboard, e.g. for a value such as 1.5.
            text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        Editable etable = text.getText();
        // Places the cursor at the end of the current text.
        Selection.setSelection(etable, etable.length());
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    Toast.makeText(CardItemAddDialogActivity.this, R.string.input_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                final String input = text.getText().toString();
                // Company id comes from the shared person-info singleton and is sent with every
                // request below.
                final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                if (type == 1) {
                    // Insert first; the list reloads only after the server reports success, and
                    // the reload's handle is tracked separately from the insert's.
                    Callback.Cancelable httpCallBack = LogicHttpImpl.create(CardItemAddDialogActivity.this).insertCardItemDurationBean(companyBean.getCid(),
                            sourceId, input, true, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(CardItemAddDialogActivity.this).selectCardItemDurationBean(companyBean.getCid(), sourceId,
                                                false, new IInterFace.IGetCardItemDurationBeanLisenter() {
                                                    @Override
                                                    public void getResult(List<CardItemDurationBean> beanList) {
                                                        // A null list leaves the current rows untouched;
                                                        // otherwise rows are rebuilt with the same labels
                                                        // and filter as loadItems, so a new duration that
                                                        // formats as 0.5, 0.75 or 1 will not appear.
                                                        if (beanList != null) {
                                                            items.clear();
                                                            for (CardItemDurationBean bean : beanList) {
                                                                ListItem item = new ListItem();
                                                                item.setId(bean.getId());
                                                                item.setName(NumberUtil.numBerUnit(bean.getDuration()) + "小时");
                                                                if (!NumberUtil.numBerUnit(bean.getDuration()).equals("0.5") && !NumberUtil.numBerUnit(bean.getDuration()).equals("0.75") && !NumberUtil.numBerUnit(bean.getDuration()).equals("1")) {
                                                                    items.add(item);
                                                                }
                                                            }

                                                            adapter.setItems(items);
                                                            // Scrolls to the last row; e.g. with 5 rows the
                                                            // target is position 4.
                                                            listView.smoothScrollToPosition(items.size() - 1);
                                                        }
                                                    }
                                                });
                                        trackRequest(cancelable);
                                    }
                                }
                            });
                    trackRequest(httpCallBack);
                }
                else {
                    // Assortment insert for every non-duration type; a failed insert shows the
                    // add-failure toast instead of reloading.
                    Callback.Cancelable httpCallBack = LogicHttpImpl.create(CardItemAddDialogActivity.this)
                            .insertCardItemAssortment(sourceId, companyBean.getCid(), input, null, true,
                            new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        // On success, selects the assortments for this source and
                                        // company again and rebuilds every row from the result.
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(CardItemAddDialogActivity.this).selectCardItemAssortmentByAny(
                                                null, sourceId, companyBean.getCid(), null, false, new IInterFace.ISelectCardItemAssortmentByAnyListener() {
                                            @Override
                                            public void getResult(List<CardItemAssortmentBean> beanList) {
                                                // A null result keeps the old rows; otherwise the
                                                // shared list is cleared and refilled with
                                                // unfiltered assortment names.
                                                if (beanList != null) {
                                                    items.clear();
                                                    for (CardItemAssortmentBean bean : beanList) {
                                                        ListItem item = new ListItem();
                                                        item.setId(bean.getId());
                                                        item.setName(bean.getName());
                                                        items.add(item);
                                                    }

                                                    adapter.setItems(items);
                                                    listView.smoothScrollToPosition(items.size() - 1);
                                                }
                                            }
                                        });
                                        trackRequest(cancelable);
                                    } else {
                                        ToastUtils.showLengthShort(CardItemAddDialogActivity.this, ResourceUtil.getStringById(R.string.add_failure));
                                    }
                                }
                            });
                    trackRequest(httpCallBack);
                }

                // Dismissed right after the request is sent, without waiting for its result.
                dialog.dismiss();
            }
        });

        // Hides the keyboard whenever the dialog goes away, whether by the left button, confirm or
        // back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(CardItemAddDialogActivity.this, text);
            }
        });
        // Keyboard is requested only once the dialog window is showing, so the field can take
        // focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(CardItemAddDialogActivity.this, text);
            }
        });
        dialog.show();
    }

    /**
     * Row model holding an id and a display label; the label is read back through getName2.
     */
    private class ListItem {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName2() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface ItemCheck {
        public void selectItem(int id);
    }

    private class ItemAdapter extends BaseAdapter {
        private List<ListItem> items;

        /**
         * Takes the list by reference and redraws; passing the list it already holds still forces
         * a refresh.
         */
        public void setItems(List<ListItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, before setItems is called, counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row, so the id argument in onItemClick carries nothing; the row
            // id is read from items instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycles rows: a new row is inflated and its label view cached in a ViewHolder tag
            // only when no convertView is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(CardItemAddDialogActivity.this).inflate(R.layout.wc_carditem_add_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Reads the label straight from the shared list, so each refresh shows the latest
            // rows.
            viewHolder.nameView.setText(items.get(position).getName2());
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView nameView;
    }
}
