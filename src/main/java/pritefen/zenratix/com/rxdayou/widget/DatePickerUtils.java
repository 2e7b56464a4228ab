/*
 * Embeds a date-only picker in the given container. It allows dates from now to one year ahead and
 * starts at now. Outside taps and the back key cannot dismiss it, and it reports picks and wheel
 * changes to the two listeners.
 */
package pritefen.zenratix.com.rxdayou.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenratix.pritefen.R;

import java.util.Calendar;

public class DatePickerUtils {
    public static void addDatePickerView(Context context, ViewGroup decoreView, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener) {
        Calendar endDate = Calendar.getInstance() ;
        endDate.add(Calendar.YEAR, 1);

        Calendar nowDate = Calendar.getInstance();


        // The type flags show year, month and day and hide hour, minute and second; the range ends
        // one calendar year after the current moment.
        TimePickerView pickerView = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(nowDate, endDate)
                .setDecorView(decoreView)
                .isDialog(false)
                .setTimeSelectChangeListener(changeListener)
                .setOutSideCancelable(false)
                .setSubCalSize(0)
                .build();

        // Removes the picker's top bar, looked up by id, so only the wheels show inline.
        pickerView.findViewById(R.id.rv_topbar).setVisibility(View.GONE);
        pickerView.setDate(nowDate);
        pickerView.setKeyBackCancelable(false);

        pickerView.show(false);
    }
}
