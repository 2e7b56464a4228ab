/*
 * Shows a bottom dialog with one or more side-by-side wheel pickers and reports the chosen index
 * of each column when Complete is tapped. newInstance sizes parallel arrays (views, current
 * indexes, initial positions) by pickerCount and puts the count and title into the arguments.
 * onCreate rebuilds those arrays from the arguments when the fragment is recreated without
 * newInstance. Items and initial positions can be set before or after the dialog is built. The
 * setters store each value and push it to a LoopView if one already exists, and inflatePickerViews
 * applies the stored values as it creates the views.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratix.pritefen.R;
import com.weigan.loopview.LoopView;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.base.MyBottomDialog;

import java.util.List;

public class PickerDialogFragment extends BaseDialogFragment{
    /**
     * Receives the fragment and the live currentIndexs array, not a copy, when Complete is tapped.
     */
    private OnSelectedCompletedLister onSelectedCompletedLister;
    /**
     * Holds one entry per column; each entry stays null until inflatePickerViews runs.
     */
    public LoopView[] loopViews;
    /**
     * Holds the selected row per column, seeded by setInitPosition and written by each wheel's
     * listener.
     */
    private int[] currentIndexs;
    private View btCancel;
    private View btComplete;
    private String title;
    private TextView tvTitle;
    private int[] initPositions;
    /**
     * Maps a column index to its item list; a column with no entry is inflated without setItems.
     */
    private SparseArray<List<String>> items;
    public static PickerDialogFragment newInstance() {
        return newInstance(null);
    }
    public static PickerDialogFragment newInstance(String title) {
        return newInstance(title,1);
    }
    /**
     * Example: newInstance("Date", 3) gives three columns with every index at 0.
     */
    public static PickerDialogFragment newInstance(String title,int pickerCount) {
        PickerDialogFragment dialogFragment = new PickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("pickerCount", pickerCount);
        args.putString("title", title);
        dialogFragment.setArguments(args);
        dialogFragment.currentIndexs =new int[pickerCount];
        dialogFragment.loopViews=new LoopView[pickerCount];
        dialogFragment.initPositions=new int[pickerCount];
        dialogFragment.items= new SparseArray<>();
        dialogFragment.title=title;
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null currentIndexs means the fields set directly in newInstance are absent; only the
        // count and the title can be rebuilt from the arguments, so item lists and positions start
        // empty.
        if (currentIndexs==null && getArguments()!=null){
            int pickerCount = getArguments().getInt("pickerCount");
            currentIndexs=new int[pickerCount];
            loopViews=new LoopView[pickerCount];
            initPositions=new int[pickerCount];
            items=new SparseArray<>();
            title=getArguments().getString("title");
        }
    }

    public OnSelectedCompletedLister getOnSelectedCompletedLister() {
        return onSelectedCompletedLister;
    }

    public void setOnSelectedCompletedLister(OnSelectedCompletedLister onSelectedCompletedLister) {
        this.onSelectedCompletedLister = onSelectedCompletedLister;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyBottomDialog dialog = new MyBottomDialog(getActivity());
        dialog.setContentView(R.layout.dialog_picker);
        initViews(dialog);
        return dialog;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle!=null){
            tvTitle.setText(title);
        }
    }

    private void initViews(Dialog dialog) {
        btCancel = dialog.findViewById(R.id.bt_cancel);
        btComplete = dialog.findViewById(R.id.bt_complete);
        tvTitle=((TextView) dialog.findViewById(io.rong.imkit.R.id.tv_title));
        inflatePickerViews(dialog);
        // This runs after inflation; a null title leaves the layout's own text.
        if (title!=null){
            tvTitle.setText(title);
        }
        btCancel.setOnClickListener((v) -> dismiss());
        // The listener is called before dismiss, so it still sees the fragment's state.
        btComplete.setOnClickListener((v) -> {
            if (onSelectedCompletedLister!=null){
                onSelectedCompletedLister.onSelectedCompleted(this, currentIndexs);
            }
            dismiss();
        });
    }

    public interface OnSelectedCompletedLister {
        void onSelectedCompleted(PickerDialogFragment dialogFragment, int[] selectedIndexs);
    }
    /**
     * The list is stored even when index is at or beyond the column count, but such an index never
     * gets a wheel.
     */
    public void addItems(int index,List<String> items){
        this.items.put(index,items);
        if (loopViews.length>index){
            LoopView loopView = loopViews[index];
            if (loopView!=null) {
                loopView.setItems(items);
            }
        }
    }
    /**
     * Example: with 2 columns, setInitPosition(1, 4) sets initPositions[1] and currentIndexs[1] to
     * 4, so Complete reports 4 even if that wheel is never touched. An index of 2 or more is
     * ignored.
     */
    public void setInitPosition(int index,int position) {
        if (loopViews.length>index){
            LoopView loopView = loopViews[index];
            if (loopView!=null) {
                loopView.setInitPosition(position);
            }
            initPositions[index]=position;
            currentIndexs[index]=position;
        }
    }
    /**
     * The text is looked up in the items already added for that column, and unknown text maps to
     * position 0. With no items added, nothing happens, so addItems must come first.
     */
    public void setInitPositionData(int index,String data) {
        if (loopViews.length>index){
            List<String> currentItem = items.get(index);
            if (currentItem!=null){
                int position = currentItem.indexOf(data);
                if (position<0){
                    position=0;
                }
                setInitPosition(index,position);
            }
        }
    }
    private void inflatePickerViews(Dialog dialog) {
        LinearLayout contentView = ((LinearLayout) dialog.findViewById(R.id.content_view));
        int pickerSize = currentIndexs.length;
        LayoutInflater inflater= LayoutInflater.from(getActivity());
        // Each wheel is inflated without a parent, then given weight 1 and width 0 so the columns
        // share the row width equally.
        for (int i=0;i<pickerSize;++i){
            LoopView loopView = ((LoopView) inflater.inflate(R.layout.part_picker_view, null,true));
            loopView.setNotLoop();
            // The loop index is copied so each listener writes only its own column.
            int pos=i;
            loopView.setListener((index)-> {
                if (onSelectedCompletedLister!=null) {
                    currentIndexs[pos] = index;
                }
            });
            List<String> items = this.items.get(i);
            if (items!=null){
                loopView.setItems(items);
            }
            loopViews[i]=loopView;
            // A position stored by setInitPosition before the dialog existed is applied here.
            loopView.setInitPosition(initPositions[i]);
            contentView.addView(loopView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight=1;
            loopView.setLayoutParams(layoutParams);
        }
    }

}
