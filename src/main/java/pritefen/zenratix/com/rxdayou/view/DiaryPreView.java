/*
 * Shows a diary as it will look once published, in a vertical list fed by DiaryPreviewAdapter.
 * register sets up the toolbar title, the publish button and the list once. After that, each
 * setData call replaces what is shown. The publish tap is not handled here; it is passed to
 * postClick for the owning screen to act on.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.adapter.DiaryPreviewAdapter;
import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

/**
 * Preview of a diary before it is published: the cover with the title, then the paragraphs.
 * tv_title_right publishes.
 */
public class DiaryPreView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rv_diary)
    RecyclerView rvDiary;

    /**
     * Created with the view but attached to rvDiary only in register, together with the layout
     * manager.
     */
    private final DiaryPreviewAdapter adapter = new DiaryPreviewAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_diary;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.setTitle("预览");
        tvTitleRight.setText(R.string.publish);
        postClick(tvTitleRight);
        // The layout manager is set before the adapter is bound, because a RecyclerView without
        // one lays out no rows.
        rvDiary.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvDiary);
    }

    /**
     * All items are paragraphs (item type 0); the first one holds the cover and the title.
     */
    public void setData(List<DiaryParagraph> list) {
        adapter.replaceData(list);
    }
}
