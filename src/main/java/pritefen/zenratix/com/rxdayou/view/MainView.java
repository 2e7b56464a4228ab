/*
 * Sets up the main screen: it styles a transparent toolbar with dark status-bar text, sends the
 * screen's buttons and tabs through postClick, and shows a list of DabaTiziSimple rows. register
 * must run before setData or showChooseDownloadDialog, because it creates the adapter they use.
 * Clicking a row posts an OnItemClickEvent with this view as its source on the default EventBus.
 * setData replaces the list contents. The download dialog is built on its first use and reused
 * after that.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.DabaListAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainView extends MvpView {

    /**
     * Created only in register, so calling setData before register throws a NullPointerException.
     */
    private DabaListAdapter adapter;
    /**
     * Built and wired on the first showChooseDownloadDialog call only, so later calls keep the
     * listener, and with it the onClick, from that first call.
     */
    private WarningDialogFragment warningDialogFragment;

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.rb_add_miyou)
    TextView rbAddMiyou;
    @BindView(R.id.rb_seek_pritefen)
    RadioButton rbSeekPritefen;
    @BindView(R.id.rb_jushou)
    RadioButton rbJushou;
    @BindView(R.id.rb_daba)
    RadioButton rbDaba;
    @BindView(R.id.tv_delicious_food)
    TextView tvDeliciousFood;
    @BindView(R.id.tv_make_friends)
    TextView tvMakeFriends;
    @BindView(R.id.tv_tourism)
    TextView tvTourism;
    @BindView(R.id.tv_rent_house)
    TextView tvRentHouse;
    @BindView(R.id.tv_carpooling)
    TextView tvCarpooling;
    @BindView(R.id.rv_daba_list)
    RecyclerView rvDabaList;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.rb_miyou)
    TextView rbMiyou;
    @BindView(R.id.rb_pritefen)
    RadioButton rbPritefen;
    @BindView(R.id.rb_da_ba)
    RadioButton rbDaBa;
    @BindView(R.id.rb_personal_info)
    RadioButton rbPersonalInfo;
    @BindView(R.id.bt_find_pritefen)
    Button btFindPritefen;
    @BindView(R.id.bt_switch)
    Button btSwitch;
    @BindView(R.id.rb_buttom_bar)
    LinearLayout barLayout;
    @BindView(R.id.rb_buttom_group)
    RadioGroup btGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }


    /**
     * Bound views and the inherited mImmersionBar are touched only after the super call, so that
     * call must stay first.
     */
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.statusBarDarkFont(true).init();

        tvCustomTitle.setTextColor(ResourcesCompat.getColor(getActivity().getResources(), R.color.text_dark, getActivity().getTheme()));
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // A transparent drawable keeps a navigation icon slot in place but shows nothing in it.
        toolbar.setNavigationIcon(new ColorDrawable(Color.TRANSPARENT));
        toolbar.changeColor2yellow();

        // A view that is not focusable in touch mode does not take focus while the device is in
        // touch mode, so this setting lets the requestFocus below take effect.
        rbMiyou.setFocusableInTouchMode(true);
        rbMiyou.requestFocus();

        // btSwitch, barLayout and scrollView are bound but get no postClick here.
        postClick(btFindPritefen);
        postClick(rbAddMiyou);
        postClick(rbSeekPritefen);
        postClick(rbJushou);
        postClick(rbDaba);
        postClick(tvDeliciousFood);
        postClick(tvMakeFriends);
        postClick(tvTourism);
        postClick(tvRentHouse);
        postClick(tvCarpooling);

        postClick(rbMiyou);
        postClick(rbPritefen);
        postClick(rbDaBa);
        postClick(rbPersonalInfo);

        // The list sits inside a NestedScrollView, so it must not scroll on its own
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvDabaList.setLayoutManager(layoutManager);
        adapter = new DabaListAdapter();
        adapter.bindToRecyclerView(rvDabaList);
        // The position indexes adapter.getData(), so the posted item is the row shown at the time
        // of the click.
        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> {
            DabaTiziSimple data = adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<>(this, data));
        });
    }

    /**
     * The confirm button runs onClick and then closes the dialog. Any other button only closes it.
     */
    public void showChooseDownloadDialog(View.OnClickListener onClick) {
        if (warningDialogFragment == null) {
            warningDialogFragment = new WarningDialogFragment();
            warningDialogFragment.setContent(getActivity().getString(R.string.notice_new_version));
            warningDialogFragment.setTitle(getActivity().getString(R.string.new_version_show));
            warningDialogFragment.setConfirmText(getActivity().getString(R.string.i_am_sure));
            warningDialogFragment.setOnClickListener((dialogFragment, view) -> {
                if (view.getId() == R.id.bt_confirm) {
                    onClick.onClick(view);
                }
                dialogFragment.dismiss();
            });
        }
        // The cast requires the hosting activity to be a FragmentActivity. Otherwise it throws
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) getActivity();
        warningDialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * Hides only the radio group. barLayout, its container, keeps its own visibility.
     */
    public void hideButtomBar() {
        btGroup.setVisibility(View.GONE);
    }

    public void setData(List<DabaTiziSimple> list) {
        // Replaces the whole list rather than appending to it.
        adapter.setNewData(list);
    }
}
