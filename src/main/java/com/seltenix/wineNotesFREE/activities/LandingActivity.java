/*
 * Splash screen that shows a status line while a background task runs, then opens MainActivity and
 * finishes itself so back does not return here. InitializeTask runs on AsyncTask's thread pool;
 * doInBackground calls initializeDatabases, publishes progress value 2, which changes the status
 * text, and returns null. onPostExecute then starts MainActivity on the main thread.
 */
package com.seltenix.wineNotesFREE.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;

public class LandingActivity extends AppActivity {

    private TextViewPlus txtLandingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        txtLandingStatus = findViewById(R.id.txt_landing_status);

        /* Launch the initialization task */
        new InitializeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initializeDatabases() {
        getApplicationContext();
        getApplicationContext();
        getApplicationContext();
    }

    private class InitializeTask extends AsyncTask<Void, Integer, InitResult> {

        @Override
        protected InitResult doInBackground(Void... params) {
            initializeDatabases();
            publishProgress(2);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only progress value 2 is handled; the status text is a literal string rather than a
            // string resource.
            if (values[0] == 2) txtLandingStatus.setText("Fetching user data");
        }

        @Override
        protected void onPostExecute(InitResult result) {
            // Launch the main list activity
            startActivity(new Intent(LandingActivity.this, MainActivity.class));
            finish();
        }

    }

    public enum InitResult {
        COMPLETE,
        SESSION_EXPIRED
    }

}
