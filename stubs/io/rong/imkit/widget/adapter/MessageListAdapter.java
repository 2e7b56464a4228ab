// Stand-in for RongCloud IMKit's MessageListAdapter (not served here): the rows of a conversation's
// message list, each body drawn by the template registered for its content.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> list = new ArrayList<>();
    private OnItemHandlerListener onItemHandlerListener;

    public interface OnItemHandlerListener {
        /** A long press on a message body; return true to keep the template from handling it. */
        boolean onMessageLongClick(int position, UIMessage message, View v);
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.onItemHandlerListener = onItemHandlerListener;
    }

    /** Replaces the rows. */
    public void setMessages(List<Message> messages) {
        list.clear();
        for (Message message : messages) {
            list.add(UIMessage.obtain(message));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.rc_item_message, parent, false);
            v.setTag(new ViewHolder(v));
        }
        // Unlike the kit's adapter, rows here show no sent time, no send status and no read
        // receipt; only the portraits, name, alignment and body are drawn.
        bindView(v, position, list.get(position));
        return v;
    }

    /**
     * Shows the sender's portrait on the sender's side (unless the template hides portraits), the
     * sender's name above received messages, and the body from the content's template.
     */
    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Message message = data.getMessage();
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        holder.leftIconView.setVisibility(tag.showPortrait() && !send ? View.VISIBLE : View.GONE);
        holder.rightIconView.setVisibility(tag.showPortrait() && send ? View.VISIBLE : View.GONE);
        UserInfo info = content.getUserInfo() != null ? content.getUserInfo()
                : RongIM.getInstance().getUserInfo(message.getSenderUserId());
        // The kit hides the sender's name in private conversations; this stub shows it above every
        // received message, whatever the conversation type.
        holder.nameView.setVisibility(send ? View.GONE : View.VISIBLE);
        holder.nameView.setText(info == null ? message.getSenderUserId() : info.getName());
        String portrait = info == null || info.getPortraitUri() == null ? null : info.getPortraitUri().toString();
        (send ? holder.rightIconView : holder.leftIconView).setAvatar(portrait, android.R.drawable.sym_def_app_icon);
        holder.layout.setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        if (holder.provider != provider) {
            holder.contentView.removeAllViews();
            holder.providerView = provider.newView(context, holder.contentView);
            holder.contentView.addView(holder.providerView);
            holder.provider = provider;
        }
        provider.bindView(holder.providerView, position, content, data);
        holder.providerView.setOnClickListener(view -> provider.onItemClick(view, position, content, data));
        holder.providerView.setOnLongClickListener(view -> {
            if (onItemHandlerListener == null || !onItemHandlerListener.onMessageLongClick(position, data, view)) {
                provider.onItemLongClick(view, position, content, data);
            }
            return true;
        });
    }

    public class ViewHolder {
        public final AsyncImageView leftIconView;
        public final AsyncImageView rightIconView;
        public final TextView nameView;
        final LinearLayout layout;
        final FrameLayout contentView;
        IContainerItemProvider.MessageProvider provider;
        View providerView;

        ViewHolder(View v) {
            leftIconView = v.findViewById(R.id.rc_left);
            rightIconView = v.findViewById(R.id.rc_right);
            nameView = v.findViewById(R.id.rc_title);
            layout = v.findViewById(R.id.rc_layout);
            contentView = v.findViewById(R.id.rc_content);
        }
    }
}
