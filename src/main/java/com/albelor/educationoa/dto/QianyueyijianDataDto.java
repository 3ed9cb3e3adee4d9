/*
 * Holds one Qianyueyijian entry as two Strings, SignFileId and SignContent, with plain accessors
 * and a toString that prints both.
 */
package com.albelor.educationoa.dto;

public class QianyueyijianDataDto {

	public String SignFileId;			//签章ID
    /**
     * The content is kept as an opaque String; nothing here parses it.
     */
    public String SignContent;			//签章内容值

    public String getSignFileId() {
		return SignFileId;
	}

	public void setSignFileId(String signFileId) {
		SignFileId = signFileId;
	}

	public String getSignContent() {
		return SignContent;
	}

	public void setSignContent(String signContent) {
		SignContent = signContent;
	}

	@Override
	public String toString() {
		return "QianyueyijianDataDto [SignFileId=" + SignFileId
				+ ", SignContent=" + SignContent + "]";
	}
}
