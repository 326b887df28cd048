/*
 * Holds one source entry, a numeric id plus string cid, name, sourceid and modifytime, built from
 * setters or from a JSON object. The JSON constructor parses id in its own try, so an id that
 * can't be read as an int leaves id at 0 while the other keys are still copied.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;

public class ConsumerSourceBean implements Serializable {

	private static final long serialVersionUID = -6138514822839905865L;

	private int id;
	private String cid;
	private String name;
	private String sourceid;
	private String modifytime;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCid()
	{
		return cid;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSourceid()
	{
		return sourceid;
	}

	public void setSourceid(String sourceid)
	{
		this.sourceid = sourceid;
	}

	public String getModifytime()
	{
		return modifytime;
	}

	public void setModifytime(String modifytime)
	{
		this.modifytime = modifytime;
	}

	/**
	 * Gives a bean with every String null and id at 0.
	 */
	public ConsumerSourceBean()
	{

	}

	public ConsumerSourceBean(org.json.JSONObject bObject)
	{
		if (bObject != null)
		{
			try
			{
				// id is read with d on its own, so empty or null text leaves only id unset.
				if (!bObject.isNull("id"))
				{
					try
					{
						this.id = bObject.getInt("id");
					}
					catch (JSONException idException)
					{
						// id stays at its default; the remaining fields are still read
					}
				}
				if (!bObject.isNull("cid"))
				{
					this.cid = bObject.getString("cid");
				}
				if (!bObject.isNull("name"))
				{
					this.name = bObject.getString("name");
				}
				if (!bObject.isNull("sourceid"))
				{
					this.sourceid = bObject.getString("sourceid");
				}
				if (!bObject.isNull("modifytime"))
				{
					this.modifytime = bObject.getString("modifytime");
				}
			}
			catch (JSONException e)
			{
				// A failure on any key after id stops parsing there; the keys after it stay null
				// and the error is only printed.
				e.printStackTrace();
			}
		}
	}
}
