/*
 * Lists calendar occasions with their start and end, reloadable by swiping. A background task
 * fetches a JSON array from the server with a plain request carrying no parameters and builds
 * Calendrier rows off the UI thread. onPostExecute then appends them to the list shared with the
 * adapter and refreshes it. A null task result marks failure and brings up a Snackbar. The menu
 * offers back navigation and a quit item that clears stored preferences and opens the home
 * activity.
 */
package com.selrevo.app.elite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import entites.Calendrier;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendrierActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter, so the task clears and refills it in place.
     */
    ArrayList<Calendrier> calendriers;
    CalendrierAdapter calendrierAdp;
    ListView lvCalendrier;
    SwipeRefreshLayout swC;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendrier);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendriers = new ArrayList<>();
        lvCalendrier=(ListView)findViewById(R.id.calendrierList);
        swC=(SwipeRefreshLayout)findViewById(R.id.swipeCalendrier);
        calendrierAdp=new CalendrierAdapter(this,calendriers);
        lvCalendrier.setAdapter(calendrierAdp);
        swC.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new task per refresh, because an AsyncTask instance can execute only once.
                new AsyncCalendrier().execute();
            }
        });
        new AsyncCalendrier().execute();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            onBackPressed();




        }
        else if (id == R.id.quit) {
            SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
            // Wipes every stored preference, then starts the home activity.
            settings.edit().clear().commit();
            // create instance of Intent and parameters for an activity
            Intent i = new Intent(this,AccueilActivity.class);
            startActivity(i);

        }

        return super.onOptionsItemSelected(item);
    }


    private class AsyncCalendrier extends AsyncTask<String, String, String>
    {
        /**
         * Shown non-cancelable for the whole request and dismissed only in onPostExecute.
         */
        ProgressDialog pdLoading = new ProgressDialog(CalendrierActivity.this);
        HttpURLConnection conn;
        URL url = null;
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's list.
        ArrayList<Calendrier> calendriersRecus = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            calendriers.clear();
            // Notifying right after clearing keeps the adapter's count in step with the emptied
            // list while the request runs.
            calendrierAdp.notifyDataSetChanged();
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {

                // Enter URL address where your json file resides
                url = new URL("http://mobile.training-center.example/calendrier.php");

                Log.i("url", "creation de url");
                // No request method or body is set, so the connection makes a default GET, opened
                // by getInputStream below.
                HttpURLConnection con =(HttpURLConnection) url.openConnection();
                StringBuilder stringBuilder = new StringBuilder();
                Log.i("con input stream", con.getInputStream().toString());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String json="vide";
                Log.i("jsonnnnn",json);
                // Only the first line is read, so the reply must hold the whole array on one line.
                json=bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("jsonnnnn",json);


                JSONArray jsonArray = new JSONArray(json);







                for(int i=0;i<jsonArray.length();i++){
                    Calendrier pr=new Calendrier();
                    Log.d("boucle","boucle" );

                    JSONObject obj=jsonArray.getJSONObject(i);
                    // Keys occasion, debut and fin are required in each element; a JSON null fin
                    // arrives as the text null, which the adapter shows as a dash.
                    pr.setOccasion(obj.getString("occasion"));
                    pr.setDebut(obj.getString("debut"));
                    pr.setFin(obj.getString("fin"));

                    calendriersRecus.add(pr);
                }

                // The json string serves only as a non-null success flag; any exception, including
                // a missing key, is caught without logging and yields null.
                return json;
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecute", "on post execute");
            // Rows parsed before a failure are still appended before the error Snackbar shows.
            calendriers.addAll(calendriersRecus);
            calendrierAdp.notifyDataSetChanged();


            pdLoading.dismiss();


            // Ends the swipe indicator for both swipe-started and onCreate-started loads.
            swC.setRefreshing(false);

            if (result == null) {


                Snackbar.make(findViewById(R.id.swipeCalendrier), "Aucune donnée à afficher. Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG)
                        .show();
            }
            Log.d("postexecute", "fin journal on post execute");

        }

    }
}
