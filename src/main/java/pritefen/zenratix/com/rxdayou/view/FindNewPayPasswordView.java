/*
 * Binds a form with name and ID-card inputs and a submit button. register hands the button to
 * postClick, and the getters return each field's text trimmed.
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

public class FindNewPayPasswordView extends MvpView {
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
        return R.layout.activity_find_pay_password;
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

    public String getName() {
        // Trimming turns " abc " into "abc" and turns whitespace-only input into an empty string.
        return etName.getText().toString().trim();
    }

    public String getIdCard() {
        return etIdCard.getText().toString().trim();
    }
}
