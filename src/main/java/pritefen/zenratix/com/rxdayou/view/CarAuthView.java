/*
 * Car-authentication screen built from five mutually exclusive panels. showCarAuthView,
 * showCarAuthSuccessView, showCarAuthFailedView and showCarName each make one panel visible and
 * hide the other four. register routes the screen's buttons and both car images through postClick
 * for outside handling. showPickDilag offers a photo-source dialog whose non-cancel choices are
 * posted on the default EventBus as OnClickEvent. showPic then shows the picked local file in the
 * add-car image without changing which panel is visible.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ChooseTakePhotoOrFromXiangceDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CarAuthView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toorBar;
    @BindView(R.id.lay_identy_unauth)
    View layIdentyUnauth;
    @BindView(R.id.lay_car_auth)
    View layCarAuth;
    @BindView(R.id.image_car)
    ImageView imageCar;
    @BindView(R.id.tv_rechoose)
    TextView tvRechoose;
    @BindView(R.id.image_add_car)
    ImageView addCar;
    @BindView(R.id.tv_idcard)
    TextView tvCarnamed;
    @BindView(R.id.lay_car_info)
    View layCarInfo;
    @BindView(R.id.lay_car_auth_success)
    View layCarAuthAuccess;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.lay_car_auth_failed)
    View layCarAuthFailed;
    @BindView(R.id.bt_car_auth_failed)
    Button btcarAuthFailed;
    @BindView(R.id.tv_failed_msg)
    TextView tvfailedmsg;
    @BindView(R.id.bt_sbumit)
    Button btSbumit;
    @BindView(R.id.bt_car_auth_success)
    Button btCarAuthSuccess;
    /**
     * Created lazily on the first showPickDilag call and reused afterwards, so its click listener
     * is attached only once.
     */
    private ChooseTakePhotoOrFromXiangceDialogFragment dialogFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_car_auth;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toorBar.setTitle("汽车认证");
        toorBar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // Six views share postClick routing: the failed, success, confirm and submit buttons plus
        // both car images.
        postClick(btcarAuthFailed);
        postClick(btCarAuthSuccess);
        postClick(btConfirm);
        postClick(btSbumit);
        postClick(addCar);
        postClick(imageCar);

    }
    /**
     * Shows the upload panel and hides the other four panels.
     */
    public void showCarAuthView(){
        layIdentyUnauth.setVisibility(View.GONE);
        layCarAuth.setVisibility(View.VISIBLE);
        layCarAuthAuccess.setVisibility(View.GONE);
        layCarAuthFailed.setVisibility(View.GONE);
        layCarInfo.setVisibility(View.GONE);
    }
    /**
     * The car string is appended as-is, so a null car appears as the literal "null" in the
     * message.
     */
    public void showCarAuthSuccessView(String car ){
        layIdentyUnauth.setVisibility(View.GONE);
        layCarAuth.setVisibility(View.GONE);
        layCarAuthAuccess.setVisibility(View.VISIBLE);
        layCarAuthFailed.setVisibility(View.GONE);
        layCarInfo.setVisibility(View.GONE);
        tvSuccess.setText("您的认证已通过,您的车辆种类为："+car);
    }
    /**
     * The message text is fixed: any non-null msg sets the same failure sentence, and its content
     * is not shown. A null msg leaves the previous text untouched. In both cases the failed panel
     * becomes the only visible one.
     */
    public void showCarAuthFailedView(String msg){
        if(msg!=null){
            tvfailedmsg.setText("对不起，识别失败！请重新上传无反光无遮挡的行驶证图片");
        }
        layIdentyUnauth.setVisibility(View.GONE);
        layCarAuth.setVisibility(View.GONE);
        layCarAuthAuccess.setVisibility(View.GONE);
        layCarAuthFailed.setVisibility(View.VISIBLE);
        layCarInfo.setVisibility(View.GONE);
    }
    /**
     * Builds the dialog only if it does not exist yet, then shows it through the activity's
     * support FragmentManager. This requires the host to be a FragmentActivity.
     */
    public void showPickDilag(){
        if(dialogFragment==null){
            dialogFragment=new ChooseTakePhotoOrFromXiangceDialogFragment();
            dialogFragment.setOnClickListener((fragment, view) -> {
                // The cancel button only closes the dialog. Every other button is published as
                // OnClickEvent, carrying this view and the clicked view, before the dialog closes.
                if(view.getId()==R.id.bt_cancel){
                    fragment.dismiss();
                }else{
                    // forward the chosen option to the presenter
                    EventBus.getDefault().post(new OnClickEvent(CarAuthView.this,view));
                    fragment.dismiss();
                }
            });
        }
        dialogFragment.show(((FragmentActivity)getActivity()).getSupportFragmentManager());
    }
    /**
     * Switches to the car-info panel, hides the rest, and puts name into the tv_idcard text view.
     */
    public void showCarName(String name){
        layIdentyUnauth.setVisibility(View.GONE);
        layCarAuth.setVisibility(View.GONE);
        layCarAuthAuccess.setVisibility(View.GONE);
        layCarAuthFailed.setVisibility(View.GONE);
        layCarInfo.setVisibility(View.VISIBLE);
        tvCarnamed.setText(name);
    }
    /**
     * Reveals the re-choose link and loads path as a local file into the add-car image, falling
     * back to bg_data if loading fails. Panel visibility is left as it was.
     */
    public void showPic(String path){
        tvRechoose.setVisibility(View.VISIBLE);
        Glide.with((FragmentActivity)getActivity()).load(new File(path)).error(R.mipmap.bg_data).into(addCar);
    }
}
