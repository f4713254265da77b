/*
 * Holds one resident registration record as a serializable bean: identity card, household, work,
 * social insurance, family planning, contact and location details, plus local bookkeeping ids and
 * a status. Every data field is public and also has a getter and setter, so direct field access
 * and the accessors read and write the same value. compareTo orders records by their optime
 * string, and isSend with setSend manage a private send flag. The int fields read 0 and the String
 * fields read null until set, and nothing here validates or converts any value.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

/** 常住人口 */
public class ResidentBean implements Serializable, Comparable<ResidentBean> {

	/**
	 * The fixed serialVersionUID lets previously serialized records load after edits, as long as
	 * the field changes stay compatible with Java serialization.
	 */
	private static final long serialVersionUID = -2788386364913914422L;

	/**
	 * id is an int that reads 0 until set, and it is separate from the string ids localId and
	 * sendId.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getDomicile() {
		return domicile;
	}

	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIssueunit() {
		return issueunit;
	}

	public void setIssueunit(String issueunit) {
		this.issueunit = issueunit;
	}

	public String getExpirydate() {
		return expirydate;
	}

	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public String getPhoto_front_path() {
		return photo_front_path;
	}

	public void setPhoto_front_path(String photo_front_path) {
		this.photo_front_path = photo_front_path;
	}

	public String getPhoto_back_path() {
		return photo_back_path;
	}

	public void setPhoto_back_path(String photo_back_path) {
		this.photo_back_path = photo_back_path;
	}

	public String getBloodtype() {
		return bloodtype;
	}

	public void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}

	public String getCulture() {
		return culture;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public String getPoliticscode() {
		return politicscode;
	}

	public void setPoliticscode(String politicscode) {
		this.politicscode = politicscode;
	}

	public int getIsunionmember() {
		return isunionmember;
	}

	public void setIsunionmember(int isunionmember) {
		this.isunionmember = isunionmember;
	}

	public String getIsmarriage() {
		return ismarriage;
	}

	public void setIsmarriage(String ismarriage) {
		this.ismarriage = ismarriage;
	}

	public int getIsmilitary() {
		return ismilitary;
	}

	public void setIsmilitary(int ismilitary) {
		this.ismilitary = ismilitary;
	}

	public int getIsdisability() {
		return isdisability;
	}

	public void setIsdisability(int isdisability) {
		this.isdisability = isdisability;
	}

	public String getDisabilitytype() {
		return disabilitytype;
	}

	public void setDisabilitytype(String disabilitytype) {
		this.disabilitytype = disabilitytype;
	}

	public String getLivereason() {
		return livereason;
	}

	public void setLivereason(String livereason) {
		this.livereason = livereason;
	}

	public String getLivereasonremark() {
		return livereasonremark;
	}

	public void setLivereasonremark(String livereasonremark) {
		this.livereasonremark = livereasonremark;
	}

	public String getCometime() {
		return cometime;
	}

	public void setCometime(String cometime) {
		this.cometime = cometime;
	}

	public int getLiveday() {
		return liveday;
	}

	public void setLiveday(int liveday) {
		this.liveday = liveday;
	}

	public int getIshascar() {
		return ishascar;
	}

	public void setIshascar(int ishascar) {
		this.ishascar = ishascar;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLivetype() {
		return livetype;
	}

	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}

	public String getLiveapttern() {
		return liveapttern;
	}

	public void setLiveapttern(String liveapttern) {
		this.liveapttern = liveapttern;
	}

	public String getCurrentaddr() {
		return currentaddr;
	}

	public void setCurrentaddr(String currentaddr) {
		this.currentaddr = currentaddr;
	}

	public String getHouseman() {
		return houseman;
	}

	public void setHouseman(String houseman) {
		this.houseman = houseman;
	}

	public String getHouseidcardno() {
		return houseidcardno;
	}

	public void setHouseidcardno(String houseidcardno) {
		this.houseidcardno = houseidcardno;
	}

	public int getIsjob() {
		return isjob;
	}

	public void setIsjob(int isjob) {
		this.isjob = isjob;
	}

	public String getJobunitname() {
		return jobunitname;
	}

	public void setJobunitname(String jobunitname) {
		this.jobunitname = jobunitname;
	}

	public String getJobunittelephone() {
		return jobunittelephone;
	}

	public void setJobunittelephone(String jobunittelephone) {
		this.jobunittelephone = jobunittelephone;
	}

	public String getJobunitaddr() {
		return jobunitaddr;
	}

	public void setJobunitaddr(String jobunitaddr) {
		this.jobunitaddr = jobunitaddr;
	}

	public String getJobtype() {
		return jobtype;
	}

	public void setJobtype(String jobtype) {
		this.jobtype = jobtype;
	}

	public String getContracttype() {
		return contracttype;
	}

	public void setContracttype(String contracttype) {
		this.contracttype = contracttype;
	}

	public String getSocialcardno() {
		return socialcardno;
	}

	public void setSocialcardno(String socialcardno) {
		this.socialcardno = socialcardno;
	}

	public String getSocialtype() {
		return socialtype;
	}

	public void setSocialtype(String socialtype) {
		this.socialtype = socialtype;
	}

	public int getIscouple() {
		return iscouple;
	}

	public void setIscouple(int iscouple) {
		this.iscouple = iscouple;
	}

	public int getBoynum() {
		return boynum;
	}

	public void setBoynum(int boynum) {
		this.boynum = boynum;
	}

	public int getGirlnum() {
		return girlnum;
	}

	public void setGirlnum(int girlnum) {
		this.girlnum = girlnum;
	}

	public String getSpousename() {
		return spousename;
	}

	public void setSpousename(String spousename) {
		this.spousename = spousename;
	}

	public String getSpousecardno() {
		return spousecardno;
	}

	public void setSpousecardno(String spousecardno) {
		this.spousecardno = spousecardno;
	}

	public String getContraceptiontime() {
		return contraceptiontime;
	}

	public void setContraceptiontime(String contraceptiontime) {
		this.contraceptiontime = contraceptiontime;
	}

	public String getContraceptiontype() {
		return contraceptiontype;
	}

	public void setContraceptiontype(String contraceptiontype) {
		this.contraceptiontype = contraceptiontype;
	}

	public String getUncontraception() {
		return uncontraception;
	}

	public void setUncontraception(String uncontraception) {
		this.uncontraception = uncontraception;
	}

	public String getMaritalbornno() {
		return maritalbornno;
	}

	public void setMaritalbornno(String maritalbornno) {
		this.maritalbornno = maritalbornno;
	}

	public String getMaritalissueunit() {
		return maritalissueunit;
	}

	public void setMaritalissueunit(String maritalissueunit) {
		this.maritalissueunit = maritalissueunit;
	}

	public String getMaritalissuetime() {
		return maritalissuetime;
	}

	public void setMaritalissuetime(String maritalissuetime) {
		this.maritalissuetime = maritalissuetime;
	}

	public String getOptaddr() {
		return optaddr;
	}

	public void setOptaddr(String optaddr) {
		this.optaddr = optaddr;
	}

	public String getOptime() {
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

	public String getHousemantel() {
		return housemantel;
	}

	public void setHousemantel(String housemantel) {
		this.housemantel = housemantel;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Public field with no accessor, set to 1 for every newly constructed bean. Callers read and
	 * change it directly.
	 */
	public int status = 1;
	
	/**
	 * The only private data field, so it is reached only through isSend and setSend; it is false
	 * until set.
	 */
	private boolean send;

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean isSend) {
		this.send = isSend;
	}

	/**
	 * Compares two residents by optime alone, and another must not be null or another.optime
	 * throws.
	 */
	public int compareTo(ResidentBean another) {
		// A null optime on this object is replaced with "" in place, so sorting writes to the
		// beans. Only this side is replaced: a null another.optime is compared as "" without
		// being written.
		if(optime == null)optime="";
		// String.compareTo orders character by character, not by time, so time strings sort
		// correctly only when they share one fixed-width layout; for example "9" sorts after "10".
		return optime.compareTo(another.optime == null ? "" : another.optime);
	}

	/**
	 * localId and sendId are plain strings set by callers, and nothing in this class links them to
	 * id or to each other.
	 */
	public String localId;

	public String sendId;

	public String cardno; // （身份证）

	public String realname; // 住户姓名

	public String gender; // 性别

	public String nation; // 民族

	/**
	 * Kept as text, like the other date and time fields here, with no parsing or format check.
	 */
	public String birthdate; // 出生年月

	/**
	 * Stored as a string, so any unit or number format is left to the code that fills and reads
	 * it.
	 */
	public String height; // 身高

	public String residence; // 户籍地址

	public String domicile; // 本企业居住

	public String address; // （现住址）

	public String issueunit;

	public String expirydate;

	public String remark; // 备注

	public String photo_path; // 照片(大头贴)

	public String photo_front_path; // 身份证正面照

	public String photo_back_path; // 身份证背面照

	public String bloodtype; // 血型

	public String culture; // 文化程度

	public String politicscode; // 政治面貌

	/**
	 * The is* fields are ints rather than booleans. They read 0 until set, and this class gives no
	 * meaning to any particular value.
	 */
	public int isunionmember; // 是否工会成员

	public String ismarriage; // 婚姻状况

	public int ismilitary; // 是否义务役

	public int isdisability; // 是否残疾人

	public String disabilitytype; // 残疾人类别

	public String livereason; // 居住原因

	public String livereasonremark; // 其他原因备注信息

	public String cometime; // 来本地时间

	/**
	 * An int count that reads 0 until set, so an unset value cannot be told apart from a real
	 * zero.
	 */
	public int liveday; // 居住天数

	public int ishascar; // 本车辆信息

	public String cartype; // 车辆类型

	public String carnum; // 车牌号

	public String mobilephone; // （移动电话）

	public String telephone; // 联系电话

	public String qq;

	public String email;

	public String livetype; // （居住类型）

	public String liveapttern;// 　（居住形式）

	public String currentaddr; // （现居住地）

	public String houseman; // （房主）

	public String houseidcardno; // （房主身份证号）

	public int isjob; // 是否有工作

	public String jobunitname; // 　　工作单位

	public String jobunittelephone; // 工作电话

	public String jobunitaddr; // 　工作单位地址

	public String jobtype; // （工作类别）

	public String contracttype; // 　（合同类型）

	public String socialcardno; // （社保卡号）

	public String socialtype; // （社保类别）

	public int iscouple; // 是否与配偶在一起居住

	/**
	 * boynum and girlnum are separate int counts with the same 0 default, and nothing here adds
	 * them up or checks them against iscouple.
	 */
	public int boynum; // （男）

	public int girlnum; // （女）

	public String spousename; // （配偶姓名）

	public String spousecardno; // （配偶身份证号）

	public String contraceptiontime; // 上次避孕时间

	public String contraceptiontype; // 　避孕类型

	public String uncontraception; // 　　备孕的计划生育状况

	public String maritalbornno; // 婚育证号码

	public String maritalissueunit; // 婚育证签发单位

	public String maritalissuetime; // 婚育证签发时间

	public String optaddr; // 采集的登记地址

	/**
	 * The only field compareTo reads, so it alone sets the sort order when residents are sorted.
	 */
	public String optime; // 登记时间

	public String housemantel; // 户主手机

	/**
	 * Unlike the double coordinates in the other beans, latitude and longitude are strings here.
	 * They must be parsed before they can be used as numbers, and nothing in this class checks
	 * that they parse.
	 */
	public String latitude; // 当前位置纬度坐标

	public String longitude;// 当前位置经度坐标

	/**
	 * A plain int with no initializer, so every new bean starts at 0 until setId or a direct
	 * assignment changes it.
	 */
	public int id;

}
