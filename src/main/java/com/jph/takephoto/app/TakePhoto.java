package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Picks images from the gallery or the camera, crops and compresses them when asked, and reports
 * the result to a TakeResultListener. The owning activity forwards onCreate,
 * onSaveInstanceState and onActivityResult.
 */
public interface TakePhoto {

    /**
     * Gallery, up to limit images.
     */
    void onPickMultiple(int limit);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    /**
     * Camera; the photo is written to the file of outPutUri (a file:// Uri).
     */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Compresses the images of every later pick; the dialog shows while it runs.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
