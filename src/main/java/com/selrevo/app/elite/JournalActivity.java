/*
 * Shows the notification history the server keeps for the signed-in user, fetched by POSTing the
 * numstag value saved in the shared "Preferences" file. onCreate binds a NotifListAdapter to an
 * empty list and starts AsynclistNotifs, and a pull-down starts it again. The task clears the list
 * and shows a blocking dialog first, then parses rows into its own buffer off the UI thread.
 * Finally it appends the rows, redraws, stops the spinner and shows a Snackbar if the load failed.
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

import entites.Ntf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JournalActivity extends AppCompatActivity {
    ListView lvNotifs;
    ArrayList<Ntf> notifs;
    NotifListAdapter notifAdp;
    SwipeRefreshLayout sw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notifs = new ArrayList<>();
        lvNotifs = (ListView) findViewById(R.id.notifList);
        sw = (SwipeRefreshLayout) findViewById(R.id.swipeJournal);

        //adapter
        notifAdp = new NotifListAdapter(JournalActivity.this,notifs);
        // The adapter must be set before remplirNotifs runs, since the task's onPreExecute calls
        // notifyDataSetChanged on it.
        lvNotifs.setAdapter(notifAdp);
        sw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remplirNotifs();
            }
        });


        remplirNotifs();

    }
    private void remplirNotifs(){
        SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
        // An absent numstag gives an empty string, so the request still goes out as "idstag=" with
        // no value.
        String numStag = settings.getString("numstag","");
        //call webservice
        new AsynclistNotifs().execute(numStag);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.quit:
                SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
                // Clearing Preferences removes numstag together with the login keys, so a later
                // load here posts an empty idstag.
                settings.edit().clear().commit();
                Intent i = new Intent(JournalActivity.this,AccueilActivity.class);
                startActivity(i);
                break;
        }
        // Returns the superclass result rather than true, so items not handled above still get
        // default handling.
        return super.onOptionsItemSelected(item);
    }
    private class AsynclistNotifs extends AsyncTask<String,String,String>
    {

        HttpURLConnection conn;
        URL url = null;
        ProgressDialog pdLoading = new ProgressDialog(JournalActivity.this);
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's list.
        ArrayList<Ntf> notifsRecus = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //this method will be running on UI thread

            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            notifs.clear();
            notifAdp.notifyDataSetChanged();
        }
        @Override
        protected String doInBackground(String... params) {
            try {

                url = new URL("https://api.campus.example/journal.php");

                Log.i("url", "creation de url");

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // Sending a request body needs doOutput; the connection is opened before the body
                // is written.
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                con.connect();
                OutputStream os = con.getOutputStream();
                // The body is a single form field sent without URL encoding; for a numstag of 42
                // the server receives idstag=42.
                os.write(("idstag=" + params[0]).getBytes());
                os.close();

                // Reading the response message sends the request; an error status makes the
                // getInputStream call below throw, which ends in a null result.
                Log.i("con response", con.getResponseMessage());
                StringBuilder sb = new StringBuilder();


                Log.i("con input stream", con.getInputStream().toString());
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String json = "vide";
                Log.i("jsonnnnn", json);
                // Only the first line is read, so the whole JSON array must arrive on one line.
                json = br.readLine();
                br.close();
                con.disconnect();
                Log.i("jsonnnnn", json);
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    Ntf pr = new Ntf();
                    Log.d("boucle", "boucle");
                    JSONObject obj = array.getJSONObject(i);
                    // Each row needs titre, date and contenu; a missing key throws, and the load
                    // returns null with the rows parsed so far still added.
                    pr.setTitle(obj.getString("titre"));
                    pr.setDt(obj.getString("date"));
                    pr.setDesc(obj.getString("contenu"));

                    notifsRecus.add(pr);
                }

                return json;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecute", "on post execute");
            notifs.addAll(notifsRecus);
            notifAdp.notifyDataSetChanged();
            pdLoading.dismiss();
            sw.setRefreshing(false);

            // null marks a failed request or parse; a body of "[]" leaves the list empty with no
            // Snackbar.
            if (result==null)
            {
                Snackbar.make(findViewById(R.id.swipeJournal), "Aucune donnée à afficher. " +
                        "Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG).show();

            }
            Log.d("postexecute", "fin journal on post execute");

        }
    }
}
