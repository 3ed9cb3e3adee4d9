/*
 * Holds one step of an application's progress: the user, status, next approver, activity state and
 * the approval fields, all as raw strings. The approval fields from splx to createtime have the
 * same names as in HuodongDetailDataDto and HuodongStepDto's nested class, so values can move
 * between these types by name. Isuser is the exception, being capitalised here.
 */
package com.albelor.educationoa.dto;

/**
 * <p>
 * Title: JSON：传递活动开展申请进过 数据结构
 * </p>
 */
public class HuodongProgressDataDto {

	public String UserName;// 用户名
	public String Status;// 状态
	public String Nextspr;// 下一审批人
	public String Hdzt;// 活动状态
	public String Isuser;// 是否是申请人
	public String Wcbaguid;// 已完成 guid
	/**
	 * ID and Wcbaguid are separate identifiers, and nothing here ties either one to an
	 * application's Guid.
	 */
	public String ID;// ID
	public String splx;// 审批类型
	public String sprguid; // 审批人guid
	public String spyj;// 审批意见
	public String psyj;// 评审意见
	public String shsj;// 审核时间
	public String createtime;// 创建时间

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

	public String getNextspr() {
		return Nextspr;
	}

	public void setNextspr(String nextspr) {
		Nextspr = nextspr;
	}

	public String getHdzt() {
		return Hdzt;
	}

	public void setHdzt(String hdzt) {
		Hdzt = hdzt;
	}

	public String getIsuser() {
		return Isuser;
	}

	public void setIsuser(String isuser) {
		Isuser = isuser;
	}

	public String getWcbaguid() {
		return Wcbaguid;
	}

	public void setWcbaguid(String wcbaguid) {
		Wcbaguid = wcbaguid;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSplx() {
		return splx;
	}

	public void setSplx(String splx) {
		// this. is required because the parameter shadows the field of the same name; without it
		// the field would stay null.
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

	/**
	 * Prints every field in declaration order on one line; unset fields appear as null.
	 */
	@Override
	public String toString() {
		return "HuodongProgressData [UserName=" + UserName + ", Status="
				+ Status + ", Nextspr=" + Nextspr + ", Hdzt=" + Hdzt
				+ ", Isuser=" + Isuser + ", Wcbaguid=" + Wcbaguid + ", ID="
				+ ID + ", splx=" + splx + ", sprguid=" + sprguid + ", spyj="
				+ spyj + ", psyj=" + psyj + ", shsj=" + shsj + ", createtime="
				+ createtime + "]";
	}

}
