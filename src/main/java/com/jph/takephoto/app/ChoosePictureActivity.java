package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plain activity that owns a TakePhoto, for screens with no view of their own. Subclasses call
 * getTakePhoto().onCreate(savedInstanceState) and handle takeSuccess and takeFail.
 */
public abstract class ChoosePictureActivity extends Activity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeCancel() {
    }
}
