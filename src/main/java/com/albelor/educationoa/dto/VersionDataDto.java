/*
 * Holds the server's latest version number as a string.
 */
package com.albelor.educationoa.dto;

/**
 * 服务器上最新版本的信息
 */
public class VersionDataDto {
	public String VersionNum;// 版本号

	public String getVersionNum() {
		return VersionNum;
	}
	public void setVersionNum(String versionNum) {
		VersionNum = versionNum;
	}
}
