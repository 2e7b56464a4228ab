/*
 * Turns a list of search results into a tree screen: a frame-by-frame tree animation plays first,
 * then fifteen apple, flower and leaf slots scale in and are filled with avatars and nicknames.
 * setData sorts results into three buckets by type, and refreshData later reads those buckets, so
 * setData must run before the fill step for new data to appear. register posts the start-up work
 * to the main looper and schedules onAnimaterEnd 3.8 s later through a delayed message; unregister
 * drops that pending message. showPopupList builds a small popup above a tapped item and forwards
 * taps on its "look" text to the caller's listener.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.PritefenSearchResult;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

//此处负责与界面交互，数据刷新等操作
public class PritefenTreeView extends MvpView {

    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_pritefen_tree)
    ImageView ivPritefenTree;

    @BindView(R.id.iv_apple1)
    ImageView ivApple1;
    @BindView(R.id.iv_apple2)
    ImageView ivApple2;
    @BindView(R.id.iv_apple3)
    ImageView ivApple3;
    @BindView(R.id.iv_apple4)
    ImageView ivApple4;
    @BindView(R.id.iv_apple5)
    ImageView ivApple5;

    @BindView(R.id.iv_flower1)
    ImageView ivFlower1;
    @BindView(R.id.iv_flower2)
    ImageView ivFlower2;
    @BindView(R.id.iv_flower3)
    ImageView ivFlower3;
    @BindView(R.id.iv_flower4)
    ImageView ivFlower4;
    @BindView(R.id.iv_flower5)
    ImageView ivFlower5;

    @BindView(R.id.iv_ye1)
    ImageView ivYe1;
    @BindView(R.id.iv_ye2)
    ImageView ivYe2;
    @BindView(R.id.iv_ye3)
    ImageView ivYe3;
    @BindView(R.id.iv_ye4)
    ImageView ivYe4;
    @BindView(R.id.iv_ye5)
    ImageView ivYe5;

    @BindView(R.id.bt_batch_change)
    Button btBatchChange;

    @BindViews({R.id.iv_apple1, R.id.iv_apple2, R.id.iv_apple3, R.id.iv_apple4, R.id.iv_apple5})
    List<ImageView> apples;

    @BindViews({R.id.iv_flower1, R.id.iv_flower2, R.id.iv_flower3, R.id.iv_flower4, R.id.iv_flower5})
    List<ImageView> flowers;

    @BindViews({R.id.iv_ye1, R.id.iv_ye2, R.id.iv_ye3, R.id.iv_ye4, R.id.iv_ye5})
    List<ImageView> leafs;

    /**
     * Buckets written by setData and read by refreshData; entry i of each bucket goes to view i of
     * the matching five-view list (apples, flowers, leafs).
     */
    ArrayList<PritefenSearchResult> appleData = new ArrayList<>();
    ArrayList<PritefenSearchResult> flowerData = new ArrayList<>();
    ArrayList<PritefenSearchResult> leafData = new ArrayList<>();

    /**
     * The last list passed to setData, kept as given, including null.
     */
    ArrayList<PritefenSearchResult> data;
    private PopupWindow popupWindow;

    /**
     * Created lazily in the posted start-up task and cleared in unregister; its only message, what
     * 0, triggers onAnimaterEnd.
     */
    private Handler animatorListenerHandler;

    /**
     * Clears all three buckets before sorting, so repeated calls replace rather than accumulate,
     * and a null list leaves every bucket empty. Nothing is drawn here; the views change only when
     * refreshData runs.
     */
    public void setData(ArrayList<PritefenSearchResult> data) {//接口传递的数据分好类，界面上再展示出来
        this.data = data;
        flowerData.clear();
        leafData.clear();
        appleData.clear();
        if (data != null) {
            for (PritefenSearchResult pritefenSearchResult : data) {
                // Only the exact strings "flower" and "leaf" are matched; any other type,
                // including null (equals on a literal returns false), falls into the apple bucket.
                if ("flower".equals(pritefenSearchResult.getType())) {
                    flowerData.add(pritefenSearchResult);
                } else if ("leaf".equals(pritefenSearchResult.getType())) {
                    leafData.add(pritefenSearchResult);
                } else {
                    appleData.add(pritefenSearchResult);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pritefen_tree;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        //注册完成后，完整加载全部UI再进行动画加载，这个过程并不会阻塞静态UI加载过程
        Handler initHandler = new Handler(Looper.getMainLooper());
        initHandler.post(() -> {
            loadBitmap();
            // The cast holds because loadBitmap has just installed an AnimationDrawable;
            // setOneShot(true) here overrides the looping flag loadBitmap set, so the tree plays
            // once and stops on its last frame.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPritefenTree.getDrawable();
            animationDrawable.setOneShot(true);
            animationDrawable.start();

            if (animatorListenerHandler == null) {//3.8s后通过消息唤醒出现数据动画
                // Built inside the main-looper task with no explicit looper, so it binds to the
                // main thread's looper and handleMessage runs on the UI thread.
                animatorListenerHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        onAnimaterEnd();
                    }
                };
            }
            // 3500 + 300 = 3800 ms, which equals the tree animation's length: 19 frames at 200 ms
            // each.
            animatorListenerHandler.sendEmptyMessageDelayed(0, 3500 + 300);
        });
        postClick(btBatchChange);
    }

    /**
     * Every slot view is made visible and started with one shared scale animation instance loaded
     * from R.anim.scale; the data fill waits for that animation to report its end.
     */
    final void onAnimaterEnd() {//处理3.8s之后应该有的操作
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);//出现动画
        startAnimator(ivApple1, animation);
        startAnimator(ivApple2, animation);
        startAnimator(ivApple3, animation);
        startAnimator(ivApple4, animation);
        startAnimator(ivApple5, animation);

        startAnimator(ivYe1, animation);
        startAnimator(ivYe2, animation);
        startAnimator(ivYe3, animation);
        startAnimator(ivYe4, animation);
        startAnimator(ivYe5, animation);

        startAnimator(ivFlower1, animation);
        startAnimator(ivFlower2, animation);
        startAnimator(ivFlower3, animation);
        startAnimator(ivFlower4, animation);
        startAnimator(ivFlower5, animation);

        // The listener is attached after startAnimation has been called; this still works because
        // the end callback fires only later, when the animation has finished.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshData();//云果展示
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fills each slot from its bucket: Glide loads the avatar (falling back to the logo on error),
     * the parent view gets the result as its tag so a click handler can read the whole item, and
     * the parent's second child shows the nickname. For example, seven apple results fill all five
     * apple slots and the last two are ignored; two results fill slots 1 and 2 and leave slots 3
     * to 5 as they were.
     */
    public void refreshData() {//刷新展示数据
        if (appleData != null && appleData.size() > 0) {
            for (int i = 0; i < appleData.size() && i < apples.size(); i++) {
                Glide.with((FragmentActivity) getActivity())
                        .load(appleData.get(i).getHeadImage())//云果头像
                        .error(R.mipmap.ic_logo_blue)
                        .into(apples.get(i));
                ((View) apples.get(i).getParent()).setTag(appleData.get(i));//外层布局设置了setTag,就可以得到这个“云果”的全部数据

                // Assumes each image sits in a ViewGroup whose child at index 1 is a TextView;
                // another layout would throw a ClassCastException here.
                ViewGroup parent = (ViewGroup) apples.get(i).getParent();
                TextView view = (TextView) parent.getChildAt(1);
                view.setText(appleData.get(i).getNickname());

                postClick(apples.get(i));
            }
        }

        if (flowerData != null && flowerData.size() > 0) {
            for (int i = 0; i < flowerData.size() && i < flowers.size(); i++) {
                ImageView imageView = flowers.get(i);
                Glide.with((FragmentActivity) getActivity())
                        .load(flowerData.get(i).getHeadImage())
                        .error(R.mipmap.ic_logo_blue)
                        .into(imageView);
                ((View) imageView.getParent()).setTag(flowerData.get(i));
                postClick(imageView);

                ViewGroup parent = (ViewGroup) flowers.get(i).getParent();
                TextView view = (TextView) parent.getChildAt(1);
                view.setText(flowerData.get(i).getNickname());
            }
        }

        if (leafData != null && leafData.size() > 0) {
            for (int i = 0; i < leafData.size() && i < leafs.size(); i++) {
                Glide.with((FragmentActivity) getActivity())
                        .load(leafData.get(i).getHeadImage())
                        .error(R.mipmap.ic_logo_blue)
                        .into(leafs.get(i));
                ((View) leafs.get(i).getParent()).setTag(leafData.get(i));
                postClick(leafs.get(i));

                ViewGroup parent = (ViewGroup) leafs.get(i).getParent();
                TextView view = (TextView) parent.getChildAt(1);
                view.setText(leafData.get(i).getNickname());
            }
        }

        // The batch-change button appears only after the first fill, once the animation has
        // finished.
        if (btBatchChange.getVisibility() != View.VISIBLE) {
            btBatchChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new PopupWindow is created on every call and stored in popupWindow; its size is fixed at
     * 150 × 136 dp and converted to pixels for the current screen density.
     */
    public void showPopupList(View target, String content, View.OnClickListener listener) {//点击“云果”后的界面展示
        Activity context = getActivity();
        int popWidth = DensityUtil.dip2px(context, 150);
        int popHeight = DensityUtil.dip2px(context, 136);

        popupWindow = new PopupWindow(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_yun, null, false);
        contentView.setLayoutParams(lp);

        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        tvContent.setText(content);

        final TextView lookView = (TextView) contentView.findViewById(R.id.tv_look);
        lookView.setOnClickListener(v -> {
            listener.onClick(v);
        });

        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setWidth(popWidth);
        popupWindow.setHeight(popHeight);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(contentView);
        // showAsDropDown anchors at the target's bottom-left corner. Centering: with popWidth 300
        // px and a 100 px wide target, xLen = (-300 + 100) * 0.5 = -100. Raising: with popHeight
        // 272 px and a 100 px tall target, yLen = -372, which puts the popup's bottom edge on the
        // target's top edge. Both offsets use measured sizes, so the target must already be laid
        // out.
        int xLen = (int) ((-popWidth + target.getMeasuredWidth()) * 0.5);
        int yLen = -popHeight - target.getMeasuredHeight();
        popupWindow.showAsDropDown(target, xLen, yLen);
    }

    /**
     * Visibility is set before the animation starts so that the scale-in is seen on views that
     * were not yet visible.
     */
    private void startAnimator(View view, Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    @Override
    public void unregister() {
        // Removing message 0 keeps onAnimaterEnd from running after teardown; nulling the handler
        // makes the next register create a fresh one.
        super.unregister();
        if (animatorListenerHandler != null) {
            animatorListenerHandler.removeMessages(0);
            animatorListenerHandler = null;
        }
    }

    /**
     * Decodes the 19 tree frames from raw resources in array order and wraps each as a 200 ms
     * frame of a new AnimationDrawable set on ivPritefenTree.
     */
    private void loadBitmap() {
        /**
         * 加载Bitmap时的配置信息
         */
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;//设置位图可以包清除的，以至于系统有新的需要时
        opt.inInputShareable = true;//输入共享使inPurgeable有效
        opt.inJustDecodeBounds = false;//If set to true, the decoder will return null (no bitmap)
        //需要加载的Bitmap
        int[] mipmaps = new int[]{R.drawable.g1_0, R.drawable.g1_1, R.drawable.g1_2, R.drawable.g1_3,
                R.drawable.g1_4, R.drawable.g1_5, R.drawable.g1_6, R.drawable.g1_7, R.drawable.g1_8, R.drawable.g1_9,
                R.drawable.g1_10, R.drawable.g1_11, R.drawable.g1_12, R.drawable.g1_13,
                R.drawable.g1_14, R.drawable.g1_15, R.drawable.g1_16, R.drawable.g1_17, R.drawable.g1_18, };
        Bitmap[] mbitMap = new Bitmap[mipmaps.length];
        // j always equals i, so frame i lands in slot i. An IOException is swallowed and leaves
        // that slot null, and the frame built from it below then has no bitmap.
        for (int i = 0, j = 0; i < mipmaps.length && j < mipmaps.length; i++, j++) {
            try (InputStream is = getActivity().getResources().openRawResource(mipmaps[i])) {
                Bitmap rawBitmap = BitmapFactory.decodeStream(is, null, opt);
                mbitMap[j] = rawBitmap;
            } catch (IOException ignored) {
            }
        }
        //将Bitmap加载到动画中
        AnimationDrawable clipDrawable = new AnimationDrawable();
        for (int i = 0; i < mipmaps.length; i++) {
            clipDrawable.addFrame(new BitmapDrawable(mbitMap[i]), 200);
        }
        clipDrawable.setOneShot(false);//true为执行一次动画后停止
        //动画显示到ImageView中
        ivPritefenTree.setImageDrawable(clipDrawable);
    }

}
