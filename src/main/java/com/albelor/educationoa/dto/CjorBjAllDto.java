/*
 * Holds a single list, Data, of nested DataBean rows, each with five String fields reached through
 * getters and setters. There is no Success or Status field here, and neither class overrides
 * toString, so printing either object shows only the default class name and hash code.
 */
package com.albelor.educationoa.dto;

import java.util.List;

public class CjorBjAllDto {

    public List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Declared static, so rows can be created on their own without an enclosing CjorBjAllDto
     * instance.
     */
    public static class DataBean {
        public String PlanGuid;
        public String IsReadColor;
        public String DispatcherName;
        public String IsRead;
        public String compName;

        public String getPlanGuid() {
            return PlanGuid;
        }

        /**
         * The this qualifier is required because the parameter shares the field's exact name; a
         * bare assignment would only reassign the parameter.
         */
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

		public void setIsRead(String isRead) {
			// Here the parameter isRead differs in case from the field IsRead, so the bare
			// assignment reaches the field.
			IsRead = isRead;
		}


    }
}
