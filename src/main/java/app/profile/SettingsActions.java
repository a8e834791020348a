/*
 * Carries out the actions behind the settings and about screens: opening the social page and the
 * store listing, showing a page in a web dialog, sharing the app, opening the privacy policy and
 * collecting feedback. Each instance is tied to one Activity, which it uses to start intents,
 * inflate layouts and show dialogs. It caches the GameSettings and Analytics singletons when it is
 * constructed. Feedback takes the longest path: the sendFeedback dialog either mails the message
 * with a file attached by attachDiagnosticReport, or logs it as an analytics event.
 */
package app.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.alvolix.boggle.HelpActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.Analytics;

import app.settings.GameSettings;

import app.words.BoggleLog;

import helpers.DialogHelper;
import util.DiagnosticUtil;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SettingsActions {

    /**
     * Tag for every BoggleLog call here; it takes the Analytics class name, so these lines log
     * under that name.
     */
    private static final String TAG = Analytics.class.getSimpleName();
    private final GameSettings profile;
    private final Analytics analytics;
    private final Activity activity;

    /**
     * The activity's application context must be an AppContext, or the cast throws
     * ClassCastException.
     */
    public SettingsActions(Activity act) {
        activity = act;
        AppContext context = (AppContext) act.getApplicationContext();
        profile = GameSettings.getInstance(context);
        analytics = Analytics.getInstance(context);
    }

    /**
     * Passes the result of createDiagnosticReport to DiagnosticUtil.writeFile. Only if that ran
     * does it put a content URI for the file in EXTRA_STREAM. When uid is non-null, the name is
     * prefixed with the first six characters of uid and an underscore, e.g. uid abcdef123 gives
     * abcdef_DiagnosticReport.log. A failure while building or writing the report is logged and
     * leaves the intent without an attachment.
     */
    private void attachDiagnosticReport(Intent intent, String uid, String pkgName) {
        boolean saved = false;
        String filename = "DiagnosticReport.log";
        if (uid != null) {
            filename = uid.substring(0, 6) + "_" + filename;
        }
        try {
            String reportFile = createDiagnosticReport();
            // An empty string is the failure value of createDiagnosticReport, so then nothing is
            // written or attached.
            if (reportFile.length() > 0) {
                DiagnosticUtil.writeFile(activity, filename, reportFile);
                saved = true;
            }
        } catch (Exception e) {
            BoggleLog.logWarning(TAG, "Failed to create diagnostic report file: ");
            DiagnosticUtil.logError("Failed to create diagnostic report file ", e);
        }

        if (saved) {
            String fullFilePath = "content://" + activity.getPackageName() + ".components.AppProvider/" + filename;
            Uri uri = Uri.parse(fullFilePath);
            // Grants access to the package that resolved the mail intent, so that app can open the
            // URI it finds in EXTRA_STREAM.
            activity.grantUriPermission(pkgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            BoggleLog.logDebug(TAG, "putting extra stream");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
    }

    /**
     * Joins the storage root and the BoggleWords report subdirectory with no separator added, so
     * any slash must come from those values. On an exception it logs and returns an empty string,
     * which callers treat as no report.
     */
    private String createDiagnosticReport() {

        try {
            String fileName = DiagnosticUtil.getReportSubdir("BoggleWords");
            String root = DiagnosticUtil.getStorageRoot(activity);
            String filePath = root + fileName;
            BoggleLog.logDebug(TAG, "Diagnostic report: " + filePath);
            return filePath;
        } catch (Exception e) {
            BoggleLog.logWarning(TAG, "Failed to get diagnostic report: ");
            DiagnosticUtil.logError("Failed to get diagnostic report: ", e);
        }

        return "";
    }

    private void shareText(String text) {
        Resources res = activity.getResources();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                res.getString(R.string.share_email_subject));
        shareIntent.setType("message/rfc822");
        PackageManager pm = activity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");

        Intent openInChooser = Intent.createChooser(shareIntent, res.getString(R.string.share_chooser_text));

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        Set<LabeledIntent> intents = new HashSet<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A mail package pins the default intent to itself instead of becoming an extra entry;
            // when several match, the last one queried wins.
            if (packageName.contains("android.email")) {
                shareIntent.setPackage(packageName);
            } else if (packageName.contains("twitter")
                    || packageName.contains("facebook")
                    || packageName.contains("android.gm")
                    || packageName.contains("whatsapp")
                    || packageName.contains("linkedin")) {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);

                // The first substring that matches, in this order, picks the MIME type; only the
                // android.gm branch also adds the subject.
                if (packageName.contains("twitter")) {
                    intent.setType("text/plain");
                } else if (packageName.contains("facebook")) {
                    intent.setType("image/*");
                } else if (packageName.contains("mms")) {
                    intent.setType("image/*");
                } else if (packageName.contains("android.gm")) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            res.getString(R.string.share_email_subject));
                } else if (packageName.contains("whatsapp")) {
                    intent.setType("text/plain");
                } else if (packageName.contains("linkedin")) {
                    intent.setType("text/plain");
                }

                // Entries sit in a HashSet, so their order in the chooser need not follow the
                // query order.
                intents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

// convert intent set to array
        LabeledIntent[] extraIntents = intents.toArray(new LabeledIntent[0]);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        activity.startActivity(openInChooser);
    }

    /**
     * Tries the page through its app's deep-link URI first. If starting that throws, as when no
     * app handles the scheme, it opens the same page as a web URL. The click is logged in both
     * paths.
     */
    public void openFacebook() {
        try {
            Intent fb = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleGamePage/"));
            activity.startActivity(fb);
            analytics.logEvent("fb_page_clicked");
        } catch (Exception e) {
            Intent fb = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/ExampleGamePage/"));
            activity.startActivity(fb);
            analytics.logEvent("fb_page_clicked");
        }
    }

    /**
     * Opens this package's store listing through a market details URI, with a short toast if no
     * activity handles it; unlike rateApp it logs nothing.
     */
    public void openMarketPage() {
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Market (or Google Play) must not be installed on the device.
            Toast.makeText(activity, "Couldn't launch the market.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads link into the WebView of the web_view layout and shows it in a dialog titled title,
     * with a Cancel button. The client logs each URL the page navigates to and loads it in the
     * same view.
     */
    public void showWebPage(String title, String link) {
        MaterialAlertDialogBuilder builder = DialogHelper.createDialog(activity, title);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View wbView = inflater.inflate(R.layout.web_view, null);
        WebView webView = wbView.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BoggleLog.logInfo(TAG, "url: " + url);
                view.loadUrl(url);
                return false;
            }
        });

        webView.loadUrl(link);


        builder.setView(webView);
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * Uses the same intent as openMarketPage, but also logs the rated event, and only once the
     * store activity has started.
     */
    public void rateApp() {
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
            analytics.logEvent("rated");
        } catch (ActivityNotFoundException anfe) {
            // Market (or Google Play) must not be installed on the device.
            Toast.makeText(activity, "Couldn't launch the market.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a mailto intent to the app's feedback address to learn whether a mail app exists,
     * then shows the feedback layout in a dialog. The positive button is added only when a mail
     * app resolved; it mails the typed text with a diagnostic attachment. The negative Send button
     * is always present and instead logs the type and text as analytics parameters.
     */
    public void sendFeedback() {
        final String email = activity.getString(R.string.app_email);
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Issue/Enhancement");
        // This is null when no installed activity handles the mailto intent; otherwise its package
        // later receives the URI grant.
        ComponentName cn = emailIntent.resolveActivity(activity.getPackageManager());
        boolean hasEmailApp = cn != null;

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View mainView = inflater.inflate(R.layout.feedback, null);
        final EditText feedbackMsg = mainView.findViewById(R.id.feedback_msg);
        RadioGroup radioGroup = mainView.findViewById(R.id.feedback_type);
        builder.setIcon(R.drawable.ic_feedback1);
        builder.setTitle(R.string.send_feedback);
        builder.setView(mainView);

        if (hasEmailApp) {
            String mailPkgName = cn.getPackageName();
            BoggleLog.logInfo(TAG, mailPkgName);
            builder.setPositiveButton("Send by Gmail", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Editable value = feedbackMsg.getText();
                    emailIntent.putExtra(Intent.EXTRA_TEXT, value.toString());
                    attachDiagnosticReport(emailIntent, profile.getFirebaseUserAuthUid(), mailPkgName);
                    // The dialog closes before the mail app starts; the thanks message then shows
                    // over this activity.
                    dialog.cancel();
                    activity.startActivity(emailIntent);
                    analytics.logEvent("feedback");
                    DialogHelper.showMessage(activity, "Thanks for sharing feedback.");
                }
            });
        }

        builder.setNegativeButton("Send",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The checked button is read when Send is tapped. It is null if nothing is
                        // checked, and "no_selection" is reported.
                        RadioButton button = mainView.findViewById(radioGroup.getCheckedRadioButtonId());
                        String feedbackType = "no_selection";
                        if (null != button) {
                            // The checked button's label, lower-cased, is the type. For example, a
                            // button labelled Issue gives issue, which adds the report below.
                            feedbackType = button.getText().toString().toLowerCase();
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("feedback_type", feedbackType);
                        map.put("feedback_msg", feedbackMsg.getText().toString());
                        // Only the issue type adds diag_report, which holds the path string from
                        // createDiagnosticReport, or an empty string on failure.
                        if (feedbackType.trim().equalsIgnoreCase("issue")) {
                            map.put("diag_report", createDiagnosticReport());
                        }
                        analytics.logEventWithParams(map);
                        DialogHelper.showMessage(activity, "Thanks for sharing feedback.");
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a message with the app name and a store web link for the package of the given
     * activity. It then passes the message to shareText, which starts the chooser from the
     * activity this object holds.
     */
    public void shareApp(Activity activity) {
        // Launch the Share intent
        String link = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String text = "Hey,\n\n" + activity.getString(R.string.app_name) +
                " is a awesome word game that i play very often.\n" + "Get it for free at Google " +
                "play store ! \n" + link;
        Uri phototUri = Uri.parse("content://com.example.boggle/Boggle.png");
        shareText(text);
    }

    /**
     * Starts HelpActivity with link and title extras; the link is the profile's privacy link, or a
     * fixed default address when that is null.
     */
    public void openPrivacyPolicy() {
        Intent pg = new Intent(activity, HelpActivity.class);
        pg.putExtra("link", profile.getPrivacyLink() == null ? "https://privacy.example/privacy_policy.html" :
                profile.getPrivacyLink());
        pg.putExtra("title", "Privacy policy");
        activity.startActivity(pg);
    }
}
