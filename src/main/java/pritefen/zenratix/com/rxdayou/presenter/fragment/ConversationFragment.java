/*
 * Replaces the RongCloud conversation fragment's list adapter with the app's MessageListAdapter.
 * For group chats, that adapter gets the locally stored member list, loaded off the main thread.
 * Between onViewCreated and onDestroyView the fragment is subscribed to EventBus. Each handler
 * compares a target id with getTargetId(), so events meant for other conversations do nothing. The
 * not-friend bar is looked up in the host activity's layout, not in the fragment's own view.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.MentionAllEvent;
import pritefen.zenratix.com.rxdayou.entity.event.SendImageEvent;
import pritefen.zenratix.com.rxdayou.entity.event.YuyinOrShipinEvent;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.view.adapter.MessageListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面（activity_conversation）里的会话 Fragment：消息列表用本地用户和群名片显示名字与头像，
 * 并处理聊天界面发出的图片、通话和@所有人事件。
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {

    /**
     * Group chats name senders by their group card once the local member list is loaded.
     */
    @Override
    protected io.rong.imkit.widget.adapter.MessageListAdapter onResolveAdapter(Context context) {
        MessageListAdapter adapter = new MessageListAdapter(context);
        if (getConversationType() == Conversation.ConversationType.GROUP) {
            // For group chats getTargetId() must parse as a long, or parseLong throws before any
            // query starts. An empty member list is filtered out and leaves the adapter untouched.
            // Query errors are only printed.
            new GroupMemberDao(context).queryMembers(Long.parseLong(getTargetId()))
                    .filter(members -> members.size() > 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(members -> {
                        // This runs after onResolveAdapter has already returned the adapter, so
                        // rows drawn before the members arrive are redrawn through
                        // notifyDataSetChanged.
                        adapter.setQunlist(members);
                        adapter.notifyDataSetChanged();
                    }, Throwable::printStackTrace);
        }
        return adapter;
    }

    /**
     * Registered while the view lives, not only while started: the mention chooser covers (stops)
     * the chat when it posts MentionAllEvent.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the superclass tears down the view stops handlers that call
        // getView() from running against a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 非好友聊天时显示“加好友/拉黑”栏（activity_conversation 中 bt_add_to_friend 所在的容器）
     */
    public void showNotFriendNotice() {
        notFriendBar().setVisibility(View.VISIBLE);
    }

    public void dismissFriendNotice() {
        notFriendBar().setVisibility(View.GONE);
    }

    private View notFriendBar() {
        // The bar is the parent of bt_add_to_friend in the activity's layout. The fragment must be
        // attached, because getActivity() is used without a check.
        return (View) getActivity().findViewById(R.id.bt_add_to_friend).getParent();
    }

    /**
     * 选好或拍好的图片，逐张作为图片消息发到本会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendImage(SendImageEvent event) {
        for (Uri uri : event.getImageUris()) {
            Message message = Message.obtain(getTargetId(), getConversationType(), ImageMessage.obtain(uri));
            // Each image is sent as its own message, with no push content, push data or callback,
            // so send failures are not reported here.
            RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
        }
    }

    /**
     * 从资料页选了语音或视频通话后打开本会话：展开插件栏里的通话选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallChosen(YuyinOrShipinEvent event) {
        // The sticky event is removed before the id check. The first fragment that receives it
        // consumes it, whether or not the target matches.
        EventBus.getDefault().removeStickyEvent(event);
        // String.valueOf lets the event's target id be compared as text with this conversation's
        // id. The click is simulated on rc_plugin_toggle in this fragment's view.
        if (String.valueOf(event.getTargetId()).equals(getTargetId())) {
            getView().findViewById(R.id.rc_plugin_toggle).performClick();
        }
    }

    /**
     * 群主在选人界面选了“全体成员”：在输入框里写入 @全体成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMentionAll(MentionAllEvent event) {
        if (getTargetId().equals(event.groupId)) {
            // The mention uses the group id as the user id and the localized all-members string as
            // the display name.
            RongMentionManager.getInstance().mentionMember(new UserInfo(event.groupId, getString(R.string.all_members), null));
        }
    }
}
