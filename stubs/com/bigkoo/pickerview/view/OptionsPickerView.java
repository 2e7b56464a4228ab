// Stand-in for Android-PickerView's OptionsPickerView (not served here): three linked wheels; the second and third list the children of the item chosen before them.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

/** Items are shown by their toString(). */
public class OptionsPickerView<T> extends BasePickerView {
    private final LoopView wheel1;
    private final LoopView wheel2;
    private final LoopView wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setListener(index -> {
            option1 = index;
            option2 = 0;
            option3 = 0;
            sync();
        });
        wheel2.setListener(index -> {
            option2 = index;
            option3 = 0;
            sync();
        });
        wheel3.setListener(index -> option3 = index);
    }

    /**
     * A null second or third list makes sync throw here, whereas the library hides those wheels.
     * IPickerViewData items show their toString() here rather than their picker text.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        option1 = option2 = option3 = 0;
        sync();
    }

    @Override
    void onConfirm(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, v);
        }
    }

    private void sync() {
        show(wheel1, options1, option1);
        show(wheel2, options2.get(option1), option2);
        show(wheel3, options3.get(option1).get(option2), option3);
    }

    private static void show(LoopView wheel, List<?> items, int position) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        wheel.setItems(texts);
        wheel.setInitPosition(position);
    }
}
