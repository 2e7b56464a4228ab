/*
 * Uses ChooseZibaView as this fragment's view. When an item-click event with an Integer payload
 * comes from that same view instance, it opens ZibaActivity and passes the clicked integer under
 * the key "daba_mokuai".
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.ZibaActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.ChooseZibaView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZibaFragment extends BasePresenterFragment<ChooseZibaView> {

    /**
     * Holds two string resource ids, female first and male second.
     */
    public static final Integer[] BAN_KUAIS = new Integer[]{R.string.female,R.string.male};

    @Override
    public Class<ChooseZibaView> getPresenterClass() {
        return ChooseZibaView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The event is handled on the main thread. The identity check against mView drops click events
     * posted by any other view on the shared bus, so only this fragment's own view starts
     * navigation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<Integer> event) {
        if (event.getMvpView() == mView) {
            Bundle bundle = new Bundle();
            bundle.putInt("daba_mokuai", event.getData());
           toActivity(ZibaActivity.class,bundle);

        }
    }

}
