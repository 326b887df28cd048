/*
 * Routes permission results for EditRedBagGoodsActivity by request code: 3 goes to the record
 * callbacks and 4 to the camera callbacks, for both grants and denials, and any other code is
 * ignored. needShowRationale always returns false, and rationale does nothing.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditRedBagGoodsActivity$$PermissionProxy implements PermissionProxy<EditRedBagGoodsActivity> {

	@Override
	public void grant(EditRedBagGoodsActivity target, int requestCode) {
		switch (requestCode) {
		case 3:
			target.onRecordPermissionGranted();
			break;
		case 4:
			target.onCameraPermissionGranted();
			break;
		default:
			break;
		}

	}

	@Override
	public void denied(EditRedBagGoodsActivity target, int requestCode) {
		switch (requestCode) {
		case 3:
			target.onRecordPermissionDenied();
			break;
		case 4:
			target.onCameraPermissionDenied();
			break;
		default:
			break;
		}

	}

	@Override
	public void rationale(EditRedBagGoodsActivity target, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {

		return false;
	}
}
