/*
 * Dialog-styled screen that shows the stored definitions of one word and lets the user hear the
 * word, mark it as a favourite, or close the screen. onCreate starts an asynchronous interstitial
 * load and shows a banner. It then reads the word id, origin, favourite flag and key from the
 * launching Intent, opens the DictionaryDatabase, and fills a RecyclerView through
 * DefinitionRecyclerAdapter. The database stays open for the activity's life and is closed in
 * onDestroy, and the toggle writes favourite changes straight to it. Back and the cancel icon both
 * show the interstitial only if it has finished loading by then.
 */
package output1.english.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

import output1.english.dictionary.adapter.DefinitionRecyclerAdapter;
import output1.english.dictionary.database.DictionaryDatabase;
import output1.english.dictionary.model.WordDetail;

public class RecycleDilogDetail extends Activity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so the listener from the most recently created instance replaces any earlier one.
     */
    public static View.OnClickListener clickListener;

    private long wordId;
    /**
     * Holds the WHO extra, or -1 if it is absent; the value 3 makes the favourite state come from
     * the database instead of the Intent.
     */
    private int originType;
    private int favoriteState;
    private String searchKey;

    private ToggleButton rateToggle;
    private TextView keyTextView;
    private ImageView cancelButton;
    private ImageView soundButton;

    private DictionaryDatabase database;
    /**
     * Null until the asynchronous load reports success, and reset to null on failure; each show
     * call checks it first.
     */
    InterstitialAd interstitialAd;

    private void showDefinitions(List<WordDetail> definitions) {
        adapter = new DefinitionRecyclerAdapter(definitions, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives later on this callback, so the ad is normally not ready while
        // onCreate is still running.
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.i("Intertitial", adError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("Intertitial", "onAdLoaded");
            }
        });
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_dilog_recycle);
        // The banner container is looked up in the inflated layout, so this call must follow
        // setContentView.
        BannerAds.showBanner(RecycleDilogDetail.this, (LinearLayout) findViewById(R.id.l_ad), getResources().getString(R.string.banner_large));
        Intent intent = getIntent();
        wordId = intent.getLongExtra("ID", -1);
        originType = intent.getIntExtra("WHO", -1);
        database = new DictionaryDatabase(this);
        database.open();
        if (originType == 3) {
            favoriteState = database.getFavorite(wordId);
        } else {
            favoriteState = intent.getIntExtra("FAVORITE", -1);
        }
        searchKey = intent.getStringExtra("KEY");
        List<WordDetail> descriptions = database.getDescriptions(wordId);
        keyTextView = (TextView) findViewById(R.id.textView_key);
        cancelButton = (ImageView) findViewById(R.id.imageView_cancel);
        soundButton = (ImageView) findViewById(R.id.img_title_sound);
        rateToggle = (ToggleButton) findViewById(R.id.toggleButton_rate);
        clickListener = new EmptyClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(RecycleDilogDetail.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        keyTextView.setText(searchKey);
        // The checked state is set before the change listener is attached further down, so
        // restoring it does not write back to the database.
        if (favoriteState == 1) {
            rateToggle.setChecked(true);
        } else {
            rateToggle.setChecked(false);
        }
        // With no rows the RecyclerView gets no adapter and stays empty.
        if (descriptions.size() > 0) {
            showDefinitions(descriptions);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    interstitialAd.show(RecycleDilogDetail.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                // The activity finishes right after show is attempted, whether or not an ad was
                // available.
                finish();
            }
        });
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the shared engine held statically in MainActivity, so that activity must
                // have created it before this screen is used.
                MainActivity.textToSpeech.speak(searchKey, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        rateToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 1 for checked and 0 for unchecked against the word id read from the
                // Intent.
                database.setFavorite(wordId, isChecked ? 1 : 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu has no entries.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate before the superclass teardown runs.
        database.close();
        super.onDestroy();
    }

    /**
     * Click listener that does nothing; its Context argument is accepted and ignored.
     */
    private static class EmptyClickListener implements View.OnClickListener {
        private EmptyClickListener(Context context) {
        }

        public void onClick(View v) {
        }
    }

}
