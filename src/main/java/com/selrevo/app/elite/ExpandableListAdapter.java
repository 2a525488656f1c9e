/*
 * Feeds an ExpandableListView in which group positions index jours and each day string keys
 * seances to the Seance list shown under it. Counts, items and views are all read live through
 * these two shared collections, so the two must stay consistent with each other. Group rows show
 * the day in seance_group, and child rows fill four text fields of seance_item from one Seance.
 */
package com.selrevo.app.elite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import entites.Seance;

import java.util.HashMap;
import java.util.List;

/**
 * One group a day header, with the Seance rows of that day under it. The map holds the caller's
 * lists, so refilling them and calling notifyDataSetChanged shows the new rows.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> jours;
    private HashMap<String, List<Seance>> seances;

    public ExpandableListAdapter(Context context, List<String> jours, HashMap<String, List<Seance>> seances) {
        this.context = context;
        this.jours = jours;
        this.seances = seances;
    }

    @Override
    public int getGroupCount() {
        return jours.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A day absent from the map makes get return null and this line throw, so every day in
        // jours needs a list, even an empty one.
        return seances.get(jours.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return jours.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return seances.get(jours.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the lists are refilled, which is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seance_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.seanceJour)).setText(jours.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Goes through getChild, so the same day lookup rule applies. All four fields are set on
        // every call, so a reused row keeps no stale text.
        Seance s = (Seance) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seance_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.seanceHeure)).setText(s.getSeance());
        ((TextView) convertView.findViewById(R.id.seanceMatiere)).setText(s.getMatiere());
        ((TextView) convertView.findViewById(R.id.seanceFormateur)).setText(s.getFormateur());
        ((TextView) convertView.findViewById(R.id.seanceSalle)).setText(s.getSalle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
