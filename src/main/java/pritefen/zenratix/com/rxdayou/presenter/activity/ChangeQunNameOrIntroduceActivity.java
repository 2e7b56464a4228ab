/*
 * Lets the user edit a group's name and introduction. The group arrives as a Parcelable "qunzu"
 * extra, or from saved state, and fills the view. The title-bar right button submits the edits
 * through QunzuService.updateQunzu, keeping the group's existing logo. On success the same qunzu
 * object is updated, saved through QunzuDao and posted as a QunInfoChangeEvent on the default
 * EventBus. The screen then opens QunInfoActivity with it and finishes.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.event.QunInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ChangeQunNameOrIntroduceView;

import org.greenrobot.eventbus.EventBus;

public class ChangeQunNameOrIntroduceActivity extends BasePresenterActivity<ChangeQunNameOrIntroduceView> {
    private QunzuService qunzuService;
    private Qunzu qunzu;
    private QunzuDao qunzuDao;

    @Override
    public Class<ChangeQunNameOrIntroduceView> getPresenterClass() {
        return ChangeQunNameOrIntroduceView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qunzuDao = new QunzuDao(this);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        // Intent extras take priority, and savedInstanceState is used only when the intent carries
        // none. If neither exists, qunzu stays null and the view is not filled.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            qunzu = bundle.getParcelable("qunzu");
            mView.setInfo(qunzu);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current, possibly already edited, qunzu so that a recreated screen without
        // extras gets it back.
        outState.putParcelable("qunzu", qunzu);
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            trySubmitQunInfo();
        }
    }

    private void trySubmitQunInfo() {
        String qunName = mView.getQunName();
        String qunIntroduce = mView.getQunIntroduce();
        // A name that is empty or all whitespace is rejected before any request, and the untrimmed
        // name is what gets sent. The introduction may be empty.
        if (TextUtils.isEmpty(qunName.trim())) {
            mView.showErrorMsg(getString(R.string.qun_name_cannot_be_empty));
        } else {
            mView.showLoading();
            // The local update sits in doOnNext ahead of compose, so the in-memory change,
            // database save and event post happen before the subscriber sees the result. A status
            // other than 1 changes nothing locally. The DAO save is subscribed with no handlers.
            qunzuService.updateQunzu(qunzu.getGroupId(), qunzu.getLogo(), qunName, qunIntroduce).doOnNext(model -> {
                if (model.getStatusCode() == 1) {
                    qunzu.setName(qunName);
                    qunzu.setIntroduce(qunIntroduce);
                    qunzuDao.saveQunzu(qunzu).subscribe();
                    EventBus.getDefault().post(new QunInfoChangeEvent(qunzu));
                }
            }).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
                mView.dismissLoading();
                if (model.getStatusCode() == 1) {
                    onChangeQunInfoSuccess();
                } else {
                    // The reply's code is mapped through ResourceUtils to a string resource so
                    // that a readable reason is shown.
                    String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                    mView.showErrorMsg(msg);
                }
            }, e -> errorConsumer.accept(e));
        }
    }

    private void onChangeQunInfoSuccess() {
        // showErrorMsg is reused here to display the success message. The updated qunzu is then
        // handed to QunInfoActivity.
        mView.showErrorMsg(getString(R.string.change_qun_info_success));
        Bundle bundle = new Bundle();
        bundle.putParcelable("qunzu", qunzu);
        toActivity(QunInfoActivity.class, bundle);
        this.finish();
    }

}
