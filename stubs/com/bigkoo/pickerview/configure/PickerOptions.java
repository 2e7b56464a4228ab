// Stand-in for Android-PickerView's PickerOptions (not served here): what the builders set and the picker views read.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    /** Year, month, day, hour, minute, second: which wheels a time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    /** Where a picker that is not a dialog is placed. */
    public ViewGroup decorView;
    public boolean isDialog = true;
    public boolean cancelable = true;
    public String titleText = "";
    public int dividerColor = 0xffd5d5d5;
    public int textColorCenter = 0xff2a2a2a;
    /** sp */
    public int contentTextSize = 18;
    /** sp of the 年/月/日 labels */
    public int subCalSize = 18;

    public PickerOptions(Context context) {
        this.context = context;
        startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
    }
}
