// Stand-in for LoopView's OnItemSelectedListener (not served here): told the index a wheel settles on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
