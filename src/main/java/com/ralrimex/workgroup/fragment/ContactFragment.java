/*
 * A fragment whose initDataWhenOnCreate does nothing, and it adds no views or state.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;

public class ContactFragment extends BaseFragment {

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {

	}

}
