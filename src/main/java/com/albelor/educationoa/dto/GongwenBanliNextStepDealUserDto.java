/*
 * Holds one suggested handler for the next document step as a user Guid and a display name.
 */
package com.albelor.educationoa.dto;

/**
 * 公文办理 下一步骤的默认处理人
 */
public class GongwenBanliNextStepDealUserDto {
	public String UserGuid;
	public String UserName;

	public String getUserGuid() {
		return UserGuid;
	}
	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
