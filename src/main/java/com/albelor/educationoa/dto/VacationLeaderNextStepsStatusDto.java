/*
 * Holds one next-step option for a leader's leave approval: an ID to send back and the Text to
 * show.
 */
package com.albelor.educationoa.dto;

/**
 * 领导请假审批的下一步：ID和显示文字
 */
public class VacationLeaderNextStepsStatusDto {
	public String ID;//下一步ID
	public String Text;//下一步名称

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
}
