/*
 * Holds reminder time settings: one start and one end string each for week, month, quarter and
 * year, as the field comments label them, plus id, cid and modifytime. The JSON constructor hands
 * the object to resolveJson, which copies each non-null key as a string, and setters can then
 * override any field. No code ties a start to its end or parses the times.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class TargetRemindBean implements Serializable {
	private static final long serialVersionUID = -2520677465903771768L;
	/**
	 * The id is kept as text, unlike the int ids of the target beans, so a JSON number such as 3
	 * is stored as "3".
	 */
	private String id;// ID
	private String cid;// 附加ID
	private String weektimes;// 周始
	private String weektimee;// 周止
	private String monthtimes;// 月始
	private String monthtimee;// 月止
	private String quartertimes;// 季度始
	private String quartertimee;// 季度止
	private String yeartimes;// 年始
	private String yeartimee;// 年止
	private String modifytime;// 最近一次修改时间

	/**
	 * The empty constructor leaves all eleven fields null so they can be filled through setters.
	 */
	public TargetRemindBean() {
	}

	public TargetRemindBean(org.json.JSONObject jo) {
		resolveJson(jo);
	}

	/**
	 * A null jo leaves every field null. A field is copied only when jo.isNull(key) returns false. Keys
	 * are read in declaration order, and a JSONException is printed and abandons the remaining
	 * keys. For example, a failure at monthtimes leaves monthtimes through modifytime null.
	 */
	private void resolveJson(org.json.JSONObject jo) {
		if (jo != null) {
			try {

				if (!jo.isNull("id")) {
					// getString also turns a numeric or boolean value into its text, so every key
					// here ends up as a String whatever its JSON type.
					id = jo.getString("id");
				}
				if (!jo.isNull("cid")) {
					cid = jo.getString("cid");
				}
				// Each period's start is read just before its end. An exception on a start key
				// therefore leaves that whole pair, and every later pair, null.
				if (!jo.isNull("weektimes")) {
					weektimes = jo.getString("weektimes");
				}
				if (!jo.isNull("weektimee")) {
					weektimee = jo.getString("weektimee");
				}
				if (!jo.isNull("monthtimes")) {
					monthtimes = jo.getString("monthtimes");
				}
				if (!jo.isNull("monthtimee")) {
					monthtimee = jo.getString("monthtimee");
				}
				if (!jo.isNull("quartertimes")) {
					quartertimes = jo.getString("quartertimes");
				}
				if (!jo.isNull("quartertimee")) {
					quartertimee = jo.getString("quartertimee");
				}
				if (!jo.isNull("yeartimes")) {
					yeartimes = jo.getString("yeartimes");
				}
				if (!jo.isNull("yeartimee")) {
					yeartimee = jo.getString("yeartimee");
				}
				if (!jo.isNull("modifytime")) {
					modifytime = jo.getString("modifytime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getWeektimes() {
		return weektimes;
	}

	public void setWeektimes(String weektimes) {
		this.weektimes = weektimes;
	}

	public String getWeektimee() {
		return weektimee;
	}

	public void setWeektimee(String weektimee) {
		this.weektimee = weektimee;
	}

	public String getMonthtimes() {
		return monthtimes;
	}

	public void setMonthtimes(String monthtimes) {
		this.monthtimes = monthtimes;
	}

	public String getMonthtimee() {
		return monthtimee;
	}

	public void setMonthtimee(String monthtimee) {
		this.monthtimee = monthtimee;
	}

	public String getQuartertimes() {
		return quartertimes;
	}

	public void setQuartertimes(String quartertimes) {
		this.quartertimes = quartertimes;
	}

	public String getQuartertimee() {
		return quartertimee;
	}

	public void setQuartertimee(String quartertimee) {
		this.quartertimee = quartertimee;
	}

	public String getYeartimes() {
		return yeartimes;
	}

	public void setYeartimes(String yeartimes) {
		this.yeartimes = yeartimes;
	}

	public String getYeartimee() {
		return yeartimee;
	}

	public void setYeartimee(String yeartimee) {
		this.yeartimee = yeartimee;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

}
