/*
 * Flat record of one activity application as carried in the detail reply's Data list: who applied,
 * when and where the activity runs, its leaders and safety staff, vehicle and insurance documents,
 * and the approval fields. Every value is a String, whether it holds a date, a phone number, an
 * amount or a yes/no answer, so no parsing or range check happens here and the text is passed on
 * exactly as set. The class only stores values, through the default no-argument constructor,
 * public fields and matching get/set pairs, and every field starts as null.
 */
package com.albelor.educationoa.dto;

/**
* <p>Title: JSON：活动开展申请明细Data字段数据结构</p>
*/
public class HuodongDetailDataDto {

	/**
	 * Fields are public as well as wrapped by getters and setters, so a value can be set either
	 * way. JavaBeans property names derived from the getters start in lower case (getHdtitle gives
	 * hdtitle), while the field names keep their capital letter.
	 */
	public String Guid;//Guid
	public String Hdtitle;//标题
	/**
	 * Dates such as HdsqDate, HdstartDate and HdendDate are plain text. Nothing here checks that
	 * the end comes after the start, so any ordering check must happen where the values are read.
	 */
	public String HdsqDate;//申请日期
	/**
	 * Phone numbers are Strings, which keeps leading zeros and any separators exactly as received.
	 */
	public String Createphone;//申请人手机号
	public String CreateUserName;//申请人姓名
	public String Hdfw;//活动范围
	public String Hddd;//活动地点
	public String Dbjs;//带班/指导老师
	public String Hdxs;//活动形式
	public String HdstartDate;//活动开始时间
	public String HdendDate;//活动结束时间
	public String Cjdx;//参加对象
	public String Cxfs;//乘车方式
	public String Zzbm;//组织部门
	public String Ldxm;//领导姓名
	public String Ldphone;//领导手机号
	public String Aqfzrxm;//安全负责人姓名
	public String Aqfzrphone;//安全负责人手机号
	/**
	 * Yes/no answers like this one are text, so their encoding is whatever the sender used, and
	 * comparisons must use the same literal values the producer writes.
	 */
	public String Sfpbsdry;//是否配备随队医护人员
	public String Sfqdsmxy;//是否签订双面协议
	public String KzaqjyDate;//开展安全教育日期
	public String Pxr;//培训人
	public String XslxStart;//学生离校时间
	public String Xslxend;//学生返校时间
	public String Dwcl;//单位车量
	public String Grcl;//个人车量
	public String sycx;//使用市运车型
	public String Cljcbg;//车量检查报告
	public String Clbxd;//车量保险单
	public String Zgscbg;//租个商车辆检查报告
	public String Zlht;//租赁合同
	public String Sfba;//是否报案
	public String Hddwname;//活动单位名称
	public String Sfzz;//是否转制
	public String Status;//审核状态	
	public String Frxm;// 法人姓名
	public String sfgmbx;//是否购买保险
	public String bdh;//保单号
	/**
	 * The insurance amount is text too; convert it before any arithmetic, otherwise + would
	 * concatenate rather than add.
	 */
	public String bxje;//保险金额
	/**
	 * The approval fields from here to createtime use the same names as those in
	 * HuodongProgressDataDto and in HuodongStepDto's nested data class, so values can be copied
	 * across by name.
	 */
	public String splx;//审批类型
	public String sprguid; //审批人guid
	public String spyj;//审批意见
	public String psyj;//评审意见
	public String shsj;//审核时间
	public String createtime;//创建时间
	/**
	 * isuser is lower case here but Isuser in HuodongProgressDataDto. Both classes expose it
	 * through getIsuser, so getter-based copying matches while direct field access does not.
	 */
	public String isuser;
	/**
	 * UserName sits alongside CreateUserName; the two are separate fields and no code links them.
	 */
	public String UserName;//用户名
	
	
	public String getGuid() {
		return Guid;
	}
	/**
	 * Capitalised fields take a setter parameter whose first letter is lower case, so the bare
	 * assignment reaches the field without this.
	 */
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getHdtitle() {
		return Hdtitle;
	}
	public void setHdtitle(String hdtitle) {
		Hdtitle = hdtitle;
	}
	public String getHdsqDate() {
		return HdsqDate;
	}
	public void setHdsqDate(String hdsqDate) {
		HdsqDate = hdsqDate;
	}
	public String getCreatephone() {
		return Createphone;
	}
	public void setCreatephone(String createphone) {
		Createphone = createphone;
	}
	public String getCreateUserName() {
		return CreateUserName;
	}
	public void setCreateUserName(String createUserName) {
		CreateUserName = createUserName;
	}
	public String getHdfw() {
		return Hdfw;
	}
	public void setHdfw(String hdfw) {
		Hdfw = hdfw;
	}
	public String getHddd() {
		return Hddd;
	}
	public void setHddd(String hddd) {
		Hddd = hddd;
	}
	public String getDbjs() {
		return Dbjs;
	}
	public void setDbjs(String dbjs) {
		Dbjs = dbjs;
	}
	public String getHdxs() {
		return Hdxs;
	}
	public void setHdxs(String hdxs) {
		Hdxs = hdxs;
	}
	public String getHdstartDate() {
		return HdstartDate;
	}
	public void setHdstartDate(String hdstartDate) {
		HdstartDate = hdstartDate;
	}
	public String getHdendDate() {
		return HdendDate;
	}
	public void setHdendDate(String hdendDate) {
		HdendDate = hdendDate;
	}
	public String getCjdx() {
		return Cjdx;
	}
	public void setCjdx(String cjdx) {
		Cjdx = cjdx;
	}
	public String getCxfs() {
		return Cxfs;
	}
	public void setCxfs(String cxfs) {
		Cxfs = cxfs;
	}
	public String getZzbm() {
		return Zzbm;
	}
	public void setZzbm(String zzbm) {
		Zzbm = zzbm;
	}
	public String getLdxm() {
		return Ldxm;
	}
	public void setLdxm(String ldxm) {
		Ldxm = ldxm;
	}
	public String getLdphone() {
		return Ldphone;
	}
	public void setLdphone(String ldphone) {
		Ldphone = ldphone;
	}
	public String getAqfzrxm() {
		return Aqfzrxm;
	}
	public void setAqfzrxm(String aqfzrxm) {
		Aqfzrxm = aqfzrxm;
	}
	public String getAqfzrphone() {
		return Aqfzrphone;
	}
	public void setAqfzrphone(String aqfzrphone) {
		Aqfzrphone = aqfzrphone;
	}
	public String getSfpbsdry() {
		return Sfpbsdry;
	}
	public void setSfpbsdry(String sfpbsdry) {
		Sfpbsdry = sfpbsdry;
	}
	public String getSfqdsmxy() {
		return Sfqdsmxy;
	}
	public void setSfqdsmxy(String sfqdsmxy) {
		Sfqdsmxy = sfqdsmxy;
	}
	public String getKzaqjyDate() {
		return KzaqjyDate;
	}
	public void setKzaqjyDate(String kzaqjyDate) {
		KzaqjyDate = kzaqjyDate;
	}
	public String getPxr() {
		return Pxr;
	}
	public void setPxr(String pxr) {
		Pxr = pxr;
	}
	public String getXslxStart() {
		return XslxStart;
	}
	public void setXslxStart(String xslxStart) {
		XslxStart = xslxStart;
	}
	public String getXslxend() {
		return Xslxend;
	}
	public void setXslxend(String xslxend) {
		Xslxend = xslxend;
	}
	
	public String getDwcl() {
		return Dwcl;
	}
	public void setDwcl(String dwcl) {
		Dwcl = dwcl;
	}
	public String getGrcl() {
		return Grcl;
	}
	public void setGrcl(String grcl) {
		Grcl = grcl;
	}
	
	public String getSycx() {
		return sycx;
	}
	public void setSycx(String sycx) {
		// Here this. is required because the parameter has the field's exact name. A bare sycx =
		// sycx would assign the parameter to itself and leave the field null.
		this.sycx = sycx;
	}
	public String getCljcbg() {
		return Cljcbg;
	}
	public void setCljcbg(String cljcbg) {
		Cljcbg = cljcbg;
	}
	public String getClbxd() {
		return Clbxd;
	}
	public void setClbxd(String clbxd) {
		Clbxd = clbxd;
	}
	public String getZgscbg() {
		return Zgscbg;
	}
	public void setZgscbg(String zgscbg) {
		Zgscbg = zgscbg;
	}
	public String getZlht() {
		return Zlht;
	}
	public void setZlht(String zlht) {
		Zlht = zlht;
	}
	public String getSfba() {
		return Sfba;
	}
	public void setSfba(String sfba) {
		Sfba = sfba;
	}
	public String getHddwname() {
		return Hddwname;
	}
	public void setHddwname(String hddwname) {
		Hddwname = hddwname;
	}
	public String getSfzz() {
		return Sfzz;
	}
	public void setSfzz(String sfzz) {
		Sfzz = sfzz;
	}
	public String getFrxm() {
		return Frxm;
	}
	public void setFrxm(String frxm) {
		Frxm = frxm;
	}
	public String getSfgmbx() {
		return sfgmbx;
	}
	public void setSfgmbx(String sfgmbx) {
		this.sfgmbx = sfgmbx;
	}
	public String getBdh() {
		return bdh;
	}
	public void setBdh(String bdh) {
		this.bdh = bdh;
	}
	public String getBxje() {
		return bxje;
	}
	public void setBxje(String bxje) {
		this.bxje = bxje;
	}
	public String getSplx() {
		return splx;
	}
	public void setSplx(String splx) {
		this.splx = splx;
	}
	public String getSprguid() {
		return sprguid;
	}
	public void setSprguid(String sprguid) {
		this.sprguid = sprguid;
	}
	public String getSpyj() {
		return spyj;
	}
	public void setSpyj(String spyj) {
		this.spyj = spyj;
	}
	public String getPsyj() {
		return psyj;
	}
	public void setPsyj(String psyj) {
		this.psyj = psyj;
	}
	public String getShsj() {
		return shsj;
	}
	public void setShsj(String shsj) {
		this.shsj = shsj;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getIsuser() {
		return isuser;
	}
	public void setIsuser(String isuser) {
		this.isuser = isuser;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	/**
	 * Builds one line listing every field, with Status moved to the end rather than kept in
	 * declaration order; unset fields print as the text null.
	 */
	@Override
	public String toString() {
		return "HuodongDetailDataDto [Guid=" + Guid + ", Hdtitle=" + Hdtitle
				+ ", HdsqDate=" + HdsqDate + ", Createphone=" + Createphone
				+ ", CreateUserName=" + CreateUserName + ", Hdfw=" + Hdfw
				+ ", Hddd=" + Hddd + ", Dbjs=" + Dbjs + ", Hdxs=" + Hdxs
				+ ", HdstartDate=" + HdstartDate + ", HdendDate=" + HdendDate
				+ ", Cjdx=" + Cjdx + ", Cxfs=" + Cxfs + ", Zzbm=" + Zzbm
				+ ", Ldxm=" + Ldxm + ", Ldphone=" + Ldphone + ", Aqfzrxm="
				+ Aqfzrxm + ", Aqfzrphone=" + Aqfzrphone + ", Sfpbsdry="
				+ Sfpbsdry + ", Sfqdsmxy=" + Sfqdsmxy + ", KzaqjyDate="
				+ KzaqjyDate + ", Pxr=" + Pxr + ", XslxStart=" + XslxStart
				+ ", Xslxend=" + Xslxend + ", Dwcl=" + Dwcl + ", Grcl=" + Grcl
				+ ", sycx=" + sycx + ", Cljcbg=" + Cljcbg + ", Clbxd=" + Clbxd
				+ ", Zgscbg=" + Zgscbg + ", Zlht=" + Zlht + ", Sfba=" + Sfba
				+ ", Hddwname=" + Hddwname + ", Sfzz=" + Sfzz + ", Frxm="
				+ Frxm + ", sfgmbx=" + sfgmbx + ", bdh=" + bdh + ", bxje="
				+ bxje + ", splx=" + splx + ", sprguid=" + sprguid + ", spyj="
				+ spyj + ", psyj=" + psyj + ", shsj=" + shsj + ", createtime="
				+ createtime + ", isuser=" + isuser + ", UserName=" + UserName
				+ ", Status=" + Status + "]";
	}
	

	
}
