package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.PictureLookupView;

/**
 * Shows the pictures of extra "images" (URLs or URIs), starting at extra "index" (0 if absent).
 */
public class PictureLookupActivity extends BasePresenterActivity<PictureLookupView> {

    @Override
    public Class<PictureLookupView> getPresenterClass() {
        return PictureLookupView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView.setImages(getIntent().getStringArrayListExtra("images"), getIntent().getIntExtra("index", 0));
    }
}
