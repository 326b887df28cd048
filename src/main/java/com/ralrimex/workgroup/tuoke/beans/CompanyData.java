/*
 * Holds one record of company data together with nested CompanyData lists, so a single instance
 * can act as a node that carries further CompanyData children and a list of PcCustomer entries.
 * Everything is plain state reached through getters and setters, with no validation or derived
 * values. Counts such as datacount are kept as text, while downloadcount, choicecount and version
 * are ints. The class is Serializable, and toString walks every field including the nested lists,
 * so one call can log a whole tree.
 */
package com.ralrimex.workgroup.tuoke.beans;

import java.io.Serializable;
import java.util.List;

public class CompanyData implements Serializable{
	
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2058624919628157040L;
	private String id;
	private String itype;
	private String prcode;
	private String iprcode;

	private String prcodename;
	private String iprcodename;

	/**
	 * fileurl and datacount are stored as given with no parsing, so a count arriving as text stays
	 * text and callers must convert it themselves.
	 */
	private String fileurl;
	private String datacount;

	private String isdirectly;
	private String ge;

	/**
	 * The boolean flags and int counters start at false and 0 on a new instance and change only
	 * through their setters.
	 */
	private boolean isHasUpdate;
	private int downloadcount;

	private boolean isCheck;

	private int choicecount;
	private int version;
	private boolean isAll;
	private boolean isOld;
	private boolean isBuy;

	private int type;
	private String superior;
	private String username;

	private String isbelongsuper;

	/**
	 * Lists are held by reference: setters store the caller's list and getters hand back that same
	 * object, so edits made through either side show up in both, and each list stays null until
	 * set.
	 */
	private List<PcCustomer> customers;

	/**
	 * These self-typed lists let one instance hold child CompanyData nodes, each of which can hold
	 * its own lists in turn.
	 */
	private List<CompanyData> undownloadCitydatas;

	private List<CompanyData> downloadCitydatas;

	private List<CompanyData> updateDatas;

	private boolean isDownload;
	private boolean isDownloadAll;

    /**
     * Returns the String field unchanged even though the accessor uses an is prefix, so callers
     * get text or null, not a boolean.
     */
    public String isIsbelongsuper() {
        return isbelongsuper;
    }

    public void setIsbelongsuper(String isbelongsuper) {
        this.isbelongsuper = isbelongsuper;
    }

    public String getSuperior() {
        return superior;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public boolean isHasUpdate() {
        return isHasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        isHasUpdate = hasUpdate;
    }

    public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getChoicecount() {
		return choicecount;
	}

	public void setChoicecount(int choicecount) {
		this.choicecount = choicecount;
	}

	public List<PcCustomer> getCustomers() {
		return customers;
	}

	public void setCustomers(List<PcCustomer> customers) {
		this.customers = customers;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getDownloadcount() {
		return downloadcount;
	}

	public void setDownloadcount(int downloadcount) {
		this.downloadcount = downloadcount;
	}

	public String getIsdirectly() {
		return isdirectly;
	}

	public void setIsdirectly(String isdirectly) {
		this.isdirectly = isdirectly;
	}

	public String getGe() {
		return ge;
	}

	public void setGe(String ge) {
		this.ge = ge;
	}

	public List<CompanyData> getUpdateDatas() {
		return updateDatas;
	}

	public void setUpdateDatas(List<CompanyData> updateDatas) {
		this.updateDatas = updateDatas;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	public boolean isDownloadAll() {
		return isDownloadAll;
	}

	public void setDownloadAll(boolean downloadAll) {
		isDownloadAll = downloadAll;
	}

	public List<CompanyData> getAreadatas() {
		return areadatas;
	}

	public void setAreadatas(List<CompanyData> areadatas) {
		this.areadatas = areadatas;
	}

	/**
	 * Like the other child lists it is null until setAreadatas is called, so readers must check
	 * for null before iterating.
	 */
	private List<CompanyData> areadatas;// 区域数据

	public List<CompanyData> getDownloadCitydatas() {
		return downloadCitydatas;
	}

	public void setDownloadCitydatas(List<CompanyData> downloadCitydatas) {
		this.downloadCitydatas = downloadCitydatas;
	}

	public List<CompanyData> getUndownloadCitydatas() {
		return undownloadCitydatas;
	}

	public void setUndownloadCitydatas(List<CompanyData> undownloadCitydatas) {
		this.undownloadCitydatas = undownloadCitydatas;
	}

	public String getPrcodename() {
		return prcodename;
	}

	public void setPrcodename(String prcodename) {
		this.prcodename = prcodename;
	}

	public String getIprcodename() {
		return iprcodename;
	}

	public void setIprcodename(String iprcodename) {
		this.iprcodename = iprcodename;
	}

	private boolean isOpen;

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	private List<CompanyData> citydatas;// 城市数据

	public List<CompanyData> getCitydatas() {
		return citydatas;
	}

	public void setCitydatas(List<CompanyData> citydatas) {
		this.citydatas = citydatas;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public String getPrcode() {
		return prcode;
	}

	public void setPrcode(String prcode) {
		this.prcode = prcode;
	}

	public String getIprcode() {
		return iprcode;
	}

	public void setIprcode(String iprcode) {
		this.iprcode = iprcode;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getDatacount() {
		return datacount;
	}

	public void setDatacount(String datacount) {
		this.datacount = datacount;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields print as null. Each list prints
		// through its own toString, which calls this method again on every nested CompanyData, so
		// a node placed inside one of its own lists would recurse until a StackOverflowError.
		return "CompanyData{" +
				"id='" + id + '\'' +
				", itype='" + itype + '\'' +
				", prcode='" + prcode + '\'' +
				", iprcode='" + iprcode + '\'' +
				", prcodename='" + prcodename + '\'' +
				", iprcodename='" + iprcodename + '\'' +
				", fileurl='" + fileurl + '\'' +
				", datacount='" + datacount + '\'' +
				", isdirectly='" + isdirectly + '\'' +
				", ge='" + ge + '\'' +
				", isHasUpdate=" + isHasUpdate +
				", downloadcount=" + downloadcount +
				", isCheck=" + isCheck +
				", choicecount=" + choicecount +
				", version=" + version +
				", isAll=" + isAll +
				", isOld=" + isOld +
				", isBuy=" + isBuy +
				", type=" + type +
				", superior='" + superior + '\'' +
				", username='" + username + '\'' +
				", isbelongsuper='" + isbelongsuper + '\'' +
				", customers=" + customers +
				", undownloadCitydatas=" + undownloadCitydatas +
				", downloadCitydatas=" + downloadCitydatas +
				", updateDatas=" + updateDatas +
				", citydatas=" + citydatas +
				", areadatas=" + areadatas +
				", isDownload=" + isDownload +
				", isDownloadAll=" + isDownloadAll +
				", isOpen=" + isOpen +
				'}';
	}
}
