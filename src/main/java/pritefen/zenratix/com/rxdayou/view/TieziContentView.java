/*
 * Displays a single post with its author. `register` passes the contact button, the author row and
 * the image to `postClick`, and reads a "section" extra from the launching intent. `setIieZiInfo`
 * formats the post time, prefixes the title with a bracketed section label and loads the author
 * portrait. When the post has an image, it loads it as a bitmap, shrinks it to screen width if it
 * is wider, and sizes the image view to match on the main thread. The `section` field is shared
 * state: it is overwritten with the post's own label whenever the post has one, so later calls
 * fall back to that label.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenratix.pritefen.R;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class TieziContentView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Bound with an id from `io.rong.imkit.R` rather than the app's own `R`.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_post_time)
    TextView tvPostTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.container_user_info)
    LinearLayout containerUserInfo;
    @BindView(R.id.bt_link_ta)
    Button btLinkTa;

    /**
     * Starts as the intent extra and may be null; `setIieZiInfo` may replace it with a localised
     * label.
     */
    private String section;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiezi_content;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        postClick(btLinkTa);
        postClick(containerUserInfo);
        postClick(ivImage);

        // `register` must run before `setIieZiInfo`, which reads this value; it stays null when
        // the intent has no "section" extra.
        section = getActivity().getIntent().getStringExtra("section");

    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void setIieZiInfo(DabaTiziSimple tiziSimple) {
        if (tiziSimple != null) {


            // A new formatter per call, using the default locale and time zone, gives a 24-hour
            // stamp to the minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String time = sdf.format(tiziSimple.getPostTime());

            // Fallback label with the section from the intent; empty when that is missing too.
            String bankai = TextUtils.isEmpty(section) ? "" : "【" + section + "】 ";

            if (!TextUtils.isEmpty(tiziSimple.getSection())) {
                // Sections are stored as codes: "M" is the female section, any other is labelled
                // male.
                if (tiziSimple.getSection().equals("M")) {
                    section = getActivity().getString(R.string.female);
                } else {
                    section = getActivity().getString(R.string.male);
                }

                bankai = "【" + section + "】 ";
            }


            // Falls back to the app logo when the portrait fails to load.
            Glide.with((FragmentActivity) getActivity()).load(tiziSimple.getHeadImage()).error
                    (R.mipmap.ic_logo_blue).into(ivPortrait);

            // With section label "X" the title reads "【X】 " followed by the post title; with no
            // section from either source, only the post title is shown.
            tvTitle.setText(bankai + tiziSimple.getTitle());

            tvNickname.setText(tiziSimple.getNickname());

            tvPostTime.setText(time);

            tvContent.setText(tiziSimple.getContent());

            // Without an image, `ivImage` keeps whatever visibility the layout gave it.
            if (tiziSimple.getImage() != null) {
                ivImage.setVisibility(View.VISIBLE);

                // `asBitmap` with a `SimpleTarget` hands the decoded bitmap to `onResourceReady`
                // instead of into the view, so its size can be adjusted first.
                Glide.with((FragmentActivity) getActivity()).load(tiziSimple.getImage()).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady
                                    (final Bitmap resource, GlideAnimation<? super Bitmap>
                                            glideAnimation) {
                                int pic_w, pic_h, screen_w;

                                pic_h = resource.getHeight();
                                pic_w = resource.getWidth();
                                screen_w = ScreenUtil.getScreenWidth(getActivity());

                                Bitmap bitmap = null;

                                // Scale wide images down to the screen width
                                if (pic_w > screen_w) {
                                    // For example, a 2160 px wide, 1440 px tall image on a 1080 px
                                    // screen gives rate 0.5 and a 1080 by 720 target.
                                    float rate = screen_w * 1.00f / pic_w;

                                    pic_w = screen_w;
                                    // The cast truncates, so the height can fall one pixel short
                                    // of the exact ratio.
                                    pic_h = (int) (pic_h * rate);

                                    Matrix matrix = new Matrix();
                                    matrix.setScale(rate, rate);

                                    // The matrix scales the whole source into a new bitmap; the
                                    // `true` filter argument smooths the downscaled pixels.
                                    bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource
                                            .getHeight
                                                    (), matrix, true);
                                } else {
                                    // Images no wider than the screen are kept at their own size
                                    // and never enlarged.
                                    bitmap = resource;
                                }

                                // Final copies let the `Runnable` below capture the computed
                                // bitmap and size.
                                final Bitmap finalResource = bitmap;
                                final int finalPic_h = pic_h;
                                final int finalPic_w = pic_w;
                                // View size and content are changed on the main looper, where view
                                // updates must run.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.LayoutParams layoutParams = ivImage
                                                .getLayoutParams();
                                        // The view is sized to the bitmap in pixels, whatever the
                                        // layout specified.
                                        layoutParams.width = finalPic_w;
                                        layoutParams.height = finalPic_h;

                                        // Because the view matches the bitmap's size,
                                        // `CENTER_INSIDE` shows it unscaled.
                                        ivImage.setScaleType(ImageView.ScaleType
                                                .CENTER_INSIDE);

                                        ivImage.setImageBitmap(finalResource);
                                    }
                                });

                            }
                        });

            }

        }
    }
}
