/*
 * Wraps a reply with a Success string and a list of nested DataBean rows, each holding three
 * String fields with plain accessors. Neither class overrides toString, so printing shows only the
 * default class name and hash code.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class CsallDto {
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

    /**
     * Declared static, so DataBean rows exist on their own without a CsallDto instance.
     */
    public static class DataBean {
        public String PlanCont;
        public String PreMonthTask;
        public String EmpTask;

        public String getPlanCont() {
            return PlanCont;
        }

        /**
         * The this qualifier is needed because the parameter shadows the field of the same name.
         */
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
