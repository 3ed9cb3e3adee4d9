/*
 * Holds one handling record in a process: who acted, at which step, when, and the opinion text,
 * all as plain strings.
 */
package com.albelor.educationoa.dto;

/**
 * 流程中的一条办理记录：办理人、步骤、时间、意见
 */
public class LiuchengDealDto {
	public String CreateUser;
	public String StepName;
	public String CreateDate;
	public String Content;

	public String getCreateUser() {
		return CreateUser;
	}
	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}
	public String getStepName() {
		return StepName;
	}
	public void setStepName(String stepName) {
		StepName = stepName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
}
