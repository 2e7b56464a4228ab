// Stand-in for RongCloud IMKit's RongMentionManager (not served here): @-mentions typed in the input
// bar of a group conversation.
package io.rong.imkit.mention;

import android.app.AlertDialog;
import android.text.Editable;
import android.widget.EditText;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener mentionedInputListener;
    /** The input bar where '@' was typed last. */
    private RongExtension extension;

    public interface IMentionedInputListener {
        /** @return true when the listener picks the member itself (then calls mentionMember) */
        boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
    }

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mentionedInputListener = listener;
    }

    /**
     * Called by the input bar when '@' is typed in a group conversation. Unless the listener takes
     * it, the group members provider's members are offered in a list.
     */
    public void onMentionTyped(RongExtension extension) {
        this.extension = extension;
        if (mentionedInputListener != null
                && mentionedInputListener.onMentionedInput(extension.getConversationType(), extension.getTargetId())) {
            return;
        }
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (provider != null) {
            provider.getGroupMembers(extension.getTargetId(), members -> {
                String[] names = new String[members.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = members.get(i).getName();
                }
                new AlertDialog.Builder(extension.getContext())
                        .setItems(names, (dialog, which) -> mentionMember(members.get(which)))
                        .show();
            });
        }
    }

    /** Writes "@name " at the cursor of that input bar, reusing an '@' just before the cursor. */
    public void mentionMember(UserInfo userInfo) {
        if (extension == null) {
            return;
        }
        EditText input = extension.getInputEditText();
        Editable text = input.getText();
        int at = input.getSelectionStart() < 0 ? text.length() : input.getSelectionStart();
        boolean typedAt = at > 0 && text.charAt(at - 1) == '@';
        text.insert(at, (typedAt ? "" : "@") + userInfo.getName() + " ");
    }
}
