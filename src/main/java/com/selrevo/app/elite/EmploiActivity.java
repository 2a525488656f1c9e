/*
 * Shows the trainee's weekly timetable as an expandable list with one group per day from Monday to
 * Saturday. Six session lists are created once and stored in a map under the day headers. The
 * adapter receives that header list and map, so a refresh only clears and refills those same
 * lists. Each load posts the stored trainee number in a background task, which sorts returned
 * sessions by their jour field into six temporary lists. onPostExecute copies them into the shared
 * lists on the UI thread and notifies the adapter; a null result brings up an error Snackbar.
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
import android.widget.ExpandableListView;

import entites.Seance;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmploiActivity extends AppCompatActivity {
    /**
     * One list per day, Monday through Saturday in order; each is registered in the day map and
     * must keep its identity for the adapter to see updates.
     */
    List<Seance> seances1;
    List<Seance> seances2;
    List<Seance> seances3;
    List<Seance> seances4;
    List<Seance> seances5;
    List<Seance> seances6;
    SwipeRefreshLayout swE;

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group titles in display order, from index 0 Lundi through index 5 Samedi.
     */
    List<String> listDataHeader;
    /**
     * Maps each header string to the session list for that day.
     */
    HashMap<String, List<Seance>> listDataChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emploi);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        swE=(SwipeRefreshLayout)findViewById(R.id.swipeEmploi);
        seances1 = new ArrayList<>();
        seances2 = new ArrayList<>();
        seances3 = new ArrayList<>();
        seances4 = new ArrayList<>();
        seances5 = new ArrayList<>();
        seances6 = new ArrayList<>();
        // Must run after the six lists are created, because it stores those references in the map,
        // and before the adapter is built from the header list and map.
        prepareListData();
        listAdapter= new ExpandableListAdapter(this,listDataHeader,listDataChild);

        expListView.setAdapter(listAdapter);
        swE.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remplirListe();
            }
        });
        remplirListe();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void remplirListe(){
        SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
        // Defaults to an empty string when nothing is stored, which is then posted as an empty
        // idstag.
        String numStag = settings.getString("numstag", "");
        new AsyncEmploi().execute(numStag);
    }



    /**
     * Each refresh creates its own task because an AsyncTask instance executes only once.
     */
    private class AsyncEmploi extends AsyncTask<String, String, String>
    {
        ProgressDialog pdLoading = new ProgressDialog(EmploiActivity.this);
        HttpURLConnection conn;
        URL url = null;
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's lists.
        List<Seance> seances1Recus = new ArrayList<>();
        List<Seance> seances2Recus = new ArrayList<>();
        List<Seance> seances3Recus = new ArrayList<>();
        List<Seance> seances4Recus = new ArrayList<>();
        List<Seance> seances5Recus = new ArrayList<>();
        List<Seance> seances6Recus = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
            pdLoading.show();
            seances1.clear();
            seances2.clear();
            seances3.clear();
            seances4.clear();
            seances5.clear();
            seances6.clear();
            // Clearing all six lists before the request empties every day group while loading.
            listAdapter.notifyDataSetChanged();
        }
        @Override
        protected String doInBackground(String... params)
        {
            try {
                // Enter URL address where your json file resides
                url = new URL("http://mobile.training-center.example/emploi.php");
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
                // Form-encoded single field, for example idstag=42 for a stored number of 42.
                String content="idstag="+params[0];
                outputStream.write(content.getBytes());
                outputStream.close();
                Log.i("con response", con.getResponseMessage());
                StringBuilder stringBuilder = new StringBuilder();
                Log.i("con input stream", con.getInputStream().toString());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String json="vide";
                Log.i("jsonnnnn",json);
                // The reply is read as one line, so the whole array must fit on the first line.
                json=bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("jsonnnnn",json);


                JSONArray jsonArray = new JSONArray(json);







                for(int i=0;i<jsonArray.length();i++){
                    Seance s=new Seance();
                    Log.d("boucle","boucle"+i);
                    // A JSON null element converts to the text null and is skipped, while the loop
                    // still moves on to the next index.
                    if(!jsonArray.get(i).toString().equals("null")){
                        JSONObject obj=jsonArray.getJSONObject(i);
                        s.setFormateur(obj.getString("formateur"));
                        s.setSalle(obj.getString("salle"));
                        s.setSeance(obj.getString("seance"));
                        s.setMatiere(obj.getString("matiere"));
                        // The jour value must match one of six uppercase day names exactly; for
                        // example MARDI goes to the second list, while Mardi or DIMANCHE matches
                        // none and the session is dropped.
                        if(obj.getString("jour").equals("LUNDI"))
                        {
                            seances1Recus.add(s);
                            Log.d("Lundi","Lundi");
                        }
                        if(obj.getString("jour").equals("MARDI"))
                        {
                            seances2Recus.add(s);
                            Log.d("Mardi","Mardi");
                        }
                        if(obj.getString("jour").equals("MERCREDI"))
                            seances3Recus.add(s);
                        if(obj.getString("jour").equals("JEUDI"))
                            seances4Recus.add(s);
                        if(obj.getString("jour").equals("VENDREDI"))
                            seances5Recus.add(s);
                        if(obj.getString("jour").equals("SAMEDI"))
                            seances6Recus.add(s);

                    }

                }

                // Any non-null return signals success; every exception is logged and turns the
                // result into null.
                return json;
            } catch (Exception e) {
                Log.d("exception",e.toString());}


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecute", "on post execute");
            // Sessions sorted before a failure are still copied, so some days may fill while the
            // error shows.
            seances1.addAll(seances1Recus);
            seances2.addAll(seances2Recus);
            seances3.addAll(seances3Recus);
            seances4.addAll(seances4Recus);
            seances5.addAll(seances5Recus);
            seances6.addAll(seances6Recus);
            listAdapter.notifyDataSetChanged();



            pdLoading.dismiss();



            // Stops the swipe indicator for both swipe-started and initial loads.
            swE.setRefreshing(false);

            if (result == null) {


                Snackbar.make(findViewById(R.id.swipeEmploi), "Aucune donnée à afficher. Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG)
                        .show();
            }
            Log.d("postexecute", "fin on post execute");

        }

    }



    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<Seance>>();

        // Adding headers and child data
        listDataHeader.add("Lundi");
        listDataHeader.add("Mardi");
        listDataHeader.add("Mercredi");
        listDataHeader.add("Jeudi");
        listDataHeader.add("Vendredi");
        listDataHeader.add("Samedi");

        // Stores the live list references, not copies, so later clear and addAll calls on seances1
        // to seances6 change what the adapter reads.
        listDataChild.put(listDataHeader.get(0), seances1);
        listDataChild.put(listDataHeader.get(1), seances2);
        listDataChild.put(listDataHeader.get(2), seances3);
        listDataChild.put(listDataHeader.get(3), seances4);
        listDataChild.put(listDataHeader.get(4), seances5);
        listDataChild.put(listDataHeader.get(5), seances6);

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

            // The home arrow acts like the back button.
            onBackPressed();




        }
        else if (id == R.id.quit) {
            SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
            // Wipes every stored preference, including the trainee number, before opening the home
            // activity.
            settings.edit().clear().commit();
            // create instance of Intent and parameters for an activity
            Intent i = new Intent(this,AccueilActivity.class);
            startActivity(i);

        }

        return super.onOptionsItemSelected(item);
    }

}
