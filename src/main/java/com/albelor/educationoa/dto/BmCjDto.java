/*
 * Groups four related lists returned together: Data with full entries, Data0 with default
 * recipient names and GUIDs, Data1 with a reduced set of entry fields, and Data2 with
 * per-dispatcher read state. A Success string and an isShowRecUser string sit alongside the lists.
 * Every field is a public String or list with plain accessors, and no class here overrides
 * toString. Each list stays null until it is set, so callers must check for null before going
 * through it.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class BmCjDto {
    public String Success;
    /**
     * isShowRecUser is text, not a boolean, so the caller decides what value counts as showing the
     * recipient, and its accessors are getIsShowRecUser and setIsShowRecUser.
     */
    public String isShowRecUser;
    public List<DataBean> Data;
    public List<Data0Bean> Data0;
    public List<Data1Bean> Data1;
    public List<Data2Bean> Data2;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public String getIsShowRecUser() {
        return isShowRecUser;
    }

    public void setIsShowRecUser(String isShowRecUser) {
        this.isShowRecUser = isShowRecUser;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public List<Data0Bean> getData0() {
        return Data0;
    }

    public void setData0(List<Data0Bean> data0) {
        Data0 = data0;
    }

    public List<Data1Bean> getData1() {
        return Data1;
    }

    public void setData1(List<Data1Bean> data1) {
        Data1 = data1;
    }

    public List<Data2Bean> getData2() {
        return Data2;
    }

    public void setData2(List<Data2Bean> data2) {
        Data2 = data2;
    }

    /**
     * Both fields are single strings; nothing here splits them or pairs each name with its GUID,
     * so any matching relies on both strings using the same order and separator.
     */
    public static class Data0Bean {

        public String defaultUserNames;
        public String defaultUserGuids;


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
    /**
     * Holds one full entry with guid, the three task or plan texts and their _Office versions, a
     * publish flag, the creator's name and the recipient's name and GUID.
     */
    public static class DataBean {
        public String guid;
        public String EmpTask;
        public String PlanCont;
        public String EmpTask_Office;
        public String PlanCont_Office;
        public String PreMonthTask_Office;
        public String PreMonthTask;
        public String IsPub;
        public String CreateUserName;
        /**
         * RecUser and RecUserGuid are separate strings, and nothing here keeps the name and the
         * GUID consistent with each other.
         */
        public String RecUser;

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            CreateUserName = createUserName;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getRecUser() {
            return RecUser;
        }

        public void setRecUser(String recUser) {
            RecUser = recUser;
        }

        public String getRecUserGuid() {
            return RecUserGuid;
        }

        public void setRecUserGuid(String recUserGuid) {
            RecUserGuid = recUserGuid;
        }

        /**
         * RecUserGuid is declared after its accessors; where a field is declared inside the class
         * does not change how it behaves.
         */
        public String RecUserGuid;

        public String getIsPub() {
            return IsPub;
        }

        public void setIsPub(String isPub) {
            IsPub = isPub;
        }

        public String getPreMonthTask_Office() {
            return PreMonthTask_Office;
        }

        public void setPreMonthTask_Office(String preMonthTask_Office) {
            PreMonthTask_Office = preMonthTask_Office;
        }

        public String getPlanCont_Office() {
            return PlanCont_Office;
        }

        public void setPlanCont_Office(String planCont_Office) {
            PlanCont_Office = planCont_Office;
        }

        public String getEmpTask_Office() {
            return EmpTask_Office;
        }

        public void setEmpTask_Office(String empTask_Office) {
            EmpTask_Office = empTask_Office;
        }


        public String getPlanCont() {
            return PlanCont;
        }

        public void setPlanCont(String planCont) {
            PlanCont = planCont;
        }

        public String getPreMonthTask() {
            return PreMonthTask;
        }

        public void setPreMonthTask(String preMonthTask) {
            PreMonthTask = preMonthTask;
        }

        public String getEmpTask() {
            return EmpTask;
        }

        public void setEmpTask(String empTask) {
            EmpTask = empTask;
        }
    }

    /**
     * Carries a subset of DataBean's fields (plan, previous-month task, employee task, creator
     * name and guid) without the _Office or recipient fields, so data cannot be copied across from
     * a DataBean field by field without choosing what to drop.
     */
    public static class Data1Bean {
        public String PlanCont;
        public String PreMonthTask;
        public String CreateUserName;
        public String guid;
        public String EmpTask;

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            CreateUserName = createUserName;
        }

        public String getPlanCont() {
            return PlanCont;
        }

        public void setPlanCont(String planCont) {
            PlanCont = planCont;
        }

        public String getPreMonthTask() {
            return PreMonthTask;
        }

        public void setPreMonthTask(String preMonthTask) {
            PreMonthTask = preMonthTask;
        }

        public String getEmpTask() {
            return EmpTask;
        }

        public void setEmpTask(String empTask) {
            EmpTask = empTask;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }
    }

    /**
     * Holds one read-state row: the plan's GUID, a company name, the dispatcher's name, a read
     * flag and a colour string.
     */
    public static class Data2Bean {
        public String compName;
        public String PlanGuid;
        public String IsRead;
        public String DispatcherName;
        /**
         * IsRead and IsReadColor are stored independently; nothing here derives the colour from
         * the read flag, so whoever fills this object has to set both.
         */
        public String IsReadColor;

        public String getPlanGuid() {
            return PlanGuid;
        }

        public void setPlanGuid(String planGuid) {
            PlanGuid = planGuid;
        }

        public String getDispatcherName() {
            return DispatcherName;
        }

        public void setDispatcherName(String dispatcherName) {
            DispatcherName = dispatcherName;
        }

        public String getIsReadColor() {
            return IsReadColor;
        }

        public void setIsReadColor(String isReadColor) {
            IsReadColor = isReadColor;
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

        public void setIsRead(String isRead) {
            IsRead = isRead;
        }
    }
}
