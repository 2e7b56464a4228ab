/*
 * Sets up the group-management screen. The rename or re-introduce button goes through postClick.
 * The dissolve button first opens a warning dialog and reports the click only when the user
 * confirms. The dialog is created once and then reused each time it is shown.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import org.greenrobot.eventbus.EventBus;

public class ManageQunInfoView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_change_qun_name_or_introduce)
    TextView btChangeQunNameOrIntroduce;
    @BindView(R.id.bt_dissolution_qunzu)
    TextView btDissolutionQunzu;

    /**
     * Created lazily in showJiesanQunDialog and kept for later calls, so the content, title and
     * listener are set only once.
     */
    private WarningDialogFragment warningDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_qun;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        postClick(btChangeQunNameOrIntroduce);
        // Unlike the line above, this click does not go out directly. It opens the confirmation
        // dialog first.
        click(btDissolutionQunzu,aVoid -> showJiesanQunDialog());
    }

    public void showJiesanQunDialog() {
        if (warningDialog == null) {
            warningDialog = new WarningDialogFragment();
            warningDialog.setContent(getActivity().getString(R.string.notice_dissolution_qunzu_info));
            warningDialog.setTitle(getActivity().getString(R.string.dissolution_qunzu));
            // Any button other than bt_cancel counts as confirmation. Confirmation posts an
            // OnClickEvent that names btDissolutionQunzu as the clicked view, so subscribers see
            // the dissolve button as the source. Both branches then dismiss the dialog.
            warningDialog.setOnClickListener((dialogFragment, v) -> {
                if (v.getId() == R.id.bt_cancel) {
                    warningDialog.dismiss();
                } else {
                    EventBus.getDefault().post(new OnClickEvent(ManageQunInfoView.this, btDissolutionQunzu));
                    warningDialog.dismiss();
                }
            });
        }
        // The cast requires the hosting activity to be a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getActivity();
        warningDialog.show(activity.getSupportFragmentManager());
    }
}
