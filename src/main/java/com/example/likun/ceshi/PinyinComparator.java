/*
 * Both getSortLetters values must be non-null. Equal keys tie, "#" goes after any other key, and
 * the rest compare by String.compareTo.
 */
package com.example.likun.ceshi;

import java.util.Comparator;

/**
 * 按拼音首字母 A-Z 排员工，"#" 排在最后；首字母相同的保持原来的先后。
 */
public class PinyinComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        String s1 = o1.getSortLetters();
        String s2 = o2.getSortLetters();
        if (s1.equals(s2)) {
            return 0;
        }
        if (s1.equals("#")) {
            return 1;
        }
        if (s2.equals("#")) {
            return -1;
        }
        return s1.compareTo(s2);
    }
}
