/*
 * Startup screen that prepares the two databases and then waits two seconds on a background
 * AsyncTask before launching MainActivity. onCreate runs createDatabaseIfNeeded on the dictionary
 * database and opens it, then prepares and opens the WordDatabase. An IOException from either one
 * is shown as a toast, and startup continues. The task shows the progress bar during the wait and
 * hides it before starting the next screen. onPause finishes this activity, so it leaves the back
 * stack once MainActivity covers it.
 */
package output1.english.dictionary;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;

import output1.common.english.mistakes.database.WordDatabase;
import output1.english.dictionary.database.DictionaryDatabase;
import output1.english.dictionary.model.FavoriteWord;

public class Splash extends AppCompatActivity {

    WordDatabase mistakeHelper;

    private DictionaryDatabase database;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        database = new DictionaryDatabase(this);
        mistakeHelper = new WordDatabase(this);

        try {
            database.createDatabaseIfNeeded();
            database.open();
            mistakeHelper.prepareDatabase();
            mistakeHelper.openDatabase();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden here and shown only from onPreExecute while the delay runs.
        progressBar.setVisibility(View.GONE);
        new SplashLoadTask().execute("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public class SplashLoadTask extends AsyncTask<String, String, List<FavoriteWord>> {

        @Override
        protected List<FavoriteWord> doInBackground(String... params) {
            try {
                // The fixed two-second delay is the only work done here; the null result reaches
                // onPostExecute, which does not use it.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<FavoriteWord> result) {
            progressBar.setVisibility(View.GONE);
            startActivity(new Intent(Splash.this, MainActivity.class));
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
