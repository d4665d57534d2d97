/*
 * Holds one participant's name and id, filled through the setters. Until they are set, the name is
 * null and the id is 0.
 */
package com.example.likun.utils;

/**
 * 参与人：项目和目标详情页从 partics 数组里逐个读出 realName 和 participateId 填进来。
 */
public class Ceshi {

    private String realName;
    private int participateId;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getParticipateId() {
        return participateId;
    }

    public void setParticipateId(int participateId) {
        this.participateId = participateId;
    }
}
