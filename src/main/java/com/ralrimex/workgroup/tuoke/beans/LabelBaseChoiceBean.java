/*
 * Carries three selection flags for a choice item, plus getCount and getName defaults that return
 * 1 and null unless a subclass overrides them.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;

public class LabelBaseChoiceBean implements Serializable {

	private static final long serialVersionUID = 6943789819163447764L;

	private boolean isAll;

	private boolean isSelect;

	private boolean isAdd;

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean add) {
		isAdd = add;
	}

	public boolean isAll() {
		return isAll;
	}

	public void setAll(boolean all) {
		isAll = all;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

    /**
     * Fixed at 1 here; nothing in this class tracks a count.
     */
    public int getCount() {
        return 1;
    }

    public String getName() {
        return null;
    }
}
