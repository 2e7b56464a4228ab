/*
 * Binds a two-level comment thread held as one flat list, with top-level comments (COMMENT_PARENT)
 * and replies (COMMENT_CHILD). A parent row shows the avatar, relative time, display name and
 * text. A reply row builds one styled line of the form "replier reply target: content". The
 * reply's own parent row is found with getParentPosition, and its id fields are used to resolve
 * the target name. Display names use the remark when it is non-empty and fall back to the nickname
 * otherwise. Name taps are posted on EventBus as OnCommentSpanClickEvent with a dyuu, while taps
 * and long taps on the content go through the adapter's child listeners.
 */
package pritefen.zenratix.com.rxdayou.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.CommentPerson;
import pritefen.zenratix.com.rxdayou.entity.CommentPersonParent;
import pritefen.zenratix.com.rxdayou.entity.event.OnCommentSpanClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.widget.spanfix.FixSpanClickTextView;
import pritefen.zenratix.com.rxdayou.widget.spanfix.SpanBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class commentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, QuickViewHolder> {
    /**
     * Used only for time formatting; other lookups use the base adapter's mContext.
     */
    Context context;
    public commentAdapter(Context context) {
        super(null);
        this.context = context;

        addItemType(Constants.COMMENT_CHILD, R.layout.item_comment_child);
        addItemType(Constants.COMMENT_PARENT, R.layout.item_comment_parent);
    }

    @Override
    public void onBindViewHolder(QuickViewHolder holder, int position) {
        // The base bind runs convert first, and the holder is then marked non-recyclable, so each
        // bound row keeps its own holder.
        super.onBindViewHolder(holder, position);
        //由于RecyclerView的复用机制，禁止该条目被复用
        holder.setIsRecyclable(false);
    }

    @Override
    protected void convert(QuickViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case Constants.COMMENT_PARENT:
                CommentPersonParent commentPersonParent = (CommentPersonParent) item;
                // Requires a non-null createTime; its millisecond value is turned into a short
                // relative string using context.
                String publishTime = TimeUtil.parseToSimpleTime(context, commentPersonParent.getCreateTime().getTime());
                holder.setImageUrl(R.id.iv_portrait, commentPersonParent.getHeadImage(), R.mipmap.ic_logo_blue)
                        .setText(R.id.tv_time, publishTime)
                        .setText(R.id.tv_nickname, commentPersonParent.getRemark() != null && ! commentPersonParent.getRemark().equals("") ? commentPersonParent.getRemark() : commentPersonParent.getNickname())
                        .setText(R.id.tv_content, commentPersonParent.getContent())
                        .addOnClickListener(R.id.tv_content)
                        .addOnLongClickListener(R.id.tv_content)
                        .addOnClickListener(R.id.iv_portrait);

                break;
            case Constants.COMMENT_CHILD:
                CommentPerson commentPerson = (CommentPerson)item;
                // A negative result means no parent row was found; then target name and id stay
                // null, the name becomes unkown_name and the target click posts null.
                int parentPos  = getParentPosition(item);
                String parent =null;
                Long zenratix = null;
                if (parentPos >=0){
                    CommentPersonParent commentPersonParent2 = (CommentPersonParent) getItem(parentPos);
                    // Equal ids mean the reply answers the top-level comment itself; otherwise
                    // parentId names a sibling reply. For example, parentId = partId = 7 targets
                    // the parent row, while parentId 12 means a search for the child whose
                    // commentId is 12.
                    boolean b = commentPerson.getParentId().equals(commentPerson.getPartId());
                    if (b){
                        parent = commentPersonParent2.getRemark() != null && !commentPersonParent2.getRemark().equals("") ? commentPersonParent2.getRemark() : commentPersonParent2.getNickname();
                        zenratix = commentPersonParent2.getDyuu();
                    }else{
                        List<CommentPerson> children = commentPersonParent2.getSubItems();
                        if (children != null){
                            for(CommentPerson child : children){
                                // The first matching sibling wins; if none matches, the name falls
                                // back below and the id stays null.
                                if (child.getCommentId().equals(commentPerson.getParentId())){
                                    parent = child.getRemark() != null && ! child.getRemark().equals("")? child.getRemark() : child.getNickname();
                                    zenratix = child.getDyuu();
                                    break;
                                }
                            }
                        }

                    }
                }
                // Covers both a null name and an empty one.
                if (TextUtils.isEmpty(parent)) {
                    parent = mContext.getString(R.string.unkown_name);
                }
                String next = commentPerson.getRemark() != null && ! commentPerson.getRemark().equals("") ? commentPerson.getRemark() : commentPerson.getNickname();
                FixSpanClickTextView fixSpanClickTextView = holder.getView(R.id.tv_message_content);
                //回复评论高亮标识
                Long finalZenratix = zenratix;
                // The two purple spans wrap the replier's name and the target's name, and the
                // reply string and the content are plain text.
                SpanBuilder.with(fixSpanClickTextView)
                        .spanColorResource(R.color.purple)
                        .spanStart()
                        .appendText(next)
                        .spanEnd()
                        .appendText(" ")
                        .appendText(R.string.reply)
                        .appendText(" ")
                        .spanStart()
                        .appendText(parent)
                        .spanEnd()
                        .appendText(":  ")
                        .appendText(commentPerson.getContent())
                        .spanClick((view, startPosition) -> {
                            // The replier's name is appended first, so its span starts at 0; any
                            // other start position is the target name's span.
                            if (startPosition == 0) {

                                // The replier's own dyuu; the other branch sends the resolved
                                // target's dyuu, which can be null.
                                EventBus.getDefault().post(new OnCommentSpanClickEvent(commentPerson.getDyuu()));
                            } else {
                                EventBus
                                        .getDefault()
                                        .post(new OnCommentSpanClickEvent(finalZenratix));
                            }
                        })
                        .build();
                // These listeners cover the whole message view, separate from the span taps
                // handled above.
                holder.addOnLongClickListener(R.id.tv_message_content);
                holder.addOnClickListener(R.id.tv_message_content);
                break;
        }
    }
}
