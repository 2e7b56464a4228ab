/*
 * Builds a search form screen in which four tappable rows open picker dialogs for sex, an age
 * range, a xingzuo value and a site, while hobby and job are typed into EditTexts. Each picker
 * writes its choice back into the TextView beside its row. register wires the row clicks after the
 * layout is inflated, and each click stream is throttled so that a quick double tap opens one
 * dialog. The TextViews hold the form's state: each picker reads the current text to preselect its
 * rows, and getStartAge and getEndAge parse the age text back into numbers. Site rows come from an
 * area list read from assets on the first city dialog and kept for later ones.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.AreaUtil;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPritefenView extends MvpView {

    /**
     * Holds whichever picker was opened last; each show method replaces it with a new instance
     * before filling it.
     */
    private PickerDialogFragment dialogFragment;

    /**
     * Maps area ids to names and is null until the first showPickerCityDialog call, which fills it
     * for reuse by later calls; key -1 is the no-limit row.
     */
    private SparseArray<String> citys;

    @BindView(R.id.et_hobby)
    EditText etHobby;
    @BindView(R.id.et_job)
    EditText etJob;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_the_site)
    TextView tvTheSite;
    @BindView(R.id.bt_sex)
    FrameLayout btSex;
    @BindView(R.id.bt_age)
    FrameLayout btAge;
    @BindView(R.id.bt_the_site)
    FrameLayout btTheSite;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_xingzuo)
    TextView tvXingzuo;
    @BindView(R.id.bt_xingzuo)
    FrameLayout btXingzuo;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_pritefen;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // throttleFirst lets the first click through and drops any further clicks within the next
        // 500 ms.
        RxView.clicks(btSex)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> showChooseSexDialog());

        RxView.clicks(btAge)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> showChooseAgeDialog());

        RxView.clicks(btXingzuo)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> showChooseXingzuoDialog());

        RxView.clicks(btTheSite)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> showPickerCityDialog());

        // The confirm button is handed to postClick instead of getting a dialog here.
        postClick(btConfirm);
    }

    private void showChooseSexDialog() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // Paired with a single addItems call on column 0, while the age picker passes 2 and fills
        // columns 0 and 1.
        dialogFragment = PickerDialogFragment.newInstance(activity.getString(R.string.select_sex), 1);
        final String[] sexs = activity.getResources().getStringArray(R.array.sex_selected);
        dialogFragment.addItems(0, Arrays.asList(sexs));
        // Preselects the row matching the sex currently shown, so reopening the picker starts at
        // the last choice.
        dialogFragment.setInitPositionData(0, getSexText());
        dialogFragment.show(activity.getSupportFragmentManager());
        dialogFragment.setOnSelectedCompletedLister((fragment, indexs) -> {
            // indexs[0] is the row picked in column 0, which indexes the same sexs array the rows
            // were built from.
            int selectedIndex = indexs[0];
            String sex = sexs[selectedIndex];
            tvSex.setText(sex);
        });
    }

    /**
     * Opens a one-column site picker, loading area.json into citys on first use, listing one row
     * per key and mapping the picked row back to its key.
     */
    public void showPickerCityDialog() {
        dialogFragment = PickerDialogFragment.newInstance();
        if (null == citys) {
            citys = new SparseArray<>();
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = getActivity().getAssets().open("area.json");
                br = new BufferedReader(new InputStreamReader(is));
                // All lines are joined into one string with spaces removed, then parsed as a JSON
                // array of objects carrying areaId and areaName.
                StringBuilder sb = new StringBuilder();
                String str;
                while (null != (str = br.readLine())) {
                    str = str.replace("\n", "").replace(" ", "");
                    sb.append(str);
                }
                JSONArray jsonArray = new JSONArray(sb.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A repeated areaId overwrites the earlier entry, since SparseArray keeps one
                    // value per key.
                    int key = jsonObject.getInt("areaId");
                    String value = jsonObject.getString("areaName");
                    citys.put(key, value);
                }
                // key -1 stands for "no limit"
                citys.put(-1, getActivity().getString(R.string.no_limit));
            } catch (Exception e) {
                // A read or parse error is printed, and the method goes on with whatever entries
                // citys already holds.
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so an exception from the first close still
                // lets the second run.
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // SparseArray keeps its keys in ascending order, so -1 sorts before any larger id, and row
        // i of the picker matches keyAt(i).
        List<String> areas = new ArrayList<>(citys.size());
        for (int i = 0; i < citys.size(); i++) {
            int key = citys.keyAt(i);
            if (-1 != key) {
                // Row labels come from AreaUtil by id, not from the areaName values stored in
                // citys.
                String value = AreaUtil.getArea(getActivity(), key);
                areas.add(value);
            } else {
                areas.add(getActivity().getString(R.string.no_limit));
            }
        }
        dialogFragment.addItems(0, areas);
        // Preselects the row whose text equals the site currently shown.
        dialogFragment.setInitPositionData(0, tvTheSite.getText().toString());
        dialogFragment.setOnSelectedCompletedLister((fragment, indexs) -> {
            int index = indexs[0];
            // The row index maps back to a key because citys holds the same keys in the same order
            // as when the rows were built.
            int key = citys.keyAt(index);
            if (-1 != key) {
                String value = AreaUtil.getArea(getActivity(), key);
                tvTheSite.setText(value);
            } else {
                String value = getActivity().getString(R.string.no_limit);
                tvTheSite.setText(value);
            }
        });
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    private void showChooseXingzuoDialog() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment = PickerDialogFragment.newInstance(activity.getString(R.string.select_xingzuo), 1);
        // Here sexs holds the xingzuo_selected items, and the picked index reads back from that
        // array as in the sex picker.
        String[] sexs = activity.getResources().getStringArray(R.array.xingzuo_selected);
        dialogFragment.addItems(0, Arrays.asList(sexs));
        dialogFragment.setInitPositionData(0, getXingzuoText());
        dialogFragment.show(activity.getSupportFragmentManager());
        dialogFragment.setOnSelectedCompletedLister((fragment, indexs) -> {
            int selectedIndex = indexs[0];
            String sex = sexs[selectedIndex];
            tvXingzuo.setText(sex);
        });
    }

    private void showChooseAgeDialog() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        // Index 0 is the no-limit row and index i is age i for 1 to 99, so a picked row index
        // equals the age it shows.
        List<String> ages = new ArrayList<>(100);
        ages.add(activity.getString(R.string.no_limit));

        for (int i = 1; i < 100; i++) {
            ages.add(String.valueOf(i));
        }
        dialogFragment = PickerDialogFragment.newInstance(activity.getString(R.string.choose_age_limit), 2);
        dialogFragment.addItems(0, ages);
        dialogFragment.addItems(1, ages);
        // Both columns start at the ages parsed from the current text; when no age is set, the
        // parsed value is -1.
        dialogFragment.setInitPositionData(0, String.valueOf(getStartAge()));
        dialogFragment.setInitPositionData(1, String.valueOf(getEndAge()));
        dialogFragment.show(activity.getSupportFragmentManager());
        dialogFragment.setOnSelectedCompletedLister((fragment, index) -> {
            // A no-limit pick in either column makes the whole range no limit.
            if (index[0] == 0 || index[1] == 0) {
                tvAge.setText(R.string.no_limit);
                return;
            }
            // Columns can be picked in either order, and min and max sort them. Example: 30 and 25
            // give "25-30" plus the sui string, while 20 and 20 give "20" plus sui.
            int min = Math.min(index[0], index[1]);
            int max = Math.max(index[0], index[1]);
            if (min < max) {
                tvAge.setText(min + "-" + max + getActivity().getString(R.string.sui));
            } else {
                tvAge.setText(min + getActivity().getString(R.string.sui));
            }
        });
    }

    /**
     * Reads the lower age back from tvAge: for "25-30" plus the sui string, splitting on "-" gives
     * "25". Text that does not start with a digit, such as no limit, or a part RegUtil.isNumber
     * rejects, gives -1.
     */
    public int getStartAge() {
        String ageText = tvAge.getText().toString();
        if (ageText.length() > 0 && Character.isDigit(ageText.charAt(0))) {
            String startAgeStr = ageText.split("-")[0];
            startAgeStr = startAgeStr.replace(getActivity().getString(R.string.sui), "");
            if (RegUtil.isNumber(startAgeStr)) {
                return Integer.parseInt(startAgeStr);
            }
        }
        return -1;
    }

    /**
     * Reads the upper age: "25-30" plus sui gives "30" once sui is removed. A single age such as
     * "20" plus sui has no dash and returns the same value as getStartAge; non-numeric text gives
     * -1.
     */
    public int getEndAge() {
        String ageText = tvAge.getText().toString();
        if (ageText.length() > 0 && Character.isDigit(ageText.charAt(0))) {
            if (!ageText.contains("-")) {
                return getStartAge();
            }
            String endAgeStr = ageText.split("-")[1];
            endAgeStr = endAgeStr.replace(getActivity().getString(R.string.sui), "");
            if (RegUtil.isNumber(endAgeStr)) {
                return Integer.parseInt(endAgeStr);
            }
        }
        return -1;
    }

    /**
     * These setters write straight into the fields that the pickers read when preselecting their
     * rows.
     */
    public void setAgeText(String text) {
        tvAge.setText(text);
    }

    public void setSexText(String text) {
        tvSex.setText(text);
    }

    public void setHobbyText(String text) {
        etHobby.setText(text);
    }

    public void setTheSiteText(String text) {
        tvTheSite.setText(text);
    }

    public void setXingzuoText(String text) {
        tvXingzuo.setText(text);
    }

    public void setJobText(String text) {
        etJob.setText(text);
    }

    /**
     * Getters return the field text as displayed, so site and sex come back as display strings,
     * including the no-limit text.
     */
    public String getHobbyText() {
        return etHobby.getText().toString();
    }

    public String getJobText() {
        return etJob.getText().toString();
    }

    public String getTheSite() {
        return tvTheSite.getText().toString();
    }

    public String getSexText() {
        return tvSex.getText().toString();
    }

    public String getXingzuoText() {
        return tvXingzuo.getText().toString();
    }
}
