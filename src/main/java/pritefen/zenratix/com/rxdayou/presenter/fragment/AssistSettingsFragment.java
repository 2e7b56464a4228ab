/*
 * Shows the settings defined in R.xml.pref_data_sync. For four keys it attaches one shared change
 * listener and fills in each summary from the stored boolean. On a change, the listener posts an
 * EventBus event for the key, logs it, refreshes the summary and accepts the value.
 * initPreferSummary picks how to render a summary from the preference's concrete type, so the same
 * method serves both the first display and later changes.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.Log;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.ChangeAisistSettings;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.ChangeAssistVisiablity;

import org.greenrobot.eventbus.EventBus;

public class AssistSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_data_sync);
        setHasOptionsMenu(true);
        bindPreferenceSummaryToValue(findPreference("key_mishu"));
        // The initial summary comes from SharedPreferencesUtil rather than from the change
        // listener, which fires only on user edits.
        initPreferSummary(findPreference("key_mishu"), SharedPreferencesUtil.getBooleanConfig(getActivity(), "key_mishu"));
        bindPreferenceSummaryToValue(findPreference("key_sex"));
        initPreferSummary(findPreference("key_sex"), SharedPreferencesUtil.getBooleanConfig(getActivity(), "key_sex"));
        bindPreferenceSummaryToValue(findPreference("key_weather"));
        initPreferSummary(findPreference("key_weather"), SharedPreferencesUtil.getBooleanConfig(getActivity(), "key_weather"));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.key_background)));
        initPreferSummary(findPreference(getString(R.string.key_background)), SharedPreferencesUtil.getBooleanConfig(getActivity(), getString(R.string.key_background)));
    }

    private static void initPreferSummary(Preference preference, Object value) {
        // value must be non-null, because toString is called on it immediately.
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            // A value missing from the entry values gives index -1 and clears the summary.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else if (preference instanceof RingtonePreference) {
            // An empty ringtone value leaves the existing summary untouched.
            if (!TextUtils.isEmpty(stringValue)) {
                Ringtone ringtone = RingtoneManager.getRingtone(
                        preference.getContext(), Uri.parse(stringValue));
                if (ringtone == null) {
                    preference.setSummary(null);
                } else {
                    String name = ringtone.getTitle(preference.getContext());
                    preference.setSummary(name);
                }
            }
        } else if (preference instanceof SwitchPreference) {

            // key_sex has its own pair of labels for on and off; every other switch shares a
            // second pair.
            if (stringValue.equals("true")) {
                if (preference.getKey().equals("key_sex"))
                    preference.setSummary("\u5c0f\u5929");
                else
                    preference.setSummary("\u5f00");
            } else {
                if (preference.getKey().equals("key_sex"))
                    preference.setSummary("\u5c0f\u6708");
                else
                    preference.setSummary("\u5173");
            }
        } else {

            preference.setSummary(stringValue);
        }
    }

    /**
     * A single static instance is shared by all four preferences. Returning true lets each new
     * value be persisted.
     */
    public static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener =
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    String stringValue = value.toString();
                    sendEvent(preference, value);
                    Log.i("test", preference.getKey() + stringValue);
                    initPreferSummary(preference, value);
                    return true;
                }
            };

    private static void bindPreferenceSummaryToValue(Preference preference) {

        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

    }

    private static void sendEvent(Preference preference, Object value) {
        // The dispatch is by key string. key_mishu posts a visibility event, and key_sex and
        // key_weather post a settings event carrying the key and flag. The background key falls to
        // default and posts nothing.
        switch (preference.getKey()) {
            case "key_mishu":
                EventBus.getDefault().post(new ChangeAssistVisiablity(value.toString().equals("true")));
                break;

            case "key_sex":
                EventBus.getDefault().post(new ChangeAisistSettings("key_sex", value.toString().equals("true")));

                break;

            case "key_weather":
                EventBus.getDefault().post(new ChangeAisistSettings("key_weather", value.toString().equals("true")));

                break;
            default:
                break;
        }
    }

}
