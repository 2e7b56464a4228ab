/*
 * Renders RongCloud location messages as one TextView built in code rather than inflated, and uses
 * the place name as the conversation-list summary. A tap turns the message's coordinates and name
 * into a geo URI and hands it to whichever app handles ACTION_VIEW.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/**
 * 位置消息：显示地点名，点击用地图应用打开该位置。
 */
@ProviderTag(messageContent = LocationMessage.class)
public class PritefenLocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView tvPoi = new TextView(context);
        // Converts 10 dp to pixels. For example, at density 3.0 the padding is 30 px. The cast
        // drops any fraction.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tvPoi.setPadding(padding, padding, padding, padding);
        tvPoi.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_mylocation, 0, 0, 0);
        return tvPoi;
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        TextView tvPoi = (TextView) v;
        // The background is set on every bind because a view may be reused for a message in the
        // other direction.
        tvPoi.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND
                ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        tvPoi.setText(content.getPoi());
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString(data.getPoi());
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        // Example: lat 31.2, lng 121.5 and poi "A B" give geo:31.2,121.5?q=31.2,121.5(A%20B). The
        // q part asks the map app for a labelled pin, and encoding the name keeps spaces and
        // reserved characters from breaking the URI.
        Uri uri = Uri.parse("geo:" + content.getLat() + "," + content.getLng() + "?q=" + content.getLat() + ","
                + content.getLng() + "(" + Uri.encode(content.getPoi()) + ")");
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // 没有可打开该位置的地图应用
        }
    }
}
