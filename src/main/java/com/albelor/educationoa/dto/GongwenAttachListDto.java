/*
 * Holds one attachment entry as a pair of strings, AttachId and AttachName, each with a plain
 * getter and setter.
 */
package com.albelor.educationoa.dto;

public class GongwenAttachListDto {
	public String AttachId;
	public String AttachName;
	
	public String getAttachId() {
		return AttachId;
	}
	public void setAttachId(String attachId) {
		AttachId = attachId;
	}
	public String getAttachName() {
		return AttachName;
	}
	public void setAttachName(String attachName) {
		AttachName = attachName;
	}
	@Override
	public String toString() {
		return "FawendanJibenFujianDto [AttachId=" + AttachId + ", AttachName="
				+ AttachName + "]";
	}
	
	
}
