/*
 * Routes permission results for the member-picker activity by request code. grant calls the
 * matching granted handler for codes 1 to 6, and denied calls the matching denied handler.
 * needShowRationale always answers false and rationale does nothing. The codes must match the
 * numbers in the activity's @PermissionGrant and @PermissionDenied annotations.
 */
package com.ralrimex.workgroup.member.activity;

import com.zhy.m.permission.PermissionProxy;

public class SingleChoiceMemberFragmentActivity$$PermissionProxy implements PermissionProxy<SingleChoiceMemberFragmentActivity> {

	@Override
	public boolean needShowRationale(int requestCode)
	{
		// No code has a rationale case, so every request code falls through to false.
		switch (requestCode) 
		{
		}
		return false;
	}

	@Override
	public void grant(SingleChoiceMemberFragmentActivity source, int requestCode)
	{
		// Codes outside 1 to 6 match no case and are silently ignored.
		switch (requestCode) 
		{
			case 1: //被允许了
				source.onStoragePermissionGranted();
				break;
			case 2: //被允许了
				source.onLocationPermissionGranted();
				break;
			case 3: //被允许了
				source.onMicrophonePermissionGranted();
				break;
			case 4: //被允许了
				source.onCameraPermissionGranted();
				break;
			case 5: //被允许了
				source.onCallLogPermissionGranted();
				break;
			case 6: //被允许了
				source.onCallPermissionGranted();
				break;
		}
	}

	@Override
	public void denied(SingleChoiceMemberFragmentActivity source, int requestCode)
	{
		switch (requestCode) 
		{
			case 1: //被拒绝了
				source.onStoragePermissionDenied();
				break;
			case 2: //被拒绝了
				source.onLocationPermissionDenied();
				break;
			case 3: //被拒绝了
				source.onMicrophonePermissionDenied();
				break;
			case 4: //被拒绝了
				source.onCameraPermissionDenied();
				break;
			case 5: //被拒绝了
				source.onCallLogPermissionDenied();
				break;
			case 6: //被拒绝了
				source.onCallPermissionDenied();
				break;
		}
	}

	@Override
	public void rationale(SingleChoiceMemberFragmentActivity source, int requestCode)
	{
		switch (requestCode) 
		{
		}
	}
}
