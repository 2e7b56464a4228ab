/*
 * Loads the service types once when the activity is created and hands them to the view, or shows
 * the server's message on failure. When that same view reports an item click, the activity posts
 * the clicked string as a ServiceTypeSelectedEvent and closes itself.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ServiceTypeSelectedEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SelecteServiceTypeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists all service types; the picked type's id goes to LiftServiceFragment, which shows its tab.
 */
public class SelecteServiceTypeActivity extends BasePresenterActivity<SelecteServiceTypeView> {

    @Override
    public Class<SelecteServiceTypeView> getPresenterClass() {
        return SelecteServiceTypeView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitHelper.getInstance().getLiftService(this).getServiceTypes()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Only status code 1 counts as success. Any other code shows the server's
                    // message instead of data, and transport errors go to errorConsumer.
                    if (model.getStatusCode() == 1) {
                        mView.showData(model.getData());
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, errorConsumer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<String> event) {
        // OnItemClickEvent is a generic type that other screens may also post. The identity check
        // against mView makes this activity act only on clicks from its own view.
        if (event.getMvpView() == mView) {
            EventBus.getDefault().post(new ServiceTypeSelectedEvent(event.getData()));
            finish();
        }
    }
}
