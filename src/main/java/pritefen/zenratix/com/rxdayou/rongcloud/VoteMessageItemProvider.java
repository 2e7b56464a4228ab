/*
 * Draws group vote messages as a chat bubble showing the title, the first two choices and an
 * image. The bubble is on the right for sent messages and on the left for received ones. The list
 * summary formats the vote title into a string pattern, and tapping the row opens the vote detail
 * screen for the vote's id.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.presenter.activity.vote.VoteDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 用于显示融云群投票的自定义message
 */
@ProviderTag(messageContent = VoteMessage.class)
public class VoteMessageItemProvider extends IContainerItemProvider.MessageProvider<VoteMessage> {


    /**
     * Filled by newView and kept as the row's tag, so bindView finds its views without looking
     * them up again.
     */
    class ViewHolder{
        View parentView;
        TextView tvTitle;
        TextView tvSelection1;
        TextView tvSelection2;
        ImageView ivImage;
    }

    public VoteMessageItemProvider(){

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_message_vote,viewGroup,false);
        ViewHolder holder=new ViewHolder();
        holder.tvTitle=view.findViewById(R.id.tv_title);
        holder.tvSelection1=view.findViewById(R.id.tv_selection1);
        holder.tvSelection2=view.findViewById(R.id.tv_selection2);
        holder.ivImage=view.findViewById(R.id.iv_image);
        holder.parentView=view.findViewById(R.id.layout_parent);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, VoteMessage voteMessage, UIMessage uiMessage) {
        ViewHolder holder= (ViewHolder) view.getTag();
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.parentView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.parentView.setBackgroundResource(R.drawable.rc_ic_bubble_left);

        }
        holder.tvTitle.setText(voteMessage.getTitle());
        // The selections list needs at least two entries, or get(1) throws; with four choices,
        // only the first two appear.
        holder.tvSelection1.setText(voteMessage.getSelections().get(0));
        holder.tvSelection2.setText(voteMessage.getSelections().get(1));
        // Glide fetches the image asynchronously into the view, scoped to the view's context.
        Glide.with(view.getContext()).load(voteMessage.getImage()).into(holder.ivImage);
    }

    @Override
    public Spannable getContentSummary(VoteMessage voteMessage) {
        String message= PritefenApplication.getInstance().getString(R.string.vote_message_with);
        // The vote title fills the placeholder in the vote_message_with pattern, wherever its %s
        // sits.
        return new SpannableString(String.format(message,voteMessage.getTitle()));
    }

    @Override
    public void onItemClick(View view, int i, VoteMessage voteMessage, UIMessage uiMessage) {
        Context context=view.getContext();
        Intent intent=new Intent(context, VoteDetailActivity.class);
        // The vote id travels under the extra key voteId.
        intent.putExtra("voteId",voteMessage.getId());
        context.startActivity(intent);
    }
}
