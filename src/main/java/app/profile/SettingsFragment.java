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

/**
 * Listens for shared preference changes while registered. The callback currently does nothing.
 */
public class SettingsFragment extends androidx.preference.h_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void K0() {
        super.K0();
        // Unregisters the listener that P0 and Y1 register, so this fragment does not keep
        // receiving changes afterwards.
        T1().j().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void P0() {
        super.P0();
        // Set up a listener whenever a key changes
        T1().j().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void Y1(Bundle savedInstanceState, String rootKey) {
        g2(R.xml.preferences, rootKey);
        T1().j().registerOnSharedPreferenceChangeListener(this);
        final AppContext context = (AppContext) v1().getApplicationContext();
        SettingsActions settingsActions = new SettingsActions(t1());
        final GameSettings profile = GameSettings.getInstance(context);
        Preference feedback = c("feedback");
        if (feedback != null) {
            feedback.G0(preference -> {
                settingsActions.sendFeedback();
                return true;
            });
        }

        Preference privacyPage = c("privacy_policy");
        if (privacyPage != null) {
            privacyPage.G0(preference -> {
                settingsActions.openPrivacyPolicy();
                return true;
            });
        }

        Preference share = c("share");
        if (share != null) {
            share.G0(preference -> {
                settingsActions.shareApp((Activity) v1());
                return true;
            });
        }
        Preference p = c("profile");
        if (p != null) {
            // Signed-in non-guest players get their stored name and icon. Everyone else gets the
            // offline name and an empty summary.
            if (profile.isLoggedInNotGuest()) {
                p.L0(profile.readString("player_name"));
                try {
                    // A bitmap already held by the application context is used directly. Otherwise
                    // the icon is loaded from the stored URL.
                    if (null != context.getBitmap()) {
                        p.C0(new BitmapDrawable(v1().getResources(),context.getBitmap()));
                    } else {
                        String imageUri = profile.readString("player_icon_url");
                        // A null or blank URL skips loading and leaves the default icon.
                        if (null == imageUri || imageUri.trim().isEmpty()) {
                            BoggleLog.logInfo("Profile", "empty profile pic url");
                        } else {
                            // Loading is asynchronous. The callback applies the bitmap once it
                            // arrives, or ignores it if null.
                            AppUtils.loadProfileIcon(t1(),  Uri.parse(imageUri), (bitmap) -> setProfileBitmap(p, bitmap));
                        }
                    }
                } catch (Exception e) {
                    // Failures while setting the picture are logged and do not stop the settings
                    // screen from building.
                    BoggleLog.logException("Pref", "Error in setting profile picture", e);
                }
            } else {
                p.L0(profile.getOffPlayerName());
                p.I0("");
            }

        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * A null bitmap leaves the current icon unchanged. A loaded one is cropped to a circle first.
     */
    private void setProfileBitmap(Preference p, Bitmap bitmap) {
        if (null != bitmap) {
            Bitmap b = BitmapUtils.circleCrop(bitmap);
            p.C0(new BitmapDrawable(v1().getResources(), b));
        }
    }
}
