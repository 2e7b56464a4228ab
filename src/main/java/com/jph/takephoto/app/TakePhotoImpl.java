/*
 * Carries one pick through a chain of activity results: a gallery or camera request, then optional
 * cropping, then optional compression, ending in a listener call. Cropping is done either in the
 * app for all images at once, or by the system cropper one image per round trip, each result
 * re-entering onActivityResult. Compression runs on a worker thread, and its outcome is reported
 * on the main thread. All progress lives in the serializable State, which is saved to and restored
 * from the bundle, so a pick survives the activity being recreated while another app is in front.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TakePhotoProvider;
import com.zenratix.pritefen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * TakePhoto through real intents: ACTION_GET_CONTENT, ACTION_IMAGE_CAPTURE and
 * com.android.camera.action.CROP. Files other apps must read or write are shared through
 * TakePhotoProvider; copies, crops and compressed images go to the app's external cache dir,
 * which the provider's external-path root covers.
 */
class TakePhotoImpl implements TakePhoto {

    /**
     * onActivityResult ignores any other request code, so the host activity can use its own codes
     * as well.
     */
    private static final int PICK = 7001;
    private static final int CAPTURE = 7002;
    private static final int CROP = 7003;
    /**
     * Bundle key under which the whole State is saved.
     */
    private static final String STATE = "takephoto_state";

    /**
     * Everything a pick needs across activity recreation (the camera may cause one).
     */
    private static class State implements Serializable {
        /**
         * Set by onEnableCompress and kept for later picks; null means images are delivered
         * uncompressed.
         */
        CompressConfig compressConfig;
        boolean showCompressDialog;
        CropOptions cropOptions;
        /**
         * Only PICK results read it, to cap the number of multi-selected images.
         */
        int limit;
        /**
         * File the camera writes to; it is read back when CAPTURE returns.
         */
        String capturePath;
        /**
         * Output file of the crop in flight; it replaces the source path when CROP returns.
         */
        String cropPath;
        /**
         * Images of the current pick, in order. Each pick replaces the list, and each crop
         * overwrites its own entry in place.
         */
        ArrayList<String> paths = new ArrayList<>();
        /**
         * Index of the next image for the system cropper; it advances by one on each CROP result.
         */
        int cropIndex;
    }

    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * Not final, because onCreate swaps in the restored State.
     */
    private State s = new State();

    TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh start has no saved key and keeps the new empty State.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE)) {
            s = (State) savedInstanceState.getSerializable(STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State and the CompressConfig and CropOptions it holds are all Serializable, so the
        // entire pick survives.
        outState.putSerializable(STATE, s);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        s.compressConfig = config;
        s.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        // Stored before launching, because only State is still around when the result comes back.
        s.cropOptions = options;
        s.limit = limit;
        // CATEGORY_OPENABLE asks for content that can be opened as a stream, which toFile needs.
        // Multiple selection is offered only when limit is greater than 1.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        s.cropOptions = options;
        // Only the path is kept. The camera gets a provider Uri for the same file plus a write
        // grant.
        s.capturePath = outPutUri.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, shareUri(new File(s.capturePath)))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE && requestCode != CROP) {
            return;
        }
        // Any non-OK result ends the pick with takeCancel. This includes a cropper cancelled
        // partway through a sequence, in which case images cropped so far are not delivered.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == PICK) {
                // A new list, so images from the previous pick do not carry over.
                s.paths = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // A multi-selection arrives as ClipData, and items past limit are dropped:
                    // choosing 5 images with limit 3 keeps the first 3.
                    for (int i = 0; i < clip.getItemCount() && i < s.limit; i++) {
                        s.paths.add(toFile(clip.getItemAt(i).getUri()));
                    }
                } else {
                    // A single selection has no ClipData, only the data Uri.
                    s.paths.add(toFile(data.getData()));
                }
                afterPick();
            } else if (requestCode == CAPTURE) {
                s.paths = new ArrayList<>();
                s.paths.add(s.capturePath);
                afterPick();
            } else {
                // The finished crop takes its source's slot, then the index moves on; cropNext
                // either sends the next image or delivers.
                s.paths.set(s.cropIndex++, s.cropPath);
                cropNext();
            }
        } catch (IOException e) {
            // Covers a failed copy in toFile and a failed decode or write in ownCrop; the listener
            // gets an empty image list.
            fail(R.string.takephoto_pick_failed, new ArrayList<>());
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            // With no app for the intent (for example no camera app), the pick is reported through
            // takeFail instead of throwing.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail(R.string.takephoto_pick_failed, new ArrayList<>());
        }
    }

    private void afterPick() throws IOException {
        // The in-app crop handles every path synchronously on the calling thread and then
        // delivers. Otherwise a system crop sequence starts at index 0; when there are no crop
        // options, cropNext delivers at once.
        CropOptions o = s.cropOptions;
        if (o != null && o.isWithOwnCrop()) {
            for (int i = 0; i < s.paths.size(); i++) {
                s.paths.set(i, ownCrop(s.paths.get(i), o));
            }
            deliver();
        } else {
            s.cropIndex = 0;
            cropNext();
        }
    }

    /**
     * Sends the next image to the system cropper. When nothing handles the crop intent the images
     * are delivered uncropped.
     */
    private void cropNext() {
        CropOptions o = s.cropOptions;
        // Also the normal end of a sequence, once the last image has been cropped.
        if (o == null || s.cropIndex >= s.paths.size()) {
            deliver();
            return;
        }
        // A new file for each crop, so outputs already in paths are not overwritten.
        File out = newCacheFile("crop");
        s.cropPath = out.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(shareUri(new File(s.paths.get(s.cropIndex))), "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", o.getAspectX())
                .putExtra("aspectY", o.getAspectY())
                .putExtra("outputX", o.getOutputX())
                .putExtra("outputY", o.getOutputY())
                .putExtra("scale", true)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, shareUri(out))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Grant flags apply to the data and ClipData Uris, not to extras, so the output Uri is
        // added as ClipData to give the cropper write access to it.
        intent.setClipData(ClipData.newRawUri("", shareUri(out)));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            deliver();
        } else {
            start(intent, CROP);
        }
    }

    /**
     * Compression runs off the main thread; the listener is called on the main thread after it.
     */
    private void deliver() {
        ArrayList<TImage> images = new ArrayList<>();
        for (String path : s.paths) {
            // Each path becomes the original path of a TImage; the compression fields stay unset.
            images.add(new TImage(path));
        }
        TResult result = new TResult(images);
        CompressConfig config = s.compressConfig;
        // Without compression, the listener is called on the current thread before deliver
        // returns.
        if (config == null) {
            listener.takeSuccess(result);
            return;
        }
        // The dialog is created here on the main thread, before the worker starts, and dismissed
        // from the main thread afterwards.
        ProgressDialog dialog = s.showCompressDialog
                ? ProgressDialog.show(activity, null, activity.getString(R.string.takephoto_compressing)) : null;
        new Thread(() -> {
            for (TImage image : images) {
                try {
                    image.setCompressPath(compress(image.getOriginalPath(), config));
                    image.setCompressed(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            activity.runOnUiThread(() -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                for (TImage image : images) {
                    // A single uncompressed image fails the whole pick. The listener still
                    // receives every image, including any that were compressed.
                    if (!image.isCompressed()) {
                        fail(R.string.takephoto_compress_failed, images);
                        return;
                    }
                }
                listener.takeSuccess(result);
            });
        }).start();
    }

    private void fail(int msgRes, ArrayList<TImage> images) {
        listener.takeFail(new TResult(images), activity.getString(msgRes));
    }

    /**
     * A file path for a picked Uri: file Uris as they are, content Uris copied into the cache.
     */
    private String toFile(Uri uri) throws IOException {
        // A file Uri is already a path the app can read; any other scheme is copied through the
        // ContentResolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newCacheFile("pick");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /**
     * Cuts the centre of the image to outputX:outputY and scales it to that size.
     */
    private String ownCrop(String path, CropOptions o) throws IOException {
        int outX = o.getOutputX();
        int outY = o.getOutputY();
        // CropOptions fields default to 0, so a missing output size returns the image uncropped.
        if (outX <= 0 || outY <= 0) {
            return path;
        }
        // Decoded only as large as the output needs, to limit memory.
        Bitmap src = decode(path, outX, outY);
        int w = src.getWidth();
        int h = src.getHeight();
        // Widest and tallest window of the output's ratio that fits. For a 400x300 bitmap and
        // 100x100 output, cw = min(400, 300) = 300 and ch = min(300, 400) = 300, so the cut starts
        // at (50, 0).
        int cw = Math.max(1, Math.min(w, Math.round(h * outX / (float) outY)));
        int ch = Math.max(1, Math.min(h, Math.round(w * outY / (float) outX)));
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // Integer.MAX_VALUE means no size limit, so the crop is always saved at quality 90.
        return save(Bitmap.createScaledBitmap(cropped, outX, outY, true), "crop", Integer.MAX_VALUE);
    }

    private String compress(String path, CompressConfig config) throws IOException {
        int maxPixel = config.getMaxPixel();
        // Sampling brings the image near maxPixel cheaply; the exact scale follows below.
        Bitmap bitmap = decode(path, maxPixel, maxPixel);
        float scale = (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Only shrinks: a bitmap already within maxPixel keeps its size.
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return save(bitmap, "compress", config.getMaxSize());
    }

    /**
     * Decodes with the largest power-of-two sample that keeps both sides at least reqW x reqH.
     */
    private static Bitmap decode(String path, int reqW, int reqH) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // For a 4000x3000 file and 1200x1200: sample 2 gives 2000x1500, and sample 4 would give
        // 1000, below 1200, so it stops at 2. compress then scales by 1200/2000 = 0.6 to 1200x900.
        while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // decodeFile returns null when the file is not a decodable image.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /**
     * Writes a JPEG into the cache, lowering quality from 90 in steps of 10 (down to 10) while it
     * is larger than maxSize bytes.
     */
    private String save(Bitmap bitmap, String prefix, int maxSize) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // With maxSize 102400, quality drops 90, 80, ... until the output fits or reaches 10; the
        // last attempt is saved even if it is still too large.
        while (bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            // Cleared so each attempt replaces the previous bytes instead of adding to them.
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = newCacheFile(prefix);
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }

    private File newCacheFile(String prefix) {
        File dir = new File(activity.getExternalCacheDir(), "takephoto");
        // The result of mkdirs is not checked, since the directory usually already exists after
        // the first call.
        dir.mkdirs();
        // nanoTime keeps names distinct across calls, so cached files are never reused.
        return new File(dir, prefix + "_" + System.nanoTime() + ".jpg");
    }

    private Uri shareUri(File file) {
        // The authority must match the provider the app registers as its package name plus
        // ".fileprovider".
        return TakePhotoProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
