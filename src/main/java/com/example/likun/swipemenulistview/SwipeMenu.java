package com.example.likun.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that one row of a SwipeMenuListView shows when slid open, left to right.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
