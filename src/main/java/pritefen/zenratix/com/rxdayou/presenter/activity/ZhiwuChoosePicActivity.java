/*
 * Picks or photographs one cropped image and sends it for plant recognition. The "from" extra
 * selects gallery or camera, and the TakePhoto library reports back through takeSuccess, takeFail
 * or takeCancel. takeSuccess stores the image path, shows it and Base64-encodes the file into
 * encodePic. The confirm button sends encodePic to recognisePlant and passes the top match to
 * ZhiwuResultActivity. Failure, cancel or the re-choose button just finish the screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.zenratix.pritefen.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import pritefen.zenratix.com.rxdayou.entity.Zhiwu;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.ZhiwuServices;
import pritefen.zenratix.com.rxdayou.view.ZhiwuChooseView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ZhiwuChoosePicActivity extends TakePhotoActivity<ZhiwuChooseView> {

	private ZhiwuServices zhiwuServices;
	/**
	 * Stays null until takeSuccess runs, so pressing confirm before an image exists does nothing.
	 */
	private String encodePic;
	private String from;
	private Zhiwu zhiwu;
	private ArrayList<Zhiwu> zhiwuList;
	private String name;
	private String score;
	private String imageUrl;
	private String familyName;
	private String imagePath;

	@Override
	public Class<ZhiwuChooseView> getPresenterClass() {
		return ZhiwuChooseView.class;
	}

	@Override
	protected void onClick(final View v) {
		switch (v.getId()) {
			case R.id.tv_rechoose:
				finish();
				break;
			case R.id.bt_choosen:
				getZhiwu(encodePic);
				break;
		}
	}

	/**
	 * Only the first match is used. "result" is true when the score parses to 30 or more: "45.2"
	 * gives true, "29.9" gives false. An empty match list only hides the loading view and keeps
	 * the screen open.
	 */
	private void getZhiwu(final String encodePic) {
		if (!TextUtils.isEmpty(encodePic)) {
			mView.showLoading();

			zhiwuServices.recognisePlant(encodePic)
					.compose(applyIOSchedulersAndLifecycle())
					.subscribe(model -> {
						zhiwuList = model.getData();
						if (zhiwuList.isEmpty()) {
							mView.dismissLoading();
							return;
						}
						zhiwu = zhiwuList.get(0);
						name = zhiwu.getName();
						score = zhiwu.getScore();
						imageUrl = zhiwu.getImageUrl();
						familyName = zhiwu.getFamily();
						Bundle bundle = new Bundle();
						bundle.putBoolean("result", Double.parseDouble(score) >= 30 ? true : false);
						bundle.putString("name", name);
						bundle.putString("imageUrl", imageUrl);
						bundle.putString("familyName", familyName);
						bundle.putString("imagePath", imagePath);
						bundle.putString("from", from);
						mView.dismissLoading();
						// Finishing first takes this picker out of the back stack, so Back from
						// the result screen skips it.
						finish();
						toActivity(ZhiwuResultActivity.class, bundle);
					}, e -> {
						errorConsumer.accept(e);
						mView.showErrorMsg(e + "");
					});
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zhiwuServices = RetrofitHelper.getInstance().getZhiwuServices(this);
		from = getIntent().getStringExtra("from");
		//调用相册连续选择功能
		CropOptions cropOptions = new CropOptions.Builder().setOutputX(800).setOutputY(480).setWithOwnCrop(true).create();
		CompressConfig config = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
		// "choose" picks one image with a 100 KB (100 * 1024 bytes) compression limit. "photo"
		// saves to a timestamped file under external storage "/pritefen", so every shot gets a new
		// name. Any other value starts nothing.
		if ("choose".equals(from)) {
			TakePhoto takePhoto = getTakePhoto();
			takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).create()
					, true);
			takePhoto.onPickMultipleWithCrop(1, cropOptions);
		} else if ("photo".equals(from)) {
			TakePhoto takePhoto = getTakePhoto();
			//自定义照片保存路径方法一
			File file = new File(Environment.getExternalStorageDirectory() + "/pritefen");
			if (!file.exists()) {
				// mkdir creates only the last directory level and relies on the storage root
				// existing.
				file.mkdir();
			}
			File file1 = new File(file, "photo" + "_" + System.currentTimeMillis() + ".jpg");
			Uri uri = Uri.fromFile(file1);
			takePhoto.onPickFromCaptureWithCrop(uri, cropOptions);
		}
	}

	@Override
	public void takeSuccess(TResult result) {
		TImage tImage = result.getImage();
		// Uses the compressed file when there is one, otherwise the original.
		imagePath = TextUtils.isEmpty(tImage.getCompressPath()) ? tImage.getOriginalPath() : tImage.getCompressPath();
		// For example, "/rc_external_path/pritefen/a.jpg" becomes the external storage root followed
		// by "/pritefen/a.jpg".
		if (imagePath.startsWith("/rc_external_path")) {
			imagePath = Environment.getExternalStorageDirectory()
					+ imagePath.replace("/rc_external_path", "");
		}
		mView.setPic(imagePath);
		encodePic = GetImageStrFromPath(imagePath);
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
	 * 功能：根据图片路径，读取图片文件转化成String
	 *
	 * @param imgPath 图片文件路径
	 * @return String
	 */
	public static String GetImageStrFromPath(String imgPath) {
		// The buffer is sized from the file length. Base64.DEFAULT inserts line breaks in the
		// output. Any exception returns "", which getZhiwu treats as having no image.
		File f = new File(imgPath);
		String encodedImage = "";
		FileInputStream in;
		try {
			in = new FileInputStream(f);
			byte[] buffer = new byte[(int) f.length()];
			in.read(buffer);
			in.close();
			//将图片流以字符串形式存储下来
			encodedImage = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return encodedImage;
	}
}
