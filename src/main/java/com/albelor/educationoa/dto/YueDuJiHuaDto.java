/*
 * Wraps a monthly-plan list: a Success string and a Data list holding one DataBean per month.
 * Every DataBean field is a string, year and month numbers included, so comparing or sorting needs
 * parsing first.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 月度计划列表（个人、部门、局）：每行一个月份
 */
public class YueDuJiHuaDto {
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
        public String Year1;
        /**
         * MonthInt and MonthChar are separate strings, and nothing in this class keeps them
         * consistent.
         */
        public String MonthInt;
        public String MonthChar;
        public String Jdrqqj;
        /**
         * Lower-case, unlike its neighbours, so any mapper that matches JSON keys by field name
         * needs the key dt in exactly this casing.
         */
        public String dt;
        public String CreateDate;
        /**
         * Also starts lower-case, while its accessors are getPowerValue and setPowerValue, so
         * field-based and accessor-based mapping see the same name spelled differently.
         */
        public String powerValue;
        /**
         * IsPub and IsSend are flags kept as strings; this class does not interpret their values.
         */
        public String IsPub;
        public String IsSend;

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String Guid) {
            this.Guid = Guid;
        }

        public String getYear1() {
            return Year1;
        }

        public void setYear1(String Year1) {
            this.Year1 = Year1;
        }

        public String getMonthInt() {
            return MonthInt;
        }

        public void setMonthInt(String MonthInt) {
            this.MonthInt = MonthInt;
        }

        public String getMonthChar() {
            return MonthChar;
        }

        public void setMonthChar(String MonthChar) {
            this.MonthChar = MonthChar;
        }

        public String getJdrqqj() {
            return Jdrqqj;
        }

        public void setJdrqqj(String Jdrqqj) {
            this.Jdrqqj = Jdrqqj;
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

        public String getPowerValue() {
            return powerValue;
        }

        public void setPowerValue(String powerValue) {
            this.powerValue = powerValue;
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
    }
}
