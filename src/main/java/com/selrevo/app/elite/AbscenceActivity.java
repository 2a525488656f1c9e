/*
 * Shows the logged-in trainee's absence counts per module in a list that can be reloaded by
 * swiping. Each load reads the trainee number stored in shared preferences and posts it to a
 * server in a background task. The task parses the JSON array reply into Absence rows, and only on
 * the UI thread copies them into the list the adapter wraps. The adapter and activity share that
 * one list instance, so it is cleared and refilled in place rather than replaced. The menu's quit
 * item wipes the stored preferences and opens the home activity.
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

import entites.Absence;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbscenceActivity extends AppCompatActivity {
    /**
     * Same instance that is passed to the adapter; assigning a new list here would leave the
     * adapter showing the old one.
     */
    ArrayList<Absence> absences;
    ListView lv;
    AbsListAdapter listAdp;
    SwipeRefreshLayout swA;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abscence);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        absences =new ArrayList<>();
        lv=(ListView)findViewById(R.id.listAbs);
        swA=(SwipeRefreshLayout)findViewById(R.id.swipeAbs);

        listAdp =new AbsListAdapter(this,absences);

        lv.setAdapter(listAdp);

        swA.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remplirListe();
            }
        });
        // Loads once on creation; later loads come only from the swipe gesture.
        remplirListe();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void remplirListe(){
        SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
        // An empty string is used when no trainee number is stored, so the server then receives
        // idstag with no value.
        String numStag = settings.getString("numstag", "");
        new Asynclist().execute(numStag);
    }

    /**
     * Each load creates a fresh instance because an AsyncTask runs only once; the result string is
     * only tested for null to tell success from failure.
     */
    private class Asynclist extends AsyncTask<String, String, String>
    {
        ProgressDialog pdLoading = new ProgressDialog(AbscenceActivity.this);
        HttpURLConnection conn;
        URL url = null;
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's list.
        ArrayList<Absence> absencesRecus = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            // Clearing here, before the request, empties the list on screen for the duration of
            // the load.
            absences.clear();
            listAdp.notifyDataSetChanged();
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {
                // Enter URL address where your json file resides
                url = new URL("http://mobile.training-center.example/absence.php");
                Log.i("url", "creation de url");
               HttpURLConnection con =(HttpURLConnection) url.openConnection();

                //accept methode post

                con.setRequestMethod("POST");
                con.setDoInput(true);

                //declarer qu'on va envoyer un context
                con.setDoOutput(true);
                con.connect();
                //envoyer context
                OutputStream outputStream = con.getOutputStream();
                // Form-encoded body with a single field, for example idstag=42 when the stored
                // number is 42.
                String content="idstag="+params[0];
                outputStream.write(content.getBytes());
                outputStream.close();
                Log.i("con response", con.getResponseMessage());
                StringBuilder stringBuilder = new StringBuilder();
                Log.i("con input stream", con.getInputStream().toString());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String json="vide";
                Log.i("jsonnnnn",json);
                // Only the first line of the reply is read, so the whole JSON array is expected on
                // one line.
                json=bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("jsonnnnn",json);


                JSONArray jsonArray = new JSONArray(json);







                for(int i=0;i<jsonArray.length();i++){
                    Absence ab=new Absence();
                    Log.d("boucle","boucle" );

                    JSONObject obj=jsonArray.getJSONObject(i);

                    // Each element must carry Code and Designation; a missing key throws and ends
                    // the loop through the catch.
                    ab.setCode(obj.getString("Code"));
                    ab.setModule(obj.getString("Designation"));


                    Log.d("hhh",obj.getString("Designation"));
                    Log.d("hhh",obj.getString("nbabs"));
                    Log.d("hhh",obj.getString("nb"));
                    // An empty count becomes 0, otherwise it is parsed as an integer; for example
                    // nbabs "" gives 0 and "4" gives 4, while a non-numeric value throws and
                    // leaves the result null.
                    if(obj.getString("nbabs").equals("")){
                        ab.setNba(0);
                    }
                    else {
                        ab.setNba(Integer.valueOf(obj.getString("nbabs")));
                    }
                    if(obj.getString("nb").equals("")){
                        ab.setNb(0);
                    }
                    else {
                        ab.setNb(Integer.valueOf(obj.getString("nb")));
                    }

                    absencesRecus.add(ab);
                }

                // Any non-null return tells onPostExecute the load succeeded; every failure path
                // falls through to null.
                return json;
            } catch (Exception e) {
                Log.d("erreur",e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecute", "on post execute");
            // Rows parsed before a failure are still added, so a partial list can appear alongside
            // the error message.
            absences.addAll(absencesRecus);
            listAdp.notifyDataSetChanged();


            pdLoading.dismiss();

            // Stops the swipe spinner whether the load came from the gesture or from onCreate.
            swA.setRefreshing(false);

            if (result == null) {


                Snackbar.make(findViewById(R.id.swipeAbs), "Aucune donnée à afficher. Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG)
                        .show();
            }
            Log.d("postexecute", "fin on post execute");

        }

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
            // Clears every stored key, including the trainee number, before starting the home
            // activity.
            settings.edit().clear().commit();
            // create instance of Intent and parameters for an activity
            Intent i = new Intent(this,AccueilActivity.class);
            startActivity(i);

        }

        return super.onOptionsItemSelected(item);
    }

}
