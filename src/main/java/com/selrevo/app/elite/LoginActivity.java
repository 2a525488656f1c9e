/*
 * Reads the two fields on a button tap, refuses blanks with a Snackbar, and otherwise hands the
 * pair to an AsyncTask that posts it to the login service off the main thread. The task shows a
 * modal progress dialog while it runs. Its result string selects one of three outcomes in
 * onPostExecute: a network or parse failure, a refused pair, or a stored session followed by the
 * home screen. The activity finishes itself on success, so Back from home does not return to the
 * form.
 */
package com.selrevo.app.elite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * Checks the login and password against the web service. A known pair stores "login", "pwd" and
 * "numstag" in the "Preferences" shared preferences, which the other screens and the
 * notifications read, then opens AccueilActivity.
 */
public class LoginActivity extends AppCompatActivity {
    EditText txtLogin, txtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtLogin = (EditText) findViewById(R.id.txtLogin);
        txtPwd = (EditText) findViewById(R.id.txtPwd);
        findViewById(R.id.btnConnexion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login = txtLogin.getText().toString();
                String pwd = txtPwd.getText().toString();
                // Blank fields never reach the network, so no task or progress dialog is created
                // for them.
                if (login.isEmpty() || pwd.isEmpty()) {
                    Snackbar.make(v, "Veuillez saisir votre login et votre mot de passe.", Snackbar.LENGTH_LONG).show();
                } else {
                    new AsyncLogin().execute(login, pwd);
                }
            }
        });
    }

    /**
     * Posts login and pwd; the result is the numstag, "" when the pair is refused, or null when the
     * request fails.
     */
    private class AsyncLogin extends AsyncTask<String, String, String> {
        /**
         * Built with the activity as its context when the task object is made on the main thread;
         * each tap gets its own task and dialog.
         */
        ProgressDialog pdLoading = new ProgressDialog(LoginActivity.this);
        String login, pwd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tConnexion...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Kept in fields because onPostExecute stores them once the service accepts the pair.
            login = params[0];
            pwd = params[1];
            try {
                URL url = new URL("http://mobile.training-center.example/login.php");
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                con.connect();
                OutputStream outputStream = con.getOutputStream();
                // Both values are URL-encoded so an & or = in a password cannot split the form
                // body; for example a&b is sent as a%26b.
                outputStream.write(("login=" + URLEncoder.encode(login, "UTF-8")
                        + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")).getBytes());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Only the first response line is read, and it must hold a JSON array: an empty
                // array means a refused pair, otherwise the first object's numstag is returned.
                JSONArray jsonArray = new JSONArray(bufferedReader.readLine());
                if (jsonArray.length() == 0) {
                    return "";
                }
                return jsonArray.getJSONObject(0).getString("numstag");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String numstag) {
            pdLoading.dismiss();
            if (numstag == null) {
                Snackbar.make(findViewById(R.id.btnConnexion), "Connexion impossible. Essayez de vérifier votre connextion à internet!", Snackbar.LENGTH_LONG).show();
            } else if (numstag.isEmpty()) {
                Snackbar.make(findViewById(R.id.btnConnexion), "Login ou mot de passe incorrect.", Snackbar.LENGTH_LONG).show();
            } else {
                SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
                // The three keys are written together in one commit, before home is opened.
                settings.edit().putString("login", login).putString("pwd", pwd).putString("numstag", numstag).commit();
                startActivity(new Intent(LoginActivity.this, AccueilActivity.class));
                finish();
            }
        }
    }
}
