package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serializable record for one revisit detail. It holds its own list of document items parsed from
 * the same JSON.
 */
public class RevisitDetailBean implements Serializable
{

	private static final long serialVersionUID = -3237677751390985211L;
	private int id;
	/**
	 * documents is a String, but the constructor reads the "documents" key into
	 * documentDetailBeans instead. This string is set only through setDocuments.
	 */
	private String craid,date,details,modifytime,cid,sid,cvaid,crdid,indexs,name,revisitor,consumer,cname,times,documents;
	/**
	 * Read it through getDocumentDetailBeans, which never returns null. Items must stay
	 * Serializable for this bean to serialize.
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
	 * Creates the list on first call. After setDocumentDetailBeans(null), the next call starts a
	 * fresh empty list.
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
	public RevisitDetailBean()
	{
		
	}
	/**
	 * A null argument leaves id 0 and every String null. Each key is assigned only when
	 * jsonObject.j on it returns false. Otherwise the field keeps its default.
	 */
	public RevisitDetailBean(org.json.b jsonObject)
	{
		if(jsonObject!=null)
		{
			try 
			{
			    if(!jsonObject.j("id"))
			    	id=jsonObject.d("id");
			    if(!jsonObject.j("craid"))
			    	craid=jsonObject.h("craid");
			    if(!jsonObject.j("date"))
			    	date=jsonObject.h("date");
			    if(!jsonObject.j("details"))
			    	details=jsonObject.h("details");
			    if(!jsonObject.j("modifytime"))
			    	modifytime=jsonObject.h("modifytime");
			    if(!jsonObject.j("cid"))
			    	cid=jsonObject.h("cid");
			    if(!jsonObject.j("sid"))
			    	sid=jsonObject.h("sid");
			    if(!jsonObject.j("cvaid"))
			    	cvaid=jsonObject.h("cvaid");
			    if(!jsonObject.j("crdid"))
			    	crdid=jsonObject.h("crdid");
			    if(!jsonObject.j("indexs"))
			    	indexs=jsonObject.h("indexs");
			    if(!jsonObject.j("name"))
			    	name=jsonObject.h("name");
			    if(!jsonObject.j("revisitor"))
			    	revisitor=jsonObject.h("revisitor");
			    if(!jsonObject.j("consumer"))
			    	consumer=jsonObject.h("consumer");
			    if(!jsonObject.j("cname"))
			    	cname=jsonObject.h("cname");
			    if(!jsonObject.j("times"))
			    	times=jsonObject.h("times");
			    
			    // When this is null, the loop is skipped and documentDetailBeans stays unset until
			    // its getter is first called. A JSONException partway through keeps the documents
			    // already added.
			    org.json.a detailDocumentArray= jsonObject.e("documents");
			    if(detailDocumentArray!=null)
			    {
			    	for(int i=0;i<detailDocumentArray.a();i++)
			    	{
			    		org.json.b o=detailDocumentArray.b(i);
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
