package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for the wheel library's array adapter (see WheelView): holds the wheel's items. */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String[] getItemTexts() {
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = String.valueOf(items[i]);
        }
        return texts;
    }
}
