/*
 * Main screen view with a toolbar, a three-page pager driven by a bottom radio group, a checkbox
 * that switches a sex label, and a city label that opens a picker. The `register` method wires
 * everything up through RxBinding streams. Checkbox changes update `sex` and post a
 * `SexChangedEvent` on the default EventBus. Picking a city posts an `EreaChooseEvent`. City data
 * is read once from the `area.json` asset into `citys`, and the picker dialog is created once and
 * reused. `register` must run before `setFragments`, because it creates the adapter that
 * `setFragments` fills.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.AreaUtil;
import pritefen.zenratix.com.rxdayou.entity.SexChangedEvent;
import pritefen.zenratix.com.rxdayou.entity.event.EreaChooseEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.ChatManagerFragmentAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DabaMainView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rb_recommend)
    RadioButton rbRecommend;
    @BindView(R.id.rb_ziba)
    RadioButton rbZiba;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.cb_setting_of_notice)
    CheckBox CbisMale;
    @BindView(R.id.navigation_bar)
    RadioGroup navigationBar;
    /**
     * Created in `register`, so it is null until then; `setFragments` depends on it.
     */
    private ChatManagerFragmentAdapter fragmentAdapter;
    /**
     * Created on the first call to `showPickerCityDialog` and reused for every later one.
     */
    private PickerDialogFragment dialogFragment;
    /**
     * Holds "F" or "M", written by the checkbox listener and sent with each `SexChangedEvent`.
     */
    private String sex;
    /**
     * Stays null until the picker is first opened.
     */
    private SparseArray<String> citys;//key城市编码，value城市名

    @Override
    public int getLayoutId() {
        return R.layout.activity_daba_main;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void setCity(String city) {
        tvCity.setText(city);
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider provider) {
        super.register(inflater, container, provider);
        FragmentActivity act = (FragmentActivity) getActivity();

        fragmentAdapter = new ChatManagerFragmentAdapter(act.getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        this.postClick(rbMine);
        this.postClick(rbRecommend);
        this.postClick(tvTitleRight);
        // The radio-group stream subscribes only after this, and RxBinding's `checkedChanges`
        // emits the current value on subscribe, so this check selects page 0 at start.
        rbRecommend.setChecked(true);
        // This stream also emits the current checked state on subscribe, so the label and `sex`
        // are set once right away, before any user tap.
        RxCompoundButton.checkedChanges(CbisMale)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aBoolean -> {
                    if (CbisMale.isChecked()) {
                        tvTitleRight.setText(R.string.male);
                        sex = "F";
                    } else {
                        tvTitleRight.setText(R.string.female);
                        sex = "M";
                    }

                    // The event is posted only while page 0 is shown; changes made on other pages
                    // update the label and `sex` silently.
                    if(viewPager.getCurrentItem() == 0)
                        EventBus.getDefault().post(new SexChangedEvent(this,sex));
                });
        RxView.clicks(tvCity)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> showPickerCityDialog());

        // Maps each button to a page: recommend 0, ziba 1, mine 2. Passing false switches pages
        // without scroll animation, and ids not listed leave the page unchanged.
        RxRadioGroup.checkedChanges(navigationBar)
                .compose(applySchedulersAndLifecycle())
                .subscribe(id -> {
                    switch (id){
                        case R.id.rb_recommend:
                            viewPager.setCurrentItem(0,false);

                            break;
                        case R.id.rb_ziba:
                            viewPager.setCurrentItem(1,false);
                            break;
                        case R.id.rb_mine:
                            viewPager.setCurrentItem(2,false);
                            break;
                    }
                });
    }

    public void showPickerCityDialog() {
        if (dialogFragment == null)
            dialogFragment = PickerDialogFragment.newInstance();

        // The asset is parsed only on the first open; later opens reuse the cached map.
        if (citys == null) {
            citys = new SparseArray<>();
            InputStream in = null;
            BufferedReader reader = null;
            try {
                in = getActivity().getAssets().open("area.json");
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();

                String line;
                // `readLine` already drops line endings, and every space is removed too, so the
                // whole file becomes one compact string for `JSONArray`.
                while ((line = reader.readLine()) != null) {
                    line = line.replace("\n", "");
                    line = line.replace(" ", "");
                    sb.append(line);
                }
                // Expects a top-level array of objects, each with an int `areaId` and a string
                // `areaName`; a duplicate `areaId` overwrites the earlier name.
                JSONArray jsonArray = new JSONArray(sb.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int areaId = jsonObject.getInt("areaId");
                    String areaName = jsonObject.getString("areaName");
                    citys.put(areaId, areaName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Labels come from `AreaUtil` by id rather than from the file's `areaName`. `SparseArray`
        // keeps keys in ascending order, so list index i matches `citys.keyAt(i)`. For example,
        // with ids 7 then 3 in the file, index 0 is 3 and index 1 is 7.
        List<String> areas = new ArrayList<>(citys.size());
        for (int i = 0; i < citys.size(); i++) {
            int areaId = citys.keyAt(i);
            String areaName = AreaUtil.getArea(getActivity(), areaId);
            areas.add(areaName);
        }
        // All cities go into picker column 0.
        dialogFragment.addItems(0, areas);
        dialogFragment.setInitPositionData(0, tvCity.getText().toString());
        // The listener is replaced on each open. The selected index of column 0 is mapped back to
        // an id through the same key order used to build the list.
        dialogFragment.setOnSelectedCompletedLister((fragment, indexArr) -> {
            int i = indexArr[0];
            int areaId = citys.keyAt(i);
            String areaName = AreaUtil.getArea(getActivity(), areaId);
            tvCity.setText(areaName);
            EventBus.getDefault().post(new EreaChooseEvent(this,areaId,areaName));
        });
        FragmentActivity act = (FragmentActivity) getActivity();
        dialogFragment.show(act.getSupportFragmentManager());
    }

    /**
     * Requires that `register` has already run.
     */
    public void setFragments(List<Fragment> fs) {
        fragmentAdapter.setFragments(fs);
    }
}
