/*
 * Turns each Reglement into a reg_item row showing mois, montant and reste, reusing recycled rows
 * when the ListView offers one. The reste text is red when the value is above zero and green
 * otherwise.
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

import entites.Reglement;

import java.util.ArrayList;

public class ReglementListAdapter extends ArrayAdapter<Reglement> {

    public ReglementListAdapter(Context context,ArrayList<Reglement> events) {
        // Resource id 0 is passed because getView inflates reg_item itself, and the given list
        // stays the live backing store shared with the caller.
        super(context, 0, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Reglement reg = getItem(position);
        Log.d("regadapter", String.valueOf(position));
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated only when no recycled row is given, so every path below must reset the
            // texts and colour on a reused row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.reg_item, parent, false);
        }
        Log.d("regadapter","reglement adapter");
        TextView mois=(TextView)convertView.findViewById(R.id.regMois);
        TextView montant=(TextView)convertView.findViewById(R.id.regMt);
        TextView reste=(TextView)convertView.findViewById(R.id.regRest);
        mois.setText(reg.getMois());
       montant.setText(String.valueOf(reg.getMontant()));
        reste.setText(String.valueOf(reg.getReste()));
        // For example, reste 150.5 gives red and reste 0.0 gives green; a negative value also
        // gives green.
        if (reg.getReste()>0){
            reste.setTextColor(Color.RED);
        }else {
            reste.setTextColor(Color.parseColor("#33cc33"));
        }



        // Return the completed view to render on screen
        return convertView;
    }

}
