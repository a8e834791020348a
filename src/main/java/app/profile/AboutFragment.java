/*
 * Builds the About preference screen from its XML resource and shows DiagnosticUtil's app version
 * string as the summary of the version entry. Taps on the page-link entry go to
 * SettingsActions.openFacebook. Each lookup is null-checked, so a resource without that key just
 * skips the step.
 */
package app.profile;

import android.os.Bundle;
import android.util.Pair;

import androidx.preference.Preference;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import util.DiagnosticUtil;

public class AboutFragment extends androidx.preference.PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.about_preferences, rootKey);
        final AppContext context = (AppContext) requireContext().getApplicationContext();
        final SettingsActions settingsActions = new SettingsActions(requireActivity());
        Preference aboutAppVersion = findPreference("version");
        if (aboutAppVersion != null) {
            // Only the String half of the returned pair is shown; the Integer half is not used
            // here.
            Pair<Integer, String> versions = DiagnosticUtil.getAppVersion(context);
            aboutAppVersion.setSummary(versions.second);
        }

        Preference fbPage = findPreference("facebook");
        if (fbPage != null) {
            fbPage.setOnPreferenceClickListener(preference -> {
                settingsActions.openFacebook();
                return true;
            });
        }
    }
}
