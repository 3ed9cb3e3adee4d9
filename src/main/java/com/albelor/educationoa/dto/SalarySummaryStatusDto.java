/*
 * Holds one month of a salary summary as four Strings, the month and three amounts, each with an
 * accessor pair and all printed by toString.
 */
package com.albelor.educationoa.dto;

public class SalarySummaryStatusDto {

    /** 月份*/
    public String Month;
    /** 应发工资*/
    public String salaryNeed;
    /** 扣款*/
    public String salaryMinus;
    /** 实发工资*/
    public String salaryReal;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    /**
     * The amounts are Strings, so sorting or comparing them compares text, not numbers.
     */
    public String getSalaryNeed() {
        return salaryNeed;
    }

    public void setSalaryNeed(String salaryNeed) {
        this.salaryNeed = salaryNeed;
    }

    public String getSalaryMinus() {
        return salaryMinus;
    }

    public void setSalaryMinus(String salaryMinus) {
        this.salaryMinus = salaryMinus;
    }

    /**
     * No arithmetic happens here: salaryReal is stored as given and is not computed from
     * salaryNeed and salaryMinus, so the three can disagree.
     */
    public String getSalaryReal() {
        return salaryReal;
    }

    public void setSalaryReal(String salaryReal) {
        this.salaryReal = salaryReal;
    }

    @Override
    public String toString() {
        return "SalarySummaryStatusDto [Month=" + Month + ", salaryNeed="
                + salaryNeed + ", salaryMinus=" + salaryMinus + ", salaryReal="
                + salaryReal + "]";
    }

}
