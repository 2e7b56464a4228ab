/*
 * Shows a list of travel diaries in a RecyclerView with a toolbar, a centred empty-state text and
 * an adapter that has two item layouts. Items left at type 0 show edit and delete buttons, and
 * taps on them are sent as OnClickEvent over EventBus with the diary id in the clicked view's tag;
 * delete is sent only after a confirmation dialog. When the host activity is not
 * MyTourDiaryActivity, incoming diaries are switched to type 1, a public layout whose nickname
 * span posts an OnItemChildClickEvent. Callers must let register run first, then fill the list
 * through setData or addData and drop rows through delete1Item.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.ActivityShowDiary;
import pritefen.zenratix.com.rxdayou.presenter.activity.MyTourDiaryActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TourDiraryView extends MvpView {
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout rlModulenameRefresh;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;

    /**
     * Created in register, so setData, addData, setAdapter and delete1Item only work after
     * register has run.
     */
    diaryAdapter adapter;
    BaseQuickAdapter<TourDiary, QuickViewHolder> adapter1;

    /**
     * Set once in register from the host activity's class, and read each time data arrives to
     * decide whether items are forced to type 1.
     */
    boolean isMyDiary;

    @Override
    public int getLayoutId() {
        return R.layout.tour_my_diary;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // Posted to the toolbar's message queue, so the title is set after register returns rather
        // than during it.
        smartToolbar.post(new Runnable() {
            @Override
            public void run() {
                smartToolbar.setTitle("我的日记");
            }
        });

        smartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        isMyDiary = getActivity() instanceof MyTourDiaryActivity;
        adapter = new diaryAdapter();
        // Only child views registered with addOnClickListener in convert reach this listener,
        // which means tv_edit and tv_del on type 0 rows.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_edit:
                        // The diary id rides on the view's tag under R.id.tag, so the event
                        // receiver can tell which diary to edit from the view alone.
                        view.setTag(R.id.tag, ((TourDiary) adapter.getItem(position)).getDiariesId());
                        EventBus.getDefault().post(new OnClickEvent(TourDiraryView.this, view));
                        break;
                    case R.id.tv_del:
                        WarningDialogFragment warningDialogFragment = new WarningDialogFragment();
                        warningDialogFragment.setTitle("请确定");
                        warningDialogFragment.setContent("确认要删除这条日记吗");
                        warningDialogFragment.setConfirmText("确定");

                        warningDialogFragment.setOnClickListener(new BaseDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(BaseDialogFragment dialogFragment, View view) {
                                // Only the confirm button posts the delete event; any button
                                // dismisses the dialog. The event view carries both the row
                                // position and the diary id as tags, so the receiver can delete on
                                // the server and later call delete1Item with the position.
                                if (view.getId() == R.id.bt_confirm) {
                                    view.setTag(R.id.position_tag, position);
                                    view.setTag(R.id.tag, ((TourDiary) adapter.getItem(position)).getDiariesId());
                                    EventBus.getDefault().post(new OnClickEvent(TourDiraryView.this, view));
                                }
                                dialogFragment.dismiss();

                            }
                        });
                        warningDialogFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager());
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isTourDiaryActivity stays false unless setTourDiaryActivity(true) was called, so
                // the code sent is 1 in that case and 2 otherwise.
                int code;
                if (isTourDiaryActivity) {
                    code = 1;
                } else {
                    code = 2;
                }
                ActivityShowDiary.showDiaryPre(getActivity(), ((TourDiary) adapter.getItem(position)).getDiariesId(), code);
            }
        });
        // The empty view fills the list area and centres its text, and the adapter shows it when
        // it holds no items.
        TextView textView = new TextView(getRootView().getContext());
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText("暂无日记");
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(textView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);
        // Both setAdapter and bindToRecyclerView are called on the same RecyclerView, so the
        // adapter and the list refer to each other.
        adapter.bindToRecyclerView(recycleView);
    }

    public void setAdapter() {
        recycleView.setAdapter(adapter);
    }

    /**
     * Read only when an item is tapped, so it can be set at any time before the first tap.
     */
    boolean isTourDiaryActivity;

    public void setTourDiaryActivity(boolean tourDiaryActivity) {
        isTourDiaryActivity = tourDiaryActivity;
    }

    /**
     * Items are retyped before replaceData, so convert already sees the final type. The full
     * notifyDataSetChanged rebinds every row.
     */
    public void setData(List<TourDiary> list) {
        changeData(isMyDiary, list);
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends to the current items. A null list leaves the adapter untouched.
     */
    public void addData(List<TourDiary> list) {
        changeData(isMyDiary, list);
        if (list != null) {
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }

    }

    // Diaries that are not the user's own use the public item layout (type 1)
    private void changeData(boolean isMyDiary, List<TourDiary> list) {
        // When the host is MyTourDiaryActivity the item types are left as they arrive.
        if (!isMyDiary && list != null) {
            for (TourDiary diary : list)
                diary.setItemType(1);
        }
    }

    public void setBarGone() {
        smartToolbar.setVisibility(View.GONE);
    }


    /**
     * Maps item type 0 to item_tour_diary and type 1 to item_diary. convert casts every item to
     * TourDiary, so only TourDiary items may be added.
     */
    class diaryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, QuickViewHolder> {

        public diaryAdapter() {
            // Starts with no data; rows come only from replaceData or addData.
            super(null);
            addItemType(0, R.layout.item_tour_diary);
            addItemType(1, R.layout.item_diary);
        }

        @Override
        protected void convert(QuickViewHolder helper, MultiItemEntity item) {
            if (item.getItemType() == 0) {

                // A stored content of exactly "#NBSP" is shown as an empty string.
                helper.setImageUrl(R.id.im_head, ((TourDiary) item).getCover(), R.mipmap.ic_no_picture)
                        .setText(R.id.tv_title, ((TourDiary) item).getTitle())
                        .setText(R.id.tv_content, ((TourDiary) item).getContent().equals("#NBSP") ? "" : ((TourDiary) item).getContent());
                // The edit and delete views are made visible and registered for child clicks on
                // each bind, which routes them to the listener set in register.
                helper.setVisible(R.id.tv_edit, true)
                        .setVisible(R.id.tv_del, true)
                        .addOnClickListener(R.id.tv_del)
                        .addOnClickListener(R.id.tv_edit);
            } else {
                // The title is wrapped in 【】 and followed by the creation time, formatted by
                // TimeUtil from its millisecond value.
                helper.setImageUrl(R.id.image_cover, ((TourDiary) item).getCover(), R.mipmap.ic_no_picture)
                        .addOnClickListener(R.id.tv_detail)
                        .setText(R.id.tv_title, "【" + ((TourDiary) item).getTitle() + "】" + TimeUtil.parseToDate(getActivity(), (((TourDiary) item).getCreateTime().getTime())));
                final TextView tvDetail = helper.getView(R.id.tv_detail);

                // Builds "nickname." followed by the counts. For example, nickname "abc" with 12
                // reads, 3 comments and 5 likes gives "abc.12人阅读.3评论.5赞".
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(((TourDiary) item).getNickname() + ".");
                spannableString.append(((TourDiary) item).getRe() + "人阅读."
                        + ((TourDiary) item).getComment() + "评论."
                        + ((TourDiary) item).getZan() + "赞");
                ForegroundColorSpan bgColorSpan = new ForegroundColorSpan(getColor(R.color.purple));
                // Colours only characters 0 to nickname length, which is "abc" in the example, and
                // leaves the dot and the counts alone.
                spannableString.setSpan(bgColorSpan, 0, ((TourDiary) item).getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Tapping the nickname posts an OnItemChildClickEvent that carries tvDetail and
                // the item's getDyuu value.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new OnItemChildClickEvent<>(TourDiraryView.this, tvDetail, ((TourDiary) item).getDyuu()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Link colour with no underline, so the nickname looks like text rather
                        // than a standard link.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, 0, ((TourDiary) item).getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvDetail.setText(spannableString);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    /**
     * Removes by index straight from the adapter's backing list and then refreshes every row. The
     * position must be within the list, or List.remove throws IndexOutOfBoundsException.
     */
    public void delete1Item(int position) {
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();

    }
}
