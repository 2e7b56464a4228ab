/*
 * Shows the number passed in the launching intent under "dyuu" and offers a button that opens
 * LoginActivity. onCreate reads the extra, which is -1 when it is absent, and writes its decimal
 * text to the view.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.RegisterSuccessView;

public class RegisterSuccessActivity extends BasePresenterActivity<RegisterSuccessView> {

    @Override
    public Class<RegisterSuccessView> getPresenterClass() {
        return RegisterSuccessView.class;
    }
    /**
     * This field is saved and restored under the same key. onRestoreInstanceState runs after
     * onCreate, so a restored value replaces the field but does not update the text already set on
     * the view.
     */
    private long dyuu;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("dyuu", dyuu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dyuu = savedInstanceState.getLong("dyuu");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dyuu = getIntent().getLongExtra("dyuu", -1);
        mView.setDyuuText(String.valueOf(dyuu));
    }

    @Override
    protected void onClick(View v) {
        // Other click ids do nothing here and are not passed to the base class.
        if (v.getId() == R.id.bt_login) {
            toActivity(LoginActivity.class);
        }
    }
}
