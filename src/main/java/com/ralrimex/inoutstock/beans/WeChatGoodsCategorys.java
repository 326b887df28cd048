package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微商城的商品分类（weChatGoodsCategorysWebService）。
 */
public class WeChatGoodsCategorys implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 分类id
	private String name;	// 分类名

	public WeChatGoodsCategorys() {
	}

	/**
	 * Takes each field from the key of the same name; a key that is absent or null leaves
	 * the field as it is.
	 */
	public WeChatGoodsCategorys(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull("id")) {
					this.id = jsonObject.getString("id");
				}
				if (!jsonObject.isNull("name")) {
					this.name = jsonObject.getString("name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
