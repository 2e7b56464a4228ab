/*
 * Binds each DabaTiziSimple to a post row. Portrait, nickname, title and content are always
 * filled. A thumbnail is added only when the post has an image, and it is requested at the
 * thumbnail's pixel size.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.OssUtils;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;

/**
 * 搭吧帖子列表adapter：头像、昵称、标题、内容，有图时显示缩略图
 */
public class DabaListAdapter extends BaseQuickAdapter<DabaTiziSimple, QuickViewHolder> {

    public DabaListAdapter() {
        super(R.layout.item_daba_tiezi);
    }

    @Override
    protected void convert(QuickViewHolder helper, DabaTiziSimple item) {
        helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent());
        // Visibility is set in both branches because rows are recycled; a reused row would
        // otherwise keep the previous post's thumbnail.
        View ivImage = helper.getView(R.id.iv_image);
        if (TextUtils.isEmpty(item.getImage())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            // The thumbnail is 80dp square, so OSS is asked for an image of that size.
            int size = (int) (80 * ivImage.getResources().getDisplayMetrics().density);
            // For example, a density of 3.0 gives 240 pixels, and the cast drops any fraction.
            // ic_no_picture is the fallback image for this URL.
            helper.setImageUrl(R.id.iv_image, OssUtils.getZipUrl(item.getImage(), size), R.mipmap.ic_no_picture);
        }
    }
}
