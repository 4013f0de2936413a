// Stand-in for addapp AndroidPicker 1.0.x (not served): a wheel of numbers from a range.
package cn.addapp.pickers.picker;

import android.app.Activity;

import java.util.ArrayList;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class NumberPicker extends SinglePicker<Number> {

    public NumberPicker(Activity activity) {
        super(activity, new ArrayList<Number>());
    }

    public void setRange(int startNumber, int endNumber, int step) {
        items.clear();
        for (int i = startNumber; i <= endNumber; i += step) {
            items.add(i);
        }
    }

    public void setSelectedItem(int item) {
        setSelectedIndex(Math.max(0, items.indexOf(item)));
    }

    public void setOnNumberPickListener(final OnNumberPickListener listener) {
        setOnItemPickListener(new OnItemPickListener<Number>() {
            @Override
            public void onItemPicked(int index, Number item) {
                listener.onNumberPicked(index, item);
            }
        });
    }

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }
}
