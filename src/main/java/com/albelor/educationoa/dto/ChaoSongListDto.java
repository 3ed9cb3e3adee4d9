/*
 * Wraps a list response: Success is a flag string and Data holds one DataBean per copy recipient,
 * each with a Guid, a UserName and an IsRead string.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 抄送列表（周报、月度计划共用）：每行是一个抄送对象
 */
public class ChaoSongListDto {
    /**
     * Kept as a String, so callers compare it as text.
     */
    public String Success;
    public List<DataBean> Data;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        public String Guid;
        public String UserName;
        /**
         * ChaoSongAdapter treats a value ending with the read marker as read, and anything else,
         * null included, as unread.
         */
        public String IsRead;

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String Guid) {
            this.Guid = Guid;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getIsRead() {
            return IsRead;
        }

        public void setIsRead(String IsRead) {
            this.IsRead = IsRead;
        }
    }
}
