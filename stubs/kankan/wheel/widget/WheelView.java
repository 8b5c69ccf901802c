package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stand-in for the wheel library's WheelView (not served by any registry): a small working
 * replacement that hands the work to the framework's NumberPicker. Only the members the app calls.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's items, one wheel position each. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(adapter.getItemsCount() - 1);
        setDisplayedValues(adapter.getItemTexts());
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** Reports a scroll's start when the wheel leaves rest, and its end when it comes to rest. */
    public void addScrollingListener(final OnWheelScrollListener listener) {
        setOnScrollListener(new OnScrollListener() {
            private int lastState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    listener.onScrollingFinished(WheelView.this);
                } else if (lastState == SCROLL_STATE_IDLE) {
                    listener.onScrollingStarted(WheelView.this);
                }
                lastState = scrollState;
            }
        });
    }
}
