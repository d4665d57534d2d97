/*
 * A plain holder with no logic: each field is read and written only through its getter and setter,
 * and id stays 0 and the strings stay null until they are set.
 */
package com.example.likun.ceshi;

/**
 * 选人页的一名员工：姓名、头像、id 和拼音首字母（A-Z 或 #）。
 */
public class User {

    private int id;
    private String realName;
    private String photo;
    /**
     * Kept as a String, so it can hold the "#" group as well as a single letter.
     */
    private String sortLetters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
