/*
 * Carries a Success flag and a list of DataBean entries, each holding plan, monthly task, employee
 * task and weekly content texts together with their _Office counterparts, plus recipient, publish
 * and send flags and a year-month value. Every field is a public String with plain accessors.
 * Neither class overrides toString, so printing one gives only the default object text.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class BjOrCjCkDto {
    public String Success;
    public List<DataBean> Data;

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * Each content field is paired with an _Office field of the same stem; the two are stored
     * separately and nothing here keeps them in step.
     */
    public static class DataBean {
        public String PlanCont;
        public String PlanCont_Office;
        public String PreMonthTask;
        public String PreMonthTask_Office;
        public String EmpTask;
        public String EmpTask_Office;
        public String RecUser;
        /**
         * IsPub and IsSend are text flags, not booleans, so callers compare their string values
         * and must handle null when they are unset.
         */
        public String IsPub;
        public String IsSend;
        public String CurWeekCont;
        public String NextWeekPlan;
        /**
         * The suffix is written "_office" here but "_Office" on the plan and task fields; the
         * accessor names copy each spelling exactly (getCurWeekCont_office versus
         * getPlanCont_Office), so anything that looks these up by name has to use the exact form.
         */
        public String CurWeekCont_office;
        public String NextWeekPlan_office;
        /**
         * yearMonth is a single string with no format check; splitting it into a year and a month
         * is left to the caller.
         */
        public String yearMonth;

        public String getCurWeekCont_office() {
            return CurWeekCont_office;
        }

        public void setCurWeekCont_office(String curWeekCont_office) {
            CurWeekCont_office = curWeekCont_office;
        }

        public String getNextWeekPlan_office() {
            return NextWeekPlan_office;
        }

        public void setNextWeekPlan_office(String nextWeekPlan_office) {
            NextWeekPlan_office = nextWeekPlan_office;
        }

        public String getYearMonth() {
            return yearMonth;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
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

        public String getRecUser() {
            return RecUser;
        }

        public void setRecUser(String recUser) {
            RecUser = recUser;
        }

        public String getPlanCont_Office() {
            return PlanCont_Office;
        }

        public void setPlanCont_Office(String planCont_Office) {
            PlanCont_Office = planCont_Office;
        }

        public String getPreMonthTask_Office() {
            return PreMonthTask_Office;
        }

        public void setPreMonthTask_Office(String preMonthTask_Office) {
            PreMonthTask_Office = preMonthTask_Office;
        }

        public String getEmpTask_Office() {
            return EmpTask_Office;
        }

        public void setEmpTask_Office(String empTask_Office) {
            EmpTask_Office = empTask_Office;
        }

        public String getIsPub() {
            return IsPub;
        }

        public void setIsPub(String isPub) {
            IsPub = isPub;
        }

        public String getIsSend() {
            return IsSend;
        }

        public void setIsSend(String isSend) {
            IsSend = isSend;
        }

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
    }
}
