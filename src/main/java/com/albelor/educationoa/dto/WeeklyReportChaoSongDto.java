/*
 * Holds a result flag and a Data list of DataBean entries with two text fields each, the shape
 * shown in the sample below; with no toString, printing an instance shows only class name and
 * hash.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class WeeklyReportChaoSongDto {


    /**
     * Success : 1
     * Data : [{"CurWeekCont":"","NextWeekPlan":""}]
     */

    public String Success;
    public List<DataBean> Data;

    public String getSuccess() {
        return Success;
    }

    /**
     * The parameter shares the field's name, so this is needed; a bare Success = Success would
     * only reassign the parameter.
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

    public static class DataBean {
        public String CurWeekCont;
        public String NextWeekPlan;

        public String getCurWeekCont() {
            return CurWeekCont;
        }

        public void setCurWeekCont(String CurWeekCont) {
            this.CurWeekCont = CurWeekCont;
        }

        public String getNextWeekPlan() {
            return NextWeekPlan;
        }

        public void setNextWeekPlan(String NextWeekPlan) {
            this.NextWeekPlan = NextWeekPlan;
        }
    }
}
