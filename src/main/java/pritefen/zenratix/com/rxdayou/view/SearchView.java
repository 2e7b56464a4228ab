/*
 * Diary search screen: text typed in the search field is throttled to one SearchEvent per 300 ms
 * window on the default EventBus, and the receiver fills the list through setData for a new query
 * or addData for more results. Each row shows a cover, a bracketed title with its creation date,
 * and read, comment and like counts. Tapping a row opens the diary through ActivityShowDiary, with
 * the mode argument chosen by setTourDiary.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.entity.event.SearchEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.ActivityShowDiary;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SearchView extends MvpView {

    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycle_view)
    RecyclerView rvResult;
    BaseQuickAdapter<TourDiary, QuickViewHolder> adapter;

    /**
     * Picks the last argument to showDiaryPre: 1 when true, 2 when false. It stays false until
     * setTourDiary is called.
     */
    private boolean isTourDiary;

    public void setTourDiary(boolean tourDiary) {
        isTourDiary = tourDiary;
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_search_diary;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btCancel);
        // Same throttling as the other search screens: only the latest text in each 300 ms window
        // is posted, with this view as the event source.
        RxTextView.afterTextChangeEvents(etSearch)
                .throttleLast(300, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(textViewAfterTextChangeEvent -> EventBus.getDefault().post(new SearchEvent(SearchView.this,textViewAfterTextChangeEvent.editable().toString())));

        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickSwipeMenuAdapter<TourDiary, QuickViewHolder>(R.layout.item_diary) {
            @Override
            protected void convert(QuickViewHolder helper, TourDiary item) {
                // A missing cover falls back to ic_no_picture. For example, re 12, comment 3 and
                // zan 5 give the detail line "12人阅读.3评论.5赞".
                helper.setImageUrl(R.id.image_cover, item.getCover(), R.mipmap.ic_no_picture)
                        .setText(R.id.tv_title, "【"
                                + item.getTitle()
                                + "】"
                                + TimeUtil.parseToDate(getActivity(), item.getCreateTime().getTime()))
                        .setText(R.id.tv_detail, item.getRe() + "人阅读."
                                + item.getComment() + "评论."
                                + item.getZan() + "赞");
            }
        };
        // Attaches the adapter to rvResult, so no separate setAdapter call is made.
        adapter.bindToRecyclerView(rvResult);
        adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            // Both branches open the same diary id and differ only in the mode argument.
            if (isTourDiary) {
                ActivityShowDiary.showDiaryPre(getActivity(),((TourDiary)baseQuickAdapter.getItem(position)).getDiariesId(),1);
            } else {
                ActivityShowDiary.showDiaryPre(getActivity(),((TourDiary)baseQuickAdapter.getItem(position)).getDiariesId(),2);
            }
        });
    }

    public void setData(List<TourDiary> list) {
        // A null list is turned into an empty one, so the screen clears its rows instead of
        // failing when a search returns nothing.
        if (list == null) {
            list = new ArrayList<>();
            adapter.replaceData(list);
        }
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<TourDiary> list) {
        // Appends to the rows already shown; a null list leaves the adapter untouched.
        if (list != null) {
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }
}
