/*
 * Shows the user's profile page: portrait, nickname and an income balance, plus a row of buttons.
 * register hands each button to postClick, makes the toolbar's navigation icon act as Back and
 * sets the title. setPortrait, setNickname and showBalance fill in fields bound by Butter Knife,
 * so they belong after binding.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.PriceUtils;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiftMineView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.my_money)
    TextView myMoney;
    @BindView(R.id.bt_i_help)
    TextView btIHelp;
    @BindView(R.id.bt_help_me)
    TextView btHelpMe;
    @BindView(R.id.container_buttons)
    LinearLayout containerButtons;
    @BindView(R.id.bt_fav)
    FrameLayout btFav;
    @BindView(R.id.bt_review)
    FrameLayout btReview;
    @BindView(R.id.bt_order)
    FrameLayout btOrder;
    @BindView(R.id.bt_fabu_service)
    FrameLayout btFabuService;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lift_mine;
    }

    public void setPortrait(String url) {
        // Glide loads the URL into the circular view and shows ic_no_picture if the load fails.
        Glide.with((FragmentActivity) getActivity()).load(url).error(R.mipmap.ic_no_picture).into(ivPortrait);
    }

    public void setNickname(String nickname) {
        tvNickname.setText(nickname);
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Six controls go to postClick here. containerButtons is bound but gets no click handling.
        postClick(btIHelp);
        postClick(btHelpMe);
        postClick(btFav);
        postClick(btReview);
        postClick(btFabuService);
        postClick(btOrder);
        // The navigation icon simply delegates to the activity's back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        toolbar.setTitle(R.string.my_lif);
    }

    public void showBalance(String data) {
        // The balance arrives as a string in fen, and PriceUtils turns it into yuan text.
        String moneyYuan = PriceUtils.convertFenToYuan(data);

        // The yuan text fills the placeholder in the my_income_in_lift format string.
        myMoney.setText(String.format(getActivity().getString(R.string.my_income_in_lift), moneyYuan));
    }
}
