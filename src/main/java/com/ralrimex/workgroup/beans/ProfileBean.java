/*
 * Holds one person's profile record as Serializable text fields plus an int counter, filled either
 * field by field through the setters or in one pass from JSON. Both JSON constructors hand off to
 * constructJson, and the String constructor first parses the text itself. Parsing is lenient: keys
 * that are absent or JSON null are skipped, and a JSONException inside constructJson is printed
 * rather than thrown. A caller can therefore receive a partly filled object with no signal that
 * anything went wrong. Getters and setters store and return the given references with no
 * validation.
 */
package com.ralrimex.workgroup.beans;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;

public class ProfileBean implements Serializable
{

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7509238055189348170L;
	/**
	 * Every attribute here is kept as a String exactly as JSONObject.getString returns it,
	 * including numeric-looking ones such as height, homeMembers and wages. No parsing or range
	 * check is done, so consumers must convert and validate these values themselves.
	 */
	private String username,cid,eoid,photoURL,name,sex,nation,idCardNum,idCardPhotoURL,//用户编号，客户编号，企业编号，头像路径，姓名，性别，民族，身份证号，身份证路径
	height,health,hobby,marital,homeAddress,homeMembers,homeContactWay,//身高，健康状况，兴趣爱好，婚姻状况，家庭住址，家庭人数，家庭联系方式
	politicalStatus,graduationSchool,educationJob,educationCertificateURL,//政治面貌，毕业院校，学历，学历证书路径
	professional,workTime,//从事专业，参加工作时间
	uploadLaborContractURL,intoCompanyTime,laborContractExpirationTime,//上传劳动合同路径，进入公司时间，劳动合同到期时间
	subordinateDepartment,heldJob,wages,fiveDangerous,//所属部门，担任工作，薪资，五险一金
	mobilePhone,weichatQq,annotate,modifyer;//手机号码，微信或qq号，备注，修改人
	/**
	 * This is the only int field. It stays 0 when the JSON has no usable modifycount key, so a
	 * stored 0 cannot be told apart from an absent value.
	 */
	private int modifycount;
	/**
	 * These are declared apart from the list above, but constructJson fills them right after
	 * hobby, homeAddress and professional respectively. Like the rest, they default to null.
	 */
	private String hobbyurl,homeAddressurl,professionalurl;//兴趣爱好，家庭住址，从事专业的路径
	
	/**
	 * All accessors below are plain field reads and writes. Setters accept null and any text, and
	 * getters return the stored reference unchanged.
	 */
	public String getAnnotate() {
		return annotate;
	}

	public void setAnnotate(String annotate) {
		this.annotate = annotate;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public String getIdCardPhotoURL() {
		return idCardPhotoURL;
	}

	public void setIdCardPhotoURL(String idCardPhotoURL) {
		this.idCardPhotoURL = idCardPhotoURL;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getHomeMembers() {
		return homeMembers;
	}

	public void setHomeMembers(String homeMembers) {
		this.homeMembers = homeMembers;
	}

	public String getHomeContactWay() {
		return homeContactWay;
	}

	public void setHomeContactWay(String homeContactWay) {
		this.homeContactWay = homeContactWay;
	}

	public String getPoliticalStatus() {
		return politicalStatus;
	}

	public void setPoliticalStatus(String politicalStatus) {
		this.politicalStatus = politicalStatus;
	}

	public String getGraduationSchool() {
		return graduationSchool;
	}

	public void setGraduationSchool(String graduationSchool) {
		this.graduationSchool = graduationSchool;
	}

	public String getEducationJob() {
		return educationJob;
	}

	public void setEducationJob(String educationJob) {
		this.educationJob = educationJob;
	}

	public String getEducationCertificateURL() {
		return educationCertificateURL;
	}

	public void setEducationCertificateURL(String educationCertificateURL) {
		this.educationCertificateURL = educationCertificateURL;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getUploadLaborContractURL() {
		return uploadLaborContractURL;
	}

	public void setUploadLaborContractURL(String uploadLaborContractURL) {
		this.uploadLaborContractURL = uploadLaborContractURL;
	}

	public String getIntoCompanyTime() {
		return intoCompanyTime;
	}

	public void setIntoCompanyTime(String intoCompanyTime) {
		this.intoCompanyTime = intoCompanyTime;
	}

	public String getLaborContractExpirationTime() {
		return laborContractExpirationTime;
	}

	public void setLaborContractExpirationTime(
			String laborContractExpirationTime) {
		this.laborContractExpirationTime = laborContractExpirationTime;
	}

	public String getSubordinateDepartment() {
		return subordinateDepartment;
	}

	public void setSubordinateDepartment(String subordinateDepartment) {
		this.subordinateDepartment = subordinateDepartment;
	}

	public String getHeldJob() {
		return heldJob;
	}

	public void setHeldJob(String heldJob) {
		this.heldJob = heldJob;
	}

	public String getWages() {
		return wages;
	}

	public void setWages(String wages) {
		this.wages = wages;
	}

	public String getFiveDangerous() {
		return fiveDangerous;
	}

	public void setFiveDangerous(String fiveDangerous) {
		this.fiveDangerous = fiveDangerous;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getWeichatQq() {
		return weichatQq;
	}

	public void setWeichatQq(String weichatQq) {
		this.weichatQq = weichatQq;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getEoid() {
		return eoid;
	}

	public void setEoid(String eoid) {
		this.eoid = eoid;
	}

	public String getModifyer() {
		return modifyer;
	}

	public void setModifyer(String modifyer) {
		this.modifyer = modifyer;
	}

	public int getModifycount() {
		return modifycount;
	}

	public void setModifycount(int modifycount) {
		this.modifycount = modifycount;
	}
	

	public String getHobbyurl() {
		return hobbyurl;
	}

	public void setHobbyurl(String hobbyurl) {
		this.hobbyurl = hobbyurl;
	}

	public String getHomeAddressurl() {
		return homeAddressurl;
	}

	public void setHomeAddressurl(String homeAddressurl) {
		this.homeAddressurl = homeAddressurl;
	}

	public String getProfessionalurl() {
		return professionalurl;
	}

	public void setProfessionalurl(String professionalurl) {
		this.professionalurl = professionalurl;
	}

	/**
	 * Leaves every String null and modifycount 0, for callers that fill the profile through
	 * setters.
	 */
	public ProfileBean()
	{}
	
	/**
	 * Parsing happens here, outside constructJson's try block. Malformed text such as "{name:"
	 * therefore raises JSONException to the caller and no object is made; only errors while
	 * reading individual fields are swallowed.
	 */
	public ProfileBean(String json) throws JSONException
	{
		org.json.JSONObject jsonObject=new org.json.JSONObject(json);
		constructJson(jsonObject);
	}
	
	/**
	 * Accepts null: constructJson then does nothing, and the result matches the no-arg
	 * constructor's.
	 */
	public ProfileBean(org.json.JSONObject jsonObject)
	 {
		constructJson(jsonObject);
	 }
	 /**
	  * Each field is assigned only when jsonObject.isNull on its key returns false. Otherwise it keeps
	  * its current value, null or 0. A JSONException from any step ends the assignments there:
	  * fields already set keep their values, later ones keep their defaults, and the error is only
	  * printed.
	  */
	 private void constructJson(org.json.JSONObject jsonObject)
		{
			// This guard lets the JSONObject constructor take null without a NullPointerException.
			if(jsonObject!=null)
			{
				try 
				{
					// Keys are read in this fixed order, and that order decides what survives a
					// failure. If a read fails on sex, username through name are set, and sex and
					// every key after it, weichatQq included, keep their defaults.
					if(!jsonObject.isNull("username"))
				    	username=jsonObject.getString("username");
				    if(!jsonObject.isNull("cid"))
				    	cid=jsonObject.getString("cid");
				    if(!jsonObject.isNull("eoid"))
				    	eoid=jsonObject.getString("eoid");
				    if(!jsonObject.isNull("photoURL"))
				    	photoURL=jsonObject.getString("photoURL");
				    if(!jsonObject.isNull("name"))
				    	name=jsonObject.getString("name");
				    if(!jsonObject.isNull("sex"))
				    	sex=jsonObject.getString("sex");
				    if(!jsonObject.isNull("nation"))
				    	nation=jsonObject.getString("nation");
				    if(!jsonObject.isNull("idCardNum"))
				    	idCardNum=jsonObject.getString("idCardNum");
				    if(!jsonObject.isNull("idCardPhotoURL"))
				    	idCardPhotoURL=jsonObject.getString("idCardPhotoURL");
				    if(!jsonObject.isNull("height"))
				    	height=jsonObject.getString("height");
				    if(!jsonObject.isNull("health"))
				    	health=jsonObject.getString("health");
				    if(!jsonObject.isNull("hobby"))
				    	hobby=jsonObject.getString("hobby");
				    if(!jsonObject.isNull("hobbyurl"))
				    	hobbyurl=jsonObject.getString("hobbyurl");
				    if(!jsonObject.isNull("marital"))
				    	marital=jsonObject.getString("marital");
				    if(!jsonObject.isNull("homeAddress"))
				    	homeAddress=jsonObject.getString("homeAddress");
				    if(!jsonObject.isNull("homeAddressurl"))
				    	homeAddressurl=jsonObject.getString("homeAddressurl");
				    if(!jsonObject.isNull("homeMembers"))
				    	homeMembers=jsonObject.getString("homeMembers");
				    if(!jsonObject.isNull("homeContactWay"))
				    	homeContactWay=jsonObject.getString("homeContactWay");
				    if(!jsonObject.isNull("politicalStatus"))
				    	politicalStatus=jsonObject.getString("politicalStatus");
				    if(!jsonObject.isNull("graduationSchool"))
				    	graduationSchool=jsonObject.getString("graduationSchool");
				    if(!jsonObject.isNull("educationJob"))
				    	educationJob=jsonObject.getString("educationJob");
				    if(!jsonObject.isNull("educationCertificateURL"))
				    	educationCertificateURL=jsonObject.getString("educationCertificateURL");
				    if(!jsonObject.isNull("professional"))
				    	professional=jsonObject.getString("professional");
				    if(!jsonObject.isNull("professionalurl"))
				    	professionalurl=jsonObject.getString("professionalurl");
				    if(!jsonObject.isNull("workTime"))
				    	workTime=jsonObject.getString("workTime");
				    if(!jsonObject.isNull("uploadLaborContractURL"))
				    	uploadLaborContractURL=jsonObject.getString("uploadLaborContractURL");
				    if(!jsonObject.isNull("intoCompanyTime"))
				    	intoCompanyTime=jsonObject.getString("intoCompanyTime");
				    if(!jsonObject.isNull("laborContractExpirationTime"))
				    	laborContractExpirationTime=jsonObject.getString("laborContractExpirationTime");
				    if(!jsonObject.isNull("subordinateDepartment"))
				    	subordinateDepartment=jsonObject.getString("subordinateDepartment");
				    if(!jsonObject.isNull("heldJob"))
				    	heldJob=jsonObject.getString("heldJob");
				    if(!jsonObject.isNull("wages"))
				    	wages=jsonObject.getString("wages");
				    if(!jsonObject.isNull("fiveDangerous"))
				    	fiveDangerous=jsonObject.getString("fiveDangerous");
				    if(!jsonObject.isNull("mobilePhone"))
				    	mobilePhone=jsonObject.getString("mobilePhone");
				    if(!jsonObject.isNull("annotate"))
				    	annotate=jsonObject.getString("annotate");
				    
				    // Only this key has its own handler, and it catches any Exception. A failure
				    // reading weichatQq is printed, and parsing still goes on to modifyer and
				    // modifycount, unlike a failure on any other key.
				    try {
                        if(!jsonObject.isNull("weichatQq"))
						    weichatQq=jsonObject.getString("weichatQq");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				    
				    if(!jsonObject.isNull("modifyer"))
				    	modifyer=jsonObject.getString("modifyer");
				    // The value is read with getInt because the field is an int. A value that
				    // getInt cannot turn into an int throws JSONException, which the catch below
				    // prints, leaving modifycount 0.
				    if(!jsonObject.isNull("modifycount")){
				    	// jsonObject.getInt is called twice for this key, once only to build this log
				    	// line.
				    	Log.i("modifycount", jsonObject.getInt("modifycount")+"");
				    	modifycount=jsonObject.getInt("modifycount");
				    }
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
}
