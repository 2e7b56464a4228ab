/*
 * Shows the votes of one group page by page, opening a vote's detail screen on item click and a
 * publish screen from the title bar. The group id comes from the intent's "qun_id" extra, or -1 if
 * it is absent, and is saved and restored with the instance state. Page 1 loads in onCreate and
 * replaces the list; later pages are requested through LoadMoreEvent and appended. Item clicks and
 * load-more requests arrive as EventBus events on the main thread. Each handler acts only when the
 * event's view is this activity's mView, so events carrying another view are ignored.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;
import pritefen.zenratix.com.rxdayou.entity.event.LoadMoreEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.VoteService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.VoteListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteListActivity extends BasePresenterActivity<VoteListView> {
  private long qunId;

  @Override
  public Class<VoteListView> getPresenterClass() {
    return VoteListView.class;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onItemClick(OnItemClickEvent<VoteDetailVo> event) {
    if (event.getMvpView() == mView) {
      VoteDetailVo data = event.getData();
      Bundle bundel = new Bundle();
      bundel.putString("voteId", data.getVoteId());
      // Only the vote id is passed; the detail screen fetches the rest itself using that id.
      toActivity(VoteDetailActivity.class, bundel);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void loadMoreEvent(LoadMoreEvent event) {
    if (event.mvpView == mView) {
      loadData(qunId, event.page);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    qunId = getIntent().getLongExtra("qun_id", -1);
    loadData(qunId, 1);
  }

  private void loadData(long qunId, int page) {
    VoteService voteService = RetrofitHelper.getInstance().getVoteService(this);
    // Only the first page shows the loading indicator, but dismissLoading still runs for every
    // page's response.
    if (page == 1) {
      mView.showLoading();
    }
    voteService.obtainVoteList(String.valueOf(qunId), page)
        .compose(applyIOSchedulersAndLifecycle())
        .subscribe(model -> {
          mView.dismissLoading();
          if (model.getStatusCode() == 1) {
            if (page == 1) {
              mView.setNewData((List<VoteDetailVo>) model.getData());
            } else {
              // Later pages are appended, and the page number is passed along with the data.
              mView.appenData((List<VoteDetailVo>) model.getData(), page);
            }
          } else {
            mView.showErrorMsg(model.getMsg());
          }
        }, e -> errorConsumer.accept(e));
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("qun_id", qunId);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    qunId = savedInstanceState.getLong("qun_id");
  }

  @Override protected void onClick(View v) {
    if (v.getId() == R.id.tv_title_right) {
      Intent intent = new Intent(this, PublishVoteActivity.class);
      intent.putExtra("qun_id", qunId);
      // 1033 is the request code that onActivityResult checks for.
      startActivityForResult(intent, 1033);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When the publish screen returns RESULT_OK for request 1033, its result intent is forwarded
    // to this screen's caller and the list closes instead of reloading.
    if (resultCode == RESULT_OK && requestCode == 1033) {
      setResult(RESULT_OK, data);
      finish();
    }
  }
}
