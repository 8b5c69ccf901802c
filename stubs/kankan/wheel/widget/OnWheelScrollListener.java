package kankan.wheel.widget;

/** Stand-in for the wheel library's scroll listener (see WheelView). */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
