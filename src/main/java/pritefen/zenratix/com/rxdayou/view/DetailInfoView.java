/*
 * Shows a user's profile fields on a detail screen and, when the profile belongs to the signed-in
 * user, lets them edit city, sex and birthday through picker dialogs. No picker writes to the
 * views itself: each posts an EditSingleInfoEvent on the default EventBus, addressed to
 * DetailInfoActivity, carrying a type constant and the chosen string. setInfo needs the bound
 * views in place, and showDatePicker reads the birthday back from tvBirthday, so it relies on
 * setInfo having written it first. The city list is parsed from the area.json asset on first use
 * and kept in a field for later dialogs.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.AreaUtil;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.XingzuoUtils;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.EditSingleInfoEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.DetailInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailInfoView extends MvpView {
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.bt_nickname)
    FrameLayout btNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.bt_sex)
    FrameLayout btSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.bt_birthday)
    FrameLayout btBirthday;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.bt_age)
    FrameLayout btAge;
    @BindView(R.id.tv_xingzuo)
    TextView tvXingzuo;
    @BindView(R.id.bt_xingzuo)
    FrameLayout btXingzuo;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.bt_job)
    FrameLayout btJob;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.bt_company)
    FrameLayout btCompany;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.bt_school)
    FrameLayout btSchool;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.bt_city)
    FrameLayout btCity;
    @BindView(R.id.tv_hometown)
    TextView tvHometown;
    @BindView(R.id.bt_hometown)
    FrameLayout btHometown;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.bt_email)
    FrameLayout btEmail;
    @BindView(R.id.bt_seeding)
    FrameLayout btSeeding;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.bt_signature)
    FrameLayout btSignature;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;
    @BindView(R.id.bt_hobby)
    FrameLayout btHobby;

    /**
     * Sex picker; a fresh instance replaces it on every showSexChooseDialog call.
     */
    private PickerDialogFragment pickerDialogFragment;
    /**
     * City picker; created once and reused across showPickerCityDialog calls.
     */
    private PickerDialogFragment dialogFragment;
    /**
     * Maps areaId to areaName from area.json, filled lazily; keys are kept in ascending order, so
     * list position i in the city dialog matches keyAt(i).
     */
    private SparseArray<String> citys;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_info;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Fills every TextView from the user, deriving sex text, constellation and age from raw
     * fields, then wires edit actions only when the user's Dyuu equals the current user's.
     */
    public void setInfo(User user) {

        Context context = getActivity();

        String sex;
        // A null sex shows the "secret" text; any value other than "M" falls to the female text.
        if (user.getSex() == null) sex = context.getString(R.string.secret);
        else {
            if (user.getSex().equals("M")) sex = context.getString(R.string.mail);
            else sex = context.getString(R.string.femail);
        }

        java.sql.Date birthdayDate = user.getBirthday();
        // Stays null without a birthday, so tvXingzuo is then set to null text.
        String xingzuo = null;
        if (birthdayDate != null) {
            xingzuo = context.getString(XingzuoUtils.getConstellation(birthdayDate));
        }

        // Without a birthday the age shown is 0.
        int age = 0;
        if (birthdayDate != null) {
            java.sql.Date nowDate = new java.sql.Date(System.currentTimeMillis());
            int nowDateYear = nowDate.getYear();
            int birthdayDateYear = birthdayDate.getYear();
            // Date.getYear counts years from 1900, so the difference is a whole-year count
            // (getYear values 124 and 90 give 34). One is taken off if the birthday has not yet
            // come this year.
            age = nowDateYear - birthdayDateYear;
            if (nowDate.getMonth() < birthdayDate.getMonth()
                    || (nowDate.getMonth() == birthdayDate.getMonth() && nowDate.getDate() < birthdayDate.getDate())) {
                age--;
            }
        }

        tvNickname.setText(user.getNickname());
        tvSex.setText(sex);
        tvAge.setText(age + " " + context.getString(R.string.sui));
        // A missing birthday is shown as the date of instant 0 in the default time zone
        // (1970-01-01 under UTC); the yyyy-MM-dd text written here is what showDatePicker parses
        // later.
        tvBirthday.setText(new LocalDate(birthdayDate != null ? birthdayDate.getTime() : new java.sql.Date(0).getTime()).toString());
        tvXingzuo.setText(xingzuo);
        tvJob.setText(user.getJob());
        tvCompany.setText(user.getJob());
        tvSchool.setText(user.getSchool());
        tvCity.setText(user.getAddress());
        tvHometown.setText(user.getAddress());
        tvEmail.setText(user.getEmail());
        tvSignature.setText(user.getSignature());
        tvHobby.setText(user.getHobby());

        // Only the owner's own profile gets edit actions; for other users the buttons keep
        // whatever listeners they already had.
        if (user.getDyuu() == PritefenApplication.getInstance().getCurrentUser().getDyuu()) {
            postClick(btNickname);
            postClick(btSex);
            postClick(btCompany);
            postClick(btSchool);
            postClick(btEmail);
            postClick(btSeeding);
            postClick(btJob);
            postClick(btSignature);
            postClick(btHobby);

            // City, sex and the three date-derived rows open pickers here; age and constellation
            // both reopen the birthday picker because they are computed from it.
            click(btCity, o -> showPickerCityDialog());
            click(btSex, o -> showSexChooseDialog());
            click(btBirthday, o -> showDatePicker());
            click(btAge, o -> showDatePicker());
            click(btXingzuo, o -> showDatePicker());
        }
    }

    /**
     * 选择城市
     */
    public void showPickerCityDialog() {
        // The fragment is kept between calls, so the same instance is shown again each time.
        if (dialogFragment == null) {
            dialogFragment = PickerDialogFragment.newInstance();
        }
        // Parsing runs only while citys is null; if it fails partway, the entries read so far stay
        // and are not reloaded.
        if (citys == null) {
            citys = new SparseArray<>();

            try {
                InputStream is = getActivity().getAssets().open("area.json");

                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                StringBuilder sb = new StringBuilder();
                String str = "";
                try {
                    while (true) {
                        str = br.readLine();
                        if (str == null) break;
                        // Lines are joined after spaces are stripped, and the result is parsed as
                        // one JSON array of {areaId, areaName} objects.
                        str = str.replace("\n", "").replace(" ", "");
                        sb.append(str);
                    }
                } finally {
                    br.close();
                }

                JSONArray jsonArray = new JSONArray(sb.toString());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int key = jsonObject.getInt("areaId");
                    String value = jsonObject.getString("areaName");

                    citys.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        List<String> areas = new ArrayList<>(citys.size());

        for (int i = 0; i < citys.size(); i++) {
            int key = citys.keyAt(i);
            // Shown names come from AreaUtil.getArea for each key, not from the areaName read
            // above.
            String value = AreaUtil.getArea(getActivity(), key);
            areas.add(value);
        }

        dialogFragment.addItems(0, areas);
        // The current city text is passed in as the initial selection.
        dialogFragment.setInitPositionData(0, tvCity.getText().toString());
        dialogFragment.setOnSelectedCompletedLister((fragment, indexs) -> {
            int index = indexs[0];
            // The selected index is turned back into an areaId through the sorted keys; for
            // example, index 2 gives the third-smallest areaId.
            int key = citys.keyAt(index);
            String value = AreaUtil.getArea(getActivity(), key);
            EventBus.getDefault().post(new EditSingleInfoEvent(DetailInfoActivity.class, Constants.TYPE_CITY, value));
        });
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * 选择性别
     */
    public void showSexChooseDialog() {
        // The two list positions map to fixed strings: index 0 is the male text and index 1 the
        // female text.
        pickerDialogFragment = PickerDialogFragment.newInstance();
        int[] sexs = new int[]{
                R.string.mail,
                R.string.femail
        };

        List<String> sexsString = new ArrayList<>();
        sexsString.add(getActivity().getString(sexs[0]));
        sexsString.add(getActivity().getString(sexs[1]));
        pickerDialogFragment.addItems(0, sexsString);

        FragmentActivity activity = (FragmentActivity) getActivity();
        pickerDialogFragment.setOnSelectedCompletedLister((fragment, indexs) -> {
            int index = indexs[0];
            String sex = sexsString.get(index);
            // The event carries the localized label, not a code such as "M".
            EventBus.getDefault().post(new EditSingleInfoEvent(DetailInfoActivity.class, Constants.TYPE_SEX, sex));
        });

        pickerDialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * 选择时间
     */
    public void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        // The earliest selectable date is 1 January 1900; the latest is the moment the picker is
        // built.
        startDate.set(1900, 0, 1);

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nowDate = Calendar.getInstance();
        try {
            // Restores the shown birthday as the starting position; if the text does not parse,
            // nowDate stays at today.
            java.util.Date date = dateFormat.parse(tvBirthday.getText().toString());
            nowDate.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimePickerView timePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(java.util.Date date, View v) {
                Log.i("test", "date:" + dateFormat.format(date));
                EventBus.getDefault().post(new EditSingleInfoEvent(DetailInfoActivity.class, Constants.TYPE_BIRTHDAY, dateFormat.format(date)));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, Calendar.getInstance())//起始终止年月日设定
                .build();

        timePickerView.setDate(nowDate);
        timePickerView.show();
    }
}
