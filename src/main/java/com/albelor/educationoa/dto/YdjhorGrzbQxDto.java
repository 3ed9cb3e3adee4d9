/*
 * Wraps menu permissions as two lists, Data and Data0, each entry a DataBean that holds only a
 * Name.
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 周报、月度计划菜单权限：Data为工作周报的菜单，Data0为月度计划的菜单，按Name对应
 */
public class YdjhorGrzbQxDto {
    public String Success;
    public List<DataBean> Data;
    /**
     * Neither list has an initializer, so either one may be null until it is set.
     */
    public List<DataBean> Data0;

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

    public List<DataBean> getData0() {
        return Data0;
    }

    public void setData0(List<DataBean> Data0) {
        this.Data0 = Data0;
    }

    public static class DataBean {
        public String Name;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
