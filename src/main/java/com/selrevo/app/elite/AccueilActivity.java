/*
 * Inflates activity_accueil, then gives each of its seven buttons a listener that starts one
 * screen. The layout must be set before ouvrir runs, since ouvrir looks the buttons up in it. Home
 * is never finished, so Back from any of these screens returns here.
 */
package com.selrevo.app.elite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen: one button for each screen of the app.
 */
public class AccueilActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accueil);
        ouvrir(R.id.btnJournal, JournalActivity.class);
        ouvrir(R.id.btnAbsences, AbscenceActivity.class);
        ouvrir(R.id.btnEmploi, EmploiActivity.class);
        ouvrir(R.id.btnReglement, ReglementActivity.class);
        ouvrir(R.id.btnCalendrier, CalendrierActivity.class);
        ouvrir(R.id.btnVie, EventActivity.class);
        ouvrir(R.id.btnConnexion, LoginActivity.class);
    }

    /**
     * Each call builds its own listener holding its own ecran. A button id absent from the layout
     * gives null here and a NullPointerException.
     */
    private void ouvrir(int bouton, final Class<?> ecran) {
        findViewById(bouton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccueilActivity.this, ecran));
            }
        });
    }
}
