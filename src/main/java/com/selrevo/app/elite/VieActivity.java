/*
 * Builds a screen with three tabs, each holding a ListView bound to its own EventListAdapter. The
 * adapters wrap three lists that start empty, so each list shows only the Event entries later
 * added to its backing list, and only after that adapter is notified. Tab tags "events",
 * "formations" and "actus" identify the tabs, while the indicator strings are the visible labels.
 */
package com.selrevo.app.elite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TabHost;

import entites.Event;

import java.util.ArrayList;

public class VieActivity extends AppCompatActivity {
ArrayList<Event> events,forms,actus;
    TabHost host;
    ListView lvEvent,lvForm,lvActu;
    EventListAdapter eventAdp,formAdp,actuAdp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        events=new ArrayList<>();
        forms=new ArrayList<>();
        actus=new ArrayList<>();

        host=(TabHost)findViewById(R.id.tab_host);
        // setup() has to run before any addTab call on a TabHost obtained with findViewById.
        host.setup();
        TabHost.TabSpec spec;
        spec=host.newTabSpec("events");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Evenements");
        host.addTab(spec);
        spec=host.newTabSpec("formations");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Formations");
        host.addTab(spec);
        spec=host.newTabSpec("actus");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Actualités");
        host.addTab(spec);


        lvEvent=(ListView)findViewById(R.id.eventList);
        lvForm=(ListView)findViewById(R.id.formList);
        lvActu=(ListView)findViewById(R.id.actutList);
        // Each adapter is given a different list, so filling one list only affects its own tab.
        eventAdp=new EventListAdapter(this,events);
        formAdp=new EventListAdapter(this,forms);
        actuAdp=new EventListAdapter(this,actus);
        lvEvent.setAdapter(eventAdp);
        lvForm.setAdapter(formAdp);
        lvActu.setAdapter(actuAdp);

    }
}
