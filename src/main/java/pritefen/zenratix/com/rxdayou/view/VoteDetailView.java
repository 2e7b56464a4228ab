/*
 * Shows one vote: author, theme, creation and end times, choice mode, and either tappable options
 * or per-option vote counts with a percentage bar. register loads the checked and unchecked
 * drawables that option rows later use as their selection state, and wires the title-right text to
 * a delete confirmation dialog that reports confirmation through EventBus. setInfo decides from
 * the close time and hasVote whether options are selectable. Selectable rows keep their checked
 * state only as which drawable instance is set, and getCheckCount, getCheckStatus, setCheckStatus
 * and getSelectionIds read or write that state from containerSelections' children.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;
import pritefen.zenratix.com.rxdayou.entity.VoteOptionPo;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.PercentView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoteDetailView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar      toolbar;
    @BindView(R.id.container_selections)
    LinearLayout      containerSelections;
    @BindView(R.id.iv_portrait)
    CircleImageView   ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView          tvNickname;
    @BindView(R.id.tv_theme)
    TextView          tvTheme;
    @BindView(R.id.tv_end_time)
    TextView          tvEndTime;
    @BindView(R.id.tv_status)
    TextView          tvStatus;
    @BindView(R.id.bt_vote)
    TextView          btVote;
    @BindView(R.id.tv_time)
    TextView          tvTime;
    @BindView(R.id.tv_title_right)
    TextView          tvTitleRight;
    @BindView(R.id.tv_select_type)
    TextView          tvSelectType;
    /**
     * A selectable row's checked state is the identity of its left compound drawable; these exact
     * instances are compared with == and !=, so rows must use them and not new copies.
     */
    private   Drawable checkDrawable;
    private   Drawable unCheckDrawable;
    /**
     * Kept so a dialog still showing can be dismissed before a new one is created.
     */
    private   ConfirmDialogFragment dialogFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_detail;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider provider) {
        super.register(inflater, container, provider);
        unCheckDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.mipmap.ic_unchecked, getActivity().getTheme());
        checkDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.mipmap.ic_checked, getActivity().getTheme());
        // Bounds are set here because setCompoundDrawables uses a drawable's existing bounds;
        // without them the icons would have zero size.
        unCheckDrawable.setBounds(0, 0, unCheckDrawable.getIntrinsicWidth(), unCheckDrawable.getIntrinsicHeight());
        checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
        tvTitleRight.setText("•••");
        postClick(btVote);
        // Tapping the title-right text opens the delete confirmation.
        click(tvTitleRight, o -> showDeleteVoteDialog());
    }

    public void showDeleteVoteDialog() {
        // Closes the previous dialog only when it is actually showing, so repeated taps do not
        // stack dialogs.
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
        }
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setOnClickListener((dialog, v) -> {
            // Only the confirm button posts an OnClickEvent carrying this view and tvTitleRight as
            // its source; any click, confirm or not, dismisses the dialog.
            if (v.getId() == R.id.bt_confirm) EventBus.getDefault().post(new OnClickEvent(this, tvTitleRight));
            dialog.dismiss();
        });
        // The delete_vote string serves as the fragment tag.
        dialogFragment.show(activity.getSupportFragmentManager(), activity.getString(R.string.delete_vote));
    }

    public void setInfo(VoteDetailVo info) {
        if (info != null) {
            boolean isOngoing;
            // Close and create times arrive as strings of seconds and are scaled to milliseconds,
            // e.g. "60" becomes 60000.
            long endTime = Long.parseLong(info.getCloseTime()) * 1000;
            // The vote counts as ongoing up to and including the end millisecond.
            if (endTime >= System.currentTimeMillis()) {
                tvStatus.setText(R.string.ongoing);
                isOngoing = true;
            }
            else {
                tvStatus.setText(R.string.has_finished);
                isOngoing = false;
            }

            long time = Long.parseLong(info.getCreateTime()) * 1000;
            String parseToSimpleTime = TimeUtil.parseToSimpleTime(getActivity(), time);
            tvTime.setText(parseToSimpleTime);
            tvTheme.setText(info.getContent());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String endTimeStr = sdf.format(endTime);
            tvEndTime.setText(String.format(getActivity().getString(R.string.end_time_is), endTimeStr));
            // Type 0 means single choice; any other value n allows at most n + 1 choices, e.g.
            // type 2 shows and enforces a limit of 3. The value is also kept as the tag of
            // tvSelectType.
            int selectType = Integer.parseInt(info.getType());
            if (selectType == 0) tvSelectType.setText(R.string.single_choice);
            else tvSelectType.setText(String.format(getActivity().getString(R.string.choose_a_maximum_of), selectType + 1));
            tvSelectType.setTag(selectType);
            // Options are selectable only when hasVote is not the string "true" and the vote is
            // ongoing; the literal-first equals also treats a null hasVote as not voted.
            if (!"true".equals(info.getHasVote()) && isOngoing) {
                /** 可以投票 **/
                List<VoteOptionPo> selections = info.getVoteOptionPoList();
                setSelectableSelecions(selections, selectType);
            }
            else {
                /** 不可投票 **/
                setPercentSelecions(info);
            }
            tvNickname.setText(info.getNickname());
            Glide.with((FragmentActivity) getActivity()).load(info.getHeadImage())
                    .error(R.mipmap.ic_logo_blue)
                    .into(ivPortrait);
        }
    }

    /**
     * Result mode: hides the vote button and adds one part_vote_detail row per option.
     */
    private void setPercentSelecions(VoteDetailVo info) {
        btVote.setVisibility(View.GONE);
        List<VoteOptionPo> selections = info.getVoteOptionPoList();
        if (info.getVoteOptionPoList().size() > 0) {
            for (int i = 0; i < selections.size(); i++) {
                LayoutInflater from = LayoutInflater.from(getActivity());
                View view = from.inflate(R.layout.part_vote_detail, containerSelections, false);
                // all is the sum of every option's votes, recomputed on each pass with the same
                // value; each bar gets its share, e.g. 3 votes out of 12 gives 0.25.
                int all = getVoteCount(selections);
                PercentView percentView = (PercentView)(view.findViewById(R.id.percent_view));
                TextView tvSelection = (TextView) view.findViewById(R.id.tv_selection);
                TextView tvNumbers = (TextView) view.findViewById(R.id.tv_number_of_votes);
                VoteOptionPo selection = selections.get(i);
                int number = Integer.parseInt(selection.getVoteno());
                double percetn = (1.0 * number / all);
                percentView.setPercent(percetn);
                tvSelection.setText(selection.getContent());
                tvNumbers.setText(String.valueOf(number) + getActivity().getString(R.string.piao));
                containerSelections.addView(view);
            }
        }
    }

    /**
     * Sums the voteno strings parsed as integers; a null or empty list gives 0.
     */
    private int getVoteCount(List<VoteOptionPo> selections) {
        int count = 0;
        if (selections == null || selections.size() == 0) {
            return 0;
        }
        for (VoteOptionPo selection : selections) {
            int voteCount = Integer.parseInt(selection.getVoteno());
            count += voteCount;
        }
        return count;
    }

    /**
     * Selectable mode: one TextView per option, tagged with its option id, padded by 5 dp
     * converted to pixels and starting unchecked.
     */
    private void setSelectableSelecions(List<VoteOptionPo> selections, int voteType) {
        btVote.setVisibility(View.VISIBLE);
        if (selections.size() > 0) {
            int paddingSize = DensityUtil.dip2px(getActivity(), 5);
            for (int i = 0; i < selections.size(); i++) {
                VoteOptionPo selection = selections.get(i);
                TextView tvSelection = new TextView(getActivity());
                tvSelection.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvSelection.setText(selection.getContent());
                tvSelection.setTag(selection.getOptionId());
                tvSelection.setPadding(0, paddingSize, 0, paddingSize);
                tvSelection.setCompoundDrawablePadding(paddingSize);
                tvSelection.setCompoundDrawables(unCheckDrawable, null, null, null);
                tvSelection.setOnClickListener(v -> {
                    // Single choice: a new all-false array with only the tapped row set to true
                    // unchecks every other row.
                    if (voteType == 0) {
                        int count = containerSelections.getChildCount();
                        boolean status[] = new boolean[count];
                        int index = containerSelections.indexOfChild(v);
                        status[index] = true;
                        setCheckStatus(status);
                    }
                    else {
                        // Multiple choice with a limit of voteType + 1: tapping an unchecked row
                        // when the limit is reached shows an error and changes nothing, otherwise
                        // the row toggles. E.g. voteType 1 allows two; with two checked, tapping a
                        // third shows the error, while tapping a checked one unchecks it.
                        int checkCount = getCheckCount();
                        boolean[] checkStatus = getCheckStatus();
                        int index = containerSelections.indexOfChild(v);
                        if (!checkStatus[index] && checkCount >= voteType + 1)
                            showErrorMsg(String.format(getActivity().getString(R.string.the_most_is), voteType + 1));
                        else {
                            checkStatus[index] = !checkStatus[index];
                            setCheckStatus(checkStatus);
                        }
                    }
                });
                containerSelections.addView(tvSelection);
            }
        }
    }

    /**
     * Counts rows whose left drawable is the checked instance; every child is cast to TextView, so
     * containerSelections must hold only option rows.
     */
    private int getCheckCount() {
        int checkCount = 0;
        int count = containerSelections.getChildCount();
        for (int i = 0; i < count; i++) {

            TextView child;
            if ((child = ((TextView) containerSelections.getChildAt(i))).getCompoundDrawables()[0] == checkDrawable) {
                checkCount++;
            }

        }
        return checkCount;
    }

    /**
     * One flag per child, true when its left drawable is anything other than the unchecked
     * instance.
     */
    private boolean[] getCheckStatus() {
        boolean[] status = new boolean[containerSelections.getChildCount()];
        for (int i = 0; i < status.length; i++) {
            status[i] = ((TextView) containerSelections.getChildAt(i)).getCompoundDrawables()[0] != unCheckDrawable;
        }
        return status;
    }

    /**
     * Applies the flags by position; null or non-TextView children are skipped, and children past
     * the array's length are left untouched.
     */
    private void setCheckStatus(boolean[] status) {
        for (int i = 0; i < status.length; i++) {
            View child;
            if ((child = containerSelections.getChildAt(i)) != null && child instanceof TextView) {
                if (status[i]) {
                    ((TextView) child).setCompoundDrawables(checkDrawable, null, null, null);
                }
                else {
                    ((TextView) child).setCompoundDrawables(unCheckDrawable, null, null, null);
                }
            }
        }
    }

    /**
     * Returns zero-based positions of checked rows in container order, e.g. [0, 2] when the first
     * and third are checked.
     */
    public List<Integer> getSelectionIds() {
        List<Integer> selectionIds = new ArrayList<>();
        boolean[] checkStatus = getCheckStatus();
        for (int i = 0; i < checkStatus.length; i++) {
            if (checkStatus[i]) selectionIds.add(i);
        }
        return selectionIds;
    }
}
