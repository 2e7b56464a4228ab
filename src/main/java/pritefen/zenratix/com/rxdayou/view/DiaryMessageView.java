/*
 * Lists comments left on the user's diaries by filling in MessageListView, which owns the list and
 * calls bind for each row. This subclass only titles the toolbar and maps each
 * DiaryCommentMessage's fields onto the shared comment-row views.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.DiaryCommentMessage;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MessageListView;

/**
 * Comments on the user's diaries (DiaryMessageActivity) or reads (ReadMessageFragment).
 */
public class DiaryMessageView extends MessageListView<DiaryCommentMessage> {

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.setTitle("日记消息");
    }

    @Override
    protected void bind(QuickViewHolder helper, DiaryCommentMessage item) {
        // tv_reference shows the diary title. A missing head image falls back to the blue logo.
        // getCreateTime must not be null, or getTime throws.
        helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_time, TimeUtil.parseToTime(getActivity(), item.getCreateTime().getTime()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_reference, item.getTitle());
    }

    /**
     * Inside a host screen that has its own toolbar.
     */
    public void setBarGone() {
        // GONE rather than INVISIBLE, so the space the toolbar took is given back to the list.
        toolbar.setVisibility(View.GONE);
    }
}
