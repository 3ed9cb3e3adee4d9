/*
 * Describes one flow reply: its ids, an optional first step, the ids and names of the steps that
 * may follow, and a list of GongwenBanliNextStepDealUserDto users; toString prints all seven
 * fields in declaration order, with null shown as null.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class VacationFlowStatusDto {
	public String flowID;//流程id
	public String FormGuid;//公文ID

	public String firstStepID;//第一步的ID，这个只有在指定判断出了第一步，且第一步存在的情况下才会出现
	/**
	 * Pairs with firstStepID; the field and its accessors all use the spelling firsStepName, so
	 * renaming one without the others changes the name other code reads.
	 */
	public String firsStepName;

	/**
	 * nextStepID and nextStepName are separate lists; nothing here checks that they have the same
	 * length or the same order.
	 */
	public List<String> nextStepID;//可以接收的步骤的ID数组
	public List<String> nextStepName;

	public List<com.albelor.educationoa.dto.GongwenBanliNextStepDealUserDto> DealUser;

	public String getFlowID() {
		return flowID;
	}

	public void setFlowID(String flowID) {
		this.flowID = flowID;
	}

	public String getFormGuid() {
		return FormGuid;
	}

	public void setFormGuid(String formGuid) {
		FormGuid = formGuid;
	}

	public String getFirstStepID() {
		return firstStepID;
	}

	public void setFirstStepID(String firstStepID) {
		this.firstStepID = firstStepID;
	}

	public String getFirsStepName() {
		return firsStepName;
	}

	public void setFirsStepName(String firsStepName) {
		this.firsStepName = firsStepName;
	}

	public List<String> getNextStepID() {
		return nextStepID;
	}

	public void setNextStepID(List<String> nextStepID) {
		this.nextStepID = nextStepID;
	}

	public List<String> getNextStepName() {
		return nextStepName;
	}

	public void setNextStepName(List<String> nextStepName) {
		this.nextStepName = nextStepName;
	}

	public List<com.albelor.educationoa.dto.GongwenBanliNextStepDealUserDto> getDealUser() {
		return DealUser;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getDealUser.
	 */
	public void setDealUser(List<com.albelor.educationoa.dto.GongwenBanliNextStepDealUserDto> dealUser) {
		DealUser = dealUser;
	}

	@Override
	public String toString() {
		return "VacationFlowStatusDto [flowID=" + flowID + ", FormGuid=" + FormGuid + ", firstStepID=" + firstStepID
				+ ", firsStepName=" + firsStepName + ", nextStepID=" + nextStepID + ", nextStepName=" + nextStepName
				+ ", DealUser=" + DealUser + "]";
	}


}
