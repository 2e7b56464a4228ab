/*
 * Hub screen for labels and verification. onCreate builds labelServices and immediately fetches
 * every label, handing the returned list to the view. Clicks route to the star query, star, car
 * and account screens and to the two full label lists. The skill entry only shows a toast.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.LabelType;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LittleAuthenView;

import java.util.ArrayList;

public class LittleAuthenActivity extends BasePresenterActivity<LittleAuthenView> {
    LabelServices labelServices;

    @Override
    public Class<LittleAuthenView> getPresenterClass() {
        return LittleAuthenView.class;
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle is created on each click but only the confirm branch fills it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.bt_confirm:
                // The confirm button's tag, set by the view, becomes the "label" extra for the
                // query result screen.
                bundle.putString("label", view.getTag().toString());
                toActivity(StarQueryResultActivity.class, bundle);
                break;
            case R.id.star_authen:
                toActivity(StarAuthenActivity.class);
                break;
            case R.id.car_lay:
                toActivity(CarAuthActivity.class);
                break;
            case R.id.skill_lay:
                // No screen is opened for this entry; only a short toast is shown.
                Toast.makeText(this, "即将开通，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.identy_lay:
                toActivity(AccountInfoActivity.class);
                break;
            case R.id.car_lookup:
                // Both lookup screens are opened with a null bundle rather than through the
                // one-argument overload used above.
                toActivity(AllCarLabelActivty.class, null);
                break;
            case R.id.star_lookup:
                toActivity(AllStarLabelActivity.class, null);
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // labelServices must exist before initData, which uses it at once.
        labelServices = RetrofitHelper.getInstance().getLabelServices(this);
        initData();
    }

    private void initData() {
        labelServices.viewAllLabel().
                compose(applyIOSchedulersAndLifecycle()).
                subscribe(model -> {
                    ArrayList<LabelType> arrayList = new ArrayList<>();
                    // The view gets the model's own list, which must really be an ArrayList or the
                    // cast fails.
                    arrayList = (ArrayList<LabelType>) model.getData();
                    mView.setData(arrayList);
                    for (LabelType labelType : arrayList) {

                    }
                    if (model.getStatusCode() == 1) {
                    }
                }, e -> {
                    errorConsumer.accept(e);
                    Log.d("test", "model.getData()" + e);
                });
    }
}
