/*
 * Shows a bottom sheet listing string choices in a RecyclerView, with a cancel entry appended as
 * the last row. setNewData fills the adapter, which exists from construction, so data may be set
 * before or after the dialog is created; obtainContentView binds that adapter to a new list when
 * onCreateDialog runs. Tapping the last row dismisses the sheet, and tapping any other row passes
 * the fragment and position to the registered OnItemClickListener, if one is set. Rows are
 * separated by 1 dp grey lines.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectionDialogFragment extends BaseDialogFragment {

    /**
     * Each row uses the platform's simple single-text item layout, restyled with a white
     * background and centered text.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
            TextView tv = helper.getView(android.R.id.text1);
            tv.setBackgroundColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(obtainContentView());
        return dialog;
    }

    /**
     * Optional; while null, taps on rows other than the last do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private View obtainContentView() {
        // The list is created in code rather than inflated, and fills the sheet in both
        // dimensions.
        RecyclerView rvData = new RecyclerView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rvData.setLayoutParams(params);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvData);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // With data ["A", "B", cancel label], position 2 dismisses, while positions 0 and 1
            // reach the listener.
            if (position == adapter.getData().size() - 1) {
                //点击最后一项时，默认为取消
                dismiss();
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BottomSelectionDialogFragment.this, position);
                }
            }
        });

        Paint p = new Paint();
        p.setColor(0xffe6e6e6);
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Draws a 1 dp strip just below each visible child across the full width, filling
                // the gap reserved by getItemOffsets.
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int bottom = child.getBottom();
                    c.drawRect(0, bottom, parent.getMeasuredWidth(), bottom + DensityUtil.dip2px(parent.getContext(), 1), p);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves 1 dp below every item so the divider drawn in onDraw does not overlap
                // the next row.
                outRect.bottom = DensityUtil.dip2px(parent.getContext(), 1);
            }
        });
        return rvData;
    }

    public void setNewData(List<String> data) {
        // A null list becomes an empty one, so the sheet then shows only the cancel row.
        if (data == null) {
            data = new ArrayList<>(1);
        }
        // The cancel label goes last, which the click handler relies on to treat the final
        // position as cancel.
        data.add(PritefenApplication.getInstance().getString(R.string.cancle));
        adapter.setNewData(data);
    }

    /**
     * Receives the fragment so the caller can dismiss it, plus the zero-based position among the
     * caller's own entries.
     */
    public interface OnItemClickListener {

        void onItemClick(DialogFragment fragment, int position);
    }
}
