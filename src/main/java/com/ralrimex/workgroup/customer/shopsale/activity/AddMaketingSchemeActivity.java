/*
 * Empty activity extending BaseActivity, with no behavior of its own.
 */
package com.ralrimex.workgroup.customer.shopsale.activity;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

public class AddMaketingSchemeActivity extends BaseActivity {

}
