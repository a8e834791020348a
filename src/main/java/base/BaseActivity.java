/*
 * Gives each screen a shared frame and ad lifecycle. setContentLayout puts the screen's layout
 * inside activity_base with a toolbar and a banner, and the lifecycle callbacks pause, resume and
 * destroy that banner. adLoader exists from onCreate on, so the callbacks work even for a screen
 * that never calls setContentLayout.
 */
package base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.alvolix.boggle.R;
import com.apps.lib.ads.nativead.TemplateView;

import app.ads.NativeAdLoader;

/**
 * Base of the app's screens: a toolbar above the screen's own layout and a banner below it, and
 * the ad loader the screens' dialogs use.
 */
public class BaseActivity extends AppCompatActivity {

    protected NativeAdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a banner frame; setContentLayout replaces this loader with one bound to the
        // banner.
        adLoader = new NativeAdLoader(this, null);
    }

    /**
     * Shows the layout inside the base frame, makes its toolbar the action bar and loads the
     * banner once the frame is laid out.
     */
    protected void setContentLayout(int layoutResId) {
        // The base layout must be set first so that content_frame, toolbar and banner_frame exist
        // for the lookups below.
        setContentView(R.layout.activity_base);
        FrameLayout content = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(layoutResId, content, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FrameLayout banner = findViewById(R.id.banner_frame);
        adLoader = new NativeAdLoader(this, banner);
        adLoader.loadBannerAfterLayout(R.string.banner_ad_unit_id);
    }

    protected void showNativeAd(TemplateView template) {
        adLoader.loadNativeAdInto(R.string.live_native_ad_unit_id, template);
    }

    /**
     * Game screens: keep the screen on and hide the system bars until swiped in.
     */
    protected void applyScreenMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // When no controller is returned, only the keep-screen-on flag applies.
        if (controller != null) {
            controller.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, and
        // resumed only after super.onResume.
        adLoader.pauseBannerAd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adLoader.resumeBannerAd();
    }

    @Override
    protected void onDestroy() {
        adLoader.destroyBannerAd();
        super.onDestroy();
    }
}
