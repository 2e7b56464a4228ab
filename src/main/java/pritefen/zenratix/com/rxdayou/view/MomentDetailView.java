/*
 * Shows one moment's detail screen: the author's header, up to a grid of images, a horizontal row
 * of likers and an expandable list of comments with their replies, plus an input box for writing a
 * comment. The caller fills the screen with showData first and then showComment, since showComment
 * checks the like row's visibility that showData sets. Taps are not handled here but posted on the
 * EventBus or sent through postClick. The send button's tag holds the comment being replied to, or
 * null for a new top-level comment, and the reply handlers and btReview set it.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.KeyboardHelper;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.CommentPerson;
import pritefen.zenratix.com.rxdayou.entity.CommentPersonParent;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.entity.PraisePerson;
import pritefen.zenratix.com.rxdayou.entity.event.OnCommentSpanClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.spanfix.FixSpanClickTextView;
import pritefen.zenratix.com.rxdayou.widget.spanfix.SpanBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MomentDetailView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(io.rong.imkit.R.id.bt_send)
    Button btSend;
    @BindView(R.id.bt_delete)
    TextView tvDelete;
    @BindView(R.id.rv_comments)
    RecyclerView rvComments;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.image_container)
    GridLayout imageContainer;
    @BindView(R.id.iv_shoucang)
    ImageView ivShoucang;
    @BindView(R.id.bt_favorites)
    ImageView btFavorites;
    @BindView(R.id.rv_praise)
    RecyclerView rvPraise;
    @BindView(R.id.bt_review)
    ImageView btReview;
    /**
     * Adapter for the horizontal row of likers, which shows each nickname in purple text as a
     * comma-separated list.
     */
    BaseQuickSwipeMenuAdapter<PraisePerson, QuickViewHolder> praiseAdapter = new BaseQuickSwipeMenuAdapter<PraisePerson, QuickViewHolder>(R.layout.part_praise_person) {
        @Override
        protected void convert(QuickViewHolder helper, PraisePerson item) {
            String nikeName = item.getNickname();
            // the last name in the list gets no trailing comma
            if (getData().indexOf(item) == getData().size() - 1) {
                helper.setText(R.id.iv_portrait, nikeName );
            } else {
                helper.setText(R.id.iv_portrait, nikeName + ",");
            }
            helper.setTextColor(R.id.iv_portrait, getActivity().getResources().getColor( R.color.purple));
        }

        @Override
        public void onBindViewHolder(QuickViewHolder holder, int positions) {
            super.onBindViewHolder(holder, positions);
            // Holders are kept out of the recycle pool, so a row is never rebound to another liker
            // or left with the old comma.
            holder.setIsRecyclable(false);
        }
    };
    private CommentAdapter commentAdapter = new CommentAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    public View getToolbar() {
        return toolbar;
    }

    public void showData(MomentDetail momentDetail) {
        if (momentDetail != null) {
            // The delete button is only hidden here, when the moment's author id differs from the
            // current user's; showData never shows it again.
            Boolean canDelete = momentDetail.getDyuu().equals(PritefenApplication.getInstance().getCurrentUser().getDyuu());
            if (!canDelete)
                tvDelete.setVisibility(View.GONE);
            String time = TimeUtil.parseToSimpleTime(getActivity(), momentDetail.getCreateTime().getTime());
            Glide.with((FragmentActivity) getActivity()).load(momentDetail.getHeadImage()).error( R.mipmap.ic_logo_blue).into(ivPortrait);
            tvNickname.setText(momentDetail.getNickname());
            tvContent.setText(momentDetail.getContent());
            tvTime.setText(time);
            // A null or empty like list hides both the row of likers and its icon. showComment
            // later reads this visibility.
            if (momentDetail.getZanList() == null || momentDetail.getZanList().size() == 0) {
                rvPraise.setVisibility(View.GONE);
                ivShoucang.setVisibility(View.GONE);
            } else {
                rvPraise.setVisibility(View.VISIBLE);
                ivShoucang.setVisibility(View.VISIBLE);
                praiseAdapter.setNewData(momentDetail.getZanList());
            }
            if (momentDetail.getIsZan()) {
                btFavorites.setImageResource( R.drawable.ic_favorites_red);
            } else {
                btFavorites.setImageResource( R.drawable.ic_favorites);
            }
            final ArrayList<ImageUrl> imageList = momentDetail.getImageList();
            if (imageList == null || imageList.size() == 0) {
                imageContainer.setVisibility(View.GONE);
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                // Old image views are removed first, so calling showData again replaces the grid
                // instead of adding to it.
                imageContainer.removeAllViews();
                // images are laid out in a grid of three columns
                for (int i = 0; i < imageList.size(); i++) {
                    ImageUrl image = imageList.get(i);
                    ImageView imageView = new ImageView( getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each image's row is i / 3 and its column is i % 3, with weight 1. For
                    // example, i = 4 goes to row 1, column 1. Width 0 together with the column
                    // weight makes the columns share the width equally.
                    GridLayout.Spec rowSpec = GridLayout.spec(i / 3, 1f);
                    GridLayout.Spec columnSpec = GridLayout.spec(i % 3, 1f);
                    GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    lp.width = 0;
                    lp.height = DensityUtil.dip2px( getActivity(), 65);
                    imageView.setLayoutParams(lp);
                    // Only first-row images get a bottom margin, and only middle-column images get
                    // side margins, which leaves 3dp gaps between cells.
                    if (i / 3 == 0) {
                        lp.bottomMargin = DensityUtil.dip2px( getActivity(), 3);
                    }
                    if (i % 3 == 1) {
                        lp.leftMargin = DensityUtil.dip2px( getActivity(), 3);
                        lp.rightMargin = DensityUtil.dip2px( getActivity(), 3);
                    }
                    imageContainer.addView(imageView);
                    int x = imageList.size() >= 3 ? 3 : imageList.size();
                    // The height is reset after the view is added. x is the number of columns in
                    // use, capped at 3. With a 1080px screen and dip2px giving 270 for 90dp and 9
                    // for 3dp, five images give (1080 - 270) / 3 - 2 + 9 = 277px, and one image
                    // gives 810 + 9 = 819px.
                    lp.height = (int) (1.0F * (ScreenUtil.getScreenWidth( getActivity()) - DensityUtil.dip2px( getActivity(), 90)) / x) - (x - 1) + DensityUtil.dip2px( getActivity(), 3);
                    imageView.setLayoutParams(lp);
                    Glide.with((FragmentActivity) getActivity()).load(image.getImageUrl()).error( R.mipmap.bg_data).into(imageView);
                    // The index is copied to a final local so the click lambda can capture it. The
                    // event carries the full image list and the tapped position.
                    final int index = i;
                    imageView.setOnClickListener(v -> {
                        ((ImageView) v).getDrawable();
                        EventBus.getDefault().post(new OnItemChildClickEvent<>(this, v, momentDetail.getImageList(), index));
                    });
                }
            }
        }
    }

    public void showComment(List<MultiItemEntity> entities) {
        // The comment section stays visible if there are comments, or if the like row was left
        // visible by showData. It is hidden only when both are empty.
        if ((entities != null && entities.size() != 0) || rvPraise.getVisibility() != View.GONE) {
            ((View) rvComments.getParent()).setVisibility(View.VISIBLE);
            commentAdapter.setNewData(entities);
            // Replies are expanded under their parents at once, so the user does not have to tap
            // to see them.
            commentAdapter.expandAll();
        } else {
            ((View) rvComments.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The base registration runs before anything else here, because the lines below use the
        // annotated view fields and mImmersionBar.
        super.register(inflater, container, lifecycleProvider);
        // Keyboard handling is turned on so the soft keyboard does not cover the comment input.
        mImmersionBar.keyboardEnable(true).init();
        postClick(btFavorites);
        postClick(btSend);
        postClick(ivPortrait);
        postClick(tvDelete);
        // Giving the portrait focus keeps etContent from taking focus, and so from opening the
        // keyboard, when the screen opens.
        ivPortrait.setFocusableInTouchMode(true);
        ivPortrait.requestFocus();
        LinearLayoutManager praiseLayoutManager = new LinearLayoutManager( getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPraise.setLayoutManager(praiseLayoutManager);

        // Scrolling is turned off in both directions, so the comment list never scrolls on its own
        // and gestures pass to the views around it.
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager( getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvComments.setLayoutManager(commentLayoutManager);

        rvPraise.setAdapter(praiseAdapter);
        rvComments.setAdapter(commentAdapter);
        // Tapping a liker posts an event that carries that PraisePerson.
        praiseAdapter.setOnItemClickListener((adapter, view, position) -> {
            PraisePerson data = praiseAdapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<>(this, data));
        });
        // Portrait taps only come from parent rows. Any other child tap, on a parent's content or
        // on a reply's text, makes that comment the reply target.
        commentAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (view.getId() == R.id.iv_portrait ) {
                // The item is read from the adapter's data list by adapter position; only a
                // CommentPersonParent posts an event.
                MultiItemEntity data = (MultiItemEntity) commentAdapter.getData().get(position);
                if (data instanceof CommentPersonParent) {
                    CommentPersonParent parent = (CommentPersonParent) data;
                    EventBus.getDefault().post(new OnItemClickEvent<>(this, parent));
                }
            } else {
                MultiItemEntity item = commentAdapter.getItem(position);
                if (item instanceof CommentPerson) {
                    CommentPerson commentPerson = (CommentPerson) item;
                    // The hint shows the reply string and the nickname, and btSend's tag records
                    // which comment is being answered. The old text is cleared before the keyboard
                    // opens.
                    etContent.setHint( getActivity().getString(R.string.reply )+ " " + commentPerson.getNickname() + ":");
                    btSend.setTag(commentPerson);
                    etContent.getText().clear();
                    etContent.requestFocus();
                    KeyboardHelper.showKeyboard(etContent);
                } else if (item instanceof CommentPersonParent) {
                    CommentPersonParent commentPersonParent = (CommentPersonParent) item;
                    etContent.setHint( getActivity().getString(R.string.reply )+ " " + commentPersonParent.getNickname() + ":");
                    btSend.setTag(commentPersonParent);
                    etContent.getText().clear();
                    etContent.requestFocus();
                    KeyboardHelper.showKeyboard(etContent);
                }
            }
        });
        // btReview starts a top-level comment: the null tag means no reply target, and the hint
        // goes back to the default prompt.
        click(btReview, it -> {
            btSend.setTag(null);
            etContent.setHint(R.string.i_say_some);
            etContent.getText().clear();
            etContent.requestFocus();
            KeyboardHelper.showKeyboard(etContent);
        });
    }

    /**
     * Returns the raw input text, which may be empty; it is not trimmed.
     */
    public String getCommentContent() {
        return etContent.getText().toString();
    }

    /**
     * Multi-type adapter that shows top-level comments with their replies as expandable children.
     * Replies use the COMMENT_CHILD layout and top-level comments use COMMENT_PARENT.
     */
    class CommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, QuickViewHolder> {

        // 3001: reply to a comment, 3002: top-level comment
        public CommentAdapter() {
            // The adapter starts with no data; showComment supplies the list through setNewData.
            super(null);
            addItemType(Constants.COMMENT_CHILD, R.layout.item_comment_child);
            addItemType(Constants.COMMENT_PARENT, R.layout.item_comment_parent);
        }

        @Override
        protected void convert(final QuickViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case Constants.COMMENT_CHILD:
                    final CommentPerson commentPerson = (CommentPerson) item;
                    // A reply names who it answers. getParentPosition finds the top-level comment
                    // this reply is listed under, or returns a negative value, in which case the
                    // name stays unknown.
                    int parentPosition = getParentPosition(item);
                    String parentName = null;
                    Long parentId = null;
                    if (parentPosition >= 0) {
                        CommentPersonParent commentPersonParent = (CommentPersonParent) getItem(parentPosition);
                        // When parentId equals partId, the reply answers the top-level comment.
                        // Otherwise the reply's parentId is matched against the commentId of its
                        // sibling replies. For example, parentId 12 picks the sibling whose
                        // commentId is 12.
                        if (commentPerson.getParentId().equals(commentPerson.getPartId())) {
                            parentName = commentPersonParent.getNickname();
                            parentId = commentPersonParent.getDyuu();
                        } else {
                            List<CommentPerson> childs = commentPersonParent.getSubItems();
                            if (childs != null) {
                                for (CommentPerson child : childs) {
                                    if (child.getCommentId().equals(commentPerson.getParentId())) {
                                        parentName = child.getNickname();
                                        parentId = child.getDyuu();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // When no target was found, or its nickname is empty, the unknown-name string
                    // is used, and the same holds for the replier. parentId can still be null.
                    if (TextUtils.isEmpty(parentName)) parentName = mContext.getString( R.string.unkown_name);
                    String s = TextUtils.isEmpty(commentPerson.getNickname()) ? mContext.getString( R.string.unkown_name) : commentPerson.getNickname();
                    FixSpanClickTextView tvMessageContent = helper.getView(R.id.tv_message_content);
                    final Long finalParentId = parentId;
                    // The text reads "replier reply target:  content", with both names as blue
                    // clickable spans.
                    SpanBuilder.with(tvMessageContent).spanColorResource(android.R.color.holo_blue_dark).spanStart()
                            .appendText(s).spanEnd()
                            .appendText(" ").appendText( R.string.reply).appendText(" ")
                            .spanStart().appendText(parentName).spanEnd().appendText(":  ").appendText(commentPerson.getContent())
                            .spanClick((view, startPosition) -> {
                                // A span starting at 0 is the replier's name, so its id is posted.
                                // The other span is the target, whose id may be null if no match
                                // was found.
                                if (startPosition == 0) {
                                    EventBus.getDefault().post(new OnCommentSpanClickEvent(commentPerson.getDyuu()));
                                } else {
                                    EventBus.getDefault().post(new OnCommentSpanClickEvent(finalParentId));
                                }
                            })
                            .build();
                    // Tapping the reply text reaches the child click listener from register, which
                    // makes this reply the reply target.
                    helper.addOnClickListener(R.id.tv_message_content);
                    break;
                case Constants.COMMENT_PARENT:
                    CommentPersonParent commentPersonParent = (CommentPersonParent) item;
                    // createTime is formatted into the same short form used for the moment's
                    // header.
                    String time = TimeUtil.parseToSimpleTime(getActivity(), commentPersonParent.getCreateTime().getTime());
                    // Both the portrait and the content are registered as child clicks. In
                    // register, the portrait posts a profile event and the content starts a reply.
                    helper.setImageUrl(R.id.iv_portrait, commentPersonParent.getHeadImage(), R.mipmap.ic_logo_blue)
                            .setText(R.id.tv_time, time)
                            .setText(R.id.tv_nickname, commentPersonParent.getNickname())
                            .setText(R.id.tv_content, commentPersonParent.getContent())
                            .addOnClickListener(R.id.tv_content)
                            .addOnClickListener(R.id.iv_portrait);
                    break;
            }
        }
    }

    /**
     * Focuses the input and opens the keyboard without changing the hint or btSend's tag.
     */
    public void showKeyboard() {
        etContent.requestFocus();
        KeyboardHelper.showKeyboard(etContent);
    }

    /**
     * Clears only the text; the hint and reply target stay as they are.
     */
    public void clearContent() {
        etContent.getText().clear();
    }
}
