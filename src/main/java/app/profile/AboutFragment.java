package app.profile;

import android.os.Bundle;
import android.util.Pair;

import androidx.preference.Preference;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import app.util.DiagnosticUtil;

public class AboutFragment extends androidx.preference.h_2 {

    @Override
    public void Y1(Bundle savedInstanceState, String rootKey) {
        g2(R.xml.about_preferences, rootKey);
        final AppContext context = (AppContext) v1().getApplicationContext();
        final SettingsActions settingsActions = new SettingsActions(t1());
        Preference aboutAppVersion = c("version");
        // Each preference is looked up by key and skipped when the XML does not define it.
        if (aboutAppVersion != null) {
            Pair<String, String> versions = DiagnosticUtil.getVersionInfo(context);
            // Only the second element of the version pair is shown as the summary.
            aboutAppVersion.I0(versions.second);
        }

        Preference fbPage = c("facebook");
        if (fbPage != null) {
            fbPage.G0(preference -> {
                settingsActions.openFacebook();
                return true;
            });
        }
    }
}
