// Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served here): told each date a TimePickerView's wheels turn to.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
