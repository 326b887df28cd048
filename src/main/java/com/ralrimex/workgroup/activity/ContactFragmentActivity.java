package com.ralrimex.workgroup.activity;

import com.ralrimex.workgroup.main.SingleFragmentActivity;

/**
 * The name the inoutstock screens start the approver and authority member lists under
 * ("fragment_key", "activity_title_key"); the host is SingleFragmentActivity.
 */
public class ContactFragmentActivity extends SingleFragmentActivity {
}
