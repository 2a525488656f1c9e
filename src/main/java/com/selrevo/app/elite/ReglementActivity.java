/*
 * Loads Reglement rows from a server and shows them in two tabbed lists with pull-to-refresh.
 * onCreate binds each ListView to an adapter that wraps one of the activity's own lists, then
 * starts AsyncRegList with the numstag value read from the "Preferences" store. The task empties
 * both lists before the request, fills private lists off the UI thread, and appends them back on
 * the UI thread before notifying both adapters. A swipe on either tab reruns the same task, and
 * the quit menu item clears the stored preferences before opening AccueilActivity.
 */
package com.selrevo.app.elite;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TabHost;

import entites.Reglement;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReglementActivity extends AppCompatActivity {
    TabHost host;
   /**
    * Backing list of reg1Adap, holding entries with index 0 to 9 of the server array; changing it
    * only reaches the screen after notifyDataSetChanged.
    */
   ArrayList<Reglement> reglements;
    /**
     * Backing list of reg2Adap, holding entries from index 10 onward.
     */
    ArrayList<Reglement> reglements1;
    ListView lvReg1,lvReg2;
    ReglementListAdapter reg1Adap,reg2Adap;
    ArrayList<String> thmonths;
    /**
     * Empty string when nothing was stored under "numstag"; it is still posted as-is.
     */
    String numStag;
    SwipeRefreshLayout swR1,swR2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        reglements=new ArrayList<>();
        reglements1=new ArrayList<>();

        host=(TabHost)findViewById(R.id.regTabhost);
        swR1=(SwipeRefreshLayout)findViewById(R.id.swipeReg1);
        swR2=(SwipeRefreshLayout)findViewById(R.id.swipeReg2);
        // setup() must run before addTab when the TabHost comes from findViewById, or adding tabs
        // fails.
        host.setup();
        TabHost.TabSpec spec;
        spec=host.newTabSpec("first");
        spec.setContent(R.id.tab1reg);
        spec.setIndicator("1 ère");
        host.addTab(spec);
        spec=host.newTabSpec("second");
        spec.setContent(R.id.tab2reg);
        spec.setIndicator("2 ème");
        host.addTab(spec);
        lvReg1=(ListView) findViewById(R.id.lisReg1);
        lvReg2=(ListView) findViewById(R.id.lisReg2);
        // Each adapter keeps a reference to the list passed in, so the task's clear and addAll on
        // these lists change what is displayed.
        reg1Adap=new ReglementListAdapter(this,reglements);
        reg2Adap=new ReglementListAdapter(this,reglements1);
        lvReg1.setAdapter(reg1Adap);
        lvReg2.setAdapter(reg2Adap);
        SharedPreferences preferences=getSharedPreferences("Preferences", Context.MODE_PRIVATE);
         numStag=preferences.getString("numstag","");
        // First load runs as soon as the screen is created, before any swipe.
        new AsyncRegList().execute(numStag);
        // Both swipe listeners start the same task, which reloads both tabs whichever one was
        // pulled.
        swR1.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                   @Override
                    public void onRefresh() {
                        new AsyncRegList().execute(numStag);
                    }
                }
        );
        swR2.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new AsyncRegList().execute(numStag);
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Always returns true, including for items not matched by the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home :
                onBackPressed();
                break;
            case R.id.quit:
                SharedPreferences preferences=getSharedPreferences("Preferences", Context.MODE_PRIVATE);
                // commit() writes synchronously, so numstag is already gone when AccueilActivity
                // starts.
                preferences.edit().clear().commit();
                Intent i = new Intent(this,AccueilActivity.class);
                startActivity(i);
        }


        return true;
    }


    /**
     * Inner class holding a reference to the activity; onPreExecute and onPostExecute run on the
     * UI thread, doInBackground on a worker thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncRegList extends AsyncTask<String, String, String> {
        /**
         * Created along with each task instance and made non-cancelable in onPreExecute, so it
         * blocks the screen until onPostExecute dismisses it.
         */
        ProgressDialog pdLoading = new ProgressDialog(ReglementActivity.this);
        HttpURLConnection conn;
        URL url = null;
        // Filled off the UI thread; onPostExecute hands the rows to the adapters' lists.
        ArrayList<Reglement> reglementsRecus = new ArrayList<>();
        ArrayList<Reglement> reglements1Recus = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            // Emptied before the request so old rows vanish during loading; the worker thread
            // never touches these shared lists.
            reglements.clear();
            reglements1.clear();
            reg1Adap.notifyDataSetChanged();
            reg2Adap.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null unless every array entry parses, and a null result makes onPostExecute
            // show the error snackbar.
            String mess = null;
            try {
                // Enter URL address where your php file resides
                url = new URL("https://app-server.example/payement.php");
                Log.i("url", "creation de url");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.connect();
                // Send POST data
                OutputStream output = conn.getOutputStream();
                // The body is a form field built from the first argument, for example numStag "42"
                // gives "idstag=42", encoded with the platform default charset.
                output.write(("idstag=" + params[0]).getBytes());
                output.close();
                Log.i("con response", conn.getResponseMessage());


                Log.i("con input stream", conn.getInputStream().toString());
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                String json = "vide";
                Log.i("jsonnnnn", json);
                // Only the first line of the reply is read, so the whole JSON array must arrive on
                // one line.
                json = reader.readLine();
                reader.close();
                conn.disconnect();
                Log.i("jsonnnnn", json);
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                     Reglement reglement = new Reglement();
                    Log.d("jsonlength",String.valueOf(jsonArray.length()));
                    if(jsonArray.getJSONObject(i)!=null){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Amounts arrive as strings and are parsed to float. A non-numeric value
                        // throws and ends the loop, but entries already read are still shown.
                        reglement.setMontant(Float.valueOf(obj.getString("MontantaPayer")));
                        reglement.setReste(Float.valueOf(obj.getString("MontantRestant")));
                        reglement.setRegle(obj.getString("Regle"));
                        reglement.setMois(obj.getString("Mois"));
                        // the first ten months go to the first tab, the rest to the second
                        if (i < 10){

                            reglementsRecus.add(reglement);
                        }else {
                            reglements1Recus.add(reglement);
                        }
                    }
                    Log.i("reglementsIndex", String.valueOf(i));
                }
                // Reached only after the loop ends, so a partial parse still returns null even
                // though earlier rows are kept.
                mess = json;
            } catch (Exception e) {
            }
            return mess;
        }


        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecute","on post execute");
            // addAll rather than replacing the lists, because the adapters hold these exact list
            // objects.
            reglements.addAll(reglementsRecus);
            reglements1.addAll(reglements1Recus);

            Log.i("reglementspost",String.valueOf(reglements.size()));

            reg1Adap.notifyDataSetChanged();
            reg2Adap.notifyDataSetChanged();
            // The dialog and both refresh spinners are stopped whatever the result, so a failed
            // load does not leave the screen blocked.
            pdLoading.dismiss();
            swR1.setRefreshing(false);
            swR2.setRefreshing(false);
            if (result == null) {
                // Anchored to the first tab's content view even when the second tab is showing.
                Snackbar.make(findViewById(R.id.tab1reg), "Aucune donnée à afficher. Essayez de vérifier votre connextion à internet et actualiser!"
                        , Snackbar.LENGTH_LONG).show();
            }
            Log.d("postexecute","fin on post execute");
        }
    }
}
