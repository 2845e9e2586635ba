package com.dalteria.talking_clock.UI.Screen;

/**
 * The parameter names mark both values as 24-hour clock hours. Nothing here checks their range.
 */
public interface RangeListener {
    void onRangeChanged(int startHour24, int endHour24);
}
