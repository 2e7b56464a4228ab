/*
 * Runs the photo picking flow as a short-lived activity. onCreate reads the source and the limit
 * that startForResult put in the intent, then asks the TakePhoto helper either to pick from the
 * gallery or to capture with the camera, both cropped to 800x480. The helper reports back through
 * takeSuccess, takeFail or takeCancel, and each of these finishes the activity. On success the
 * result intent carries the single result image as Base64 text, that image's path, and the list of
 * all image paths.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.jph.takephoto.app.ChoosePictureActivity;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class BaseChoosePhotoActivity extends ChoosePictureActivity {

    /**
     * Values startForResult expects for from; onCreate compares against the same literal strings
     * rather than these fields.
     */
    public static String FROM_GARLERY = "choose";
    public static String FROM_CAMERA = "photo";

    private String from;
    private int limit;
    private String encodePic;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Limit falls back to 1 when the caller put none, so the gallery then picks a single
        // image.
        limit = intent.getIntExtra("limit", 1);

        CropOptions cropOptions;
        cropOptions = new CropOptions.Builder()
                .setOutputX(800).setOutputY(480)
                .setWithOwnCrop(true).create();

        // Only these two values start a picker; any other value of from launches nothing.
        if ("choose".equals(from)) {
            TakePhoto t = getTakePhoto();
            CompressConfig config =  new CompressConfig.Builder()
                    .setMaxSize(1048576).create();
            // Gallery picks are compressed to a max size of 1048576 before the result comes back;
            // camera captures are not given this config here.
            t.onEnableCompress(config, false);
            t.onPickMultipleWithCrop(limit, cropOptions);
        } else if ("photo".equals(from)) {
            TakePhoto t = getTakePhoto();
            // 拍照保存的目录
            String mTempPhotoPath = Environment.getExternalStorageDirectory()
                    + "/pritefen";

            File file = new File(mTempPhotoPath);

            if (!file.exists()) {
                file.mkdir();
            }

            // The millisecond timestamp in the name gives each capture a new file in the pritefen
            // folder.
            File mImageFile = new File(file, "photo_" + System.currentTimeMillis()
                    + ".jpg");

            Uri imageUri = Uri.fromFile(mImageFile);
            t.onPickFromCaptureWithCrop(imageUri, cropOptions);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        ArrayList<String> fileStrs = new ArrayList<>();

        TImage image = result.getImage();
        // Prefers the compressed copy and falls back to the original when no compress path was
        // set.
        imagePath = TextUtils.isEmpty(image.getCompressPath()) ? image.getOriginalPath() : image.getCompressPath();
        // Turns the prefixed path into a real file path, e.g. "/rc_external_path/pritefen/a.jpg"
        // becomes the external storage directory plus "/pritefen/a.jpg"; replace also strips any
        // later occurrence of the prefix.
        if (imagePath.startsWith("/rc_external_path")) {
            imagePath = Environment.getExternalStorageDirectory() + imagePath.replace("/rc_external_path", "");
        }
        encodePic = GetImageStrFromPath(imagePath);

        for (TImage i : images) {
            String imgPath = TextUtils.isEmpty(i.getCompressPath()) ? i.getOriginalPath() : i.getCompressPath();
            if (imgPath.startsWith("/rc_external_path")) {
                imgPath = Environment.getExternalStorageDirectory() + imgPath.replace("/rc_external_path", "");
            }
            fileStrs.add(imgPath);
        }
        Intent data = new Intent();
        data.putExtra("encodePic", "" + encodePic);
        data.putExtra("originPic", "" + imagePath);
        data.putStringArrayListExtra("paths", fileStrs);
        // Result code 1, with the extras encodePic, originPic and paths; callers read them under
        // these keys.
        setResult(1, data);
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        finish();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finish();
    }

    /**
     * Loads the whole file into one buffer sized by its length and returns Base64 with the DEFAULT
     * flags, which insert line breaks; any exception gives an empty string.
     */
    public static String GetImageStrFromPath(String imgPath) {
        File file = new File(imgPath);
        String base = "";
        try {
            FileInputStream fin = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fin.read(buffer);
            fin.close();
            base = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }

    public static void startForResult(Activity ctx, String from, int limit) {
        Intent intent = new Intent(ctx, BaseChoosePhotoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("limit", limit);
        // Request code 1 pairs with the result code 1 set in takeSuccess.
        ctx.startActivityForResult(intent, 1);
    }
}
