// Stands in for DayDecor of the missmess calendarview library (not in any registry here): the
// style (background drawable, text colour) that each decorated day is drawn with.
package com.missmess.calendarview;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class DayDecor {

    final HashMap<CalendarDay, Style> styles = new HashMap<CalendarDay, Style>();

    public void putOne(CalendarDay day, Style style) {
        styles.put(day, style);
    }

    public static class Style {
        Drawable drawableBg;
        int textColor = 0xFF333333;

        public void setDrawableBg(Drawable drawableBg) {
            this.drawableBg = drawableBg;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }
}
