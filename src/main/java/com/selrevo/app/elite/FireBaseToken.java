/*
 * Sends the device's Firebase registration token to the campus notification endpoint each time
 * Firebase issues a new one, so the server can address pushes to this device.
 */
package com.selrevo.app.elite;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FireBaseToken  extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh() {
        Log.d("gettoken","on token refresh");
        String tk= FirebaseInstanceId.getInstance().getToken();
        registerToken(tk);
    }

    private void registerToken(String tk){
        Log.d("gettoken","register token");
        OkHttpClient client =new OkHttpClient();
       // The token travels as a single form field named "Token".
       RequestBody body = new FormBody.Builder()
                .add("Token",tk)
                .build();
       Request request =new Request.Builder()
               .url("https://api.campus.example/notification.php")
               .method("POST",body)
               .post(body)
               .build();
       Response response = null;
        try {
            // execute() blocks until the server answers; a failure is only logged, and the token
            // is sent again only on the next refresh.
            response = client.newCall(request).execute();
            Log.d("gettoken","responsecode "+response.code());
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
