/*
 * Shows an image grid with real items first, then optional add and remove buttons, then blank
 * cells that pad the last row to a full row. The outer view inflates the layout, builds the inner
 * adapter and turns grid taps into listener calls. Callers must call setData before adding items,
 * because it fixes the row width that the padding math divides by. A shared removeState flag
 * switches the grid into a delete mode, and both the tap handler and getView read it. Adding items
 * switches the view from the initial picture layout to the grid.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ContactsPhotoUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

//图像权限管理view
public class AuthroityHeadImageManagerView extends LinearLayout {

    private GridView gridView;
    private ImageAdapter imageAdapter;
    private LoadPhotoManager photoManager;
    private View mInitLayoutView;
    private LinearLayout mTakePhotoLayout;
    private LinearLayout mTakePicktureLayout;
    private LinearLayout mLinearLayout;
    private TextView mHeadTextView;
    private View mMidLineView;
    private View mBottomLineView;
    private IHeadOnItemClickListener headOnItemClickListener;
    /**
     * True while the initial layout is shown in place of the grid; the adapter clears it whenever
     * it receives items.
     */
    private boolean isPicktureMode;

    /**
     * Delete mode, read by both the tap handler and getView; each change needs a redraw, which
     * setRemoveState and the tap handler trigger.
     */
    private boolean removeState = false;
    /**
     * In delete mode, decides whether the add and remove button cells keep their icons; when false
     * those cells show no icon.
     */
    private boolean removeStateShowAdd = false;

    public void setHeadOnItemClickListener(IHeadOnItemClickListener headOnItemClickListener) {
        this.headOnItemClickListener = headOnItemClickListener;
    }

    /**
     * Swaps which of the grid and the initial layout is visible; true shows the initial layout.
     */
    public void setPicktureMode(boolean isPicktureMode) {
        this.isPicktureMode = isPicktureMode;
        if (this.isPicktureMode) {
            ViewUtil.hide(gridView);
            ViewUtil.show(mInitLayoutView);
        } else {
            ViewUtil.show(gridView);
            ViewUtil.hide(mInitLayoutView);
        }
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * The column count is set to the adapter's row width so that its padding to whole rows lines
     * up with the grid's real rows.
     */
    public void setData(ArrayList<ItemBean> data, int headInOneRow, boolean isShowModifyButton) {
        if (imageAdapter != null) {
            gridView.setNumColumns(headInOneRow);
            this.imageAdapter.setData(data, headInOneRow, isShowModifyButton);
        }
    }

    /**
     * Needs setData to have run first with a positive row width, since the adapter's padding math
     * divides by it.
     */
    public void addData(ItemBean item) {
        if (imageAdapter != null) {
            this.imageAdapter.add(item);
        }
    }

    public void notifyDataSetChanged() {
        if (imageAdapter != null) {
            this.imageAdapter.notifyDataSetChanged();
        }
    }

    public void addData(List<ItemBean> items) {
        if (imageAdapter != null) {
            this.imageAdapter.add(items);
        }
    }

    /**
     * Returns only the real items, without the buttons or blank padding.
     */
    public List<ItemBean> getAllDate() {
        if (imageAdapter != null) {
            return this.imageAdapter.getAllData();
        } else {
            return null;
        }
    }

    public TextView getHeadTextView() {
        return mHeadTextView;
    }

    public View getMidLineView() {
        return mMidLineView;
    }

    public View getBottomLineView() {
        return mBottomLineView;
    }

    public AuthroityHeadImageManagerView(Context context) {
        super(context);
        initView(context);
    }

    public AuthroityHeadImageManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuthroityHeadImageManagerView(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this, so gridView, imageAdapter and the layout views exist before
     * any public method runs. The layout is inflated with this view as its parent, so its contents
     * become this view's children.
     */
    private void initView(final Context context) {
        photoManager = LoadPhotoManager.getInstanceWithContext(context);
        View root = LayoutInflater.from(context).inflate(R.layout.wc_head_image_management_view_layout, this);

        mInitLayoutView = root.findViewById(R.id.init_layout);
        mTakePhotoLayout = (LinearLayout) root.findViewById(R.id.take_photo_layout);
        mTakePicktureLayout = (LinearLayout) root.findViewById(R.id.take_picture_layout);
        mLinearLayout = (LinearLayout) root.findViewById(com.ralrimex.wq.message.R.id.all_layout);
        mHeadTextView = (TextView) root.findViewById(R.id.head_text);
        mBottomLineView = root.findViewById(R.id.bottom_line);
        mMidLineView = root.findViewById(R.id.mid_line);
        gridView = (GridView) root.findViewById(R.id.myGrid);
        imageAdapter = new ImageAdapter(context);
        gridView.setAdapter(imageAdapter);
        // Sorts each tap by its position in the padded list. In delete mode, tapping a real item
        // asks the listener to remove it, and tapping any button or blank cell leaves delete mode.
        // Otherwise the remove button enters delete mode, the add button asks the listener to add,
        // a real item goes out as a normal click and blank cells do nothing. Example with 3 items
        // and buttons: position 3 is add, 4 is remove, 5 to 7 are blanks.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                ImageAdapter adapter = (ImageAdapter) gridView.getAdapter();
                if (removeState) {
                    if (position >= adapter.getSize()) {
                        removeState = !removeState;
                        adapter.notifyDataSetChanged();
                    } else {
                        if (headOnItemClickListener != null) {
                            headOnItemClickListener.removeItemClick(adapter, position,
                                    (ItemBean) adapter.getItem(position));
                        }
                    }
                } else {
                    // Without modify buttons, positions at or past getSize are blanks and fall
                    // through every check with no action.
                    if (adapter.isShowModifyButton && position == adapter.getRemoveFriendPosition()) {
                        removeState = !removeState;
                        adapter.notifyDataSetChanged();
                    } else if (adapter.isShowModifyButton && position == adapter.getAddFriendPosition()) {
                        if (headOnItemClickListener != null) {
                            headOnItemClickListener.addItemClick();
                        }
                    } else if (position < adapter.getSize()) {
                        if (headOnItemClickListener != null) {
                            headOnItemClickListener.onItemClick(arg0, arg1, position, id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives the taps that the grid handler has sorted; each call is made only when a listener
     * is set.
     */
    public interface IHeadOnItemClickListener {

        /**
         * Called in delete mode for a real item; the adapter comes along so the handler can drop
         * the item through remove with the same position.
         */
        public void removeItemClick(ImageAdapter adapter, int poistion, ItemBean item);

        /**
         * Called when the add button is tapped outside delete mode.
         */
        public void addItemClick();

        /**
         * Called for a real item outside delete mode, with the grid's own click arguments.
         */
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id);
    }

    public LinearLayout getLinearLayout() {
        return mLinearLayout;
    }

    public LinearLayout getTakePicktureLayout() {
        return mTakePicktureLayout;
    }

    public LinearLayout getTakePhotoLayout() {
        return mTakePhotoLayout;
    }

    public boolean isRemoveState() {
        return removeState;
    }

    /**
     * Redraws so that getView shows or hides the delete badges at once.
     */
    public void setRemoveState(boolean removeState) {
        this.removeState = removeState;
        if (this.imageAdapter != null) {
            this.imageAdapter.notifyDataSetChanged();
        }
    }

    public void setRemoveStateShowAdd(boolean removeStateShowAdd) {
        this.removeStateShowAdd = removeStateShowAdd;
        if (this.imageAdapter != null) {
            this.imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps one list laid out as dataSize real items, then the add and remove buttons when
     * isShowModifyButton is set, then blank ItemBeans up to allItemCount. Each mutating method
     * restores the list size to allItemCount, a whole multiple of headInOneRow, so the grid ends
     * on a full row.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * setData replaces this with the caller's list and then appends buttons and blanks to that
         * same list.
         */
        private ArrayList<ItemBean> data = new ArrayList<ItemBean>();
        private int headInOneRow;
        /**
         * Number of real items at the front of data; it is also the index of the add button.
         */
        private int dataSize;
        /**
         * The size data must have after each change; it is compared with the new count to tell
         * whether a row was gained or lost.
         */
        private int allItemCount;
        private boolean isShowModifyButton;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        /**
         * A view backed by data, not a copy, that covers only the real items.
         */
        public List<ItemBean> getAllData() {
            return data.subList(0, dataSize);
        }

        private void addBlankItem() {
            ItemBean vo = new ItemBean();
            data.add(vo);
        }

        //计算全部数据
        private int calculateAllDataCount() {
            // Rounds the cell count up to whole rows: with buttons ceil((dataSize + 2) /
            // headInOneRow) rows, otherwise ceil(dataSize / headInOneRow). For a row of 4 with
            // buttons, 3 items give (3 + 1 + 4) / 4 = 2 rows, so 8 cells; without buttons, 0 items
            // give 0 cells. headInOneRow must be positive.
            if (isShowModifyButton) {
                return headInOneRow * ((dataSize + 1 + headInOneRow) / headInOneRow);
            } else {
                return headInOneRow * ((dataSize + headInOneRow - 1) / headInOneRow);
            }
        }

        /**
         * Expects data to hold only the real items, as setData leaves it. It appends the add
         * button, then the remove button, then blanks up to the computed count. That order fixes
         * the add position at dataSize and the remove position at dataSize + 1.
         */
        private void populateData() {
            allItemCount = calculateAllDataCount();
            if (isShowModifyButton) {
                ItemBean vo0 = new ItemBean();
                vo0.drawId = R.drawable.wc_muli_member_add;
                data.add(vo0);
                ItemBean vo1 = new ItemBean();
                vo1.drawId = R.drawable.wc_muli_member_remove;
                data.add(vo1);
            }
            for (int i = data.size(); i < allItemCount; i++) {
                addBlankItem();
            }
        }

        public int getAddFriendPosition() {
            return dataSize;
        }

        public int getRemoveFriendPosition() {
            return dataSize + 1;
        }

        /**
         * postion must index a real item, below dataSize, because dataSize is decremented as if
         * one was removed. If the row count stays the same, one blank is appended in place of the
         * removed cell. If a row is lost, headInOneRow - 1 more trailing blanks come off, which
         * together with the item is exactly one row. Example with a row of 4 and buttons: going
         * from 3 items to 2 shrinks 8 cells to 4, since 7 remain after the removal and 3 blanks
         * are dropped.
         */
        public void remove(int postion) {
            data.remove(postion);
            dataSize--;
            int newItemCount = calculateAllDataCount();
            if (allItemCount == newItemCount) {
                addBlankItem();
            } else {
                int count = 0;
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (count >= headInOneRow - 1) {
                        break;
                    }
                    count++;
                    data.remove(i);
                }
            }
            allItemCount = newItemCount;
            notifyDataSetChanged();
        }

        /**
         * Inserts before the buttons, at index dataSize, and switches from the initial layout to
         * the grid. If the row count is unchanged, the new item takes the place of the last blank,
         * which is dropped. If a new row is needed, headInOneRow - 1 blanks are added so the list
         * grows by exactly one row. Example with a row of 4 and buttons: going from 2 items to 3
         * grows 4 cells to 8, since 5 remain after the insert and 3 blanks are added.
         */
        public void add(ItemBean item) {
            isPicktureMode = false;
            ViewUtil.show(gridView);
            ViewUtil.hide(mInitLayoutView);
            data.add(dataSize, item);
            dataSize++;
            int newItemCount = calculateAllDataCount();
            if (allItemCount == newItemCount) {
                data.remove(data.size() - 1);
            } else {
                int count = 0;
                while (true) {
                    if (count >= headInOneRow - 1) {
                        break;
                    }
                    count++;
                    addBlankItem();
                }
            }
            allItemCount = newItemCount;
            notifyDataSetChanged();
        }

        /**
         * Bulk form of add: inserts all items before the buttons, then drops or appends trailing
         * blanks one at a time until the size matches the new count, because several rows may be
         * gained at once. A null or empty list returns without leaving the initial layout.
         */
        public void add(List<ItemBean> data) {
            if (data == null || data.size() == 0) {
                return;
            }
            isPicktureMode = false;
            ViewUtil.show(gridView);
            ViewUtil.hide(mInitLayoutView);
            this.data.addAll(dataSize, data);
            dataSize += data.size();
            int newItemCount = calculateAllDataCount();
            while (this.data.size() > newItemCount) {
                this.data.remove(this.data.size() - 1);
            }
            while (this.data.size() < newItemCount) {
                addBlankItem();
            }
            allItemCount = newItemCount;
            notifyDataSetChanged();
        }

        public int getSize() {
            return dataSize;
        }

        /**
         * Keeps dataList itself rather than a copy, so the buttons and blanks land in the caller's
         * list, and later adds and removes change it too. dataList must hold only real items,
         * since its size becomes dataSize. Only a non-empty list switches to the grid, but the
         * buttons are built either way when isShowModifyButton is set.
         */
        public void setData(ArrayList<ItemBean> dataList, int headInOneRow, boolean isShowModifyButton) {
            this.data = dataList;
            this.dataSize = data.size();
            this.headInOneRow = headInOneRow;
            this.isShowModifyButton = isShowModifyButton;
            if (dataSize > 0) {
                isPicktureMode = false;
                ViewUtil.show(gridView);
                ViewUtil.hide(mInitLayoutView);
            }
            populateData();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {

            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Item views are recycled, so the visibility of each view's image, delete badge and label
         * is set again below rather than kept from its last use.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View item = convertView;

            if (item == null) {
                item = ((LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        com.ralrimex.wq.message.R.layout.wc_authroity_manage_grid_item, null);
            }

            ImageView imageView = (ImageView) item.findViewById(R.id.grid_item_image);
            TextView labelName = (TextView) item
                    .findViewById(R.id.grid_item_label);
            TextView desText = (TextView) item
                    .findViewById(R.id.grid_des_text);
            View removeImage = item
                    .findViewById(R.id.grid_delete_image);
            ItemBean vo = data.get(position);

            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image source is picked in this order: a resource id, a URL, a user name, then
            // none. Resource images other than the two button icons go through the photo mask and
            // edge drawables; the button icons are drawn as they are.
            if (vo.drawId > 0) {
                if (vo.drawId != R.drawable.wc_muli_member_add
                        && vo.drawId != R.drawable.wc_muli_member_remove) {
                    Bitmap bitmap = ContactsPhotoUtil.createMaskBitmap(mContext,
                            R.drawable.wc_people_list_info_photo_mask,
                            R.drawable.wc_people_list_info_photo_edge,
                            BitmapFactory.decodeResource(getResources(), vo.drawId));
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(vo.drawId);
                }
            } else if (!TextUtils.isEmpty(vo.url)) {
                Uri uri = Uri.parse(vo.url);
                photoManager.displayPhotoWithUri(imageView, uri, 0L, "", false, false);
            } else if (!TextUtils.isEmpty(vo.userName)) {
                photoManager.displayPhotoWithFallback(imageView, vo.userName, "");
            } else {
                photoManager.displayPhotoWithFallback(imageView, "", "");
                imageView.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(vo.rigthPos)) {
                ViewUtil.hideInvisible(desText);
            } else {
                desText.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.detail_status, vo.rigthPos));
                ViewUtil.show(desText);
            }
            LogUtil.d("getView", dataSize + "");
            // There are no real items yet but buttons are on, so only position 0, the add button,
            // is shown; the remove button at position 1 and the blanks are hidden, since there is
            // nothing to remove.
            if (dataSize == 0 && isShowModifyButton) {
                //第一次添加
                if (position <= dataSize) {
                    imageView.setVisibility(View.VISIBLE);
                    labelName.setVisibility(View.GONE);
                    labelName.setText(vo.name);
                    // In delete mode the button icons are hidden unless removeStateShowAdd is set.
                    if (removeState) {
                        removeImage.setVisibility(View.VISIBLE);
                        if (vo.drawId == R.drawable.wc_muli_member_add
                                || vo.drawId == R.drawable.wc_muli_member_remove) {
                            if (removeStateShowAdd) {
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.INVISIBLE);
                            }
                            labelName.setVisibility(View.INVISIBLE);
                            removeImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        removeImage.setVisibility(View.INVISIBLE);
                        item.setVisibility(View.VISIBLE);
                        labelName.setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                    labelName.setVisibility(View.INVISIBLE);
                    removeImage.setVisibility(View.INVISIBLE);
                }
            } else if (dataSize == 0 && !isShowModifyButton) {
                imageView.setVisibility(View.INVISIBLE);
                labelName.setVisibility(View.INVISIBLE);
                removeImage.setVisibility(View.INVISIBLE);
            } else if (position <= dataSize + 1 && isShowModifyButton) {
                imageView.setVisibility(View.VISIBLE);
                labelName.setText(vo.name);
                if (removeState) {
                    removeImage.setVisibility(View.VISIBLE);
                    if (vo.drawId == R.drawable.wc_muli_member_add
                            || vo.drawId == R.drawable.wc_muli_member_remove) {
                        if (removeStateShowAdd) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        removeImage.setVisibility(View.INVISIBLE);
                        ViewUtil.hide(labelName);
                    }
                } else {
                    removeImage.setVisibility(View.INVISIBLE);
                    item.setVisibility(View.VISIBLE);
                    ViewUtil.show(labelName);
                }
            } else if (!isShowModifyButton) {
                labelName.setText(vo.name);
                if (position > dataSize - 1) {
                    imageView.setVisibility(View.INVISIBLE);
                    labelName.setVisibility(View.INVISIBLE);
                    removeImage.setVisibility(View.INVISIBLE);
                    item.setVisibility(View.VISIBLE);
                } else {
                    removeImage.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    removeImage.setVisibility(View.INVISIBLE);
                    item.setVisibility(View.VISIBLE);
                    labelName.setVisibility(View.INVISIBLE);
                }
            } else {
                imageView.setVisibility(View.INVISIBLE);
                removeImage.setVisibility(View.INVISIBLE);
                ViewUtil.hideInvisible(labelName);
            }
            // Runs after all the branches, so the label's final visibility depends only on whether
            // the name is empty.
            if (TextUtils.isEmpty(vo.name)) {
                ViewUtil.hideInvisible(labelName);
            } else {
                ViewUtil.show(labelName);
            }
            return item;
        }
    }

    public class ViewHolder {
        public ImageView photoView;
        public ImageView deleteImageView;
        public TextView countTextView;
        public TextView textView;
    }
}
