/*
 * Builds the review-posting screen: after the base register binds the layout, it sets the toolbar
 * title, wires back navigation and the post button, and records the star rating whenever the user
 * changes it. Callers read getComment and getStar, and each returns null and shows a message when
 * its input is missing, so both results need a null check.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.hedgehog.ratingbar.RatingBar;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class CommentOrderView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.ratingbar)
    RatingBar mRatingBar;

    /**
     * Holds the rating as an int. It means nothing until isStared is true, because the default 0
     * cannot be told apart from no rating at all.
     */
    private int starNumber;
    private boolean isStared = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_order;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.setTitle("发表评价");
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        mRatingBar.halfStar(false);
        postClick(tvPost);
        mRatingBar.setOnRatingChangeListener(mark -> {
            // The cast truncates toward zero, so a mark of 3.5 would be stored as 3.
            starNumber = (int) mark;
            isStared = true;
        });
    }

    public String getComment() {
        String comment = null;
        // Only exactly empty text counts as missing; text made only of spaces is returned as it
        // is.
        if (etComment.getText().toString().equals("")) {
            showErrorMsg("先输入写内容吧！");
        } else {
            comment = etComment.getText().toString();
        }
        return comment;
    }

    public String getStar() {
        String star = null;
        if (!isStared) {
            showErrorMsg("请先打分吧！");
        } else {
            // Turns the stored int into text, for example 4 becomes "4".
            star = starNumber + "";
        }
        return star;
    }
}
