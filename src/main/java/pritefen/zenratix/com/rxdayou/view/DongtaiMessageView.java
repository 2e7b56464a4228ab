/*
 * Lists comments on the user's moments through MessageListView, which owns the list and calls bind
 * per row. This subclass only titles the toolbar and maps each momentMassage onto the shared
 * comment-row views.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.momentMassage;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MessageListView;

/**
 * Comments on the user's moments, for DongtaiMessageActivity.
 */
public class DongtaiMessageView extends MessageListView<momentMassage> {

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.setTitle("动态消息");
    }

    @Override
    protected void bind(QuickViewHolder helper, momentMassage item) {
        // Same row mapping as the diary messages, except that tv_reference shows getTopicContent
        // in place of a title. A null getCreateTime would throw on getTime.
        helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_time, TimeUtil.parseToTime(getActivity(), item.getCreateTime().getTime()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_reference, item.getTopicContent());
    }
}
