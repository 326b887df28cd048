package com.ralrimex.workgroup.baselibrary.message.bean;

import com.ralrimex.workgroup.baselibrary.beans.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册（图片所在的文件夹）：名称、图片张数和其中的图片。
 */
public class PhotoBucketBean {

	private String name;// 相册名称
	private int count;// 图片数量
	private List<ImageBean> imageBeanList = new ArrayList<ImageBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ImageBean> getImageBeanList() {
		return imageBeanList;
	}

	public void setImageBeanList(List<ImageBean> imageBeanList) {
		this.imageBeanList = imageBeanList;
	}
}
