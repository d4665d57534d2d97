/*
 * Same rule for User1: getSortLetters must be non-null, equal keys tie, "#" sorts after any other
 * key, and other keys compare by String.compareTo.
 */
package com.example.likun.ceshi;

import java.util.Comparator;

/**
 * 和 PinyinComparator 一样的顺序，用于带选中状态的 User1：A-Z，"#" 最后。
 */
public class PinyinComparator1 implements Comparator<User1> {

    @Override
    public int compare(User1 o1, User1 o2) {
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
