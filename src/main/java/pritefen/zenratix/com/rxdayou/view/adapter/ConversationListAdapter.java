package pritefen.zenratix.com.rxdayou.view.adapter;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.ConversationItem;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.text.DateFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 会话列表Adapter。点击行发出不带 View 的 OnItemClickEvent，删除按钮（conv_delete）走子控件点击。
 */
public class ConversationListAdapter extends BaseQuickAdapter<ConversationItem, QuickViewHolder> {

    public ConversationListAdapter() {
        super(R.layout.item_conversation_row, null);
        setOnItemClickListener((adapter, view, position) ->
                EventBus.getDefault().post(new OnItemClickEvent<>(null, getData().get(position))));
    }

    /**
     * The name is the friend's remark or nickname, the user's nickname or the group's name, else the
     * target id; the summary comes from the latest message's template.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void convert(QuickViewHolder helper, ConversationItem item) {
        Conversation conversation = item.getConversation();
        String name = conversation.getTargetId();
        String portrait = null;
        Friend friend = item.getFriend();
        User user = item.getUser();
        Qunzu qunzu = item.getQunzu();
        if (friend != null) {
            name = TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname() : friend.getRemark();
            portrait = friend.getHeadImage();
        } else if (user != null) {
            name = user.getNickname();
            portrait = user.getHeadImage();
        } else if (qunzu != null) {
            name = qunzu.getName();
            portrait = qunzu.getLogo();
        }
        MessageContent latest = conversation.getLatestMessage();
        int unread = conversation.getUnreadMessageCount();
        helper.setImageUrl(R.id.conv_portrait, portrait, R.mipmap.ic_logo_blue)
                .setText(R.id.conv_name, name)
                .setText(R.id.conv_summary, RongContext.getInstance().getMessageTemplate(latest.getClass()).getContentSummary(latest))
                .setText(R.id.conv_time, DateUtils.formatSameDayTime(conversation.getSentTime(), System.currentTimeMillis(),
                        DateFormat.SHORT, DateFormat.SHORT))
                .setText(R.id.conv_unread, String.valueOf(unread))
                .setVisible(R.id.conv_unread, unread > 0)
                .addOnClickListener(R.id.conv_delete);
    }

    /**
     * 所有会话标为已读
     */
    public void clearAllUnreadStatus() {
        for (ConversationItem item : getData()) {
            Conversation conversation = item.getConversation();
            RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
            conversation.setUnreadMessageCount(0);
        }
        notifyDataSetChanged();
    }

    public void remove(ConversationItem item) {
        int position = getData().indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }
}
