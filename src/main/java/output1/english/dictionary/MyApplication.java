package output1.english.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import output1.common.english.mistakes.model.WordEntry;

/**
 * Registers for activity and process lifecycle events so the app-open ad manager is consulted each
 * time the process comes to the foreground. Also keeps an in-memory word history list.
 */
public class MyApplication extends Application implements
        Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    private Activity currentActivity;
    private List<WordEntry> wordHistory = new ArrayList<>();

    public List<WordEntry> getWordHistory() {
        // Returns the live list, not a copy, so callers' changes affect it directly.
        return wordHistory;
    }

    private AppOpenAdManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Required for the @OnLifecycleEvent method below to receive ON_START from the process
        // lifecycle.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // currentActivity is still null until some activity has started.
        adManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An ad activity is started when an ad is showing, which could be AdActivity class from Google
        // SDK or another activity class implemented by a third party mediation partner. Updating the
        // currentActivity only when an ad is not showing will ensure it is not an ad activity, but the
        // one that shows the ad.
        if (!adManager.showing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Holds at most one app-open ad; the loading and showing flags stop overlapping loads and
     * shows.
     */
    private class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        private boolean loading = false;
        private boolean showing = false;
        private long loadTime = 0;
        public AppOpenAdManager() {}

        /**
         * An ad older than 4 hours counts as absent even when the reference is still set.
         */
        private boolean hasFreshAd() {
            return appOpenAd != null && wasLoadedWithin(4);
        }

        private void loadAd(final Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (loading || hasFreshAd()) {
                return;
            }

            // Set before the request so that a second call during the load returns early.
            loading = true;

            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(
                    context,context.getResources().getString(R.string.open_ad),request,1,
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            loading = false;
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd appOpenAd) {
                            AppOpenAdManager.this.appOpenAd = appOpenAd;
                            loading = false;
                            // The arrival time starts the 4-hour freshness window.
                            loadTime = (new Date()).getTime();

                        }
                    });
        }

        private void showAdIfAvailable(final Activity activity) {
            showAd(activity, new AdCompleteListener() {
                @Override
                public void onComplete() {
                }
            });
        }

        private void showAd(Activity activity, final AdCompleteListener onComplete) {

            // Ignores calls while showing is set, so a second ad never starts on top of the first.
            if (showing)
                return;
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!hasFreshAd()) {
                // The listener runs at once when there is no fresh ad, and then a load starts.
                onComplete.onComplete();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so hasFreshAd() returns false.
                            appOpenAd = null;
                            showing = false;

                            onComplete.onComplete();
                            loadAd(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so hasFreshAd() returns false.
                            appOpenAd = null;
                            showing = false;

                            onComplete.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            // Set before the call below so that activities started during it are not recorded as
            // currentActivity.
            showing = true;
            appOpenAd.show(activity);
        }

        private boolean wasLoadedWithin(long numHours) {
            // Milliseconds since the last load. With loadTime still 0 the difference is huge and
            // the check fails.
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            // For 4 hours the limit is 4 × 3,600,000 = 14,400,000 ms.
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }

    public interface AdCompleteListener {
        void onComplete();
    }


}
