/*
 * A base screen that creates its TakePhoto lazily and passes it the activity's create, save-state
 * and result callbacks. takeSuccess, takeFail and takeCancel are left empty, so a subclass
 * overrides only the outcomes it needs.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.base.BaseView;

/**
 * A presenter activity that owns a TakePhoto and receives its results through takeSuccess,
 * takeFail and takeCancel (which do nothing unless overridden).
 */
public abstract class TakePhotoActivity<V extends BaseView> extends BasePresenterActivity<V>
        implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the TakePhoto can restore a pick that was in progress from
        // the same bundle before any result arrives.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts the pick state into the bundle before the superclass saves its own state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first; TakePhotoImpl returns at once for request codes it does not own, so the
        // superclass still sees every result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created on the first call and reused afterwards, so every forwarded callback reaches
            // the same instance and the same pick state.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
