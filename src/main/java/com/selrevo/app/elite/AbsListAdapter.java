/*
 * Renders each absence record as one list row, filling four text views from the record and
 * coloring the last count by comparing the two counts. The backing list belongs to the caller,
 * which changes it in place and then calls notifyDataSetChanged.
 */
package com.selrevo.app.elite;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entites.Absence;

import java.util.ArrayList;

public class AbsListAdapter extends ArrayAdapter<Absence> {

    public AbsListAdapter(Context context, ArrayList<Absence> abscences) {
        // Passes 0 as the layout resource because getView inflates its own row layout instead of
        // using a default text view.
        super(context, 0, abscences);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Absence abs = getItem(position);
        Log.d("eventadapter",String.valueOf(position));
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.abs_item, parent, false);
        }
        Log.d("eventtadapter","events adapter");
        // Lookup view for data population
        TextView code= (TextView) convertView.findViewById(R.id.absCode);
        TextView module= (TextView) convertView.findViewById(R.id.absModule);
        TextView nba= (TextView) convertView.findViewById(R.id.absNbA);
        TextView nb= (TextView) convertView.findViewById(R.id.absNb);
        // Populate the data into the template view using the data object
        code.setText(abs.getCode());
        module.setText(abs.getModule());
        nba.setText(String.valueOf(abs.getNba()));
        nb.setText(String.valueOf(abs.getNb()));

        // Both branches set a color because recycled rows would otherwise keep the previous row's
        // color; for example nba 3 and nb 5 turns nb red, while nba 6 and nb 5 gives the fixed hex
        // color.
        if(abs.getNba()<=abs.getNb())

            nb.setTextColor(Color.RED);
        else nb.setTextColor(Color.parseColor("#33cc33"));
        
        return convertView;
    }
    }
