/*
 * Builds a share screen: register sets the toolbar title, a back arrow and a right-hand share
 * action, and setSharedView fills in the text and keeps the url. When an image path is given, it
 * loads the bitmap with Glide on an io thread, shows it, and tints the share area with a
 * two-colour gradient taken from Palette swatches of that bitmap. The message the user types is
 * read back through getEditText.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class Share2PritefenView extends MvpView {
    @BindView(R.id.image_scale)
    ImageView imIcon;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.lay_share)
    View layShare;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_title_right)
    TextView tvRight;
    @BindView(R.id.et_content)
    EditText editText;
    /**
     * Kept only when setSharedView gets a non-null url, so a null leaves any earlier value.
     */
    String url;
    /**
     * Assigned on the io thread inside generateColor before being emitted.
     */
    Bitmap bitmap1;
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(layShare);
        smartToolbar.setTitle("分享到秀秀");
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        tvRight.setText("分享");
        postClick(tvRight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share2_pritefen;
    }

    /**
     * A null path skips the image load and a null content keeps the current text.
     */
    public void setSharedView(String path, String content, String url){
        generateColor(path);
        if (content != null){
            tvContent.setText(content );
        }
        if (url != null){
            this.url = url;
        }
    }

    /**
     * Builds a rounded rectangle filled with a linear gradient running from the first colour at
     * the top left to the second at the bottom right; both arguments are packed ARGB ints and the
     * radius of 8 is in pixels.
     */
    final Drawable changedImageViewShape(int RGBValues, int two) {
        GradientDrawable shape=new GradientDrawable(GradientDrawable.Orientation.TL_BR,new int[]{RGBValues,two});
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setCornerRadius(8);
        return shape;
    }

    private void generateColor(String path){
        if (path != null){
            // The Glide get() call blocks until the bitmap is ready, so the work is subscribed on
            // Schedulers.io(); the emitter sends at most one item and never completes.
            Observable.create(e -> {
                try {
                    // load the full-size bitmap off the main thread
                    bitmap1 = Glide.with((FragmentActivity) getActivity()).load(path).asBitmap()
                            .centerCrop()
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    e.onNext(bitmap1);
                } catch (Exception ex) {
                    // Once the screen is destroyed the load is cut short and nobody listens.
                    e.tryOnError(ex);
                }
            }).subscribeOn(Schedulers.io())
                    .compose(applySchedulersAndLifecycle())
                    .subscribe(bitmap -> {
                        getcolor((Bitmap) bitmap);
                        imIcon.setImageBitmap((Bitmap) bitmap);
                    }, e ->{
                        // Load failures are only logged, leaving the image and background as they
                        // were.
                        Log.e("test", "erro2r" +e);
                    });
        }
    }

    /**
     * Palette runs asynchronously; the background is replaced only when both the light muted and
     * light vibrant swatches exist, otherwise it stays unchanged.
     */
    private void getcolor(Bitmap bitmap){
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch mutedSwatch = palette.getLightMutedSwatch();
                Palette.Swatch mutedSwatch2 = palette.getLightVibrantSwatch();
                // View.setBackground needs API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (mutedSwatch != null && mutedSwatch2 != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        final Palette.Swatch finalColor = mutedSwatch;
                        final Palette.Swatch finalColor2 = mutedSwatch2;
                        handler.post(() -> layShare.setBackground(changedImageViewShape(finalColor.getRgb(), finalColor2.getRgb())));
                    }
                }
            }
        });
    }

    public String getEditText(){
        return editText.getText().toString();
    }
}
