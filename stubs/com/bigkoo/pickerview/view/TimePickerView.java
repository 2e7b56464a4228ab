// Stand-in for Android-PickerView's TimePickerView (not served here): wheels for the chosen date fields, kept within the range.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar date = Calendar.getInstance();
    private final LoopView[] wheels = new LoopView[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                final int field = i;
                wheels[i] = addWheel(LABELS[i]);
                wheels[i].setListener(index -> onWheel(field, index));
            }
        }
        clampAndSync();
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        clampAndSync();
    }

    @Override
    void onConfirm(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), v);
        }
    }

    private void onWheel(int field, int index) {
        int value = min(field) + index;
        if (field <= 1) {
            // A new year or month keeps the day within that month's length.
            int day = date.get(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, 1);
            date.set(FIELDS[field], value);
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            date.set(FIELDS[field], value);
        }
        clampAndSync();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        }
    }

    /**
     * min and max read the years of startDate and endDate, so both must be set here. The library
     * falls back to a default year range when no range is given.
     */
    private int min(int field) {
        return field == 0 ? mPickerOptions.startDate.get(Calendar.YEAR) : field == 2 ? 1 : 0;
    }

    /**
     * The month, day, hour, minute and second wheels always span their full range here, and
     * clampAndSync pulls an out-of-range pick back. In the first and last year of the range, the
     * library narrows those wheels instead.
     */
    private int max(int field) {
        switch (field) {
            case 0:
                return mPickerOptions.endDate.get(Calendar.YEAR);
            case 1:
                return 11;
            case 2:
                return date.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void clampAndSync() {
        if (date.before(mPickerOptions.startDate)) {
            date.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        } else if (date.after(mPickerOptions.endDate)) {
            date.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = min(i); v <= max(i); v++) {
                    // Months are shown from 1.
                    items.add(String.valueOf(i == 1 ? v + 1 : v));
                }
                wheels[i].setItems(items);
                wheels[i].setInitPosition(date.get(FIELDS[i]) - min(i));
            }
        }
    }
}
