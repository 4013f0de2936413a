// Stand-in for addapp AndroidPicker 1.0.x (not served): the item confirmed in a SinglePicker.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
