/*
 * Hosts the dictionary's navigation drawer and swaps fragments into the content frame, while
 * owning three static resources that other screens read: the text-to-speech engine, the opened
 * DictionaryDatabase and the current interstitial ad. onCreate prepares the database, starts the
 * speech engine, wires the drawer and then shows the home fragment. Drawer items either replace
 * the fragment and set the title, or start an outside action such as a store page, a link or a
 * share sheet, and every selection closes the drawer. Interstitials are shown only on the home and
 * history items and are reloaded right after each show.
 */
package output1.english.dictionary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.Locale;

import output1.english.dictionary.database.DictionaryDatabase;
import output1.english.dictionary.fragments.DictionaryFragment;
import output1.english.dictionary.fragments.FavoriteFragment;
import output1.english.dictionary.fragments.HistoryFragment;
import output1.english.dictionary.fragments.SearchFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so DilogDetail can speak without its own engine; it is valid only between this
     * activity's onCreate and onDestroy, which stops and shuts it down.
     */
    public static TextToSpeech textToSpeech;
    public static DictionaryDatabase repository;
    /**
     * Set only by the load callback and cleared after each show or failed load, so a non-null
     * value is a loaded ad not yet shown.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // AdManager
        loadInterstitialAd();

        repository = new DictionaryDatabase(MainActivity.this);
        try {
            // The copy must finish before open; if it throws IOException, open and the query are
            // skipped and the message is shown as a toast, leaving the database unopened.
            repository.createDatabaseIfNeeded();

            repository.open();
            repository.searchKeys("a");

        } catch (IOException e1) {
            Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e1.printStackTrace();
        }

        // setup the TextToSpeech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The UK locale is set only when the engine initialized without error; otherwise
                // no language is set here.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Show first fragment
        selectDrawerItem(R.id.nav_home);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The shared repository and speech engine are released here, so other screens cannot use
        // them after this activity is destroyed.
        repository.close();

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        selectDrawerItem(item.getItemId());

        return true;
    }

    /**
     * Fragment items leave fragment non-null and get a title; action items leave it null, so only
     * the drawer is closed after them. For example, nav_share builds a chooser and skips the
     * transaction, while nav_history replaces the content frame and sets the title History.
     */
    private void selectDrawerItem(int menuItemId) {
        // Create the fragment for the selected item, or run the item's action
        Fragment fragment = null;
        String fragTitle = "";
        switch (menuItemId) {
            case R.id.nav_favourite:
                fragTitle = "Favourite";
                fragment = new FavoriteFragment();
                break;
            case R.id.nav_history:
                fragTitle = "History";
                fragment = new HistoryFragment();

                // Show Interstitial Ad
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    // A shown ad is spent, so a new one is loaded for the next show.
                    interstitialAd = null;
                    loadInterstitialAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                break;

            case R.id.nav_like:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market scheme opens the store app; when no activity handles it,
                    // ActivityNotFoundException falls back to the web store page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.nav_more:

                Intent browse = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(this.getString(R.string.more)));

                startActivity(browse);

                break;

            case R.id.nav_engpro:

                try {
                    // Same market-then-web fallback as the rate item, but for a fixed package name
                    // rather than this app's own.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "output1.english.dictionary.pro"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "output1.english.dictionary.pro"));
                    startActivity(intent);
                }

                break;
            case R.id.nav_exit:
                finish();
                break;

            case R.id.nav_home:

                // API 11 and newer get SearchFragment; older versions get DictionaryFragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    fragment = new SearchFragment();
                } else {
                    fragment = new DictionaryFragment();
                }

                fragTitle = "Dictionary";

                // Show Interstitial Ad
                if (interstitialAd != null) {
                    // Because loading is asynchronous, the call from onCreate finds an ad here
                    // only if an earlier load, kept in the static field, has already completed.
                    interstitialAd.show(this);
                    // A shown ad is spent, so a new one is loaded for the next show.
                    interstitialAd = null;
                    loadInterstitialAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

                break;

            case R.id.nav_share:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String message = "Hello i'm just using this awesome "
                        + getResources().getString(R.string.app_name)
                        + " Android App, It contains more than 250000 words with meaning, examples, synonyms, hyponyms, hypernyms, antonyms, and much more. you can download it from the link below. '' http://play.google.com/store/apps/details?id="
                        + getPackageName();

                String shareSubject = "English Dictionary.";
                sharingIntent
                        .putExtra(Intent.EXTRA_TEXT, message);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        shareSubject);
                // createChooser makes the system show an app picker on each share instead of using
                // a remembered default.
                Intent chooser = Intent.createChooser(sharingIntent, "Share");

                startActivity(chooser);

                break;

        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment is in content_frame, so only one drawer screen is
            // shown at a time.
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
            // Update the title, then close the drawer
            setTitle(fragTitle);
        }

        DrawerLayout drawerView = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView.closeDrawer(Gravity.START);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes titles to the support action bar, which exists because onCreate installs the
        // toolbar before the first selectDrawerItem call.
        this.getSupportActionBar().setTitle(title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back never reaches super, so it never finishes this activity; it only closes an open
        // drawer or opens a closed one.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        Log.i("BANANEALARM", "onNewIntent(), intent = " + intent);

        if (intent.getExtras() != null)
            Log.i("BANANEALARM", "in onNewIntent = " + intent.getExtras().getString("test"));

        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first started the activity.
        setIntent(intent);

    }

    /**
     * Each call starts a new asynchronous load; the static field changes only in the callback,
     * getting the new ad on success and being cleared on failure.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.i("Intertitial", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        MainActivity.interstitialAd = interstitialAd;
                        Log.i("Intertitial", "onAdLoaded");
                    }
                });
    }
}
