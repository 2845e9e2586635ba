// Stands in for ViewPager's OnPageChangeListener shape (renamed app.widget.PositionListener).
package app.widget;

public interface PositionListener {
    void onStateChanged(int state);

    void onPositionSelected(int position);

    void onPositionOffset(int position, float offset);
}
