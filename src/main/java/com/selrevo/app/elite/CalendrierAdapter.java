/*
 * Turns each Calendrier item into a row showing its occasion, start and end, reusing recycled row
 * views and replacing a missing end with a dash.
 */
package com.selrevo.app.elite;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entites.Calendrier;

import java.util.ArrayList;

public class CalendrierAdapter extends ArrayAdapter<Calendrier> {


    public CalendrierAdapter(Context context, ArrayList<Calendrier> calendriers) {
        // Resource 0 because getView inflates the row layout itself.
        super(context, 0, calendriers);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Calendrier cal = getItem(position);
        Log.d("notifadapter", String.valueOf(position));
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.calendrier_item, parent, false);
        }
        Log.d("notif2tadapter","notifs adapter");
        TextView occasion= (TextView) convertView.findViewById(R.id.txtOccasion);
        TextView debut= (TextView) convertView.findViewById(R.id.txtDebut);
        TextView fin= (TextView) convertView.findViewById(R.id.txtFin);
        // Populate the data into the template view using the data object
        occasion.setText(cal.getOccasion());
        debut.setText(cal.getDebut());
        String f=cal.getFin();
        // org.json's getString turns a JSON null into the text null, so an item built from {"fin":
        // null} shows - here; the else branch is also needed so recycled rows get the new value.
        if(f.equals("null")){
            fin.setText("-");
        }
        else{ fin.setText(f);}


        // Return the completed view to render on screen
        return convertView;
    }

}
