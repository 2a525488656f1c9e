/*
 * Turns each Event of the given list into an event_item row that shows its title and date. getView
 * inflates a row only when the list view offers none to reuse. It then refills both text fields,
 * so a recycled row never keeps another item's text.
 */
package com.selrevo.app.elite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entites.Event;

import java.util.ArrayList;

/**
 * Shows the title and date of each event, formation or actu. The caller's list is wrapped without
 * copying, so changes show after notifyDataSetChanged.
 */
public class EventListAdapter extends ArrayAdapter<Event> {

    public EventListAdapter(Context context, ArrayList<Event> events) {
        // Resource 0 is enough because getView inflates its own layout and never uses one from
        // ArrayAdapter.
        super(context, 0, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Event ev = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_item, parent, false);
        }
        TextView titre = (TextView) convertView.findViewById(R.id.eventTitre);
        TextView date = (TextView) convertView.findViewById(R.id.eventDate);
        titre.setText(ev.getTitre());
        date.setText(ev.getDate());
        return convertView;
    }
}
