/*
 * Shows a newly created group and lets the user move on to edit its name or introduction. The
 * group arrives as the parcelable "qunzu" and is saved again under the same key. Pressing the
 * change-info button passes the group on and closes this screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.CreateQunzuSuccessView;

public class CreateQunzuSuccessActivity extends BasePresenterActivity<CreateQunzuSuccessView> {
    private Qunzu qunzu;

    @Override
    public Class<CreateQunzuSuccessView> getPresenterClass() {
        return CreateQunzuSuccessView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The intent's extras are used first; the saved state is read only when the intent carries
        // none.
        if (bundle==null) {
            bundle = savedInstanceState;
        }
        if (bundle!=null) {
            qunzu = bundle.getParcelable("qunzu");
        }
        // If neither bundle holds the group, setData receives null.
        mView.setData(qunzu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("qunzu", qunzu);
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_change_info) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("qunzu", qunzu);
            toActivity(ChangeQunNameOrIntroduceActivity.class, bundle);
            finish();
        }
    }
}
