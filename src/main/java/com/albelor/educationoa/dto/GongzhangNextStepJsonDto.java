/*
 * Describes one possible next step: its id and name, lock, dispatch and archive flags, a message
 * field, and the users who may handle it, kept in the nested DealUserDto type. All flags are
 * Strings, so callers compare text rather than booleans. The nested class is static, so a handler
 * can be built without an outer object, e.g. new GongzhangNextStepJsonDto.DealUserDto().
 */
package com.albelor.educationoa.dto;

import java.util.List;

/**
 * 公文办理 NextStepJson 类
 */
public class GongzhangNextStepJsonDto {
    public String StepId;
    public String StepName;
    public String IsLock;
    public String IsDispatch;
    public String IsArchive;
    public String MsgField;
    /**
     * Null until set; its elements are the nested DealUserDto, not
     * GongwenBanliNextStepDealUserDto, so lists of the two types cannot be exchanged.
     */
    public List<DealUserDto> DealUser;

    public String getStepId() {
        return StepId;
    }

    public void setStepId(String stepId) {
        StepId = stepId;
    }

    public String getStepName() {
        return StepName;
    }

    public void setStepName(String stepName) {
        StepName = stepName;
    }

    public String getIsLock() {
        return IsLock;
    }

    public void setIsLock(String isLock) {
        IsLock = isLock;
    }

    public List<DealUserDto> getDealUser() {
        return DealUser;
    }

    public void setDealUser(List<DealUserDto> dealUser) {
        DealUser = dealUser;
    }

    public String getIsDispatch() {
        return IsDispatch;
    }

    public void setIsDispatch(String isDispatch) {
        IsDispatch = isDispatch;
    }

    public String getIsArchive() {
        return IsArchive;
    }

    public void setIsArchive(String isArchive) {
        IsArchive = isArchive;
    }

    public String getMsgField() {
        return MsgField;
    }

    public void setMsgField(String msgField) {
        MsgField = msgField;
    }

    @Override
    public String toString() {
        // DealUser is not part of the string, so logged steps do not show their handlers.
        return "GongzhangNextStepJsonDto [StepId=" + StepId + ", StepName=" + StepName + ", IsLock=" + IsLock + ", IsDispatch=" + IsDispatch + ", IsArchive=" + IsArchive + ", MsgField=" + MsgField + "]";
    }


    /**
     * 公文办理 下一步处理人
     */
    public static class DealUserDto {
        /**
         * A handler is just these two Strings, with no check that either one is set.
         */
        public String UserGuid;
        public String UserName;

        public String getUserGuid() {
            return UserGuid;
        }

        public void setUserGuid(String userGuid) {
            UserGuid = userGuid;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        @Override
        public String toString() {
            return "DealUserDto [UserGuid=" + UserGuid + ", UserName=" + UserName + "]";
        }


    }
}
