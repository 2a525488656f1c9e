/*
 * Binds each Ntf to a notif_item row, showing its title, its text and two slices of its date
 * string. A row is inflated only when there is no convertView to reuse.
 */
package com.selrevo.app.elite;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import entites.Ntf;

import java.util.ArrayList;

public class NotifListAdapter extends ArrayAdapter<Ntf> {
    public NotifListAdapter(Context context, ArrayList<Ntf> notifs)
    {
        // Resource 0 is passed because getView inflates notif_item itself and never uses a default
        // row.
        super(context,0,notifs);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Obtenir les données

        Ntf ntf =getItem(position);

        Log.d("notifadapter",String.valueOf(position));
        //Checker vue

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notif_item,parent,false);

        }
        Log.d("notif2tadapter","notifs adapter");
        TextView title = (TextView) convertView.findViewById(R.id.notifTitle);
        TextView desc = (TextView) convertView.findViewById(R.id.notifDesc);
        TextView day = (TextView) convertView.findViewById(R.id.notifDay);
        TextView date = (TextView) convertView.findViewById(R.id.notifDate);

        // getDt() must hold at least ten characters, or the substring calls below throw
        // StringIndexOutOfBoundsException and the row is not drawn.
        title.setText(ntf.getTitle());
        String des=ntf.getDesc();
        desc.setText(des);

        // jour (caractères 8-9) et année-mois (caractères 0-6) de la date
        String notifJour = ntf.getDt().substring(8,10);
        day.setText(notifJour);
        String notifDate = ntf.getDt().substring(0,7);
        date.setText(notifDate);

        return convertView;
    }
}
