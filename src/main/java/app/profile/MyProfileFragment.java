/*
 * Builds a profile settings screen from an XML preference resource, then finds preferences by key
 * and attaches click handlers and summaries to them. onCreatePreferences fills the fields that
 * every later handler reads, so it must run before any click can be handled. A logged-in,
 * non-guest session gets its name, picture and game links. Any other session loses the two game
 * categories and shows the offline player name. Play Games screens open through asynchronous
 * intent tasks, and sign-out resets login state and the active player's database flag before the
 * login screen opens.
 */
package app.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.LoginActivity;
import com.alvolix.boggle.R;
import com.alvolix.boggle.activity.grids.GridGameStats;
import com.alvolix.boggle.activity.wordstar.WordStarResult;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.Analytics;
import app.database.DataBaseAdapter;
import app.model.Player;
import app.settings.GameSettings;
import helpers.DialogHelper;
import app.words.BoggleLog;
import app.words.TotalFoundWordsLoader;

import com.google.android.gms.tasks.OnSuccessListener;

import games.PlayGames;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Acts as a shared-preference change listener whose callback only logs the changed key.
 */
public class MyProfileFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * All four fields are assigned in onCreatePreferences and stay null until it runs.
	 */
	private GameSettings session;
	private DataBaseAdapter dbAdapter;
	private AppContext appContext;
	private Activity activity;

	// Summary for the email preference; also stores the entered email as a user property
	private CharSequence saveContactEmail(EditTextPreference etPref) {
		// The summary provider calls this each time the summary is computed, so a non-empty email
		// is sent again as a user property on every refresh.
		String email = etPref.getText();
		// Null or empty text shows the prompt and skips the analytics call.
		if (TextUtils.isEmpty(email)) return "Set your contact email";
		Analytics.getInstance(appContext).setUserProperty("email", email);
		return email;
	}

	private boolean onLogoutClicked(Preference preference) {
		confirmSignOut();
		return true;
	}

	/**
	 * Runs for guests and logged-out users; the null checks let the layout leave out either
	 * category.
	 */
	private void removeUnavailableCategories() {
		PreferenceGroup ps = getPreferenceScreen();
		PreferenceCategory category = findPreference("word_grid_game");
		if (category != null) ps.removePreference(category);
		category = findPreference("word_star_game");
		if (category != null) ps.removePreference(category);
	}

	private void openWordStarResults() {
		final Intent intent = new Intent(activity, WordStarResult.class);
		startActivity(intent);
	}

	private void setupProfileLinks() {
		setupGameLinks();

		Preference preference = findPreference("word_star_leaderboard");
		if (preference != null) {
			preference.setOnPreferenceClickListener(this::onStarLeaderboardClicked);
		}
	}

	private void setupGameLinks() {
		Preference preference = findPreference("wg_achievements");
		if (preference != null) {
			preference.setOnPreferenceClickListener(this::onAchievementsClicked);
		}

		preference = findPreference("wg_leaderboards");
		if (preference != null) {
			preference.setOnPreferenceClickListener(this::onGridLeaderboardsClicked);
		}

		Preference totalFoundWords = findPreference("wg_total_found_words");
		if (totalFoundWords != null) {
			// Shows the locally stored count at once; the loader's callback later replaces it with
			// the count it loads for the Firebase user id.
			totalFoundWords.setSummary(String.valueOf(session.getTotalWordsFoundGrid()));
			new TotalFoundWordsLoader(FirebaseFirestore.getInstance()).load(appContext, session.getFirebaseUserAuthUid(), words -> showTotalFoundWords(totalFoundWords, words));
		}

		preference = findPreference("wg_show_found_words");
		if (preference != null) {
			preference.setOnPreferenceClickListener(this::onShowFoundWordsClicked);
		}
	}

	private void showInstallPlayGamesDialog() {
		DialogHelper.confirmDialogBuilder(activity, "Do you want to install Google Play Games app from Play Store?",
			"Install", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// If no app on the device handles this store link, startActivity throws and
					// the catch below drops it, so the tap does nothing after the dialog closes.
					Uri uri = Uri.parse("market://details?id=" + "com.google.android.play.games");
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException anfe) {
						// ignore
					}
				}
			}).create().show();
	}

	private boolean onStarLeaderboardClicked(Preference preference) {
		openWordStarResults();
		return true;
	}

	private boolean onAchievementsClicked(Preference preference) {
		showAchievements();
		return true;
	}

	private boolean onGridLeaderboardsClicked(Preference preference) {
		showLeaderboards();
		return true;
	}

	private static void showTotalFoundWords(Preference preference, Integer words) {
		// A null Integer goes to String.valueOf(Object) and shows the text "null".
		preference.setSummary(String.valueOf(words));
	}

	private boolean onShowFoundWordsClicked(Preference preference) {
		openGridGameStats();
		return true;
	}

	/**
	 * The OK path first clears the login flag in settings, then writes 0 to the active player's
	 * signed-in state, then opens the login screen. With no active player the database step is
	 * skipped, but the login screen still opens. CANCEL only closes the dialog.
	 */
	public void confirmSignOut() {
		final MaterialAlertDialogBuilder builder = DialogHelper.createDialog(activity, "Confirm sign out");
		builder
			.setMessage("You are about to sign out.")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					final GameSettings prefSession = GameSettings.getInstance(appContext);
					prefSession.clearLoggedIn();
					// The adapter was opened in onCreatePreferences, so this query depends on that
					// having run.
					final Player activePlayer = dbAdapter.getActivePlayer();
					if (activePlayer != null) {
						String playerId = activePlayer.getId();
						BoggleLog.logDebug("MyProfileFragment", "player : " + playerId);
						dbAdapter.setSignedIn(playerId, 0);
					}

					final Intent loginActivity = new Intent(activity, LoginActivity.class);
					startActivity(loginActivity);
					Toast.makeText(activity, "Logged out.", Toast.LENGTH_SHORT).show();
				}
			})
			.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		builder.create().show();
	}

	void openGridGameStats() {
		final Intent intent = new Intent(activity, GridGameStats.class);
		final Bundle bundle = new Bundle();
		// Player id comes from the "player_id" settings key and the user id from the Firebase auth
		// uid; both are passed as extras named "playerId" and "userId", and either may be null.
		final String playerId = session.readString("player_id");
		bundle.putString("playerId", playerId);
		final String userId = session.getFirebaseUserAuthUid();
		bundle.putString("userId", userId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The outer catch only covers exceptions thrown while the client and task are obtained, before
	 * the success callback runs.
	 */
	public void showAchievements() {
		try {
			PlayGames.getAchievementsClient(activity)
				.getAchievementsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						// This request code comes back with the achievements result.
						// This runs after the surrounding try has ended, so a missing games app
						// is caught here.
						try {
							startActivityForResult(intent, 9003);
						} catch (ActivityNotFoundException e) {
							DialogHelper.showMessage(activity, "Install Google Play Games app.");
							showInstallPlayGamesDialog();
						}
					}
				});
		} catch (ActivityNotFoundException e) {
			DialogHelper.showMessage(activity, "Install Google Play Games app.");
			showInstallPlayGamesDialog();
		}
	}

	/**
	 * Follows the same flow as showAchievements, using the leaderboards client and request code
	 * 9004 in place of achievements and 9003.
	 */
	public void showLeaderboards() {
		try {
			PlayGames.getLeaderboardsClient(activity)
				.getLeaderboardsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						// This request code comes back with the leaderboard result.
						// This runs after the surrounding try has ended, so a missing games app
						// is caught here.
						try {
							startActivityForResult(intent, 9004);
						} catch (ActivityNotFoundException e) {
							DialogHelper.showMessage(activity, "Install Google Play Games app.");
							showInstallPlayGamesDialog();
						}
					}
				});
		} catch (ActivityNotFoundException e) {
			DialogHelper.showMessage(activity, "Install Google Play Games app.");
			showInstallPlayGamesDialog();
		}
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The hierarchy must be inflated first, because every findPreference call below searches
		// it.
		setPreferencesFromResource(R.xml.my_profile_preferences, rootKey);

		// The cast assumes the application object is an AppContext; any other application class
		// throws ClassCastException here.
		appContext = (AppContext) requireActivity().getApplicationContext();
		activity = getActivity();
		session = GameSettings.getInstance(appContext);
		dbAdapter = new DataBaseAdapter(appContext);
		dbAdapter.open();

		Preference preference = findPreference("profile");
		if (preference != null) {
			if (session.isLoggedInNotGuest()) {
				preference.setTitle(session.readString("player_name"));
				// Errors while building the picture are logged and swallowed, so the game links
				// below are still set up.
				try {
					if (appContext.getBitmap() != null) {
						preference.setIcon(new BitmapDrawable(requireActivity().getResources(), appContext.getBitmap()));
					}
				} catch (Exception e) {
					BoggleLog.logException("Pref", "Error in setting profile picture", e);
				}
				// Game links and the star leaderboard are wired only on this branch; for other
				// sessions their categories are removed.
				setupProfileLinks();
			} else {
				removeUnavailableCategories();
				preference.setTitle(session.getOffPlayerName());
				// Clears any summary set in the XML, so only the offline name shows.
				preference.setSummary("");
			}
		}

		EditTextPreference etPref = findPreference("email");
		if (etPref != null) {
			// The provider recomputes the summary whenever the stored text changes, which also
			// triggers the analytics update in saveContactEmail.
			etPref.setSummaryProvider((Preference.SummaryProvider<EditTextPreference>) emailPreference -> saveContactEmail(emailPreference));
		}

		preference = findPreference("logout");
		if (preference != null) {
			preference.setOnPreferenceClickListener(this::onLogoutClicked);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Logging is the only response to a changed key; nothing on the screen is refreshed.
		BoggleLog.logInfo("MyProfileFragment", "key: " + key + " changed");
	}
}
