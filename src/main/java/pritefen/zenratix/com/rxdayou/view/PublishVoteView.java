/*
 * Drives a screen for composing a vote: a theme field, a growing list of option rows, a vote-type
 * picker, an end-time picker and a picture slot. Option rows live in one LinearLayout: two fixed
 * rows, then any added rows, then a last row that adds more. getSelectionViews walks that layout
 * on every call, so the views themselves are the only record of the options. The pickers write
 * their results into text views and a tag, and the public getters read those values back. Picture
 * choices leave the view as EventBus events, and showPicture displays the resulting image.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.BottomSelectionDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishVoteView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar     toolbar;
    @BindView(R.id.tv_title_right)
    TextView         tvTitleRight;
    @BindView(R.id.et_theme)
    EditText         etTheme;
    @BindView(R.id.tv_vote_type)
    TextView         tvVoteType;
    @BindView(R.id.bt_vote_type)
    FrameLayout      btVoteType;
    @BindView(R.id.tv_end_time)
    TextView         tvEndTime;
    @BindView(R.id.bt_end_time)
    FrameLayout      btEndTime;
    @BindView(R.id.iv_picture)
    ImageView        ivPicture;
    @BindView(R.id.container)
    LinearLayout     containerView;
    @BindView(R.id.selection_1)
    ViewGroup        selection1;
    @BindView(R.id.selection_2)
    ViewGroup        selection2;
    @BindView(R.id.selection_3)
    ViewGroup        selection3;
    /**
     * Rebuilt on each tap of the vote type row; only the latest instance stays referenced here.
     */
    private PickerDialogFragment dialogFragment;

    private BottomSelectionDialogFragment addPictureChooseDialog;

    /**
     * Kept so a picker that is still showing can be dismissed before a new one is built.
     */
    private TimePickerView timeChooseDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_vote;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // mImmersionBar is inherited; keyboardEnable lets the layout adjust when the soft keyboard
        // opens over the text fields.
        mImmersionBar
                .keyboardEnable(true)
                .init();

        tvTitleRight.setText(R.string.publish);
        // The two fixed rows keep their delete button invisible rather than gone, so they stay
        // aligned with added rows but offer nothing to tap for removal.
        selection1.findViewById(R.id.bt_add_or_delete).setVisibility(View.INVISIBLE);
        selection2.findViewById(R.id.bt_add_or_delete).setVisibility(View.INVISIBLE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The default end time is ten minutes ahead (1000 * 60 * 10 = 600000 ms), formatted to the
        // minute in the same pattern that showTimePicker and getEndTime parse back.
        String defaultEndTime = formatter.format(new Date(System.currentTimeMillis() + (1000 * 60 * 10)));
        tvEndTime.setText(defaultEndTime);
        // Numbers the hints of the fixed rows and labels the add row.
        initSelections();

        // Tapping the add row inserts a new option, and the other handlers open the pickers and
        // the picture choice.
        click(selection3, item -> addSelection());
        click(btVoteType, item -> showTypeDialog());
        click(btEndTime, item -> showTimePicker());
        click(ivPicture, item -> showAddPictureChooseDialog());
        postClick(tvTitleRight);
    }

    private void addSelection() {
        List<ViewGroup> selectionViews = getSelectionViews();
        // The list includes the add row, so its size is one more than the number of option rows;
        // past 16, no row is added.
        if (selectionViews.size() > 16) {
            showErrorMsg(getActivity().getString(R.string.most_15_selections));
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View selection = inflater.inflate(R.layout.part_vote_selection, containerView, false);
            ((ImageView) selection.findViewById(R.id.bt_add_or_delete)).setImageResource(R.mipmap.ic_sub);
            // The add row is counted twice and the container has one child before selection1, so
            // the index is the add row's position and the new row lands just before it.
            containerView.addView(selection, selectionViews.size() - 1);
            ((TextView) selection.findViewById(R.id.et_selection)).setHint(String.format(selection.getContext().getString(R.string.selection_of), selectionViews.size() - 1));
            // Each added row removes itself when tapped.
            click(selection, item -> removeSelection(selection));
            // The size was read before inserting, so when it was 16 the list now holds 17 and the
            // add row is hidden until a row is removed.
            if (selectionViews.size() == 16) selection3.setVisibility(View.GONE);
            // Focus moves to the new row's text so the user can type the option at once.
            selection.findViewById(R.id.et_selection).requestFocus();
        }

    }

    private void removeSelection(View selection) {
        int index = containerView.indexOfChild(selection);
        // indexOfChild returns -1 for a view no longer in the container, and the guard also keeps
        // the first child from being removed.
        if (index > 0) {
            containerView.removeViewAt(index);
        }
        // Any removal frees a slot, so the add row is shown again and every hint is renumbered.
        selection3.setVisibility(View.VISIBLE);
        initSelections();
    }

    private void initSelections() {

        List<ViewGroup> views = getSelectionViews();
        // Every row but the last gets a numbered hint, so the first fixed row gets 1; the last
        // entry is the add row and gets a fixed label as its text instead.
        for (int i = 0; i < views.size() - 1; i++) {
            ViewGroup selectionView = views.get(i);
            ((TextView) selectionView.findViewById(R.id.et_selection)).setHint(String.format(selectionView.getContext().getString(R.string.selection_of), i + 1));
        }

        ((TextView) (views.get(views.size() - 1).findViewById(R.id.et_selection))).setText(R.string.add_selection);
    }

    private List<ViewGroup> getSelectionViews() {
        List<ViewGroup> views = new ArrayList<>();
        views.add(selection1);
        views.add(selection2);
        // Added rows sit directly after selection2. The walk stops at the first child without the
        // add/delete button, or at the end of the container, where getChildAt returns null.
        int i = containerView.indexOfChild(selection2) + 1;
        View view = containerView.getChildAt(i);
        while (view != null && view.findViewById(R.id.bt_add_or_delete) != null) {
            views.add((ViewGroup) view);
            view = containerView.getChildAt(++i);
        }
        // The add row always ends the list, and callers rely on this when they skip or drop the
        // last entries.
        views.add(selection3);
        return views;
    }

    public void showTimePicker() {
        if (timeChooseDialog != null && timeChooseDialog.isShowing()) {
            timeChooseDialog.dismiss();
        }

        // A pick earlier than now is rejected with an error; otherwise it is written back in the
        // same minute format. setType shows year, month, day, hour and minute and hides seconds.
        timeChooseDialog = new TimePickerBuilder(getActivity(), (date1, v) -> {
            if (date1.getTime() < System.currentTimeMillis()) {
                showErrorMsg(getActivity().getString(R.string.end_time_cannot_before_now));
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                tvEndTime.setText(formatter.format(date1));
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).build();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            // The picker opens at the end time currently shown.
            date = formatter.parse(tvEndTime.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        timeChooseDialog.setDate(cal);
        timeChooseDialog.show();
    }

    public void showTypeDialog() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment = PickerDialogFragment.newInstance(activity.getString(R.string.the_type_of_vote));
        List<ViewGroup> selections = getSelectionViews();
        List<String> resultList = new ArrayList<>(selections.size() + 1);
        resultList.add(activity.getString(R.string.single_choice));
        // Example: with one added row, size is 5 and the list is [single choice, at most 2, no
        // limit]. With no added rows it is only [single choice, no limit].
        for (int i = 1; i < selections.size() - 3; i++) {
            resultList.add(String.format(activity.getString(R.string.most_is_), i + 1));
        }
        resultList.add(activity.getString(R.string.mutichoose_and_no_limit));

        dialogFragment.addItems(0, resultList);
        // The current label preselects the matching entry in the picker.
        dialogFragment.setInitPositionData(0, tvVoteType.getText().toString());
        dialogFragment.show(activity.getSupportFragmentManager());
        // The chosen index is stored as the tag so getSelectCount can read it back; the label
        // shown is the entry at that index.
        dialogFragment.setOnSelectedCompletedLister((dialog, indexs) -> {
            int selectIndex = indexs[0];
            tvVoteType.setText(resultList.get(selectIndex));
            tvVoteType.setTag(selectIndex);
        });
    }

    public void showAddPictureChooseDialog() {

        // A new dialog is built on every tap.
        addPictureChooseDialog = new BottomSelectionDialogFragment();
        FragmentActivity activity = (FragmentActivity) getActivity();
        List<String> data = new ArrayList<>(3);
        data.add(activity.getString(R.string.take_photo));
        data.add(activity.getString(R.string.choose_from_gallera));
        addPictureChooseDialog.show(activity.getSupportFragmentManager());
        addPictureChooseDialog.setNewData(data);
        addPictureChooseDialog.setOnItemClickListener((dialog, position) -> {
            // The choice leaves this view as an event that carries this view and the tapped
            // position: 0 for taking a photo, 1 for the gallery.
            EventBus.getDefault().post(new OnItemClickEvent<>(PublishVoteView.this, position));
            dialog.dismiss();
        });
    }

    public String getTitle() {
        return etTheme.getText().toString();
    }

    public ArrayList<String> getSelections() {
        List<ViewGroup> selectionViews = getSelectionViews();
        ArrayList<String> items = new ArrayList<>(selectionViews.size());
        for (ViewGroup viewGroup : selectionViews) {
            TextView et = (TextView) viewGroup.findViewById(R.id.et_selection);
            // An empty row falls back to its hint, so an unfilled option yields its numbered
            // placeholder; either value is trimmed.
            items.add(TextUtils.isEmpty(et.getText().toString()) ? et.getHint().toString().trim() : et.getText().toString().trim());
        }
        //删除最后两项
        items.remove(items.size() - 1);
        items.remove(items.size() - 1);
        return items;
    }

    public int getSelectCount() {
        // The type dialog sets the tag as an Integer. A String tag is parsed, and no tag means
        // index 0, the single-choice entry.
        Object tag = tvVoteType.getTag();
        int select = 0;
        if (tag == null) {
            select = 0;
        } else if (tag instanceof String) {
            select = Integer.parseInt((String) tag);
        } else {
            select = (Integer) tag;
        }
        return select;
    }

    public long getEndTime() {
        // Stays -1 if the shown text cannot be parsed.
        long resultTime = -1L;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            resultTime = formatter.parse(tvEndTime.getText().toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultTime;
    }

    public void showPicture(String imgUrl) {
        // Glide loads the URL asynchronously into the picture slot and ties the request to the
        // activity's lifecycle.
        Glide.with((FragmentActivity) getActivity())
                .load(imgUrl)
                .into(ivPicture);
    }
}
