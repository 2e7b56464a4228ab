/*
 * Binds a mixed diary list in which every row is cast to DiaryParagraph and shown by type: type 0
 * is a paragraph's text with an optional image, type 1 is one comment taken from the paragraph,
 * and type 2 is a like/comment bar plus a row of liker names. The praiseList field is set from
 * outside, and binding reads it only for type-2 rows, so new names appear only after that row is
 * bound again. Tapping a name posts a myPraiseEvent with that person's dyuu on EventBus. Other
 * taps go through the adapter's child click listeners.
 */
package pritefen.zenratix.com.rxdayou.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.nex3z.flowlayout.FlowLayout;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.entity.TourDiaryComment;
import pritefen.zenratix.com.rxdayou.entity.event.myPraiseEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DiaryPreviewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, QuickViewHolder> {

    public ArrayList<TourDiaryComment> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(ArrayList<TourDiaryComment> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * May be null; null or empty leaves the name row with no views at all.
     */
    ArrayList<TourDiaryComment> praiseList;
    public DiaryPreviewAdapter() {
        // Starts with no data; the ids 0, 1 and 2 below must match what the items return from
        // getItemType.
        super(null);
        addItemType(0, R.layout.item_diary_preview);
        addItemType(1,R.layout.item_tour_comment);
        addItemType(2,R.layout.tour_comment);

    }


    @Override
    protected void convert(QuickViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 0){
            ImageView img = helper.getView(R.id.image_content);
            // Loads the placeholder first, so a reused holder does not keep the previous row's
            // picture while the new load runs.
            Glide.with(img.getContext()).load(R.drawable.one_pix_drawable).into(img);
            helper.setText(R.id.text_para, ((DiaryParagraph) item).getParagraphText() != null ? ((DiaryParagraph) item).getParagraphText():"");
            // The image is hidden for a null or empty URI or the literal "#NBSP".
            if (((DiaryParagraph) item).getPrcUri() == null || ((DiaryParagraph) item).getPrcUri().equals("#NBSP") || ((DiaryParagraph) item).getPrcUri().length() == 0){
                img.setVisibility(View.GONE);
            }else{
                img.setVisibility(View.VISIBLE);
                // A URI starting with "http" loads as a URL, and anything else as a local file
                // path; a failed load shows one_pix_drawable.
                if (((DiaryParagraph) item).getPrcUri().startsWith("http")){
                    Glide.with(img.getContext()).load(((DiaryParagraph) item).getPrcUri()).error(R.drawable.one_pix_drawable).into(img);
                }else{
                    Glide.with(img.getContext()).load(new File(((DiaryParagraph) item).getPrcUri())).error(R.drawable.one_pix_drawable).into(img);
                }
            }
        }else if (item.getItemType() == 1){
            DiaryParagraph paragraph = (DiaryParagraph) item;
            TourDiaryComment com = ((DiaryParagraph) item).getComment();
            // Expects getComment() and its getCreateTime() to be non-null, since both are
            // dereferenced directly.
            helper.setImageUrl(R.id.iv_portrait, com.getHeadImage(), R.mipmap.ic_no_picture)
                    .addOnClickListener(R.id.tv_nickname)
                    .addOnClickListener(R.id.iv_portrait)
                    .setText(R.id.tv_nickname, com.getNickname())
                    .setText(R.id.tv_time, TimeUtil.parseToDate(com.getCreateTime().getTime()))
                    .setText(R.id.tv_fav, com.getContent());

        }else if (item.getItemType() == 2){
            // Paragraph text exactly "false" shows 点赞, and any other text shows 已赞; the text must
            // be non-null for equals.
            helper.addOnClickListener(R.id.tv_zan)
                    .setText(R.id.tv_zan,((DiaryParagraph)item).getParagraphText().equals("false") ?"点赞":"已赞")
                    .addOnClickListener(R.id.tv_comment);

            FlowLayout layout = helper.getView(R.id.lay_praise);
            // The FlowLayout is reused across binds, so without clearing it names would pile up on
            // each rebind.
            layout.removeAllViews();
            if (praiseList != null && praiseList.size() != 0){
                // The first child carries only the ic_favorites icon on its left, with empty text.
                TextView textView1 = new TextView(mContext);
                textView1.setText("");
                textView1.setCompoundDrawablePadding(5);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_favorites);
                drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView1.setCompoundDrawables(drawable, null, null, null);
                layout.addView(textView1);

                for (TourDiaryComment comment: praiseList
                     ) {
                    TextView textView =new TextView(mContext);
                    // An identity check against the last element: only the final name drops the
                    // full-width comma, so [A, B, C] renders "A，" "B，" "C".
                    if (praiseList.get(praiseList.size()-1) == comment){
                        textView.setText(comment.getNickname());
                    }else{
                        textView.setText(comment.getNickname()+"，");
                    }
                    textView.setTextColor(mContext.getResources().getColor(R.color.purple));
                    // The person's dyuu is kept on the view under praise_tag; the click below uses
                    // the captured comment instead.
                    textView.setTag(R.id.praise_tag, comment.getDyuu());
                    textView.setOnClickListener(v->{
                        EventBus.getDefault().post(new myPraiseEvent(comment.getDyuu()));
                    });
                    layout.addView(textView);
                }
            }


        }
    }

}
