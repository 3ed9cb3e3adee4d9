/*
 * Groups several lists for one report reply. Data entries carry report text with plain and _office
 * variants, Data0 entries carry read markers and a dispatcher, Data1 entries combine both kinds,
 * and recResult carries default recipients. Each nested class is static, so its instances exist
 * apart from any outer object. All values are strings, and no class here defines toString, so
 * printing any of them shows only class name and hash.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class WeeklyReportCjDto {

    public String Success;

    public List<DataBean> Data;
    public List<DataBean0> Data0;
    public List<DataBean1> Data1;
    public List<DataBean2> Data2;

    /**
     * This top-level recResult is a list of recResultBean, while DataBean1 has a String field of
     * the same name; the two are not linked in this code.
     */
    public List<recResultBean> recResult;


    public List<recResultBean> getRecResult() {
        return recResult;
    }

    public void setRecResult(List<recResultBean> recResult) {
        this.recResult = recResult;
    }

    public String getSuccess() {
        return Success;
    }

    /**
     * The parameter shadows the field, so this is what makes the assignment reach it.
     */
    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public List<DataBean0> getData0() {
        return Data0;
    }

    public void setData0(List<DataBean0> Data0) {
        this.Data0 = Data0;
    }

    public List<DataBean1> getData1() {
        return Data1;
    }

    public void setData1(List<DataBean1> Data1) {
        this.Data1 = Data1;
    }

    public List<DataBean2> getData2() {
        return Data2;
    }

    public void setData2(List<DataBean2> Data2) {
        this.Data2 = Data2;
    }

    /**
     * Holds recipient names and guids as two single strings; nothing here splits them or checks
     * that their parts line up, so any list format inside them is set by the code that fills them.
     */
    public static class recResultBean {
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
     * One report with its guid, creating department and user, IsPub marker, recipient, and both
     * plain and _office forms of the current-week and next-week text; each _office field is stored
     * apart from its plain counterpart and neither is derived from the other.
     */
    public static class DataBean {
        public String Guid;
        public String CreateDeptName;
        public String CreateUserName;
        public String IsPub;
        public String CurWeekCont;
        public String CurWeekCont_office;
        public String NextWeekPlan;
        public String NextWeekPlan_office;

        /**
         * RecUser and RecUserGuid are each one string, not lists.
         */
        public String RecUser;

        public String RecUserGuid;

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

        public String getCurWeekCont() {
            return CurWeekCont;
        }

        /**
         * The parameter starts lower-case, so the unqualified assignment reaches the field.
         */
        public void setCurWeekCont(String curWeekCont) {
            CurWeekCont = curWeekCont;
        }

        public String getNextWeekPlan() {
            return NextWeekPlan;
        }

        public void setNextWeekPlan(String nextWeekPlan) {
            NextWeekPlan = nextWeekPlan;
        }

        public String getCreateDeptName() {
            return CreateDeptName;
        }

        public void setCreateDeptName(String createDeptName) {
            CreateDeptName = createDeptName;
        }

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            CreateUserName = createUserName;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String guid) {
            Guid = guid;
        }

        public String getIsPub() {
            return IsPub;
        }

        public void setIsPub(String isPub) {
            IsPub = isPub;
        }

        public String getCurWeekCont_office() {
            return CurWeekCont_office;
        }

        /**
         * The parameter name differs from the field here, so this is optional; it assigns the same
         * way as the unqualified setters above.
         */
        public void setCurWeekCont_office(String curWeekCont_office) {
            this.CurWeekCont_office = curWeekCont_office;
        }

        public String getNextWeekPlan_office() {
            return NextWeekPlan_office;
        }

        /**
         * The parameter is named next_weekPlan_office, unlike the field, so the assignment would
         * reach the field even without this.
         */
        public void setNextWeekPlan_office(String next_weekPlan_office) {
            this.NextWeekPlan_office = next_weekPlan_office;
        }
    }

    /**
     * Holds IsRead and IsReadColor, compName, a plan guid and a dispatcher name; it has no report
     * text fields, unlike DataBean and DataBean1.
     */
    public static class DataBean0 {
        public String IsRead;
        public String IsReadColor;
        public String compName;
        public String PlanGuid;
        public String DispatcherName;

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

        /**
         * The parameter is named IsRead, the same as the field, so this is required or the field
         * stays unset.
         */
        public void setIsRead(String IsRead) {
            this.IsRead = IsRead;
        }
    }

    /**
     * Combines the fields of DataBean, without CreateDeptName, with all five fields of DataBean0,
     * plus a recResult string.
     */
    public static class DataBean1 {
        /**
         * Lower-case guid here, while DataBean uses Guid; both classes expose it through getGuid,
         * so code that uses accessors sees no difference, but anything matching the exact field
         * name does.
         */
        public String guid;
        public String CreateUserName;
        public String IsRead;
        public String IsReadColor;
        public String compName;
        public String RecUser;
        public String RecUserGuid;
        public String IsPub;
        public String CurWeekCont;

        public String getCurWeekCont() {
            return CurWeekCont;
        }

        public void setCurWeekCont(String curWeekCont) {
            CurWeekCont = curWeekCont;
        }

        public String getNextWeekPlan() {
            return NextWeekPlan;
        }

        public void setNextWeekPlan(String nextWeekPlan) {
            NextWeekPlan = nextWeekPlan;
        }

        /**
         * Declared after its accessors; Java field order does not matter to methods, so the
         * accessors above still reach it.
         */
        public String NextWeekPlan;
        public String CurWeekCont_office;
        public String NextWeekPlan_office;
        /**
         * Unlike the outer list of recResultBean, recResult here is a single string.
         */
        public String recResult;
        public String PlanGuid;
        public String DispatcherName;

        public String getRecResult() {
            return recResult;
        }

        public void setRecResult(String recResult) {
            this.recResult = recResult;
        }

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

        public String getIsPub() {
            return IsPub;
        }

        public void setIsPub(String isPub) {
            IsPub = isPub;
        }


        public String getCurWeekCont_office() {
            return CurWeekCont_office;
        }

        public void setCurWeekCont_office(String curWeekCont_office) {
            CurWeekCont_office = curWeekCont_office;
        }

        public String getNextWeekPlan_office() {
            return NextWeekPlan_office;
        }

        /**
         * The parameter has the field's exact name, so this is needed to store it.
         */
        public void setNextWeekPlan_office(String NextWeekPlan_office) {
            this.NextWeekPlan_office = NextWeekPlan_office;
        }
    }

    public static class DataBean2 {
    }
}
