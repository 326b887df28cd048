/*
 * The bed field, read once from the intent, decides both the title and what confirm does, so it
 * must be set before the click listener can fire. An empty name stops both paths with an error on
 * the field. A new bed is built locally and returned with no network call. An existing bed goes
 * through updateStoreRoomBed and is renamed and returned only when the callback reports success;
 * on failure the screen stays open.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ExtraKeyUtil;
import com.ralrimex.wq.message.R;

/**
 * 床位：不带 roombed_bean 时新增，填好的床位交回调用方，由调用方存入房间；带 roombed_bean 时编辑该床位，
 * 在这里保存后交回。两种情况都以 RESULT_OK 把床位放在 roombed_bean 里返回。
 */
public class AddBedActivity extends BaseActivity {

    /**
     * Null while adding. When editing, this same object is renamed in place and returned after a
     * successful save.
     */
    private RoomBedBean bed;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = setBodyLayout(R.layout.wc_activity_add_bed);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        bed = (RoomBedBean) getIntent().getSerializableExtra(ExtraKeyUtil.ROOMBED_BEAN);
        getTopBar().setTopBarTitle(bed == null ? R.string.add_bed : R.string.store_room_bed);
        nameEdit = (EditText) findViewById(R.id.bed_name);
        if (bed != null) {
            nameEdit.setText(bed.getName());
        }
        findViewById(R.id.bed_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                    return;
                }
                if (bed == null) {
                    RoomBedBean newBed = new RoomBedBean();
                    newBed.setName(name);
                    // no photos yet: the bed grids split this string
                    newBed.setPhotos("");
                    returnBed(newBed);
                    return;
                }
                // Every field but the name is sent back unchanged from the passed-in bed. The
                // local name changes only after isOk, so a failed save leaves the bed as it was.
                addHttpHandler(LogicHttpImpl.create(AddBedActivity.this).updateStoreRoomBed(bed.getCid(), bed.getSid(),
                        name, bed.getId(), bed.getType(), bed.getPhotos(), true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOk) {
                                if (isOk) {
                                    bed.setName(name);
                                    returnBed(bed);
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Shared by both paths. The caller reads the bed under ROOMBED_BEAN in onActivityResult.
     */
    private void returnBed(RoomBedBean roomBedBean) {
        Intent data = new Intent();
        data.putExtra(ExtraKeyUtil.ROOMBED_BEAN, roomBedBean);
        setResult(RESULT_OK, data);
        finish();
    }
}
