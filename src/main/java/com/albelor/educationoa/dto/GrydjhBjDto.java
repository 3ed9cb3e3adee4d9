/*
 * Holds a result with three row collections: Data and Data1 carry rows with a plan guid, a
 * dispatcher name, a company name and read markers, and Data0 carries plan content, creator,
 * recipients and default users. DataBean and DataBean1 declare the same five fields, but as
 * separate classes a DataBean1 cannot be stored in the Data list or the reverse. All values are
 * Strings and no member checks or links them, and there is no toString, so printing shows only
 * class name and hash code.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class GrydjhBjDto {

    public String Success;
    public List<DataBean> Data;
    /**
     * There is no getter or setter for this list, so code that works only through accessors never
     * sees it; only the public field reaches it.
     */
    public List<DataBean1> Data1;
    /**
     * Rows of Data0Bean; null until set.
     */
    public List<Data0Bean> Data0;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }

    public List<Data0Bean> getData0() {
        return Data0;
    }

    /**
     * The parameter differs from the field in case, so the plain assignment reaches the field
     * without this.
     */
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
     * Static nested row type; its five fields match DataBean1 one for one, so turning one into the
     * other is a field-by-field copy.
     */
    public static class DataBean {

        public String PlanGuid;
        public String DispatcherName;
        /**
         * IsReadColor and IsRead are both kept as text; nothing here keeps them in agreement.
         */
        public String IsReadColor;
        public String compName;
        public String IsRead;

        public String getPlanGuid() {
            return PlanGuid;
        }

        public void setPlanGuid(String PlanGuid) {
            // Parameter and field share the name PlanGuid, so this is needed; the same pattern
            // holds for every setter in the nested classes.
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
     * A separate type from DataBean despite identical fields, so lists of the two cannot be mixed
     * without copying.
     */
    public static class DataBean1 {

        public String PlanGuid;
        public String DispatcherName;
        public String IsReadColor;
        public String compName;
        public String IsRead;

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
     * Carries the plan row: creator and department names, plan contents and tasks, each also in a
     * variant with an _Office or _office suffix, plus default and receiving users.
     */
    public static class Data0Bean {

        public String guid;
        public String IsSend;
        public String IsPub;
        public String CreateUserName;
        public String CreateDeptName;
        /**
         * PreMonthTask_Office, EmpTask_Office and PlanCont_office sit beside PreMonthTask, EmpTask
         * and PlanCont further down; the two sets are independent fields, and setting one leaves
         * the other unchanged.
         */
        public String PreMonthTask_Office;
        public String EmpTask_Office;
        public String PlanCont_office;
        /**
         * defaultUserNames and defaultUserGuids are separate Strings; any list format inside them,
         * and matching each name to a guid, is left to callers.
         */
        public String defaultUserNames;
        public String defaultUserGuids;
        /**
         * RecUser and RecUserGuid are likewise independent, with no check that both are set
         * together.
         */
        public String RecUser;
        public String RecUserGuid;
        public String PlanCont;
        public String PreMonthTask;
        public String EmpTask;

        /**
         * Accessors keep the field spelling, so this pair is getPlanCont_office and
         * setPlanCont_office.
         */
        public String getPlanCont_office() {
            return PlanCont_office;
        }

        public void setPlanCont_office(String PlanCont_office) {
            this.PlanCont_office = PlanCont_office;
        }

        public String getCreateDeptName() {
            return CreateDeptName;
        }

        public void setCreateDeptName(String CreateDeptName) {
            this.CreateDeptName = CreateDeptName;
        }

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String CreateUserName) {
            this.CreateUserName = CreateUserName;
        }

        /**
         * The field is lower-case guid, unlike Guid in GrWeeklyReportListDto.DataBean, yet the
         * accessor is still getGuid.
         */
        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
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

        public String getPreMonthTask_Office() {
            return PreMonthTask_Office;
        }

        public void setPreMonthTask_Office(String PreMonthTask_Office) {
            this.PreMonthTask_Office = PreMonthTask_Office;
        }

        public String getEmpTask_Office() {
            return EmpTask_Office;
        }

        public void setEmpTask_Office(String EmpTask_Office) {
            this.EmpTask_Office = EmpTask_Office;
        }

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

        public String getRecUser() {
            return RecUser;
        }

        public void setRecUser(String RecUser) {
            this.RecUser = RecUser;
        }

        public String getRecUserGuid() {
            return RecUserGuid;
        }

        public void setRecUserGuid(String RecUserGuid) {
            this.RecUserGuid = RecUserGuid;
        }

        public String getPlanCont() {
            return PlanCont;
        }

        public void setPlanCont(String PlanCont) {
            this.PlanCont = PlanCont;
        }

        public String getPreMonthTask() {
            return PreMonthTask;
        }

        public void setPreMonthTask(String PreMonthTask) {
            this.PreMonthTask = PreMonthTask;
        }

        public String getEmpTask() {
            return EmpTask;
        }

        public void setEmpTask(String EmpTask) {
            this.EmpTask = EmpTask;
        }
    }

}
