/*
 * Shows a newly created group's logo and name, loading the logo with Glide and falling back to a
 * bundled image if that load fails. The change-info button is handed to postClick only when
 * setData gets a non-null group.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class CreateQunzuSuccessView extends MvpView {
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.bt_change_info)
    TextView btChangeInfo;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    public void setData(Qunzu qunzu) {
        // For null, the layout's default contents stay and the button gets no click wiring.
        if (qunzu != null){
            // The cast needs the host to be a FragmentActivity; Glide ties the load to that
            // activity's lifecycle.
            Glide.with((FragmentActivity) getActivity())
                    .load(qunzu.getLogo())
                    .error(R.mipmap.ic_logo_blue)
                    .into(ivPortrait);
            tvNickname.setText(qunzu.getName());
            //完善信息
            postClick(btChangeInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_qunzu_success;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }
}
