/*
 * Sets up the chat screen's toolbar and a header button. The button's icon is a personal-info
 * image for private chats and a group logo for any other conversation type. register turns on
 * keyboard handling in the immersion bar and hands the button to postClick. The button keeps its
 * layout visibility until setConversationType makes it visible.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import io.rong.imlib.model.Conversation;

public class ConversationView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.bt_qunzu)
    ImageView btQunzu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.keyboardEnable(true).init();
        postClick(btQunzu);
    }

    @Override
    public SmartToolbar getToolbar() {
        // Returns this screen's bound toolbar to base code that asks for one.
        return toolbar;
    }
    public void setConversationType(Conversation.ConversationType conversationType){
        // The button is made visible before the type is checked, so a null type still shows it and
        // then throws NullPointerException on the equals call.
        btQunzu.setVisibility(View.VISIBLE);
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)){
            btQunzu.setImageResource(R.mipmap.ic_personal_info);
        }else {
            btQunzu.setImageResource(R.mipmap.ic_qun_logo);
        }
    }
}
