/*
 * Draws RedPackageMessage rows with a portrait, stretched to 85 percent of the screen width.
 * newView inflates the row, binds its holder through ButterKnife and records the type label's left
 * margin from the layout. bindView picks the sent or received background, aligns the bubble right
 * or left and sets the label margin from that recorded base. It then fills in the envelope text
 * and name. A tap only posts the message as a sticky EventBus event.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

@ProviderTag(messageContent = RedPackageMessage.class, showPortrait = true, centerInHorizontal = true)
public class RedPackageMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPackageMessage> {
    private static final String TAG = "CustomizeMsgProvider";

    class ViewHolder {
        @BindView(R.id.parent_view)
        RelativeLayout parentView;
        @BindView(R.id.bri_bg)
        RelativeLayout containerView;
        @BindView(R.id.tv_bri_mess)
        TextView tvContent;
        @BindView(R.id.tv_bri_target)
        TextView tvBriTaget;
        @BindView(R.id.tv_bri_name)
        TextView tvRpType;

        /**
         * Read once from the freshly inflated layout, so every bind sets the margin from this base
         * instead of from a value an earlier bind already changed.
         */
        int baseLeftMargin;

        ViewHolder(View parentView) {
            ButterKnife.bind(this, parentView);
            baseLeftMargin = ((ViewGroup.MarginLayoutParams) tvRpType.getLayoutParams()).leftMargin;
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating against the parent without attaching gives the row layout params, which
        // bindView resizes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rp, group, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, RedPackageMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        // On a display 1080 pixels wide, the row becomes 918 pixels wide.
        layoutParams.width = (int) (wm.getDefaultDisplay().getWidth() * 0.85);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.containerView.setBackgroundResource(R.mipmap.bg_from_hongbao);
            holder.parentView.setGravity(Gravity.RIGHT);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.tvRpType.getLayoutParams();
            // Sent rows restore the base margin, undoing the doubling a recycled received row may
            // carry.
            lp.setMargins(holder.baseLeftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        } else {
            holder.containerView.setBackgroundResource(R.mipmap.bg_to_hongbao);
            holder.parentView.setGravity(Gravity.LEFT);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.tvRpType.getLayoutParams();
            // For received items, the type label's original left margin is doubled (10 becomes 20).
            lp.setMargins(holder.baseLeftMargin * 2, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }

        holder.tvContent.setText(data.getEnvelopeMessage());
        holder.tvRpType.setText(data.getEnvelopeName());
    }

    @Override
    public Spannable getContentSummary(RedPackageMessage data) {
        return new SpannableString(PritefenApplication.getInstance().getString(R.string.rp_common));
    }

    @Override
    public void onItemClick(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {
        // Sticky, so a subscriber registered after the tap still receives this message.
        EventBus.getDefault().postSticky(redPackageMessage);
    }

    @Override
    public void onItemLongClick(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {

    }
}
