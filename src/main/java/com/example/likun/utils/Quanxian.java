/*
 * Holds the assessInfo answer as Gson maps it. info is filled from the JSON key of that name, and
 * each InfoBean field from a key spelled the same. There are only getters, and an absent key
 * leaves its int at 0 and orgName null.
 */
package com.example.likun.utils;

/**
 * 权限：monthAss/assessInfo 的回答，Gson 映射；角色和考核状态都在 info 里。
 */
public class Quanxian {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int isAdmin;
        private int isPrincipal;
        private int orgType;
        private String orgName;
        private int companyId;
        private int orgId;
        private int isAssessTime;

        public int getIsAdmin() {
            return isAdmin;
        }

        public int getIsPrincipal() {
            return isPrincipal;
        }

        public int getOrgType() {
            return orgType;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getCompanyId() {
            return companyId;
        }

        public int getOrgId() {
            return orgId;
        }

        public int getIsAssessTime() {
            return isAssessTime;
        }
    }
}
