/*
 * Gson fills empInfo from the answer's key of that name and each EmpInfoBean field from its
 * same-named key. Values are read only through getters.
 */
package com.example.likun.utils;

/**
 * 员工资料：org/toEditEmp 的回答，Gson 整体映射，编辑页要的字段都在 empInfo 里。
 */
public class Yuangongziliao {

    private EmpInfoBean empInfo;

    public EmpInfoBean getEmpInfo() {
        return empInfo;
    }

    /**
     * A key missing from the answer leaves its int field at 0 and its string null, so the edit
     * page can receive null text.
     */
    public static class EmpInfoBean {
        private int id;
        private String realName;
        private String posName;
        private String phone;
        private int orgId;
        private String orgName;
        private int hiddenTask;
        private int hiddenPhone;

        public int getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getPosName() {
            return posName;
        }

        public String getPhone() {
            return phone;
        }

        public int getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getHiddenTask() {
            return hiddenTask;
        }

        public int getHiddenPhone() {
            return hiddenPhone;
        }
    }
}
