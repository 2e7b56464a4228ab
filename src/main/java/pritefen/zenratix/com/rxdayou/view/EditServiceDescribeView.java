/*
 * Collects a service description and returns it by event instead of by activity result. On the
 * confirm tap the current text is posted on the default EventBus, then the screen finishes. Any
 * subscriber for EditDescribeFinishEvent receives the text; leaving the screen any other way sends
 * nothing.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.EditDescribeFinishEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import org.greenrobot.eventbus.EventBus;

/**
 * Free text describing a service. tv_title_right hands the text to PublishServiceActivity and
 * closes the screen; the activity itself has no logic.
 */
public class EditServiceDescribeView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_describe)
    EditText etDescribe;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_service_describe;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        click(tvTitleRight, o -> {
            // The post comes before finish, so the text is delivered as the screen closes. An
            // empty field posts an empty string, not null.
            EventBus.getDefault().post(new EditDescribeFinishEvent(etDescribe.getText().toString()));
            getActivity().finish();
        });
    }
}
