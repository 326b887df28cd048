/*
 * Activity with no members of its own; all behaviour comes from BaseActivity.
 */
package com.ralrimex.workgroup.customer.activity;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

public class AddMaketingSchemeActivity extends BaseActivity {
}
