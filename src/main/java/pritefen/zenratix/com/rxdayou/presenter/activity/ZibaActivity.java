/*
 * Lists the posts of one Daba section. The section index comes from the launch extras or a saved
 * state. It sets the screen title when it falls inside ZibaFragment.BAN_KUAIS, and it is sent with
 * the application's area id to DabaService.getSectionTiezis. On success the view receives the
 * list, and item clicks arriving as events open TieziContentActivity. onSaveInstanceState writes
 * the index back under the same key, so a recreated screen requests the same section.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ZibaFragment;
import pritefen.zenratix.com.rxdayou.view.ZibaView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZibaActivity extends BasePresenterActivity<ZibaView> {

    private DabaService dabaService;
    private int zibaId;

    @Override
    public Class<ZibaView> getPresenterClass() {
        return ZibaView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dabaService = RetrofitHelper.getInstance().getDabaService(this);
        Bundle bundle = getIntent().getExtras();
        // Intent extras take priority, and savedInstanceState is used only when the Intent carries
        // none. With neither, zibaId stays 0.
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            zibaId = bundle.getInt("daba_mokuai");
        }
        // The bounds check stops an out-of-range index from throwing. For example, index 2 with a
        // five-entry array titles the screen with BAN_KUAIS[2]. Index 7 leaves the title unset but
        // still requests section 7 below.
        if (zibaId >= 0 && zibaId < ZibaFragment.BAN_KUAIS.length) {
            int titleId = ZibaFragment.BAN_KUAIS[zibaId];
            mView.setTitle(titleId);
        }
        long areaId = PritefenApplication.getInstance().getAreaId();
        dabaService.getSectionTiezis(zibaId, areaId).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // A status code of 1 is treated as success. Any other code is turned into a
                    // message through ResourceUtils and shown.
                    if (model.getStatusCode() == 1) {
                        mView.setData(model.getData());
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, throwable -> throwableConsumer.accept(throwable));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<DabaTiziSimple> event) {
        // Comparing views means only clicks raised by this screen's own view start navigation.
        if (event.getMvpView() == mView) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("TIEZI", event.getData());
            toActivity(TieziContentActivity.class, bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("daba_mokuai", zibaId);
    }
}
