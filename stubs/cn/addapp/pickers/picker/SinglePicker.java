// Stand-in for addapp AndroidPicker 1.0.x (not served): one wheel of items (toString() + label).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends WheelPicker {
    protected final List<T> items;
    private int selectedIndex;
    private String label = "";
    private NumberPicker wheel;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // This stub appends the label to every item's text, while the library shows the label
            // once, in a separate view beside the wheel.
            names[i] = items.get(i) + label;
        }
        wheel = makeWheel();
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(selectedIndex);
        wheel.setWrapSelectorWheel(canLoop);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheel.getValue();
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
