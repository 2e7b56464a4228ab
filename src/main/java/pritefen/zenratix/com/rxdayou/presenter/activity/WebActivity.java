/*
 * Reads the title and URL from the launching intent once, in onCreate, and hands both to the view,
 * which shows the page.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.WebActivityView;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class WebActivity extends BasePresenterActivity<WebActivityView> {

    @Override
    public Class<WebActivityView> getPresenterClass() {
        return WebActivityView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Either extra may be absent; getStringExtra then returns null, and that null is what
        // showPage receives.
        mView.showPage(intent.getStringExtra(Constants.TITLE), intent.getStringExtra("url"));
    }
}
