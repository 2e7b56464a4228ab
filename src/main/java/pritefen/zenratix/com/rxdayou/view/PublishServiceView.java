/*
 * Runs the publish-service form: title and price fields, pickers for unit and service type, a
 * description row, a cover image and a service-area label. register wires the buttons; the unit
 * button is handled entirely in this class, while the others go through postClick. Callers push
 * values in through showChooseServicesTypeDialog, displayServicePicture, showDescribe,
 * setTextcity, or setData for an existing LiftService. They read values back through the getters;
 * the service type comes back as the id stored in the label's tag, not its text.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PublishServiceView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.bt_unit)
    FrameLayout btUnit;
    @BindView(R.id.bt_type_of_service)
    FrameLayout btTypeOfService;
    @BindView(R.id.bt_add_picture)
    FrameLayout btAddPicture;
    @BindView(R.id.bt_describe)
    FrameLayout btDescribe;
    @BindView(R.id.bt_range_of_service)
    FrameLayout btRangeOfService;
    @BindView(R.id.bt_publish)
    TextView btPublish;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_service_city)
    TextView tvServiceCity;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    /**
     * Picker dialogs kept between calls, each created on first use.
     */
    private PickerDialogFragment chooseServicesTypeDialog;
    private PickerDialogFragment chooseUnitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_service;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Turns on keyboard handling on the inherited immersion bar before calling init.
        mImmersionBar.keyboardEnable(true).init();

        click(btUnit, o -> showChooseUnitDialog());
        postClick(btTypeOfService);
        postClick(btDescribe);
        postClick(btAddPicture);
        postClick(btRangeOfService);
        postClick(btPublish);
    }

    public void showChooseUnitDialog() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // Built once: the title, the service_items rows and the listener are set on first open.
        // Later opens reuse the same dialog and selection handler.
        if(chooseUnitDialog == null) {
            chooseUnitDialog = PickerDialogFragment.newInstance(activity.getString(R.string.choose_unit));
            String[] arrays = activity.getResources().getStringArray(R.array.service_items);
            chooseUnitDialog.addItems(0, Arrays.asList(arrays));
            chooseUnitDialog.setOnSelectedCompletedLister((dialogFragment, indexs) ->{
                // Only the first picker column is read. The label shows the chosen text and keeps
                // its position in service_items as the tag, so picking the third entry stores 2.
                // getUnit returns the text, not this tag.
                int index = indexs[0];
                String unitText = arrays[index];
                tvUnit.setText(unitText);
                tvUnit.setTag(index);
            });
        }
        chooseUnitDialog.show(activity.getSupportFragmentManager());
    }

    public void showChooseServicesTypeDialog(List<Map<String,String>> servicesTypes) {
        // A null list shows nothing. The dialog instance is reused, but its rows and listener are
        // set again from the given list on every call.
        if (servicesTypes != null) {
            FragmentActivity activity = (FragmentActivity) getActivity();
            if (chooseServicesTypeDialog == null) {
                chooseServicesTypeDialog = PickerDialogFragment.newInstance();
            }
            List<String> data = new ArrayList<>(servicesTypes.size());
            for (Map<String,String> map : servicesTypes
                    ) {
                // Each map's "name" becomes one picker row in list order, so a row index equals
                // the matching list index.
                data.add(map.get("name"));
            }
            chooseServicesTypeDialog.addItems(0, data);
            chooseServicesTypeDialog.setOnSelectedCompletedLister((dialogFragment, indexs) -> {
                int index = indexs[0];
                String text = data.get(index);
                tvServiceType.setText(text);
                // The id is found by matching the chosen name again, so with duplicate names the
                // first map's id wins.
                for (Map<String, String> entry : servicesTypes
                        ) {
                    String name = entry.get("name");
                    if (name.equals(text)) {
                        String id = entry.get("id");
                        tvServiceType.setTag(id);
                        break;
                    }
                }
            });
            chooseServicesTypeDialog.show(activity.getSupportFragmentManager());
        }
    }

    public void displayServicePicture(String path) {
        // Treats path as a local file, whereas setData hands the cover string to Glide as it is.
        Glide.with((FragmentActivity) getActivity()).load(new File(path)).into(ivCover);
    }

    public void showDescribe(String describe) {
        tvDescribe.setText(describe);
    }

    public String getTitle() {
        return etTitle.getText().toString();
    }

    public String getDescribe() {
        // Reads the description label, so it returns whatever showDescribe or setData last wrote
        // there, or the layout's own text.
        return tvDescribe.getText().toString();
    }

    public String getPrice() {
        return etPrice.getText().toString();
    }

    public String getUnit() {
        return tvUnit.getText().toString();
    }

    public String getServiceType() {
        // Returns the id stored by the service-type picker; it stays null until a type has been
        // chosen.
        return (String) tvServiceType.getTag();
    }

    /**
     * Prefills the form from an existing service. A null service changes nothing, and an empty
     * cover or content leaves the current image or description in place.
     */
    public void setData(LiftService liftService) {
        if(liftService != null) {
            if(!TextUtils.isEmpty(liftService.getCover())) {
                Glide.with((FragmentActivity) this.getActivity()).load(liftService.getCover()).into(ivCover);
            }
            etTitle.setText(liftService.getTitle());
            if (!TextUtils.isEmpty(liftService.getContent())) {
                tvDescribe.setText(liftService.getContent());
            }
            // Price is held in hundredths and shown divided by 100, so 1250 becomes "12.5".
            etPrice.setText(""+liftService.getPrice().doubleValue()/100.0);
            tvUnit.setText(liftService.getUnit());
            // Area label: with no province it shows the fixed "不限" label, and with a province but
            // no city it shows just the province. Otherwise province and city are joined without a
            // separator, with the district appended when present.
            if(liftService.getProvince() == null){
                tvServiceCity.setText("不限");
            }else if (liftService.getCity() == null){
                tvServiceCity.setText(""+liftService.getProvince());
            }else {
                tvServiceCity.setText(liftService.getProvince()+liftService.getCity());
                if (liftService.getDistric() != null){
                    tvServiceCity.setText(liftService.getProvince()+liftService.getCity()+liftService.getDistric());
                }
            }
        }

    }

    public void setTextcity(String textcity) {
        tvServiceCity.setText(textcity);
    }
}
