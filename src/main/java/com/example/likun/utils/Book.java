/*
 * Holds the company-details answer as Gson maps it. Each CompanyBean field is filled from the JSON
 * key spelled the same. There are only getters, so pages read the values but never change them. A
 * key missing from the answer leaves its int at 0 and its string null.
 */
package com.example.likun.utils;

/**
 * 企业信息：company/details 的回答，Gson 映射；企业资料都在 company 里。
 */
public class Book {

    /**
     * Filled from the answer's company key; it stays null when that key is absent, so getCompany
     * can return null.
     */
    private CompanyBean company;

    public CompanyBean getCompany() {
        return company;
    }

    public static class CompanyBean {
        private int id;
        private int hiddenPhone;
        private String name;
        // 企业号，页面直接 setText，所以是字符串
        private String companyId;
        private String businessLicense;
        private String address;
        private String corporate;
        private String contactAddress;
        private String tel;
        private String email;
        private String zip;

        public int getId() {
            return id;
        }

        public int getHiddenPhone() {
            return hiddenPhone;
        }

        public String getName() {
            return name;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getAddress() {
            return address;
        }

        public String getCorporate() {
            return corporate;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getZip() {
            return zip;
        }
    }
}
