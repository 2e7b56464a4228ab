// Stand-in for RongCloud IMKit's ConversationFragment (not served here): one conversation's messages
// and its input bar. The conversation comes from the activity's data Uri (see RongIM.startConversation).
package io.rong.imkit.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private final Runnable messageObserver = () -> refresh(false);
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private TextView unreadTip;
    private RongExtension extension;
    private MessageListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        Uri uri = getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        extension = view.findViewById(R.id.rc_extension);
        extension.setConversation(this, conversationType, targetId);
        listView = view.findViewById(R.id.rc_list);
        unreadTip = view.findViewById(R.id.rc_unread_tip);
        unreadTip.setOnClickListener(v -> {
            listView.setSelection((Integer) v.getTag());
            v.setVisibility(View.GONE);
        });
        adapter = onResolveAdapter(getActivity());
        adapter.setOnItemHandlerListener((position, message, v) -> {
            if (!(message.getMessage().getContent() instanceof TextMessage)) {
                return false;
            }
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessage) message.getMessage().getContent()).getContent()));
            return true;
        });
        listView.setAdapter(adapter);
        return view;
    }

    /** The list's adapter; subclasses may return their own. */
    protected MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addMessageObserver(messageObserver);
        refresh(true);
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeMessageObserver(messageObserver);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the messages and marks them read. The list follows the newest message when opening or
     * when it was at the bottom; unread messages get a tip that jumps to the first of them.
     */
    private void refresh(boolean opening) {
        // The conversation's whole history is loaded on every refresh, whereas IMKit loads history
        // a page at a time as the list is pulled down.
        List<Message> messages = RongIM.getInstance().getHistoryMessages(conversationType, targetId);
        int unread = RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        boolean atBottom = listView.getLastVisiblePosition() >= adapter.getCount() - 1;
        adapter.setMessages(messages);
        if (opening || atBottom) {
            listView.setSelection(messages.size() - 1);
        }
        boolean tip = opening ? RongIM.getInstance().isUnreadMessageIconEnabled()
                : !atBottom && RongIM.getInstance().isNewComingMessageIconEnabled();
        if (unread > 0 && tip) {
            unreadTip.setText(getString(R.string.rc_unread_tip, unread));
            unreadTip.setTag(messages.size() - unread);
            unreadTip.setVisibility(View.VISIBLE);
        }
    }
}
