/*
 * Holds one group, system or custom, as a GroupId and a GroupName, both plain strings with getters
 * and setters.
 */
package com.albelor.educationoa.dto;

/**
 * 分组（系统分组、自定义分组）
 */
public class XitongFenzuDataDto {

	public String GroupId;		//分组ID
	public String GroupName;	//分组名称

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
}
