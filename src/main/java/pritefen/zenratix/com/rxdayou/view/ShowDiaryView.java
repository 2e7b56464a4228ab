/*
 * Shows a diary in a vertical RecyclerView: register wires the back arrow and binds a
 * DiaryPreviewAdapter, then setData takes the first paragraph for a header carrying the title,
 * read and like counts and the author, and lists the remaining paragraphs. Taps on the author or
 * on a commenter's name or portrait post a myPraiseEvent, and a tap on a comment button opens
 * EditTextActivity. setTourDiaryActivity chooses the toolbar title.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.adapter.DiaryPreviewAdapter;
import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.entity.TourDiaryComment;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.myPraiseEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.EditTextActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示日记view
 */

public class ShowDiaryView extends MvpView {
    @BindView(R.id.rv_diary)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_title_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;


    /**
     * post queues the title change on the toolbar's handler, so it runs after the current UI work.
     */
    public void setTourDiaryActivity(boolean tourDiaryActivity) {
        this.isTourDiaryActivity = tourDiaryActivity;
        if (isTourDiaryActivity) {
            smartToolbar.post(() ->{
                smartToolbar.setTitle("驴友日记");
            });
        } else {
            smartToolbar.post(() ->{
                smartToolbar.setTitle("好读");
            });
        }
    }
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private DiaryPreviewAdapter diaryPreviewAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays false until setTourDiaryActivity is called, and is forwarded to EditTextActivity when
     * a comment is started.
     */
    boolean isTourDiaryActivity;
    String image = "";
    String title = "";
    String encodedImage = "";

    ArrayList<DiaryParagraph> list;

    @Override
    public int getLayoutId() {
        return (R.layout.activity_show_diary);
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        initRv();
    }

    /**
     * Must run before setData, which uses the adapter; register takes care of that.
     */
    private void initRv() {
        diaryPreviewAdapter = new DiaryPreviewAdapter();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        diaryPreviewAdapter.bindToRecyclerView(recyclerView);
    }

    private void addHeader(String title, String info, String author, String dyuu) {
        // Adds the header only when the adapter does not already have exactly one, so repeated
        // setData calls keep the first header and its texts.
        if (diaryPreviewAdapter.getHeaderLayoutCount() != 1) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View head = layoutInflater.inflate(R.layout.header_diary, recyclerView, false);
            TextView tvTitle = head.findViewById(R.id.tv_title);
            TextView tvInfo = head.findViewById(R.id.tv_info);
            TextView tv_author = head.findViewById(R.id.tv_author);
            tv_author.setText("作者：" + author);
            tvTitle.setText(title);
            tvInfo.setText(info);
            // throttleFirst lets the first tap through and drops further taps for 500 ms, so one
            // quick double tap posts a single myPraiseEvent.
            RxView.clicks(tv_author).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle())
                    .subscribe(it -> {
                        EventBus.getDefault().post(new myPraiseEvent(dyuu));
                    });
            diaryPreviewAdapter.addHeaderView(head);
        }
    }

    public void setData(ArrayList<DiaryParagraph> list, String re, String zan, String author, ArrayList<TourDiaryComment> praiseList, String dyuu) {
        diaryPreviewAdapter.setPraiseList(praiseList);
        DiaryParagraph diaryParagraph = list.get(0);
        image = diaryParagraph.getPrcUri() != null ? diaryParagraph.getPrcUri() : "";
        encodedImage = diaryParagraph.getEncodePic() != null ? diaryParagraph.getEncodePic() : "";
        title = diaryParagraph.getParagraphText();
        // the first paragraph is shown in the header, the rest in the list
        ArrayList<DiaryParagraph> newList = new ArrayList<>();
        // Works on a copy so the caller's list keeps its first paragraph.
        newList.addAll(list);
        newList.remove(0);
        diaryPreviewAdapter.replaceData(newList);
        diaryPreviewAdapter.notifyDataSetChanged();
        String info = re + "人阅读" + zan + "人点赞";
        addHeader(title, info, author, dyuu);
        // Replaces any listener set by an earlier call; every child click first posts an
        // OnItemChildClickEvent, then the view id decides what else happens.
        diaryPreviewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EventBus.getDefault().post(new OnItemChildClickEvent(this, view, null));
            if (view.getId() == R.id.tv_comment) {
                EditTextActivity.startForReult(getActivity(), false, "", isTourDiaryActivity);
            }

            if (view.getId() == R.id.tv_nickname || view.getId() == R.id.iv_portrait) {
                // Assumes the clicked item is a DiaryParagraph whose comment is not null.
                EventBus.getDefault().post(new myPraiseEvent(((DiaryParagraph) adapter.getData().get(position)).getComment().getDyuu()));
            }
        });
    }

    @Override
    public View getToolbar() {
        return smartToolbar;
    }
}
