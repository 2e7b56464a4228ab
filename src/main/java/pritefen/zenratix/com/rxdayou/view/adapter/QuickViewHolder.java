/*
 * Extends the list library's view holder with Glide image loading and a left-drawable setter for
 * text views. Each method returns this, so calls chain with inherited setters such as setText
 * inside an adapter's convert.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import pritefen.zenratix.com.rxdayou.utils.ImgLoader;
import pritefen.zenratix.com.rxdayou.widget.MLog;

public class QuickViewHolder extends BaseViewHolder{


    public QuickViewHolder(View view) {
        super(view);
    }

    /**
     * 延迟图片加载
     * @param viewId
     * @param imageUrl
     * @param drawable
     * @return
     */
    public QuickViewHolder setImageUrl(@IdRes int viewId, String imageUrl,Drawable drawable) {
        // The same drawable serves as placeholder while loading and as fallback on failure, so a
        // recycled row shows it instead of the previous row's image.
        ImageView imageView = getView(viewId);
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(drawable).error(drawable).into(imageView);
        return this;
    }

    /**
     * 延迟图片加载
     * @param viewId
     * @param imageUrl
     * @param errResourceId
     * @return
     */
    public QuickViewHolder setImageUrl(@IdRes int viewId, String imageUrl,int errResourceId) {
        // Unlike the drawable overload, a missing view only logs an error, and only an error
        // resource is set, no placeholder.
        ImageView imageView = getView(viewId);
        if (imageView == null) {
            MLog.e("QuickViewHolder setImageUrl failed ,imageview is null");
        } else {
            Glide.with(imageView.getContext()).load(imageUrl).error(errResourceId).into(imageView);
        }
        return this;
    }

    /**
     * 延迟加载圆角图片
     * @param viewId
     * @param imageUrl
     * @param corner
     * @return
     */
    public QuickViewHolder setRoundConerImageUrl(@IdRes int viewId, String imageUrl,int corner) {
        ImageView imageView = getView(viewId);
        if (imageView == null) {
            MLog.e("QuickViewHolder setImageUrl failed ,imageview is null");
        } else {
            // Corner rounding is handed to the ImgLoader singleton with corner passed through
            // unchanged.
            ImgLoader.getInstance().roundedCorners(imageView.getContext(),imageUrl,imageView,corner);
        }
        return this;
    }

    /**
     * 设置textview左侧的drawable
     * @param viewId
     * @param left
     * @return
     */
    public QuickViewHolder setTextViewDrawableLeft(@IdRes int viewId, Drawable left){
        TextView tv = getView(viewId);
        // Null top, right and bottom slots clear any drawables there; the left one is drawn at its
        // intrinsic size.
        tv.setCompoundDrawablesWithIntrinsicBounds(left,null,null,null);
        return this;
    }
}
