/*
 * Shows one dictionary entry as a full-screen, untitled dialog: the headword from the KEY extra,
 * its definitions loaded by the ID extra, a favorite toggle and a speak button. The screen opens
 * its own DictionaryDatabase in onCreate and closes it in onDestroy. The speak button relies on
 * the static engine in MainActivity, so that activity must have created it first.
 */
package output1.english.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.List;

import output1.english.dictionary.adapter.DefinitionAdapter;
import output1.english.dictionary.database.DictionaryDatabase;
import output1.english.dictionary.model.WordDetail;

public class DilogDetail extends Activity {
    
    private TextView keyView;
    private ListView listView;
    private DefinitionAdapter adapter;

    private ImageView closeButton;
    private ImageView soundButton;
    private ToggleButton rateToggle;

    private long itemId;
    private String key;
    private DictionaryDatabase repository;
    private int who;
    private int favorite;

    private void showWords(List<WordDetail> definitions) {
        adapter = new DefinitionAdapter(DilogDetail.this, definitions);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_dilog);

        Intent intent = getIntent();
        // A missing ID or WHO extra gives -1, which is then passed to the database lookups
        // unchanged.
        itemId = intent.getLongExtra("ID", -1);
        who = intent.getIntExtra("WHO", -1);

        repository = new DictionaryDatabase(DilogDetail.this);
        repository.open();

        // When WHO is 3 the favorite flag is read fresh from the database; any other caller
        // supplies it as the FAVORITE extra, and a missing extra gives -1, which shows as
        // unchecked.
        if (who ==3){
            favorite = repository.getFavorite(itemId);
        }else {
            favorite = intent.getIntExtra("FAVORITE", -1);
        }

        key = intent.getStringExtra("KEY");

        List<WordDetail> definitions = repository.getDescriptions(itemId);
        keyView = (TextView) findViewById(R.id.textView_key);

        closeButton = (ImageView)findViewById(R.id.imageView_cancel);
        soundButton = (ImageView)findViewById(R.id.img_title_sound);
        rateToggle = (ToggleButton) findViewById(R.id.toggleButton_rate);
        listView=(ListView)findViewById(R.id.listView);

        keyView.setText(key);

        if (favorite == 1){
            rateToggle.setChecked(true);
        }else{
            rateToggle.setChecked(false);
        }

        // With no definitions the list gets no adapter and stays empty.
        if (definitions.size() > 0) {
            showWords(definitions);
        }

        closeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                finish();
            }

        });

        soundButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                MainActivity.textToSpeech.speak(key, TextToSpeech.QUEUE_FLUSH, null);

            }

        });

        // The listener is attached after the initial setChecked, so showing the stored state does
        // not write it back; each later change stores 1 for checked and 0 for unchecked.
        rateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                repository.setFavorite(itemId,isChecked?1:0);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu is empty.
        return true;
    }

    @Override
    protected void onDestroy() {
        repository.close();
        super.onDestroy();
    }

}
