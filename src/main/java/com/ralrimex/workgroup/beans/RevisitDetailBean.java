/*
 * Holds one detail entry of a revisit: an int id, scalar attributes as Strings, and a list of
 * document entries built as RevisitDocumentDetailBean objects. The JSONObject constructor copies
 * the scalar keys, then reads the "documents" array and appends one document bean per element. It
 * appends through getDocumentDetailBeans, which creates the list on first use. RevisitBean builds
 * these objects from its "details" array.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RevisitDetailBean implements Serializable
{

	private static final long serialVersionUID = -3237677751390985211L;
	/**
	 * Stays 0 when the JSON has no id.
	 */
	private int id;
	/**
	 * The String field documents is never set by the JSON constructor, which reads the "documents"
	 * key as an array into documentDetailBeans instead. getDocuments therefore returns null unless
	 * setDocuments was called.
	 */
	private String craid,date,details,modifytime,cid,sid,cvaid,crdid,indexs,name,revisitor,consumer,cname,times,documents;
	/**
	 * Null until getDocumentDetailBeans first runs or a list is set.
	 */
	private List<RevisitDocumentDetailBean> documentDetailBeans;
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
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getModifytime() {
		return modifytime;
	}
	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}
	
	
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getIndexs() {
		return indexs;
	}
	public void setIndexs(String indexs) {
		this.indexs = indexs;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCvaid() {
		return cvaid;
	}
	public void setCvaid(String cvaid) {
		this.cvaid = cvaid;
	}
	public String getCrdid() {
		return crdid;
	}
	public void setCrdid(String crdid) {
		this.crdid = crdid;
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
	public String getDocuments() {
		return documents;
	}
	public void setDocuments(String documents) {
		this.documents = documents;
	}
	/**
	 * Lazily creates an empty ArrayList, so the result is never null and the constructor can
	 * append to it without a prior check.
	 */
	public List<RevisitDocumentDetailBean> getDocumentDetailBeans() {
		if(documentDetailBeans==null)
			documentDetailBeans=new ArrayList<RevisitDocumentDetailBean>();
		return documentDetailBeans;
	}
	public void setDocumentDetailBeans(
			List<RevisitDocumentDetailBean> documentDetailBeans) {
		this.documentDetailBeans = documentDetailBeans;
	}
	/**
	 * Every field keeps its default, and the document list stays null until requested.
	 */
	public RevisitDetailBean()
	{
		
	}
	/**
	 * A null argument leaves id 0 and every String null. Each key is assigned only when
	 * jsonObject.isNull on it returns false. Otherwise the field keeps its default.
	 */
	public RevisitDetailBean(org.json.JSONObject jsonObject)
	{
		if(jsonObject!=null)
		{
			// A JSONException from any read below ends the remaining reads and is printed by the
			// catch. Fields read before the failure keep their values, and those after it stay at
			// their defaults.
			try 
			{
			    if(!jsonObject.isNull("id"))
			    	id=jsonObject.getInt("id");
			    if(!jsonObject.isNull("craid"))
			    	craid=jsonObject.getString("craid");
			    if(!jsonObject.isNull("date"))
			    	date=jsonObject.getString("date");
			    if(!jsonObject.isNull("details"))
			    	details=jsonObject.getString("details");
			    if(!jsonObject.isNull("modifytime"))
			    	modifytime=jsonObject.getString("modifytime");
			    if(!jsonObject.isNull("cid"))
			    	cid=jsonObject.getString("cid");
			    if(!jsonObject.isNull("sid"))
			    	sid=jsonObject.getString("sid");
			    if(!jsonObject.isNull("cvaid"))
			    	cvaid=jsonObject.getString("cvaid");
			    if(!jsonObject.isNull("crdid"))
			    	crdid=jsonObject.getString("crdid");
			    if(!jsonObject.isNull("indexs"))
			    	indexs=jsonObject.getString("indexs");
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
			    
			    // Throws JSONException when "documents" is missing or is not an array. All scalar
			    // fields are already set by then, so such an entry keeps its data and simply has
			    // no documents.
			    org.json.JSONArray detailDocumentArray= jsonObject.getJSONArray("documents");
			    if(detailDocumentArray!=null)
			    {
			    	for(int i=0;i<detailDocumentArray.length();i++)
			    	{
			    		// Documents are appended in array order. A non-object element makes
			    		// getJSONObject throw, so with elements [object, 5, object] only the first
			    		// document is kept.
			    		org.json.JSONObject o=detailDocumentArray.getJSONObject(i);
			    		RevisitDocumentDetailBean bean=new RevisitDocumentDetailBean(o);
			    		getDocumentDetailBeans().add(bean);
			    	}
			    }
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
