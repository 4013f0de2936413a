// Stand-in for LoopView 0.1.x (not served): the item the wheel stopped on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
