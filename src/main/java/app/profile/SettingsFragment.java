/*
 * Builds the main settings screen from its XML resource and wires the feedback, privacy policy and
 * share entries to SettingsActions. For a signed-in player who is not a guest, the profile entry
 * shows the player's name and picture. Otherwise it shows the offline player name with an empty
 * summary. The picture is the bitmap cached on AppContext when present; if not,
 * AppUtils.loadProfileIcon loads it from the stored icon URL and its callback hands the result to
 * setProfileBitmap. The fragment registers itself as a shared-preference listener in
 * onCreatePreferences and onResume, and unregisters in onPause.
 */
package app.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import app.settings.GameSettings;

import app.words.AppUtils;
import app.words.BoggleLog;

import app.util.BitmapUtils;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the listener that onResume and onCreatePreferences register, so this
        // fragment does not keep receiving changes afterwards.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Registering here too makes the listener active as soon as the preferences load, before
        // onResume runs. Registering the same object twice keeps a single entry, since
        // SharedPreferences stores listeners as map keys.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        final AppContext context = (AppContext) requireContext().getApplicationContext();
        SettingsActions settingsActions = new SettingsActions(requireActivity());
        final GameSettings profile = GameSettings.getInstance(context);
        Preference feedback = findPreference("feedback");
        if (feedback != null) {
            feedback.setOnPreferenceClickListener(preference -> {
                settingsActions.sendFeedback();
                return true;
            });
        }

        Preference privacyPage = findPreference("privacy_policy");
        if (privacyPage != null) {
            privacyPage.setOnPreferenceClickListener(preference -> {
                settingsActions.openPrivacyPolicy();
                return true;
            });
        }

        Preference share = findPreference("share");
        if (share != null) {
            share.setOnPreferenceClickListener(preference -> {
                // The fragment's context is cast to Activity, which holds while the fragment is
                // attached to its host activity.
                settingsActions.shareApp((Activity) requireContext());
                return true;
            });
        }
        Preference p = findPreference("profile");
        if (p != null) {
            if (profile.isLoggedInNotGuest()) {
                p.setTitle(profile.readString("player_name"));
                try {
                    // The bitmap cached on AppContext takes priority and is used uncropped; only
                    // the URL path goes through circleCrop.
                    if (null != context.getBitmap()) {
                        p.setIcon(new BitmapDrawable(requireContext().getResources(),context.getBitmap()));
                    } else {
                        String imageUri = profile.readString("player_icon_url");
                        // A null or blank URL leaves the existing icon in place and only logs.
                        if (null == imageUri || imageUri.trim().isEmpty()) {
                            BoggleLog.logInfo("Profile", "empty profile pic url");
                        } else {
                            AppUtils.loadProfileIcon(requireActivity(),  Uri.parse(imageUri), (bitmap) -> setProfileBitmap(p, bitmap));
                        }
                    }
                } catch (Exception e) {
                    BoggleLog.logException("Pref", "Error in setting profile picture", e);
                }
            } else {
                p.setTitle(profile.getOffPlayerName());
                p.setSummary("");
            }

        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * A null bitmap is ignored and the current icon stays. Otherwise the bitmap is cropped to a
     * circle and set using the preference's own context for resources.
     */
    private void setProfileBitmap(Preference p, Bitmap bitmap) {
        if (null != bitmap) {
            Bitmap b = BitmapUtils.circleCrop(bitmap);
            p.setIcon(new BitmapDrawable(p.getContext().getResources(), b));
        }
    }
}
