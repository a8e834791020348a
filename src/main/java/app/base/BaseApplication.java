/*
 * Application subclass whose onCreate builds a DependencyGraph, registers an ActivityTracker for
 * activity lifecycle callbacks and then runs initLibraries, which starts Firebase and installs an
 * integrity provider factory on the Verifier. MultiDex is installed earlier, in attachBaseContext.
 * Other code reaches shared state through getters: the graph, a native-ad cache whose entries
 * expire after 30 minutes, and a set of exempt activity names.
 */
package app.base;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import di.DependencyGraph;

import common.ExpiringCache;

public class BaseApplication extends Application {

  private DependencyGraph graph;

  protected ExemptActivities exemptions = new ExemptActivities();

  public Set<String> getExemptActivities() {
    return exemptions.activityNames;
  }

  public static class ExemptActivities {
    /**
     * Starts with two names; getExemptActivities returns this same mutable set, so every caller
     * sees changes made by any other.
     */
    public Set<String> activityNames = new HashSet<String>(Arrays.asList("MainActivity", "LoginActivity"));

    protected ExemptActivities() {}
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    androidx.multidex.MultiDex.install(this);
  }

  /**
   * Null until onCreate has run.
   */
  public DependencyGraph getGraph() {
    return graph;
  }

  private final ExpiringCache<NativeAd> adCache = new ExpiringCache<>(30, TimeUnit.MINUTES);
  public ExpiringCache<NativeAd> getAdCache() {
    return adCache;
  }
  private tracking.ActivityTracker activityTracker;

  protected void initLibraries() {
    com.google.firebase.FirebaseApp.initializeApp(this);
    verification.Verifier.getInstance().installProviderFactory(integrity.IntegrityProviderFactory.getInstance());
  }

  /**
   * Only valid after onCreate has assigned activityTracker; it is true once at least one activity
   * has been counted as started.
   */
  public boolean hasStartedActivities() {
    Logger.debug("AppContext", "activitiesStarted: " + activityTracker.startedCount());
    return activityTracker.startedCount() > 0;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    graph = new DependencyGraph();
    activityTracker = new tracking.ActivityTracker(this);
    registerActivityLifecycleCallbacks(activityTracker);

    // Runs last so an override of initLibraries already has the graph and tracker in place.
    initLibraries();
  }
}
