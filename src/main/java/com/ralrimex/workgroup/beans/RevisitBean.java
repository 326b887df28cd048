/*
 * Represents one revisit record together with its list of detail entries, each a
 * RevisitDetailBean. The JSONObject constructor copies the scalar keys first, then walks the
 * "details" array and builds one RevisitDetailBean per element. Each is appended through getBeans,
 * which creates the list on demand. Any JSONException is printed and stops the rest of the
 * parsing, so a record may come back with its scalars set but fewer or no details.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RevisitBean implements Serializable
{

	private static final long serialVersionUID = -5698572927321691161L;
	/**
	 * Defaults to 0 when the JSON lacks an id, so 0 also stands for a missing id.
	 */
	private int id;
	private String craid,cvaid,sid,cid,name,revisitor,consumer,cname,times,modifytime;

	/**
	 * Null until first needed, so read it through getBeans rather than the field to avoid getting
	 * null.
	 */
	private List<RevisitDetailBean> beans;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCraid() {
		return craid;
	}
	public void setCraid(String craid) {
		this.craid = craid;
	}
	public String getCvaid() {
		return cvaid;
	}
	public void setCvaid(String cvaid) {
		this.cvaid = cvaid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRevisitor() {
		return revisitor;
	}
	public void setRevisitor(String revisitor) {
		this.revisitor = revisitor;
	}
	public String getConsumer() {
		return consumer;
	}
	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	
	
	/**
	 * Creates an empty ArrayList on the first call, so the result is never null and callers may
	 * add to it directly. After setBeans(null), the next call starts a new empty list.
	 */
	public List<RevisitDetailBean> getBeans() {
		if(beans==null)
			beans=new ArrayList<RevisitDetailBean>();
		return beans;
	}
	public void setBeans(List<RevisitDetailBean> beans) {
		this.beans = beans;
	}
	/**
	 * A null argument leaves id 0, every String null and beans unset.
	 */
	public RevisitBean(org.json.JSONObject jsonObject)
	{
		if(jsonObject!=null)
		{
			try 
			{
			    if(!jsonObject.isNull("id"))
			    	id=jsonObject.getInt("id");
			    if(!jsonObject.isNull("craid"))
			    	craid=jsonObject.getString("craid");
			    if(!jsonObject.isNull("sid"))
			    	sid=jsonObject.getString("sid");
			    if(!jsonObject.isNull("cid"))
			    	cid=jsonObject.getString("cid");
			    if(!jsonObject.isNull("name"))
			    	name=jsonObject.getString("name");
			    if(!jsonObject.isNull("revisitor"))
			    	revisitor=jsonObject.getString("revisitor");
			    if(!jsonObject.isNull("consumer"))
			    	consumer=jsonObject.getString("consumer");
			    if(!jsonObject.isNull("cname"))
			    	cname=jsonObject.getString("cname");
			    if(!jsonObject.isNull("times"))
			    	times=jsonObject.getString("times");
			    if(!jsonObject.isNull("cvaid"))
			    	cvaid=jsonObject.getString("cvaid");
			    if(!jsonObject.isNull("modifytime"))
			    	modifytime=jsonObject.getString("modifytime");
			    
			    // getJSONArray throws JSONException when "details" is missing or is not an array.
			    // The catch below then keeps the scalar fields already read and leaves the list
			    // without entries.
			    org.json.JSONArray detailArray= jsonObject.getJSONArray("details");
			    if(detailArray!=null)
			    {
			    	for(int i=0;i<detailArray.length();i++)
			    	{
			    		// If element i is not an object, getJSONObject throws and the loop ends.
			    		// With three elements where index 1 is a string, only the first detail is
			    		// added.
			    		org.json.JSONObject o=detailArray.getJSONObject(i);
			    		// RevisitDetailBean catches its own JSONException, so a detail without a
			    		// "documents" array is still built and appended here.
			    		RevisitDetailBean revisitDetailBean=new RevisitDetailBean(o);
			    		getBeans().add(revisitDetailBean);
			    	}
			    }
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	public RevisitBean()
	{}
}
