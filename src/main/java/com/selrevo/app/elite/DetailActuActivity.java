/*
 * Shows the title, text and image of one news item or event whose details arrive as intent extras.
 * The title and text are set at once. The image is fetched and decoded on a background thread by a
 * small task and placed into the ImageView when it finishes. The extra named one selects which of
 * two upload folders the image path is built from. The menu shows no items, and every item
 * selection is reported as handled.
 */
package com.selrevo.app.elite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class DetailActuActivity extends AppCompatActivity {

    TextView txtTitre,txtDesc;
    ImageView imgEv;
    String id,imageEv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_actu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtTitre = (TextView)findViewById(R.id.titleActu);
        txtDesc = (TextView)findViewById(R.id.DescActu);
        imgEv=(ImageView)findViewById(R.id.imgActu);
        Bundle b = getIntent().getExtras();
        // When a bundle is given, all five extras must be present, since each value is
        // dereferenced with toString.
        if(b != null)
        {
            id=b.get("idev").toString();
            imageEv=b.get("imgEv").toString();
            txtTitre.setText(b.get("titev").toString());
            txtDesc.setText(b.get("contev").toString());
          // The image path is the chosen folder followed by the item id and the image file name;
          // one equal to actu picks the news folder, any other value picks the event folder.
          if(b.get("one").toString().equals("actu")){
              new DownLoadImageTask(imgEv).execute("http://www.training-center.example/web/upload/actualite/"+id+"/"+imageEv);

          }
            else{
              new DownLoadImageTask(imgEv).execute("http://www.training-center.example/web/upload/evennementinst/"+id+"/"+imageEv);
          }




        }

    }
    /**
     * Holds the target ImageView so the bitmap can be set on the UI thread once decoding finishes.
     */
    private class DownLoadImageTask extends AsyncTask<String,Void, Bitmap> {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView){
            this.imageView = imageView;
        }

    /*
        doInBackground(Params... params)
            Override this method to perform a computation on a background thread.
     */
        protected Bitmap doInBackground(String...urls){
            String urlOfImage = urls[0];
            Bitmap logo = null;
            try{
                InputStream is = new URL(urlOfImage).openStream();
        /*
            decodeStream(InputStream is)
                Decode an input stream into a bitmap. If the input stream is null, or
                cannot be used to decode a bitmap, the function returns null.
         */
                logo = BitmapFactory.decodeStream(is);
                is.close();
            }catch(Exception e){ // Catch the download exception
                e.printStackTrace();
            }
            // Null when the download or decoding fails, since the exception is only printed.
            return logo;
        }

    /*
        onPostExecute(Result result)
            Runs on the UI thread after doInBackground(Params...).
     */
        protected void onPostExecute(Bitmap result){
            // A null result clears any image the view held.
            imageView.setImageBitmap(result);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without inflating anything leaves the menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            onBackPressed();




        }
        else if (id == R.id.quit) {
            SharedPreferences settings = getSharedPreferences("Preferences", MODE_PRIVATE);
            settings.edit().clear().commit();
            // create instance of Intent and parameters for an activity
            Intent i = new Intent(this,AccueilActivity.class);
            startActivity(i);

        }


        return true;
    }
}
