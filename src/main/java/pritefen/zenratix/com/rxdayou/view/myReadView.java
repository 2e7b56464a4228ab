/*
 * Lists TourDiary entries in a RecyclerView using two row layouts. Type 0 rows show cover, title,
 * content and edit/delete buttons. Type 1 rows show cover, a bracketed title with a date, and a
 * stats line whose nickname is tappable. register builds the adapter, click handling and empty
 * view. setData and addData then replace or append rows, first retyping items to 1 when isMyDiary
 * is false. Edit, confirmed delete and nickname taps go out as EventBus events carrying the diary
 * id or a value in a view tag. Tapping a row opens ActivityShowDiary.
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
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class myReadView extends MvpView {
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout rlModulenameRefresh;
    /**
     * Read when a row is tapped, not when register runs, so setTourDiaryActivity can change it at
     * any time.
     */
    boolean isTourDiaryActivity;
    private BaseQuickAdapter<TourDiary, QuickViewHolder> adapter1;
    private diaryAdapter adapter;
    /**
     * When false, changeData forces every incoming item to type 1 (the item_diary layout);
     * register sets it to true.
     */
    boolean isMyDiary;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_read;
    }


    public void setTourDiaryActivity(boolean tourDiaryActivity) {
        isTourDiaryActivity = tourDiaryActivity;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        isMyDiary = true;
        adapter = new diaryAdapter();
        // Edit puts the row's diary id in the clicked view's R.id.tag and posts it as an
        // OnClickEvent, so the receiver tells edit and delete apart by view id and reads the id
        // from the tag. Delete only opens a confirmation dialog.
        adapter.setOnItemChildClickListener((quickAdapter, clickedView, position) -> {
            switch (clickedView.getId()) {
                case R.id.tv_edit:
                    clickedView.setTag(R.id.tag, ((TourDiary) quickAdapter.getItem(position)).getDiariesId());
                    EventBus.getDefault().post(new OnClickEvent(this, clickedView));
                    break;
                case R.id.tv_del: {
                    WarningDialogFragment warningDialogFragment = new WarningDialogFragment();
                    warningDialogFragment.setTitle("请确定");
                    warningDialogFragment.setContent("确认要删除这篇文章吗");
                    warningDialogFragment.setConfirmText("确定");
                    // Only bt_confirm posts an event. It tags the confirm button with the row
                    // position and diary id so the event carries both. Any button in the dialog
                    // dismisses it.
                    warningDialogFragment.setOnClickListener((dialog, view) -> {
                        switch (view.getId()) {
                            case R.id.bt_confirm:
                                view.setTag(R.id.position_tag, position);
                                view.setTag(R.id.tag, ((TourDiary) quickAdapter.getItem(position)).getDiariesId());
                                EventBus.getDefault().post(new OnClickEvent(this, view));
                                break;
                        }
                        dialog.dismiss();
                    });
                    // getActivity must be an AppCompatActivity for this cast to succeed.
                    warningDialogFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager());
                    break;
                }
            }
        });
        adapter.setOnItemClickListener((quickAdapter, clickedView, position) -> {
            // 1 when opened from the tour diary screen, 2 otherwise
            int type = isTourDiaryActivity ? 1 : 2;
            ActivityShowDiary.showDiaryPre(getActivity(), ((TourDiary) quickAdapter.getItem(position)).getDiariesId(), type);
        });
        // The adapter shows this full-size centred message in place of rows whenever its data list
        // is empty.
        TextView emptyView = new TextView(getRootView().getContext());
        ViewGroup.LayoutParams emptyViewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setText("这里是空的，什么都没有");
        emptyView.setLayoutParams(emptyViewLP);
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);

        LinearLayoutManager manger1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manger1);
        recycleView.setAdapter(adapter);
        adapter.bindToRecyclerView(recycleView);

    }


    /**
     * Reattaches the adapter created in register; calling it before register would set a null
     * adapter.
     */
    public void setAdapter() {
        recycleView.setAdapter(adapter);
    }

    /**
     * Retyping happens before replaceData so rows bind with their final layout. When isMyDiary is
     * false the list must not be null, because changeData iterates it.
     */
    public void setData(List<TourDiary> tourDiaries) {
        changeData(isMyDiary, tourDiaries);
        adapter.replaceData(tourDiaries);
        adapter.notifyDataSetChanged();
    }


    /**
     * Appends after the current rows (10 existing plus 5 gives 15). changeData runs before the
     * null check, so a null list returns early only while isMyDiary is true.
     */
    public void addData(List<TourDiary> tourDiaries) {
        changeData(isMyDiary, tourDiaries);
        if (tourDiaries == null) {
            return;
        }
        adapter.addData(tourDiaries);
        adapter.notifyDataSetChanged();
    }

    private void changeData(boolean isMyDiary, List<TourDiary> tourDiaries) {
        if (!isMyDiary) {
            for (TourDiary tourDiary : tourDiaries) {
                tourDiary.setItemType(1);
            }
        }
    }

    /**
     * Removes directly from the adapter's backing list and redraws everything; pos must lie in
     * 0..size-1 or List.remove throws.
     */
    public void delete1Item(int pos) {
        adapter.getData().remove(pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Chooses each row's layout from the item's type, using the two types registered in the
     * constructor.
     */
    class diaryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, QuickViewHolder> {


        public diaryAdapter() {
            // Starts with no data; rows arrive only through replaceData and addData.
            super(null);
            // item type 0: own diary, item type 1: someone else's diary
            this.addItemType(0, R.layout.item_tour_diary);
            this.addItemType(1, R.layout.item_diary);
        }

        @Override
        protected void convert(QuickViewHolder helper, MultiItemEntity item) {
            if (item.getItemType() == 0) {
                helper.setImageUrl(R.id.im_head, ((TourDiary) item).getCover(), R.mipmap.ic_no_picture)
                        .setText(R.id.tv_title, ((TourDiary) item).getTitle())
                        .setText(R.id.tv_content, ((TourDiary) item).getContent().equals("#NBSP") ? "" : ((TourDiary) item).getContent());
                // Registering tv_del and tv_edit as child-click targets is what routes their taps
                // to the OnItemChildClickListener set in register.
                helper.setVisible(R.id.tv_edit, true)
                        .setVisible(R.id.tv_del, true)
                        .addOnClickListener(R.id.tv_del)
                        .addOnClickListener(R.id.tv_edit);

            } else {
                helper.setImageUrl(R.id.image_cover, ((TourDiary) item).getCover(), R.mipmap.ic_no_picture)
                        .addOnClickListener(R.id.tv_detail)
                        .setText(R.id.tv_title, "【"+((TourDiary) item).getTitle()+"】"+ TimeUtil.parseToDate(getActivity(),((TourDiary) item).getCreateTime().getTime()));
                TextView tvDetail = helper.getView(R.id.tv_detail);
                // Builds "nickname.N人阅读.M评论.K赞". For nickname "abc", re 12, comment 3 and zan 5
                // this gives "abc.12人阅读.3评论.5赞", and the spans below cover characters 0 to 3,
                // which is "abc".
                SpannableStringBuilder spanString = new SpannableStringBuilder();
                spanString.append(((TourDiary) item).getNickname() + ".");
                spanString.append(((TourDiary) item).getRe() + "人阅读." + ((TourDiary) item).getComment() + "评论." + ((TourDiary) item).getZan() + "赞");
                ForegroundColorSpan span = new ForegroundColorSpan(getColor(R.color.purple));//设置颜色
                // With a null nickname the text starts with "null." and no colour or click span is
                // added.
                if (((TourDiary) item).getNickname()!=null) {
                    spanString.setSpan(span, 0, ((TourDiary) item).getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The event carries the tv_detail view and the item's getDyuu value.
                            EventBus.getDefault().post(new OnItemChildClickEvent<>(myReadView.this, tvDetail, ((TourDiary) item).getDyuu()));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The nickname keeps its purple colour and is drawn without an underline.
                            ds.setColor(getColor(R.color.purple));
                            ds.setUnderlineText(false);
                        }
                    };
                    spanString.setSpan(clickableSpan, 0, ((TourDiary) item).getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Without LinkMovementMethod the ClickableSpan would never receive taps.
                    tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
                }
                tvDetail.setText(spanString);
            }
        }
    }

}
