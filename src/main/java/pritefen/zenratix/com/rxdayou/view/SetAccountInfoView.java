/*
 * Form for submitting a name and an ID card number: register passes the submit button to the
 * inherited postClick, and whatever handles that click reads both fields through getName and
 * getIdCard.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class SetAccountInfoView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_account_info;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btSubmit);
    }

    /**
     * Trims surrounding whitespace, so a field holding only spaces reads as an empty string.
     */
    public String getName() {return etName.getText().toString().trim();}

    /**
     * Trimmed the same way as getName.
     */
    public String getIdCard() {
        return etIdCard.getText().toString().trim();
    }
}
