/*
 * Loads one vote's detail from the network when the screen opens, hands it to the view for
 * display, and lets the user delete the vote or submit chosen options. The intent's "voteId" extra
 * drives every request. The loaded detail is kept in a field because vote() needs its option list
 * to turn the view's selected positions into option ids. Each request shows the view's loading
 * indicator and runs through applyIOSchedulersAndLifecycle. On status code 1 it either displays
 * the data or shows a success message and closes; other codes show the server message, and thrown
 * errors go to errorConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.vote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;
import pritefen.zenratix.com.rxdayou.entity.VoteOptionPo;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.VoteService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.VoteDetailView;

import java.util.ArrayList;
import java.util.List;

public class VoteDetailActivity extends BasePresenterActivity<VoteDetailView>{
  private String voteId;
  /**
   * Last loaded detail; it stays null until the first successful load, and vote() sends nothing
   * while it is null.
   */
  private VoteDetailVo data;

  @Override public Class<VoteDetailView> getPresenterClass() {
    return VoteDetailView.class;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    voteId = getIntent().getStringExtra("voteId");
    loadData(voteId);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("voteId", voteId);
    // The detail is saved with the id, but onRestoreInstanceState reads back only the id.
    outState.putParcelable("voteDetail", data);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    voteId = savedInstanceState.getString("voteId");
  }

  private void loadData(String voteId) {
    mView.showLoading();
    VoteService voteService = RetrofitHelper.getInstance().getVoteService(this);
    voteService.obtainVoteDetail(voteId).compose(applyIOSchedulersAndLifecycle())
        .subscribe(model -> {
          // Status code 1 marks success; any other code is reported with the message from the
          // response, and the loading indicator is dismissed after either branch.
          if (model.getStatusCode() == 1) {
            data = (VoteDetailVo) model.getData();
            mView.setInfo(data);
          } else {
            mView.showErrorMsg(model.getMsg());
          }
          mView.dismissLoading();
        }, e -> errorConsumer.accept(e));
  }

  @Override protected void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_title_right:
        deleteVote();
        break;
      case R.id.bt_vote:
        vote();
        break;
    }
  }

  private void deleteVote() {
    mView.showLoading();
    VoteService voteService = RetrofitHelper.getInstance().getVoteService(this);
    voteService.deleteVote(voteId).compose(applyIOSchedulersAndLifecycle())
        .subscribe(model -> {
          mView.dismissLoading();
          if (model.getStatusCode() == 1) {
            // The success text is shown through showErrorMsg just before the screen closes.
            mView.showErrorMsg(getString(R.string.delete_vote_success));
            finish();
          } else {
            mView.showErrorMsg(model.getMsg());
          }
        }, e -> errorConsumer.accept(e));
  }

  private void vote() {
    VoteService voteService = RetrofitHelper.getInstance().getVoteService(this);
    List<Integer> selectionIds = mView.getSelectionIds();
    // A null or empty selection stops here with a prompt, and no request is made.
    if (selectionIds == null || selectionIds.size() == 0) {
      mView.showErrorMsg(getString(R.string.choose_selections_you_like));
      return;
    }
    if (data != null) {
      List<VoteOptionPo> list = data.getVoteOptionPoList();
      // map the selected positions to the ids of the matching options
      List<String> ids = new ArrayList<>(selectionIds.size());
      for (int i = 0; i < selectionIds.size(); i++) {
        int index = selectionIds.get(i);
        // Positions past the end of the option list are skipped; for example, with 3 options and
        // selections [0, 4], only option 0's id is sent.
        if (list.size() > index) {
          ids.add(String.valueOf(list.get(index).getOptionId()));
        }
      }
      mView.showLoading();
      // The ids go to the service as a String array, in the order the view returned the positions.
      voteService.vote(voteId, ids.toArray(new String[ids.size()]))
          .compose(applyIOSchedulersAndLifecycle())
          .subscribe(model -> {
            mView.dismissLoading();
            if (model.getStatusCode() == 1) {
              mView.showErrorMsg(getString(R.string.vote_success));
              finish();
            } else {
              mView.showErrorMsg(model.getMsg());
            }
          }, e -> errorConsumer.accept(e));
    }
  }
}
