/*
 * Lets the user edit one text value under a length limit and sends the result back over EventBus.
 * The title, limit, starting content, content type and source class come from the launching
 * Intent, or from saved state, and are kept in fields. onSaveInstanceState writes them back under
 * the same keys. A tap on the title-bar right button checks the length, then either shows an error
 * or posts an EditSingleInfoEvent and closes the screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.EditSingleInfoEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.EditSingleInfoView;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class EditSingleInfoActivity extends BasePresenterActivity<EditSingleInfoView> {

    private String title;
    private int limit;
    private String content;
    private int contentType;
    private Class fromActivity;

    @Override
    public Class<EditSingleInfoView> getPresenterClass() {
        return EditSingleInfoView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras take priority, and saved state is read only when the Intent carries no
        // extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            // A missing "limit" reads as 0, which lets only empty text through trySubmit.
            limit = bundle.getInt("limit");
            fromActivity = (Class) bundle.getSerializable("from_activity");
            title = bundle.getString("title");
            contentType = bundle.getInt("content_type");
            content = bundle.getString("content");
            mView.setLimitLength(limit);
            mView.setTtile(title);
            mView.setContent(content);
        }
    }


    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                trySubmit();
                break;
        }
    }

    private void trySubmit() {
        String entered = mView.getContentText();
        // Rejects text longer than limit: with a limit of 20, 21 characters are refused and
        // exactly 20 pass.
        if (entered.length() > limit) {
            mView.showErrorMsg(getString(R.string.this_content_length_limit_part1) + limit + getString(R.string.this_content_length_limit_part2));
        } else {
            // The event carries the source class and content type back along with the entered
            // text.
            EventBus.getDefault().post(new EditSingleInfoEvent(fromActivity, contentType, entered));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putInt("limit", limit);
        // This saves the content given at launch, not the text the user has typed.
        outState.putString("content", content);
        outState.putInt("content_type", contentType);
        outState.putSerializable("from_activity", fromActivity);
    }
}
