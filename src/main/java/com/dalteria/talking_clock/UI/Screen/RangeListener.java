package com.dalteria.talking_clock.UI.Screen;

/**
 * A picked time: the hour on the 24-hour clock and the minute. Nothing here checks their range.
 */
public interface RangeListener {
    void onRangeChanged(int hour24, int minute);
}
