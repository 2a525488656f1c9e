/*
 * Shows three tabbed lists (events, formations, news), each downloaded as a JSON array from the
 * campus API; tapping a row opens DetailActuActivity. onCreate builds the tabs, binds one
 * EventListAdapter per backing list, then starts one AsyncTask per tab, and a pull-down on a tab
 * starts that tab's task again. Each task clears its list and shows a blocking dialog in
 * onPreExecute, and parses rows into its own buffer in doInBackground. In onPostExecute it appends
 * the buffer to the shared list, redraws, stops that tab's spinner and shows a Snackbar when the
 * result is null. The three lists are only cleared or filled on the UI thread, from onPreExecute
 * and onPostExecute.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import entites.Event;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {

    /**
     * Backing lists for the three adapters; they are cleared and refilled in place and never
     * reassigned after onCreate.
     */
    ArrayList<Event> events;
    ArrayList<Event> forms;
    ArrayList<Event> actus;
    ListView lvEvent;
    ListView lvForm;
    ListView lvActu;
    EventListAdapter actuAdp;
    EventListAdapter formAdp;
    EventListAdapter eventAdp;
    TabHost host;
    /**
     * swEvent, swForm and swActu are the swipe layouts of tabs 1 to 3. Each task stops the spinner
     * of its own tab only.
     */
    SwipeRefreshLayout swEvent,swForm,swActu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        events = new ArrayList<>();
        forms = new ArrayList<>();
        actus = new ArrayList<>();
        host = (TabHost) findViewById(R.id.tab_host);
        swEvent = (SwipeRefreshLayout) findViewById(R.id.tab1);
        swForm = (SwipeRefreshLayout) findViewById(R.id.tab2);
        swActu = (SwipeRefreshLayout) findViewById(R.id.tab3);
        // A TabHost found in a layout needs setup() before any addTab call; the content ids tab1
        // to tab3 given to the tabs below are the same views as the three swipe layouts found just
        // above.
        host.setup();

//**Tab 1**

        TabHost.TabSpec spec = host.newTabSpec("events");
        // The tab shows the swipe layout tab1, so this tab's pull-to-refresh and its content
        // appear together.
        spec.setContent(R.id.tab1);
        spec.setIndicator("Evènement");
        host.addTab(spec);

        //**Tab 2**

        spec = host.newTabSpec("formations");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Formation");
        host.addTab(spec);

        //**Tab 3**

        spec = host.newTabSpec("actus");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Actualité");
        host.addTab(spec);

        //changer la taille de police des titres des tab

        for (int i = 0; i < host.getTabWidget().getChildCount(); i++)
        {
           // The loop runs after all three addTab calls, so the widget has three children; each
           // indicator made from a plain string holds a TextView with the id android.R.id.title.
           TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(12f);
        }

        //**listviews déclaration**

        lvEvent = (ListView) findViewById(R.id.eventList);
        lvForm = (ListView) findViewById(R.id.formList);
        lvActu = (ListView) findViewById(R.id.actutList);

        //**Adapters**

        eventAdp = new EventListAdapter(EventActivity.this,events);
        formAdp = new EventListAdapter(EventActivity.this,forms);
        actuAdp = new EventListAdapter(EventActivity.this,actus);

        //**Liaison listviews et Adapters**
        lvEvent.setAdapter(eventAdp);
        lvForm.setAdapter(formAdp);
        lvActu.setAdapter(actuAdp);

        // Pulling down on a tab reloads only that tab's list.
        swEvent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remplirEvents();
            }
        });

        swForm.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remplirFormations();
            }
        });

        swActu.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remplirActus();
            }
        });
        //**Remplissage des listviews**

    remplirEvents();
    // All three loads are started here together; on AsyncTask's default serial executor their
    // downloads run one after another, while each onPreExecute runs at once and shows its own
    // dialog.
    remplirFormations();
    remplirActus();

        //ActionListeners

        lvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(EventActivity.this,DetailActuActivity.class);
                // The row id is cast and used as an index into events, so the adapter's item ids
                // must equal list positions; the extras carry id, title, description and image,
                // and "one" tags the tab the item came from.
                intent.putExtra("idev",events.get((int)id).getId());
                intent.putExtra("titev",events.get((int)id).getTitre());
                intent.putExtra("contev",events.get((int)id).getDesc());
                intent.putExtra("imgEv",events.get((int)id).getImg());
                intent.putExtra("one","event");
                startActivity(intent);
            }
        });
        lvActu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent2 = new Intent(EventActivity.this,DetailActuActivity.class);
                // Same extras as the events tab, read from actus, with "one" set to "actu".
                intent2.putExtra("idev",actus.get((int)id).getId());
                intent2.putExtra("titev",actus.get((int)id).getTitre());
                intent2.putExtra("contev",actus.get((int)id).getDesc());
                intent2.putExtra("imgEv",actus.get((int)id).getImg());
                intent2.putExtra("one","actu");
                startActivity(intent2);
            }
        });
        lvForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent3 = new Intent(EventActivity.this,DetailActuActivity.class);
                // Same extras again, read from forms, with "one" set to "form".
                intent3.putExtra("idev",forms.get((int)id).getId());
                intent3.putExtra("titev",forms.get((int)id).getTitre());
                intent3.putExtra("contev",forms.get((int)id).getDesc());
                intent3.putExtra("imgEv",forms.get((int)id).getImg());
                intent3.putExtra("one","form");
                startActivity(intent3);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * A new task object is built on every call because an AsyncTask instance can be executed only
     * once.
     */
    private void remplirEvents()
    {
        //**Async call**
        new AsynclistEv().execute();
    }
    private void remplirFormations()
    {
        //**Async call**
        new AsynclistFor().execute();
    }
    private void remplirActus()
    {
        //**Async call**
        new AsynclistActu().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still lets the options menu be shown, and the
        // up arrow enabled in onCreate is handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow acts like the back key and returns to the screen that opened this
                // one.
                this.onBackPressed();
                break;
            case R.id.quit:
                // Clearing the shared "Preferences" file removes every saved key, including login
                // and pwd, which FireBaseMessagingService checks; once they are gone, a tapped
                // notification opens LoginActivity.
                SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
                settings.edit().clear().commit();
                Intent i = new Intent(EventActivity.this, AccueilActivity.class);
                startActivity(i);
                break;
        }
        return true;
    }

    private class AsynclistActu extends AsyncTask<String, String, String>
    {

        HttpURLConnection conn;
        URL url = null;
        /**
         * One dialog per task run; it cannot be cancelled, so the user waits until onPostExecute
         * dismisses it.
         */
        ProgressDialog pdLoading = new ProgressDialog(EventActivity.this);
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's list.
        ArrayList<Event> actusRecus = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //this method will be running on UI thread

            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            // The tab empties as soon as a load starts, so while the request runs it shows
            // nothing; afterwards it shows only what the new response yields.
            actus.clear();
            actuAdp.notifyDataSetChanged();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                url = new URL("https://api.campus.example/actus.php");

                Log.i("url","creation de url");

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // Reading the response message sends the request and waits for the status line; an
                // error status makes getInputStream throw, and the catch turns that into a null
                // result.
                Log.i("con response",con.getResponseMessage());
                StringBuilder sb = new StringBuilder();


                Log.i("con input stream",con.getInputStream().toString());
                BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
                String json = "vide";
                Log.i("jsonnnnn",json);
                // Only the first line of the body is read, so the server must send the whole JSON
                // array on one line.
                json = br.readLine();
                br.close();
                con.disconnect();
                Log.i("jsonnnnn",json);
                // A body that is not a JSON array, a missing key or a bad value throws out of the
                // loop; the catch returns null, and onPostExecute reads that as failure.
                JSONArray array = new JSONArray(json);
                for(int i=0;i<array.length();i++)
                {
                    Event pr =new Event();
                    Log.d("boucle","boucle");
                    JSONObject obj = array.getJSONObject(i);
                    // getString also returns numbers as text, so both "id":7 and "id":"7" give 7
                    // through Integer.valueOf; a value such as "x" throws NumberFormatException
                    // and ends the load.
                    pr.setId(Integer.valueOf(obj.getString("id")));
                    pr.setTitre(obj.getString("titre"));
                    Log.d("hhh",obj.getString("titre"));
                    pr.setDesc(obj.getString("description"));
                    pr.setImg(obj.getString("image"));
                    // This endpoint names the date field dateDeCreation; the other two tasks read
                    // "date".
                    pr.setDate(obj.getString("dateDeCreation"));
                    pr.setTypeEv(obj.getString("typeEv"));


                    // Items read before an exception are still shown, so a failure partway
                    // through shows a partial list together with the Snackbar.
                    actusRecus.add(pr);
                }

                // The raw JSON serves only as a success flag; onPostExecute takes the items from
                // actusRecus, not from this string.
                return json;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecuteactu","on post execute");
            // This runs on the UI thread after the fill, so the items read join the list here and
            // it redraws once with all of them.
            actus.addAll(actusRecus);
            actuAdp.notifyDataSetChanged();
           pdLoading.dismiss();

           // Only this tab's spinner is stopped; the call has no effect when the load came from
           // onCreate rather than from a pull-down.
           swActu.setRefreshing(false);

           // null means the request or the parsing failed; a body of "[]" returns a non-null
           // result, so the tab stays empty with no Snackbar.
           if (result==null)
           {
               Snackbar.make(findViewById(R.id.tab3), "Aucune donnée à afficher. " +
                       "Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG).show();
           }
            Log.d("postexecuteactu","fin on post execute");

        }

    }
    /**
     * Same flow as AsynclistActu, for the formations tab: forms list, formAdp, swForm and tab2.
     */
    private class AsynclistFor extends AsyncTask<String, String, String>
    {

        HttpURLConnection conn;
        URL url = null;
        ProgressDialog pdLoading = new ProgressDialog(EventActivity.this);
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's list.
        ArrayList<Event> formsRecus = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //this method will be running on UI thread

            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            forms.clear();
            formAdp.notifyDataSetChanged();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                url = new URL("https://api.campus.example/formations.php");

                Log.i("url","creation de url");

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                Log.i("con response",con.getResponseMessage());
                StringBuilder sb = new StringBuilder();


                Log.i("con input stream",con.getInputStream().toString());
                BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
                String json = "vide";
                Log.i("jsonnnnn",json);
                json = br.readLine();
                br.close();
                con.disconnect();
                Log.i("jsonnnnn",json);
                JSONArray array = new JSONArray(json);
                for(int i=0;i<array.length();i++)
                {
                    Event pr =new Event();
                    Log.d("boucle","boucle");
                    JSONObject obj = array.getJSONObject(i);
                    pr.setId(Integer.valueOf(obj.getString("id")));
                    pr.setTitre(obj.getString("titre"));
                    Log.d("hhh",obj.getString("titre"));
                    pr.setDesc(obj.getString("description"));
                    pr.setImg(obj.getString("image"));
                    // Formations rows carry their date under "date", unlike the news endpoint.
                    pr.setDate(obj.getString("date"));
                    pr.setTypeEv(obj.getString("typeEv"));


                    formsRecus.add(pr);
                }

                return json;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecuteform","on post execute");
            forms.addAll(formsRecus);
            formAdp.notifyDataSetChanged();
            pdLoading.dismiss();

            swForm.setRefreshing(false);

            if (result==null)
            {
                // The Snackbar is anchored to tab2, so it appears over the formations tab.
                Snackbar.make(findViewById(R.id.tab2), "Aucune donnée à afficher. " +
                        "Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG).show();

            }
            Log.d("postexecuteform","fin on post execute");

        }

    }
    /**
     * Same flow as AsynclistActu, for the events tab: events list, eventAdp, swEvent and tab1.
     */
    private class AsynclistEv extends AsyncTask<String, String, String>
    {

        HttpURLConnection conn;
        URL url = null;
        ProgressDialog pdLoading = new ProgressDialog(EventActivity.this);
        // Filled off the UI thread; onPostExecute hands the rows to the adapter's list.
        ArrayList<Event> eventsRecus = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //this method will be running on UI thread

            pdLoading.setMessage("\tChargement...");
            pdLoading.setCancelable(false);
            pdLoading.show();
            events.clear();
            eventAdp.notifyDataSetChanged();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                url = new URL("https://api.campus.example/events.php");

                Log.i("url","creation de url");

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                Log.i("con response",con.getResponseMessage());
                // Apart from the URL, target list, adapter, spinner and tab id, this task's steps
                // match AsynclistFor one for one.
                StringBuilder sb = new StringBuilder();


                Log.i("con input stream",con.getInputStream().toString());
                BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
                String json = "vide";
                Log.i("jsonnnnn",json);
                json = br.readLine();
                br.close();
                con.disconnect();
                Log.i("jsonnnnn",json);
                JSONArray array = new JSONArray(json);
                for(int i=0;i<array.length();i++)
                {
                    Event pr =new Event();
                    Log.d("boucle","boucle");
                    JSONObject obj = array.getJSONObject(i);
                    pr.setId(Integer.valueOf(obj.getString("id")));
                    pr.setTitre(obj.getString("titre"));
                    Log.d("hhh",obj.getString("titre"));
                    pr.setDesc(obj.getString("description"));
                    pr.setImg(obj.getString("image"));
                    pr.setDate(obj.getString("date"));
                    pr.setTypeEv(obj.getString("typeEv"));


                    eventsRecus.add(pr);
                }

                return json;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("postexecute","on post execute");
            events.addAll(eventsRecus);
            eventAdp.notifyDataSetChanged();
            pdLoading.dismiss();

            swEvent.setRefreshing(false);

            if (result==null)
            {
                // The Snackbar is anchored to tab1, so it appears over the events tab.
                Snackbar.make(findViewById(R.id.tab1), "Aucune donnée à afficher. " +
                        "Essayez de vérifier votre connextion à internet et actualiser!", Snackbar.LENGTH_LONG).show();

            }
            Log.d("postexecute","fin on post execute");

        }

    }
}
