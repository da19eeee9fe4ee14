/*
 * Shows a randomly chosen dictionary word in a full-screen, untitled screen with a banner ad, a
 * speak button, a favorite toggle and its definitions. onCreate picks an id, loads the word,
 * records it in history, then loads the definitions for the same id and binds the views. The
 * screen owns a DictionaryDatabase opened in onCreate and closed in onDestroy, and keeps its own
 * speech engine in a static field instead of using MainActivity's.
 */
package output1.english.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import output1.english.dictionary.adapter.DefinitionListAdapter;
import output1.english.dictionary.database.DictionaryDatabase;
import output1.english.dictionary.model.FavoriteWord;
import output1.english.dictionary.model.WordDetail;

public class NotificationActivity extends Activity {
    
    private TextView keyView;
    private ListView listView;
    private DefinitionListAdapter adapter;
    private ImageView closeButton;
    private ImageView soundButton;
    private ToggleButton rateToggle;
    private DictionaryDatabase repository;
    private FavoriteWord currentWord;
    private int favorite;
    private AdView adView;
    /**
     * Each onCreate shuts down and replaces this static engine, and onDestroy shuts it down only
     * while it is still this screen's own.
     */
    public static TextToSpeech speech;
    /**
     * Remembers the engine this instance created, so onDestroy can tell whether the static field
     * still points at it.
     */
    private TextToSpeech ownSpeech;

    private int randomWordId(){

        Random r = new Random();
        // nextInt(147253) yields 0 to 147252, so the id falls in 1 to 147253 inclusive, each
        // equally likely.
        return r.nextInt(147253) + 1;

    }
    
    private void showWords(List<WordDetail> definitions) {
        adapter = new DefinitionListAdapter(NotificationActivity.this, definitions);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView();
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_notification);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // An engine left by an earlier instance is shut down before being replaced, so it is not
        // leaked when the static reference moves on.
        if (speech != null) {
            speech.shutdown();
        }
        speech = ownSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    speech.setLanguage(Locale.UK);
                }
            }
        });

        repository = new DictionaryDatabase(NotificationActivity.this);
        repository.open();

        int itemId = randomWordId();
        // The same random id feeds both getKeyById and getDescriptions below, so the headword and
        // definitions match; each onCreate, including after recreation, picks a new word and
        // writes it to history.
        currentWord = repository.getKeyById(itemId);

        //Insert to history
        repository.insertHistory(currentWord);

        favorite = currentWord.getFavorite();

        List<WordDetail> definitions = repository.getDescriptions(itemId);
        keyView = (TextView) findViewById(R.id.textView_key);

        closeButton = (ImageView)findViewById(R.id._buttonClose);
        soundButton = (ImageView)findViewById(R.id.img_title_sound);
        rateToggle = (ToggleButton) findViewById(R.id.toggleButton_rate);
        listView=(ListView)findViewById(R.id.listView);

        keyView.setText(currentWord.getWord());

        // Only the value 1 checks the toggle; any other stored value shows unchecked.
        if (favorite == 1){
            rateToggle.setChecked(true);
        }else{
            rateToggle.setChecked(false);
        }

        if (definitions.size() > 0) {
            showWords(definitions);
        }

        closeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Starts MainActivity before finishing, so closing leads to the main screen.
                startActivity(new Intent(NotificationActivity.this, MainActivity.class));
                finish();
            }

        });

        soundButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Uses the static field, which holds this instance's engine unless a newer
                // instance has since replaced it.
                speech.speak(currentWord.getWord(), TextToSpeech.QUEUE_FLUSH, null);

            }

        });


        // Attached after the initial setChecked, so displaying the stored flag does not write it
        // back; later changes store 1 or 0 for the current word's id.
        rateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                repository.setFavorite(currentWord.getId(),isChecked?1:0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes this screen's own repository, then stops and shuts down the static engine if a
        // newer screen has not replaced it.
        repository.close();

        if (speech == ownSpeech) {
            speech.stop();
            speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
