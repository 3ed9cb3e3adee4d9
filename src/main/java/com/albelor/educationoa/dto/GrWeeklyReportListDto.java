/*
 * Holds a list of weekly reports: a success marker, a Count string and the rows as nested DataBean
 * objects. Each row carries a Guid, dates, a powerValue, and IsSend, IsPub and IsDisplayCreate
 * markers, all as Strings. Setters take parameters spelled exactly like the fields, so each one
 * assigns through this. No toString is defined, so printing an instance gives only the class name
 * and hash code.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class GrWeeklyReportListDto {

    public String Success;
    public String Count;
    /**
     * Null until set; Count is not derived from its size.
     */
    public List<DataBean> Data;

    public String getSuccess() {
        return Success;
    }

    /**
     * Without this, Success = Success would assign the parameter to itself and leave the field
     * null; the same holds for every setter in this file.
     */
    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static, so rows can be created without an outer GrWeeklyReportListDto instance.
     */
    public static class DataBean {

        public String Guid;
        public String jdrqqj;
        public String dt;
        public String CreateDate;
        public String ModifyDate;
        public String powerValue;
        public String IsSend;
        public String IsPub;
        public String IsDisplayCreate;

        public String getIsDisplayCreate() {
            return IsDisplayCreate;
        }

        public void setIsDisplayCreate(String IsDisplayCreate) {
            this.IsDisplayCreate = IsDisplayCreate;
        }

        public String getIsPub() {
            return IsPub;
        }

        public void setIsPub(String IsPub) {
            this.IsPub = IsPub;
        }

        public String getIsSend() {
            return IsSend;
        }

        public void setIsSend(String IsSend) {
            this.IsSend = IsSend;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String Guid) {
            this.Guid = Guid;
        }

        public String getJdrqqj() {
            return jdrqqj;
        }

        public void setJdrqqj(String jdrqqj) {
            this.jdrqqj = jdrqqj;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getModifyDate() {
            return ModifyDate;
        }

        public void setModifyDate(String ModifyDate) {
            this.ModifyDate = ModifyDate;
        }

        public String getPowerValue() {
            return powerValue;
        }

        public void setPowerValue(String powerValue) {
            this.powerValue = powerValue;
        }
    }
}
