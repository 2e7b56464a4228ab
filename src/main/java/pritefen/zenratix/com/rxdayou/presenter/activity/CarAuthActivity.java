/*
 * Drives the car-owner verification screen. On creation it fetches the user's ID-card record. A
 * user with no named record is sent to IdentyAuthActivity and this screen closes. Otherwise it
 * asks the label service whether the fixed car-owner label is already held, and shows either that
 * label's name or the verification form. A photo picked through BaseChoosePhotoActivity comes back
 * in onActivityResult, and submitting uploads the encoded picture and switches the view to a
 * success or failure state. All services come once from the RetrofitHelper singleton in onCreate.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.IdInfo;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseChoosePhotoActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.CarAuthView;

import io.reactivex.Observable;

import java.util.ArrayList;

public class CarAuthActivity extends BasePresenterActivity<CarAuthView> {

    RetrofitHelper instance;
    MomentService momentService;
    WalletService walletService;
    LabelServices labelServices;
    /**
     * Encoded photo from the last picker result. It stays null until a result with data arrives,
     * and submit does nothing while it is null.
     */
    String encodePic;

    @Override
    public Class<CarAuthView> getPresenterClass() {
        return CarAuthView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services must exist before isIdAuth runs, because that check uses walletService and
        // then, through isCarAuthed, labelServices.
        instance = RetrofitHelper.getInstance();
        momentService = RetrofitHelper.getInstance().getMomentService(this);
        walletService = instance.getWalletService(this);
        labelServices = instance.getLabelServices(this);
        isIdAuth();
    }

    //拥有身份认证信息才能进行车主认证
    private void isIdAuth() {
        walletService.queryIdCard().compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // Only status 1 is acted on, and any other status leaves the screen unchanged.
                    // A null record or an empty name counts as unverified. That case opens ID
                    // verification and finishes, so going back skips this screen.
                    if (model.getStatusCode() == 1) {
                        IdInfo idinfo = model.getData();
                        if (idinfo == null || TextUtils.isEmpty(idinfo.getName())) {
                            toActivity(IdentyAuthActivity.class);
                            finish();
                        } else {
                            isCarAuthed();
                        }
                    }
                }, e -> errorConsumer.accept(e));
    }

    //检查车主认证情况
    private void isCarAuthed() {
        mView.showLoading();
        labelServices.isAuthed("有车一族").compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        // A successful reply with an empty list shows nothing, and only the first
                        // entry's label is displayed. Any status other than 1 is treated as not
                        // yet verified and shows the form.
                        if (model.getData().size() != 0) {
                            mView.showCarName(model.getData().get(0).getLabel());
                        }
                    } else mView.showCarAuthView();
                }, e -> errorConsumer.accept(e));
    }


    private void test() {
        momentService.obtainAllMomens().flatMap(model -> Observable.fromIterable(model.getData()))
                .flatMap(duanBoSimples -> momentService.obtainMomentDetail(duanBoSimples.getTopicId()))
                .compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            Log.d("test", "text"+model.getData().getContent());
        });
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                toActivity(IdentyAuthActivity.class);
                break;
            case R.id.image_add_car:
                mView.showPickDilag();
                break;
            case R.id.image_car:
                viewPicture();
                break;
            case R.id.bt_sbumit:
                // Pressing submit before any photo has been returned is silently ignored.
                if (encodePic != null) {
                    addCarLable();
                }
                break;
            case R.id.bt_car_auth_success:
                finish();
                break;
            case R.id.bt_car_auth_failed:
                mView.showCarAuthView();
                break;
            case R.id.bt_take_photo: {
                // Both photo buttons open the same picker with request code 1. They differ only in
                // the "from" extra, "photo" here and "choose" below.
                Bundle bundle = new Bundle();
                bundle.putString("from", "photo");
                Intent intent = new Intent(this, BaseChoosePhotoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.bt_choose_from_gallera: {
                Bundle bundle = new Bundle();
                bundle.putString("from", "choose");
                Intent intent = new Intent(this, BaseChoosePhotoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
            default:
                break;
        }
    }

    String originPic;

    private void viewPicture() {
        // Shows the bundled placeholder drawable in PictureLookupActivity. The URIs are converted
        // to strings because the bundle carries them as a string list under "images".
        ArrayList<Uri> imageUrls = new ArrayList<>();
        imageUrls.add(getUriFromDrawableRes(this, R.drawable.pic_addcar));
        ArrayList<String> data = new ArrayList<>(imageUrls.size());
        for (int i = 0; i < imageUrls.size(); i++) {
            data.add(imageUrls.get(i).toString());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", data);
        bundle.putInt("index", 1);
        toActivity(PictureLookupActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any non-null intent replaces both encodePic
        // and originPic. A null intent keeps the previous values.
        if (data != null) {
            encodePic = data.getStringExtra("encodePic");
            originPic = data.getStringExtra("originPic");
            mView.showPic(originPic);
        }
    }

    private void addCarLable() {
        mView.showLoading();
        labelServices.addCarLabel(encodePic).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            mView.dismissLoading();
            // On status 1, the data's toString text is shown as the success message. Any other
            // status shows the failure view with null. A thrown error shows it with "error" and
            // then also goes to the shared errorConsumer.
            if (model.getStatusCode() == 1) {
                mView.showCarAuthSuccessView(model.getData().toString());
            } else {
                mView.showCarAuthFailedView(null);
            }
        }, e -> {
            mView.dismissLoading();
            mView.showCarAuthFailedView("error");
            errorConsumer.accept(e);
        });
    }

    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }
}
