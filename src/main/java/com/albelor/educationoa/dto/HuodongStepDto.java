/*
 * Reply for an approval action: a Success flag kept as text and a single data object, not a list,
 * holding one approval record. The record type is a static nested class, so it can be created on
 * its own as new HuodongStepDto.HuodongStepDataDto() without an outer instance.
 */
package com.albelor.educationoa.dto;

/**
* <p>Title: JSON：传递活动开展申请审批所有数据结构</p>
*/
public class HuodongStepDto {

	public String Success;//Success
	public HuodongStepDataDto Data;
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public HuodongStepDataDto getData() {
		return Data;
	}
	/**
	 * Stores the very object passed in, so later changes to that record are visible through
	 * getData.
	 */
	public void setData(HuodongStepDataDto dto) {
		this.Data = dto;
	}
	/**
	 * Only Success is printed. Data's contents never appear in this output, so the nested object
	 * must be logged separately when its values are needed.
	 */
	@Override
	public String toString() {
		return "HuodongStepDto [Success=" + Success + "]";
	}
	
	/**
	 * Except for ID, every field name here also appears in HuodongDetailDataDto with the same
	 * case, including lower-case isuser and UserName.
	 */
	public static class HuodongStepDataDto{
		
		public String ID;//ID
		public String splx;//申请类型
		public String sprguid;//审批人guid
		public String spyj;//审批意见
		public String psyj;//评审意见
		public String shsj;//审核时间
		public String createtime;//创建时间
		public String isuser;//是否是申请人
		public String UserName;//审批人
		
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
		@Override
		public String toString() {
			return "HuodongStepDataDto [ID=" + ID + ", splx=" + splx
					+ ", sprguid=" + sprguid + ", spyj=" + spyj + ", psyj="
					+ psyj + ", shsj=" + shsj + ", createtime=" + createtime
					+ ", isuser=" + isuser + ", UserName=" + UserName + "]";
		}
		
		
		
		
	}
	
	
}
