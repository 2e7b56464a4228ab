/*
 * Renders recall notices with the library's information-notification layout. bindView reuses
 * getContentSummary for its text, so the chat row and the conversation-list summary always read
 * the same. Tapping a notice does nothing.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.RecallNotificationMessage;

/**
 * 撤回提示：居中显示“某人撤回了一条消息”，不显示头像。
 */
@ProviderTag(messageContent = RecallNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class RecallMessageItemProvider extends IContainerItemProvider.MessageProvider<RecallNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message, group, false);
    }

    @Override
    public void bindView(View v, int position, RecallNotificationMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg)).setText(getContentSummary(content));
    }

    /**
     * The operator is "you" for the current user, else the nickname from the local user table, else the id.
     */
    @Override
    public Spannable getContentSummary(RecallNotificationMessage data) {
        PritefenApplication app = PritefenApplication.getInstance();
        String operatorId = data.getOperatorId();
        String name = operatorId;
        // operatorId must not be null, since equals is called on it.
        if (operatorId.equals(RongIM.getInstance().getCurrentUserId())) {
            name = app.getString(R.string.you);
        } else if (RegUtil.isNumber(operatorId)) {
            User user = new UserDao(app).queryUser(Long.parseLong(operatorId));
            if (user != null) {
                name = user.getNickname();
            }
        }
        // Example: operator 1001 with nickname Li gives "Li" followed by the recalled-a-message
        // text. A numeric id with no stored user keeps "1001" as the name.
        return new SpannableString(name + app.getString(R.string.rc_recalled_a_message));
    }

    @Override
    public void onItemClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }
}
