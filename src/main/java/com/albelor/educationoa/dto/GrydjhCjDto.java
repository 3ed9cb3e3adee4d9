/*
 * Holds a smaller plan result: a success marker, rows of plan guid, dispatcher name, company name
 * and read markers in Data, and default user names and guids in Data0. Unlike GrydjhBjDto every
 * field here is private, so all access goes through the getters and setters. The nested classes
 * are static and carry only Strings, with no checks or toString of their own.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class GrydjhCjDto {

    /**
     * Private fields mean a value can be read or changed only through the accessor pair below.
     */
    private String Success;
    private List<DataBean> Data;
    /**
     * Null until setData0 is called.
     */
    private List<Data0Bean> Data0;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public List<Data0Bean> getData0() {
        return Data0;
    }

    public void setData0(List<Data0Bean> data0) {
        Data0 = data0;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Same five fields as GrydjhBjDto.DataBean, but a distinct type, so rows cannot be passed
     * between the two classes without copying.
     */
    public static class DataBean {

        private String PlanGuid;
        private String DispatcherName;
        private String IsReadColor;
        private String compName;
        private String IsRead;

        public String getPlanGuid() {
            return PlanGuid;
        }

        public void setPlanGuid(String PlanGuid) {
            this.PlanGuid = PlanGuid;
        }

        public String getDispatcherName() {
            return DispatcherName;
        }

        public void setDispatcherName(String DispatcherName) {
            this.DispatcherName = DispatcherName;
        }

        public String getIsReadColor() {
            return IsReadColor;
        }

        public void setIsReadColor(String IsReadColor) {
            this.IsReadColor = IsReadColor;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public String getIsRead() {
            return IsRead;
        }

        public void setIsRead(String IsRead) {
            this.IsRead = IsRead;
        }
    }

    /**
     * Only the two default-user Strings, unlike the much wider Data0Bean in GrydjhBjDto; the two
     * nested types are unrelated and cannot be swapped.
     */
    public static class Data0Bean {

        private String defaultUserNames;
        private String defaultUserGuids;

        public String getDefaultUserNames() {
            return defaultUserNames;
        }

        public void setDefaultUserNames(String defaultUserNames) {
            this.defaultUserNames = defaultUserNames;
        }

        public String getDefaultUserGuids() {
            return defaultUserGuids;
        }

        public void setDefaultUserGuids(String defaultUserGuids) {
            this.defaultUserGuids = defaultUserGuids;
        }
    }
}
