/*
 * Adds a vote entry with its own icon and title to the conversation's extension panel. A tap opens
 * the vote list for the current group and collapses the panel.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.vote.VoteListActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 群发起投票的插件
 */

public class VotePlugin implements IPluginModule {
    /**
     * The list screen is started for a result on the conversation activity, so its result arrives
     * there under this code, not in this plugin's onActivityResult.
     */
    public static final int REQUEST_CODE = 1033;
    @Override
    public Drawable obtainDrawable(Context context) {
        return ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_vote,context.getTheme() );
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.vote);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Assumes the panel's fragment sits inside ConversationActivity and that its target id is
        // a decimal group id, as parseLong requires.
        ConversationActivity conversationActivity= (ConversationActivity) currentFragment.getActivity();
        long groupId=Long.parseLong(conversationActivity.getTargetId());
        Intent intent=new Intent(conversationActivity,
                VoteListActivity.class);
        intent.putExtra("qun_id",groupId);
        conversationActivity.startActivityForResult(intent, REQUEST_CODE);
        extension.collapseExtension();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
