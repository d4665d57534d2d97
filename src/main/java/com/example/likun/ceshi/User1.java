/*
 * A plain holder like User with one more int, selectStatus. There is no logic, and each field is
 * read and written only through its own getter and setter.
 */
package com.example.likun.ceshi;

/**
 * 选人页里带选中状态的员工（comEmps 的一项）：selectStatus 是服务器给的选中状态。
 */
public class User1 {

    private int id;
    private String realName;
    private String photo;
    /**
     * Stored as given, with no range check; like id, it reads 0 until setSelectStatus is called.
     */
    private int selectStatus;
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

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
