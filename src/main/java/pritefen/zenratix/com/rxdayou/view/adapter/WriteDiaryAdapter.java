/*
 * Binds each DiaryParagraph to a row with a picture and paragraph text. Clicks on the add,
 * picture, text and delete views go to the adapter's child click listener. The text field shows
 * content but does not raise the keyboard.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;

import java.io.File;

/**
 * WriteDiaryAdapter
 * Det:写日记adapter
 */
public class WriteDiaryAdapter  extends BaseQuickAdapter<DiaryParagraph,BaseViewHolder> {
    public WriteDiaryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryParagraph item) {
        ImageView iv = helper.getView(R.id.image_picture);
        // The default image loads first so a recycled row without a picture URI does not keep the
        // previous row's picture.
        Glide.with(iv.getContext()).load(R.mipmap.bg_data).into(iv);
        helper.addOnClickListener(R.id.image_add)
                .addOnClickListener(R.id.image_picture)
                .addOnClickListener(R.id.tv_content)
                .addOnClickListener(R.id.image_delete)
                .setText(R.id.tv_content,item.getParagraphText() != null ? item.getParagraphText() : "");


        if (item.getPrcUri() != null) {
            // URIs starting with "http", which includes "https", load as network addresses and
            // anything else as a local file path; both fall back to the default image on failure.
            if (item.getPrcUri().startsWith("http")) {
                Glide.with(iv.getContext()).load(item.getPrcUri())
                        .error(R.mipmap.bg_data).into(iv);
            } else {
                Glide.with(iv.getContext()).load(new File(item.getPrcUri()))
                        .error(R.mipmap.bg_data).into(iv);

            }
        }

        EditText editText = helper.getView(R.id.tv_content);
        // 不弹出软键盘
        editText.setInputType(InputType.TYPE_NULL);
        // Returning false leaves the touch unconsumed, so normal click handling still runs.
        editText.setOnTouchListener((view,event)->false);


    }
}
