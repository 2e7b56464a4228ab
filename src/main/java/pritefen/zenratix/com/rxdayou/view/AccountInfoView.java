/*
 * Profile screen view that shows the user's name and ID number in masked form; setInfo does the
 * masking and then writes both labels.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * 个人资料
 *
 */

public class AccountInfoView extends MvpView {

    @BindView(R.id.bt_name)
    FrameLayout btName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.bt_idcard)
    FrameLayout btIdcard;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void setInfo(String name, String idcard){
        // If either value is null, both labels keep their current text.
        if(name == null || idcard == null){
            return;
        }
        // Keeps only the first character, so "Alice" shows as "A**"; a one-character name is shown
        // unchanged.
        if(name.length() > 1){
            name = name.substring(0, 1) + "**";
        }
        // Keeps the first three and last three characters around twelve asterisks, so "1234567890"
        // shows as "123************890"; values of six characters or fewer are shown unchanged.
        if(idcard.length() > 6){
            idcard = String.format("%s************%s", idcard.substring(0, 3), idcard.substring(idcard.length() - 3, idcard.length()));
        }
        tvName.setText(name);
        tvIdcard.setText(idcard);
    }
}
