/*
 * Serves as a sortable base bean that stores a count as text and orders instances by it, while its
 * name and location getters return null here; Province overrides some of them.
 */
package com.ralrimex.workgroup.tuoke.beans;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PcBaseBean implements Serializable, Comparable<PcBaseBean>{

	private boolean isShowNext;

	private static final long serialVersionUID = -7692169642813686745L;

	public boolean isShowNext() {
		return isShowNext;
	}

	public void setShowNext(boolean showNext) {
		isShowNext = showNext;
	}

	/**
	 * Starts at -1 rather than null, so a new instance sorts as a real number and not among the
	 * empty counts.
	 */
	private String count="-1";

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Sorts by count in descending numeric order, with empty or null counts last; for counts 5 and
	 * 12, 5 < 12 returns 1, so 12 comes first. Non-empty counts must parse as int, otherwise
	 * Integer.valueOf throws NumberFormatException.
	 */
	@Override
	public int compareTo(@NonNull PcBaseBean o) {
		if(TextUtils.isEmpty(count)&&TextUtils.isEmpty(o.getCount())){
			return 0;
		}else if(!TextUtils.isEmpty(count)&&TextUtils.isEmpty(o.getCount())){
			return -1;
		}else if(TextUtils.isEmpty(count)&&!TextUtils.isEmpty(o.getCount())){
			return 1;
		}else{
			if(Integer.valueOf(count)>Integer.valueOf(o.getCount())){
				return -1;
			}else if(Integer.valueOf(count)<Integer.valueOf(o.getCount())){
				return 1;
			}else{
				return 0;
			}
		}
	}

	public String getUsername() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getCustomersnum() {
		return null;
	}

    public String getAreacode() {
        return null;
    }

    public String getCitycode() {
        return null;
    }

    public String getPrcode() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public List<City> getCitys() {
        return null;
    }

    public List<Area> getAreas() {
        return null;
    }

    public String getProvince() {
        return null;
    }
}
