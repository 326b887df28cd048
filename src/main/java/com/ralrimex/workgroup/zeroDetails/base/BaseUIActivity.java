/*
 * Empty abstract alias of FromBaseActivity that inherits its title-bar layout and launch helpers.
 */
package com.ralrimex.workgroup.zeroDetails.base;

public abstract class BaseUIActivity extends FromBaseActivity {

}
