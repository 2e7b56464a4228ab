/*
 * Shows a feed of short posts in a RecyclerView. Each row shows the author, the text, the time,
 * and either an image grid or a shared link, plus like and comment lists loaded for that row.
 * register must run before anything else: it creates momentService, binds the adapter, adds the
 * header row and turns refresh, delete, camera and header taps into EventBus events for whatever
 * subscribes. As a row binds, convert fetches the post's detail, and load and generateData turn
 * its flat comment list into parent comments with nested replies. One comment box (etContent and
 * btSend) serves every row, and the CommentInfo stored as btSend's tag says what a reply targets.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.adapter.commentAdapter;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.BeanUtils;
import pritefen.zenratix.com.rxdayou.common.KeyboardHelper;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.CommentPerson;
import pritefen.zenratix.com.rxdayou.entity.CommentPersonParent;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.entity.PraisePerson;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.CommentInfo;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PraiseEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ReviewEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UnCommentEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.presenter.activity.OnesMomentActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ChooseTakePhotoOrFromXiangceDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class DuanboListView extends MvpView {
    /**
     * Created in register; convert calls it for each bound row, so no row may bind before register
     * has run.
     */
    MomentService momentService;

    @BindView(R.id.rv_dongtai)
    RecyclerView rvDongtai;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(io.rong.imkit.R.id.bt_send)
    Button btSend;

    @BindView(R.id.bt_message)
    ImageView btMessage;
    @BindView(R.id.bt_camera)
    ImageView btCamera;

    /**
     * Set to true by the scroll listener once the last row becomes visible.
     */
    private boolean isLoading;
    /**
     * Reassigned in every convert call, so it refers to the view in whichever row was bound most
     * recently.
     */
    ImageView btFavorites;
    ImageView ivPortrait;
    TextView tvNickname;

    private View headerView;
    /**
     * Assigned this in register and passed as the source view in the click events posted from
     * rows.
     */
    MvpView myView;
    ImageView headImage;
    WarningDialogFragment warningDialogFragment;
    ImageView btReview;

    /**
     * Overwritten with each row's topic id during convert and read right after for that row's
     * detail request, both on the main thread.
     */
    Long id;
    LinearLayoutManager linearLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_duanbo_list;
    }

    /**
     * One row per DuanBoSimple. The header view added in register sits above these rows and counts
     * toward getItemCount.
     */
    public BaseQuickAdapter<DuanBoSimple, QuickViewHolder> adapter = new BaseQuickAdapter<DuanBoSimple, QuickViewHolder>(R.layout.item_dongtai_simple) {
        MomentDetail momentDetail;

        @Override
        public void onBindViewHolder(QuickViewHolder holder, int positions) {
            super.onBindViewHolder(holder, positions);
            // Row views are not reused, so each row keeps the listeners, nested adapters and late
            // async results that convert attaches to it. A reused view could otherwise receive
            // another post's network or image result.
            holder.setIsRecyclable(false);
        }

        @Override
        protected void convert(QuickViewHolder helper, DuanBoSimple item) {
            // holder so the listeners below see the detail once it has been loaded
            final MomentDetail[] momentDetail = new MomentDetail[1];
            momentDetail[0] = new MomentDetail();
            momentDetail[0].setTopicId(item.getTopicId());
            // Turns the creation timestamp in milliseconds into the short display string shown in
            // tv_time.
            String time = TimeUtil.parseToSimpleTime(getActivity(), item.getCreateTime().getTime());
            helper
                    .setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                    .setText(R.id.tv_nickname, item.getRemark() != null && !item.getRemark().equals("") ? item.getRemark() : item.getNickname())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_time, time)
                    .setVisible(R.id.bt_delete, item.getDyuu().equals(PritefenApplication.getInstance().getCurrentUser().getDyuu()))
                    .addOnClickListener(R.id.bt_delete)
                    .addOnClickListener(R.id.iv_portrait)
                    .addOnClickListener(R.id.layout_parent);
            id = item.getTopicId();


            ImageView ivShoucang = (ImageView) helper.getView(R.id.iv_shoucang);
            btFavorites = (ImageView) helper.getView(R.id.bt_favorites);
            btReview = (ImageView) helper.getView(R.id.bt_review);
            final LinearLayout iamgeContent = (LinearLayout) helper.getView(R.id.content_picture);
            View flagView = helper.getView(R.id.bt_favorites_or_review);
            final ArrayList<ImageUrl> imageList;
            imageList = item.getTopicImagePoList();
            final GridLayout imageContainer = (GridLayout) helper.getView(R.id.image_container);
            RecyclerView rvPraise = (RecyclerView) helper.getView(R.id.rv_praise_all);
            RecyclerView rvComments = (RecyclerView) helper.getView(R.id.rv_comments_all);
            // A fresh like adapter per row, filled by load once the detail arrives.
            BaseQuickSwipeMenuAdapter<PraisePerson, QuickViewHolder> praiseAdapter
                    = new BaseQuickSwipeMenuAdapter<PraisePerson, QuickViewHolder>(R.layout.part_praise_person) {
                // Holds the bound row's position plus one. The name whose number equals
                // getItemCount() is written without a trailing comma. For example, three likers
                // read "A," "B," "C".
                int itemIndex = 1;

                @Override
                protected void convert(QuickViewHolder helper, PraisePerson item) {
                    String nikeName;
                    if (item.getRemark() != null && !item.getRemark().equals("")) {
                        nikeName = item.getRemark();
                    } else {
                        nikeName = item.getNickname();
                    }
                    if (getItemCount() == itemIndex) {
                        helper.setText(R.id.iv_portrait, nikeName);
                    } else {
                        helper.setText(R.id.iv_portrait, nikeName + ",");
                    }
                    itemIndex++;
                    // Every liker name is tinted purple to stand out from the surrounding text.
                    helper.setTextColor(R.id.iv_portrait, getActivity().getResources().getColor(R.color.purple));
                }

                @Override
                public void onBindViewHolder(QuickViewHolder holder, int positions) {
                    // itemIndex must be set before super.onBindViewHolder, because that call
                    // invokes convert, which compares itemIndex with getItemCount.
                    itemIndex = positions + 1;
                    super.onBindViewHolder(holder, positions);
                    holder.setIsRecyclable(false);
                }
            };

            // A fresh comment adapter per row, attached to rv_comments_all below and filled by
            // generateData after the fetch.
            final commentAdapter commentAdapter1 = new commentAdapter(getActivity());
            // Loads the full detail (likes and comments) of this row's post. A status code of 1
            // stores the detail and fills the lists; any other code shows the message resource for
            // model.getCode(). Failures are only logged.
            momentService.obtainMomentDetail(id)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe((model) -> {
                        if (model.getStatusCode() == 1) {
                            momentDetail[0] = (MomentDetail) model.getData();
                            load(momentDetail[0], praiseAdapter, rvPraise, ivShoucang, rvComments, commentAdapter1, helper);
                        } else {
                            showErrorMsg(ResourceUtils.getString(getActivity(), model.getCode()));
                        }
                    }, (e) -> Log.e("test", "aaa" + e));

            // momentDetail[0] is read when the button is clicked, not when the row is bound. Until
            // the fetch above has succeeded, the popup is handed a detail holding only the topic id.
            flagView.setOnClickListener((v) -> showPraiseOrReview(helper, v, momentDetail[0]));
            // btSend belongs to the page, not the row, so each bound row replaces its listener and
            // the one set by the most recently bound row is active. If a reply target is tagged,
            // the typed text is copied into it before the ReviewEvent is posted.
            btSend.setOnClickListener((v) -> {
                if (btSend.getTag() != null) {
                    CommentInfo commentInfo = (CommentInfo) btSend.getTag();
                    commentInfo.setCommentContent(etContent.getText().toString());
                    btSend.setTag(commentInfo);
                }
                //评论，然后显示评论列表
                EventBus.getDefault().post(new ReviewEvent(momentDetail[0], myView, etContent.getText().toString(), btSend));

            });

            //评论列表
            LinearLayoutManager commentLayoutManager = new LinearLayoutManager(getActivity()) {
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
            rvComments.setAdapter(commentAdapter1);
            rvPraise.setAdapter(praiseAdapter);

            ImageView imageView;
            // These are the same LayoutParams object the single-picture container already uses, so
            // later writes to its width and height resize that container.
            final RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) iamgeContent.getLayoutParams();
            final ImageView picture = new ImageView(getActivity());
            // Clears any picture a previous bind added before the branch decides what to show.
            iamgeContent.removeAllViews();
            // A shared link (non-null url) hides both picture areas even when images exist, and
            // shows the link's title and a preview image instead.
            if (imageList == null || imageList.size() == 0 || item.getUrl() != null) {//当没有图片的时候，或者是分享消息的时候，不显示
                imageContainer.setVisibility(View.GONE);
                iamgeContent.setVisibility(View.GONE);
                if (item.getUrl() != null) {
                    helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle());
                    if (item.getImageUrl() != null) {
                        // Glide's into(width, height).get() blocks until the bitmap is ready, so
                        // it runs on the io scheduler and the result is handled on the main
                        // thread. An empty image URL emits nothing, so the subscriber never runs.
                        Observable.create((emitter) -> {
                            if (!item.getImageUrl().equals("")) {
                                Bitmap bitmap = Glide.with((FragmentActivity) getActivity()).load(item.getImageUrl())
                                        .asBitmap()
                                        .centerCrop()
                                        .
                                                into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                emitter.onNext(bitmap);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((bitmap) -> {
                                    // Colours the share block with a gradient taken from the
                                    // preview bitmap, then shows the bitmap itself.
                                    getcolor((Bitmap) bitmap, helper.getView(R.id.lay_share));
                                    ((ImageView) helper.getView(R.id.image_scale)).setImageBitmap((Bitmap) bitmap);
                                }, (e) -> Log.e("test", "erro2r" + e));
                    }
                }
            } else
            {
                imageContainer.setVisibility(View.VISIBLE);
                imageContainer.removeAllViews();
                // A single picture is sized by its own aspect ratio instead of being placed in the
                // grid.
                if (imageList.size() == 1) {//只有一张图片的时候，需要做特殊处理
                    int[] width = new int[1];
                    int[] height = new int[1];

                    iamgeContent.setLayoutParams(imageLp);
                    // Created inside convert on the main thread, so the no-argument Handler is
                    // bound to the main looper and handleMessage may touch views.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    FragmentActivity hostActivity = (FragmentActivity) getActivity();
                                    // Stops before touching views or starting a Glide load once
                                    // the host activity is finishing or destroyed; isDestroyed is
                                    // only called on API 17 and above.
                                    if (hostActivity == null || hostActivity.isFinishing()
                                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && hostActivity.isDestroyed())) {
                                        break;
                                    }
                                    iamgeContent.removeAllViews();
                                    iamgeContent.addView(picture);
                                    Glide.with((FragmentActivity) getActivity()).
                                            load(imageList.get(0).getImageUrl())
                                            .error(R.mipmap.bg_data)
                                            .into(picture);

                                    iamgeContent.setOnClickListener((v) -> {
                                        EventBus.getDefault().post(new OnItemChildClickEvent<>(DuanboListView.this,
                                                v, item.getTopicImagePoList(), 0));
                                    });
                                    break;
                            }
                        }
                    };
                    // Base side length: screen width minus 140dp, times 2/3. On a 1080 px screen
                    // at density 3, 140dp is 420 px, so (1080 − 420) × 2 / 3 = 440.
                    final int length = (ScreenUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 140)) * 2 / 3;
                    // measures the image off the main thread, then resizes it via the handler
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<ImageUrl> list = imageList;
                            float rate = getRate(list);
                            // A landscape picture (rate > 1) takes the full length: with length
                            // 440 and rate 2, it gets 440 × 220. Otherwise the width is 440 × 2 /
                            // 3 = 293 and the height is 293 / rate, so rate 0.5 gives 586. getRate
                            // returns 1 on failure, which takes the second branch and gives a
                            // square.
                            if (rate > 1) {
                                width[0] = length;
                                height[0] = (int) (length / rate);
                            } else {
                                width[0] = length * 2 / 3;
                                height[0] = (int) (width[0] / rate);
                            }
                            // The sizes are written on the worker thread. They take effect when
                            // the message's addView on the main thread lays the container out
                            // again.
                            imageLp.height = height[0];
                            imageLp.width = width[0];
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);

                        }
                    };
                    // getRate blocks on a full bitmap download, so it runs on its own thread
                    // rather than the main thread.
                    new Thread(runnable).start();
                } else {
                    for (int i = 0; i < imageList.size(); i++) {
                        // Keeps the single-picture container at 5 × 5 px while the grid shows the
                        // images.
                        imageLp.height = 5;
                        imageLp.width = 5;
                        iamgeContent.removeAllViews();
                        ImageUrl image = imageList.get(i);
                        imageView = new ImageView(getActivity());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Fills a three-column grid row by row: image i goes to row i / 3 and
                        // column i % 3. For example, i = 4 lands at row 1, column 1. Weight 1
                        // shares the space evenly.
                        GridLayout.Spec rowSpec = GridLayout.spec(i / 3, 1f);
                        GridLayout.Spec columnSpec = GridLayout.spec(i % 3, 1f);
                        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
                        // Zero width combined with the column weight makes the columns split the
                        // grid's width equally.
                        lp.width = 0;
                        lp.height = DensityUtil.dip2px(getActivity(), 65);
                        imageView.setLayoutParams(lp);
                        lp.topMargin = DensityUtil.dip2px(getActivity(), 3);

                        // Only the middle column gets 3dp side margins, which spaces the three
                        // columns apart.
                        if (i % 3 == 1) {
                            lp.leftMargin = DensityUtil.dip2px(getActivity(), 3);
                            lp.rightMargin = DensityUtil.dip2px(getActivity(), 3);

                        }
                        imageContainer.addView(imageView);
                        // Column count is the image count capped at three.
                        int i1;//列数
                        if (imageList.size() >= 3) {
                            i1 = 3;
                        } else {
                            i1 = imageList.size();
                        }
                        int parentViewWidth = ScreenUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 140);
                        // Replaces the 65dp height with one based on width: the parent width
                        // divided by the column count, minus (columns − 1) px, plus 3dp. With 660
                        // px, three columns and 3dp = 9 px, that is 220 − 2 + 9 = 227 px; two
                        // images give 330 − 1 + 9 = 338 px.
                        lp.height = (int) (1f * (parentViewWidth) / i1) - (i1 - 1) + DensityUtil.dip2px(getActivity(), 3);

                        imageView.setLayoutParams(lp);
                        Glide.with((FragmentActivity) getActivity()).
                                load(image.getImageUrl())
                                .error(R.mipmap.bg_data)
                                .into(imageView);

                        // Copies the loop counter into an effectively final local so the click
                        // lambda can post the tapped image's index.
                        int index = i;
                        imageView.setOnClickListener((v) -> {
                            EventBus.getDefault().post(new OnItemChildClickEvent<>(DuanboListView.this,
                                    v, item.getTopicImagePoList(), index));
                        });
                    }

                }
            }

            //点赞列表的子项点击事件
            praiseAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Tapping a liker posts that PraisePerson together with this view, for
                        // opening that person.
                        PraisePerson data = (PraisePerson) praiseAdapter.getData().get(position);
                        EventBus.getDefault().post(new OnItemClickEvent<PraisePerson>(myView, data));
                    }
            );
            //评论列表的子项长按事件
            commentAdapter1.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Stays 0 when the item is neither comment type, so the ownership check below
                    // then compares the current user's dyuu with 0.
                    Long dyuu = 0L;
                    String[] commentId = new String[1];
                    String[] partId = new String[1];
                    MultiItemEntity itema = (MultiItemEntity) commentAdapter1.getItem(position);
                    if (itema instanceof CommentPerson) {
                        CommentPerson commentPerson = (CommentPerson) itema;
                        dyuu = commentPerson.getDyuu();
                        commentId[0] = commentPerson.getCommentId();
                        partId[0] = commentPerson.getPartId();
                    } else if (itema instanceof CommentPersonParent) {
                        CommentPersonParent commentPersonParent = (CommentPersonParent) itema;
                        dyuu = commentPersonParent.getDyuu();
                        commentId[0] = commentPersonParent.getCommentId();
                        partId[0] = commentPersonParent.getPartId();
                    }
                    // Only the author of a comment gets the delete dialog. Confirming posts an
                    // UnCommentEvent with the comment and part ids captured in the arrays.
                    if (PritefenApplication.getInstance().getCurrentUser().getDyuu() == dyuu.longValue()) {
                        warningDialogFragment = new WarningDialogFragment();
                        warningDialogFragment.setTitle(getActivity().getString(R.string.delete_comment));
                        warningDialogFragment.setContent(getActivity().getString(R.string.notice_delete_comment));
                        warningDialogFragment.setConfirmText(getActivity().getString(R.string.i_am_sure));
                        FragmentActivity activity;
                        activity = (FragmentActivity) getActivity();
                        warningDialogFragment.setOnClickListener((fragment, view1) -> {
                            fragment.dismiss();
                            if (view1.getId() == R.id.bt_confirm) {//确认删除
                                EventBus.getDefault().post(new UnCommentEvent(commentId[0], partId[0]));
                            }
                        });
                        warningDialogFragment.show(activity.getSupportFragmentManager());
                    }
                    return false;
                }
            });
            commentAdapter1.setOnItemChildClickListener((adapter, view, position) -> {
                //进入个人界面,主体发送一个事件
                if (view.getId() == R.id.iv_portrait) {
                    MultiItemEntity data = (MultiItemEntity) commentAdapter1.getData().get(position);
                    if (data instanceof CommentPersonParent) {
                        CommentPersonParent parent = (CommentPersonParent) data;
                        EventBus.getDefault().post(new OnItemClickEvent<CommentPersonParent>(myView, parent));

                    }
                } else {//点击评论人,然后回复，并且让评论区显示出来，同时弹出键盘，这里判断是评论别人的评论还是评论说说
                    // Inside this lambda, this is the anonymous adapter, so the row's detail goes
                    // into the adapter-level field, which keeps whichever row's comment was tapped
                    // last.
                    this.momentDetail = momentDetail[0];
                    MultiItemEntity itema = commentAdapter1.getItem(position);
                    if (itema instanceof CommentPerson) {
                        CommentPerson commentPerson = (CommentPerson) itema;
                        etContent.setHint(getActivity().getString(R.string.reply) + " " + commentPerson.getNickname() + ":");
                        // Tags btSend with the comment being replied to. The send listener later
                        // fills in the typed text before posting.
                        CommentInfo<CommentPerson> commentInfo = new CommentInfo<CommentPerson>(momentDetail[0], "a", commentPerson);
                        btSend.setTag(commentInfo);
                    } else if (itema instanceof CommentPersonParent) {
                        CommentPersonParent commentPersonParent = (CommentPersonParent) itema;
                        etContent.setHint(getActivity().getString(R.string.reply) + " " + commentPersonParent.getNickname() + ":");
                        CommentInfo<CommentPersonParent> commentInfo = new CommentInfo<CommentPersonParent>(momentDetail[0], "a", commentPersonParent);
                        btSend.setTag(commentInfo);
                    }
                    // Empties and focuses the shared box, opens the keyboard and shows the input
                    // bar that register hides.
                    etContent.getText().clear();
                    etContent.requestFocus();
                    KeyboardHelper.showKeyboard(etContent);
                    ((View) btSend.getParent()).setVisibility(View.VISIBLE);
                }

            });
        }


        // Blocks until Glide delivers the first image at its original size and returns width /
        // height, so it must be called off the main thread. An interrupted or failed load returns
        // 1.
        public float getRate(final ArrayList<ImageUrl> imageList) {
            Bitmap myBitmap;
            try {
                myBitmap = Glide.with((FragmentActivity) getActivity())
                        .load(imageList.get(0).getImageUrl())
                        .asBitmap()
                        .centerCrop().
                                into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return 1f;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return 1f;
            }
            return (float) (myBitmap.getWidth()) / (float) (myBitmap.getHeight());
        }


        // Opens a small popup beside the row's action button with two choices. Like posts a
        // PraiseEvent for the given detail; Comment tags btSend with a CommentInfo whose target is
        // null, which marks a comment on the post itself, then opens the input.
        public void showPraiseOrReview(QuickViewHolder helperi, View flagView, MomentDetail momentDetail) {
            final PopupWindow popupWindow = new PopupWindow(getActivity());
            // Gives the popup a background drawable, which outside-touch dismissal relies on
            // together with setOutsideTouchable.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // 设置 PopupWindow 的大小
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置外部可点击
            popupWindow.setOutsideTouchable(true);
            //添加PopupWindow的View
            View contentView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.poup_praise_or_review, null, false);
            popupWindow.setContentView(contentView);
            View btPraise = contentView.findViewById(R.id.bt_praise);
            View btReview = contentView.findViewById(R.id.bt_review);
            btPraise.setOnClickListener((v) -> {
                int position = helperi.getLayoutPosition();
                position -= getHeaderLayoutCount();
                DuanBoSimple item = getItem(position);
                popupWindow.dismiss();
                //点赞
                EventBus.getDefault().post(new PraiseEvent(momentDetail));
            });
            btReview.setOnClickListener((v) -> {
                CommentInfo<CommentPerson> commentInfo = new CommentInfo<CommentPerson>(momentDetail, "a", null);
                btSend.setTag(commentInfo);
                etContent.setHint(R.string.i_say_some);
                etContent.getText().clear();
                etContent.requestFocus();
                KeyboardHelper.showKeyboard(etContent);
                popupWindow.dismiss();
                ((View) btSend.getParent()).setVisibility(View.VISIBLE);

            });
            // Offsets the popup 125dp to the left of the button and lifts it by the button's
            // height so it sits level with the button instead of below it.
            popupWindow.showAsDropDown(flagView, -DensityUtil.dip2px(getActivity(), 125),
                    -flagView.getMeasuredHeight());
        }
    };


    /**
     * Runs on the main thread once a row's detail arrives; a null detail changes nothing. Likes
     * fill a horizontal list, and the list and its icon show only when there is at least one
     * liker. Comments follow, and the link title and preview are hidden when the detail has no
     * url.
     */
    final void load(MomentDetail momentDetail, BaseQuickSwipeMenuAdapter praiseAdapter, RecyclerView rvPraise, ImageView ivShoucang, RecyclerView rvComments, commentAdapter commentAdapter, QuickViewHolder helper) {
        if (momentDetail != null) {
            praiseAdapter.setNewData(momentDetail.getZanList());
            praiseAdapter.expandAll();
            LinearLayoutManager praiseLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            rvPraise.setLayoutManager(praiseLayoutManager);
            if (!(momentDetail.getZanList() == null || momentDetail.getZanList().size() == 0)) {
                rvPraise.setVisibility(View.VISIBLE);
                ivShoucang.setVisibility(View.VISIBLE);
            } else {
                rvPraise.setVisibility(View.GONE);
                ivShoucang.setVisibility(View.GONE);
            }
            // Comes after the like list's visibility is set, because showComment reads that
            // visibility to decide whether the comment block shows.
            generateData(momentDetail.getCommentList(), commentAdapter, rvPraise, rvComments);
            if (momentDetail.getUrl() == null) {
                helper.setVisible(io.rong.imkit.R.id.tv_title, false)
                        .setVisible(R.id.image_scale, false);
            }
        }
    }

    /**
     * A comment whose commentId equals its partId is top level and is copied into a
     * CommentPersonParent; the copy keeps the input order. The second pass adds each reply under
     * the first parent with the same partId, and a reply without one is left out. For example,
     * A(1, part 1), B(2, part 1) and C(3, part 3) give parents A and C, with B nested under A.
     */
    private void generateData(ArrayList<CommentPerson> commentList, commentAdapter commentAdapter, RecyclerView rvPraise, RecyclerView rvComments) {
        if (commentList == null) {
            showComment(null, commentAdapter, rvPraise, rvComments);
        } else {
            List<MultiItemEntity> entities = new ArrayList<>();
            for (CommentPerson commentPerson : commentList) {
                if (commentPerson.getCommentId().equals(commentPerson.getPartId())) {
                    CommentPersonParent parent = new CommentPersonParent();
                    BeanUtils.copyFieldsRef(parent, commentPerson);
                    entities.add(parent);
                }
            }
            for (CommentPerson commentPerson : commentList) {
                if (!commentPerson.getCommentId().equals(commentPerson.getPartId())) {
                    for (MultiItemEntity entity : entities) {
                        CommentPersonParent parent = (CommentPersonParent) entity;
                        if (commentPerson.getPartId().equals(parent.getPartId())) {
                            parent.addSubItem(commentPerson);
                            break;
                        }
                    }
                }
            }

            showComment(entities, commentAdapter, rvPraise, rvComments);
        }
    }

    /**
     * The block holding the comment list stays visible when there is at least one comment or the
     * like list is showing. expandAll opens every parent so replies appear without a tap, and the
     * list is reset to the top.
     */
    public void showComment(List<MultiItemEntity> entities, commentAdapter commentAdapter, RecyclerView rvPraise, RecyclerView rvComments) {
        if ((entities != null && entities.size() != 0) || rvPraise.getVisibility() != View.GONE) {
            ((View) rvComments.getParent()).setVisibility(View.VISIBLE);
            commentAdapter.setNewData(entities);
            commentAdapter.expandAll();
            rvComments.scrollTo(0, 0);
        } else {
            ((View) rvComments.getParent()).setVisibility(View.GONE);
        }
    }


    /**
     * Checks etContent for null first, so calling this before views are bound does nothing.
     */
    public void showKeyboard() {
        if (etContent != null) {
            etContent.requestFocus();
            KeyboardHelper.showKeyboard(etContent);
        }
    }

    /**
     * Stops the pull-to-refresh spinner once a refresh finishes.
     */
    public void colseRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }


    /**
     * Needs register to have run first, since headerView is created there. A true flag shows the
     * button with the count in its text; false hides it.
     */
    public void setMessageTint(boolean isNewMessage, int messageNum) {
        // Looks the button up in the header row, which holds it.
        Button btNewMessage = (Button) headerView.findViewById(R.id.bt_new_message);
        if (isNewMessage) {
            btNewMessage.setVisibility(View.VISIBLE);
            String format = "你有" + messageNum + "条新消息";
            btNewMessage.setText(format);
        } else {
            btNewMessage.setVisibility(View.GONE);
        }
    }

    private ChooseTakePhotoOrFromXiangceDialogFragment dialogFragment;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        myView = this;
        momentService = RetrofitHelper.getInstance().getMomentService(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvDongtai.setLayoutManager(linearLayoutManager);
        adapter.bindToRecyclerView(rvDongtai);
        postClick(btMessage);

        //HeaderView的加入
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_view, rvDongtai, false);
        adapter.addHeaderView(headerView);

        //初始化HeaderView
        ivPortrait = (ImageView) headerView.findViewById(R.id.iv_portrait);
        tvNickname = (TextView) headerView.findViewById(R.id.tvNickname);
        headImage = (ImageView) headerView.findViewById(R.id.iv_portrait);

        Button message = (Button) headerView.findViewById(R.id.bt_new_message);
        postClick(message);
        ((View) btSend.getParent()).setVisibility(View.GONE);
        //头像的跳转
        headerView.setOnClickListener(new View.OnClickListener() {

            //跳转到自己的朋友圈中
            @Override
            public void onClick(View v) {
                //查询到自己的userId,发送查询自己的说说
                Bundle bundle = new Bundle();
                // Opens the logged-in user's own post list, passing that user's dyuu as userId.
                bundle.putLong("userId", PritefenApplication.getInstance().getCurrentUser().getDyuu());
                Intent intent = new Intent(getActivity(), OnesMomentActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        // Delete asks for confirmation first; any other child tap (portrait or row body) posts its
        // event straight away.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.bt_delete) {
                warningDialogFragment = new WarningDialogFragment();
                warningDialogFragment.setTitle(getActivity().getString(R.string.delete_moment));
                warningDialogFragment.setContent(getActivity().getString(R.string.notice_delete_moment));
                warningDialogFragment.setConfirmText(getActivity().getString(R.string.i_am_sure));
                FragmentActivity activity;
                activity = (FragmentActivity) getActivity();
                warningDialogFragment.setOnClickListener((fragment, view) -> {
                    fragment.dismiss();
                    if (view.getId() == R.id.bt_confirm) {//确认删除
                        // The post is looked up only after confirming, using the position captured
                        // when delete was tapped.
                        DuanBoSimple data = this.adapter.getItem(position);
                        // The event carries view1, the row's delete button, not the dialog button,
                        // so the receiver sees which control was tapped.
                        EventBus.getDefault().post(new OnItemChildClickEvent<DuanBoSimple>(DuanboListView.this, view1, data));
                    }
                });
                warningDialogFragment.show(activity.getSupportFragmentManager());

            } else {
                DuanBoSimple data = this.adapter.getItem(position);
                EventBus.getDefault().post(new OnItemChildClickEvent<DuanBoSimple>(DuanboListView.this, view1, data));
            }
        });
        // Each pull posts a RefreshEvent carrying the layout, so the receiver can stop the
        // spinner.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> EventBus.getDefault().post(new RefreshEvent(DuanboListView.this, swipeRefreshLayout)));
        //加载更多
        rvDongtai.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position plus one equal to the item count means the list end is
                // on screen. Because the count includes the header, a count of 1 means there are
                // no posts and nothing happens.
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    if (adapter.getItemCount() == 1) {
                        return;
                    }
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (isRefreshing) {
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;
                    }
                }
            }
        });
        //点击选择图片上传要看的
        click(btCamera, (v) -> {
            // The picker dialog is created once and reused on later taps.
            if (dialogFragment == null) {
                dialogFragment = new ChooseTakePhotoOrFromXiangceDialogFragment();
                dialogFragment.setOnClickListener((choosePerson, view) -> {
                    if (view.getId() == R.id.bt_cancel) {
                        choosePerson.dismiss();
                    } else {
                        // Any choice other than cancel is posted with the tapped view so the
                        // receiver can tell camera from album; the dialog closes either way.
                        EventBus.getDefault().post(new OnClickEvent(DuanboListView.this, view));
                        choosePerson.dismiss();
                    }
                });
            }
            FragmentActivity activity;
            activity = (FragmentActivity) getActivity();
            dialogFragment.show(activity.getSupportFragmentManager());
        });


    }


    /**
     * Fills the header with the user's picture and nickname. When isAll is false the page shows
     * one person's posts: the camera is hidden, the message button is shown and the title becomes
     * the nickname plus a suffix.
     */
    public void showUserInfo(User user, boolean isAll) {
        Glide.with((FragmentActivity) getActivity()).load(user.getHeadImage()).error(R.mipmap.ic_logo_blue).into(ivPortrait);
        tvNickname.setText(user.getNickname());
        if (!isAll && user.getDyuu() == PritefenApplication.getInstance().getCurrentUser().getDyuu()) {
            isShowDelete = true;
        }
        if (!isAll) {
            btCamera.setVisibility(View.GONE);
            btMessage.setVisibility(View.VISIBLE);
            tvCustomTitle.setText(user.getNickname() + getActivity().getString(R.string.ones_moment));
        }
    }

    /**
     * Replaces the list; each row then fetches its own detail as it binds.
     */
    public void showMoments(List<DuanBoSimple> data) {
        adapter.setNewData(data);
    }


    public void clearContent() {
        etContent.getText().clear();
    }

    private boolean isShowDelete = false;

    /**
     * Palette generates the swatches asynchronously. A missing light-vibrant or light-muted swatch
     * falls back to a theme colour. setBackground exists only from API 16, so the background stays
     * unchanged on older versions. The drawable is posted to the main looper before it is applied.
     */
    final void getcolor(Bitmap bm, View view) {
        Palette.from(bm).generate((palette -> {
            //获得这两个颜色

            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                final int lightMutedColor = (lightMutedSwatch == null ? getActivity().getResources().getColor(R.color.text_light) : lightMutedSwatch.getRgb());
                final int lightVibrantColor = (lightVibrantSwatch == null ? getActivity().getResources().getColor(R.color.yellowDark) : lightVibrantSwatch.getRgb());
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setBackground(changedImageViewShape(lightVibrantColor, lightMutedColor));
                });

            }
        }));

    }

    /**
     * Builds a rectangle with a linear gradient from the first colour at the top left to the
     * second at the bottom right, with a corner radius of 8 px.
     */
    private Drawable changedImageViewShape(int RGBValues, int two) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                RGBValues, two
        });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(8f);
        return drawable;
    }
}
