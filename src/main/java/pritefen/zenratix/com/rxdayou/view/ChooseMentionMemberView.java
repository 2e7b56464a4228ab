/*
 * Shows a searchable list of group members, so one can be picked for a mention. A tap on a row
 * posts an OnItemClickEvent on the default EventBus. The full list handed to setOriginalData or
 * showData is kept, and typing in the search box swaps the adapter's data for a filtered copy of
 * it. Clearing the box swaps the full list back in. showMentionAll adds a single "all members"
 * header row that uses the same item layout.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChooseMentionMemberView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.rv_members)
    RecyclerView rvMembers;
    @BindView(R.id.et_search_text)
    EditText etSearchText;

    /**
     * Stays null until showMentionAll inflates it; being non-null marks that the header has
     * already been added.
     */
    private View header;
    /**
     * The list that filtering reads from and that an empty search brings back. It is never
     * modified; each filter builds a new list.
     */
    private List<GroupMember> originalData;

    private BaseQuickAdapter<GroupMember, QuickViewHolder> adapter = new BaseQuickAdapter<GroupMember, QuickViewHolder>(R.layout.item_qun_member) {
        @Override
        protected void convert(QuickViewHolder helper, GroupMember item) {
            if (item != null) {
                // A non-empty card wins over the nickname. For example, card "" and nickname "Amy"
                // shows "Amy".
                String s = TextUtils.isEmpty(item.getCard()) ? item.getNickname() : item.getCard();
                helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                        .setText(R.id.tv_member_name, s);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_qun_member;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvMembers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMembers.setAdapter(adapter);
        // Fires for taps on the whole row. The tapped member becomes the event payload.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View clickedView, int index) {
                GroupMember groupMember = adapter.getItem(index);
                OnItemClickEvent<GroupMember> event = new OnItemClickEvent<>(ChooseMentionMemberView.this, groupMember);

                EventBus.getDefault().post(event);
            }
        });

        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.LTGRAY);
        // onDrawOver paints after the items, so the divider lies on top of the row content instead
        // of under it.
        rvMembers.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int cCount = parent.getChildCount();

                for (int i = 0; i < cCount; i++) {
                    View view = parent.getChildAt(i);
                    // Draws one light-gray line along the bottom edge of each child now laid out,
                    // starting at the list's left padding.
                    c.drawLine(parent.getPaddingLeft(), view.getBottom(),
                            parent.getMeasuredWidth() - parent.getPaddingLeft(),
                            view.getBottom(), mPaint);
                }
            }
        });

        // throttleLast sends only the latest text change at the end of each 300 ms window, so fast
        // typing filters on the final text and not once per key.
        RxTextView.afterTextChangeEvents(etSearchText)
                .throttleLast(300, TimeUnit.MILLISECONDS)
                .compose(this.applySchedulersAndLifecycle())
                .subscribe(event -> {
                    String seachText = ((TextViewAfterTextChangeEvent) event).editable().toString().trim();
                    // Trimming makes a search of only spaces count as empty, which restores the
                    // full list.
                    if (TextUtils.isEmpty(seachText)) {
                        adapter.setNewData(originalData);
                    } else {
                        filterData(seachText);
                    }
                });
    }

    public void showMentionAll() {
        // The null check keeps the header from being added twice when this is called again.
        if (header == null) {
            header = LayoutInflater.from(rvMembers.getContext()).inflate(R.layout.item_qun_member, rvMembers, false);
            ImageView ivPortrait = (ImageView) header.findViewById(R.id.iv_portrait);
            TextView tvText = (TextView) header.findViewById(R.id.tv_member_name);
            ivPortrait.setImageResource(R.mipmap.ic_qunzu);
            tvText.setText(R.string.all_members);
            adapter.addHeaderView(header);
            postClick(header);
        }
    }

    private void filterData(String searchText) {
        // With no data there is nothing to filter, and the adapter is left as it is.
        if (originalData == null || originalData.size() == 0) return;
        List<GroupMember> newData = new ArrayList<>();
        // Card, nickname and member id are checked in that order, and a member is added on the
        // first match, so no member appears twice. Matching is a case-sensitive substring test:
        // searching "07" matches id 1207 even when neither name matches.
        for (GroupMember member : originalData) {
            if (member.getCard() != null && member.getCard().contains(searchText)) {
                newData.add(member);
            } else if (member.getNickname() != null && member.getNickname().contains(searchText)) {
                newData.add(member);
            } else if (String.valueOf(member.getMemberId()).contains(searchText)) {
                newData.add(member);
            }
        }
        adapter.setNewData(newData);
    }

    /**
     * The adapter and originalData hold the same list reference.
     */
    public void setOriginalData(List<GroupMember> newData) {
        adapter.setNewData(newData);
        this.originalData = newData;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void showData(ArrayList<GroupMember> members) {
        // For null or empty input the list is cleared and an empty view is shown. originalData
        // keeps its earlier value, so clearing a later search can bring the older members back.
        if (members == null || members.size() == 0) {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
        } else {
            setOriginalData(members);
        }
    }
}
