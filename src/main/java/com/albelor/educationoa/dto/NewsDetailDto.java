/*
 * Wraps a news-detail result: a success flag, a status text and a list of NewsDetailDataDto
 * elements held in the field named CurAppUser.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class NewsDetailDto {
    /** 操作是否成功*/
    public String Success;
    /** 实体数据集*/
    public List<NewsDetailDataDto> CurAppUser;
    /** 错误信息*/
    public String Status;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<NewsDetailDataDto> getCurAppUser() {
        return CurAppUser;
    }

    /**
     * Keeps the passed list reference rather than a copy, and accepts null, which then makes
     * getCurAppUser() return null.
     */
    public void setCurAppUser(List<NewsDetailDataDto> curAppUser) {
        CurAppUser = curAppUser;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "NewsDetailDto [Success=" + Success + ", CurAppUser="
                + CurAppUser + ", Status=" + Status + "]";
    }

}
