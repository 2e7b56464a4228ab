/*
 * Edits a text value for a caller that launched it through startForReult, then returns the entered
 * text as an activity result. The launch flags and text travel in the Intent, and onCreate hands
 * them to the view. A tap on the title-bar right button arrives as an OnClickEvent, sends the text
 * back and closes the screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.GetEditTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class EditTextActivity extends BasePresenterActivity<GetEditTextView> {

    public static String TITLE = "Title";
    public static String IS_TITLE = "isTitle";

    @Override
    public Class<GetEditTextView> getPresenterClass() {
        return GetEditTextView.class;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false when the caller did not set them.
        boolean isTitle = getIntent().getBooleanExtra(IS_TITLE,false);
        boolean isTourActivity = getIntent().getBooleanExtra("isTourActivity",false);
        mView.setTourActivity(isTourActivity);

        String title = getIntent().getStringExtra(TITLE);
        mView.setTitle(isTitle,title);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClick(OnClickEvent event) {
        // Events from other views are ignored by comparing the event's view with this screen's
        // mView by reference.
        if (event.getMvpView() == mView) {
            switch (event.getClickView().getId()) {
                case R.id.tv_title_right:
                    returnDataAndFinish();
                    break;
                default:
                    break;
            }
        }
    }

    private void returnDataAndFinish() {
        // Return the input data and finish the activity
        Intent intent = new Intent();
        intent.putExtra("return_string",mView.getText());
        // The result code is 2, not RESULT_OK (-1), so the caller must check for 2 before reading
        // "return_string".
        setResult(2,intent);
        finish();
    }

    public static void startForReult(Activity context,boolean isTitle,String text,boolean isTourActivity) {
        Intent intent = new Intent(context,EditTextActivity.class);
        intent.putExtra(IS_TITLE,isTitle);
        intent.putExtra(TITLE,text);
        intent.putExtra("isTourActivity",isTourActivity);
        // Request code 2 comes back to the caller's onActivityResult along with result code 2.
        context.startActivityForResult(intent, 2);
    }
}
