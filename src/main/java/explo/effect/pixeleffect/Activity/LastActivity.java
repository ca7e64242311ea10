/*
 * Shows the finished bitmap from PixelActivity.finalBitmap and offers ways to share it. Each share
 * button first saves the bitmap to the device media store with
 * MediaStore.Images.Media.insertImage, parses the returned string into a Uri, and sends it with
 * ACTION_SEND through a chooser. Three of the four share intents are limited to a fixed app
 * package. Every share tap and the back button call loadInterstitial, which builds a new ad object
 * and shows it as soon as it loads. Tapping the image opens AblumActivity, and the system back key
 * ends this screen and starts a new PixelActivity.
 */
package explo.effect.pixeleffect.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import explo.effect.pixeleffect.Adapter.MoreAdapter;
import explo.effect.pixeleffect.Bean.moreappBean;
import explo.effect.pixeleffect.R;

import java.util.ArrayList;

public class LastActivity extends Activity implements View.OnClickListener,MoreAdapter.MoreAppItemClickListener {
    public MoreAdapter adapter;
    TextView txtFileName;
    ImageView btn_done, facebook, instagram, whatsapp, more,img_final;
    Bitmap bit_final;
    Intent sIntent;
    Activity activity;
    private ArrayList<moreappBean> albumList;
    InterstitialAd mInterstitialAd;
    /**
     * app_name and app_link are joined as name + " Created By :" + link to form the EXTRA_TEXT
     * caption on every share.
     */
    String app_name = "Explosion Pixel Effect";
    String app_link = "https://play.google.com/store/apps/details?id=explo.effect.pixeleffect";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_act);
        activity = LastActivity.this;
        btn_done = (ImageView)findViewById(R.id.btn_done);
        // Hidden at start, and nothing in this class makes it visible again.
        btn_done.setVisibility(View.GONE);
        facebook = (ImageView)findViewById(R.id.facebook);
        facebook.setOnClickListener(this);
        whatsapp = (ImageView)findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(this);
        instagram = (ImageView)findViewById(R.id.instagram);
        instagram.setOnClickListener(this);
        more = (ImageView)findViewById(R.id.more);
        more.setOnClickListener(this);
        img_final = (ImageView)findViewById(R.id.img_final);
        // Read once in onCreate, so a later reassignment of the static field changes neither
        // bit_final nor the image on screen until the activity is created again.
        bit_final = PixelActivity.finalBitmap;
        img_final.setImageBitmap(PixelActivity.finalBitmap);
        findViewById(R.id.btn_back).setOnClickListener(this);

        txtFileName = (TextView) findViewById(R.id.txtFileName);
        // Until a save succeeds, txtFileName in util.Constant is null and no name shows.
        txtFileName.setText(explo.effect.pixeleffect.util.Constant.txtFileName);

        img_final.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LastActivity.this, AblumActivity.class);
                startActivity(i);
            }
        });

    }

    public void loadInterstitial() {
        // Each call replaces mInterstitialAd with a new object, so repeated taps each start their
        // own load and the field always points at the latest one.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    // Click Listener


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back Button
            case R.id.btn_back:
                // The ad load is requested with this activity as its context just before finish is
                // called.
                loadInterstitial();
                LastActivity.this.finish();
                break;

            // facebook Intent
            case R.id.facebook:
                try {
                    loadInterstitial();
                    // Each tap inserts a new copy of the bitmap titled "title" into the media
                    // store, so repeated shares leave repeated entries.
                    String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(),
                            bit_final, "title" , null);
                    Uri bmpUri = Uri.parse(pathofBmp);
                    sIntent = new Intent();
                    // setPackage limits the send to that one app package. Any exception thrown in
                    // this try, whether from the save, the parse or the launch, leads to the toast
                    // in the catch.
                    sIntent.setPackage("com.facebook.katana");
                    sIntent.setAction(Intent.ACTION_SEND);
                    sIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    sIntent.putExtra(Intent.EXTRA_TEXT, app_name +
                            " Created By :" + app_link);
                    sIntent.setType("image/*");
                    startActivity(Intent.createChooser(sIntent, "Share Opportunity"));
                } catch (Exception e) {
                    Toast.makeText(LastActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            // whatsapp Intent
            case R.id.whatsapp:
                try {
                    loadInterstitial();
                    String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bit_final, "title" , null);
                    Uri bmpUri = Uri.parse(pathofBmp);
                    sIntent = new Intent();
                    sIntent.setPackage("com.whatsapp");
                    sIntent.setAction(Intent.ACTION_SEND);
                    sIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    sIntent.putExtra(Intent.EXTRA_TEXT, app_name +
                            " Created By :" + app_link);
                    sIntent.setType("image/jpg");
                    startActivity(Intent.createChooser(sIntent, "Share Opportunity"));
                } catch (Exception e) {
                    Toast.makeText(LastActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            // instagram Intent
            case R.id.instagram:
                try {
                    loadInterstitial();
                    String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(),
                            bit_final, "title", null);
                    Uri bmpUri = Uri.parse(pathofBmp);
                    // This inner try only logs an ActivityNotFoundException from the launch, so
                    // the outer toast covers failures in loadInterstitial, the save or the Uri
                    // parse.
                    try {
                        sIntent = new Intent();
                        sIntent.setPackage("com.instagram.android");
                        sIntent.setAction(Intent.ACTION_SEND);
                        sIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        sIntent.putExtra(Intent.EXTRA_TEXT, app_name +
                                " Created By :" + app_link);
                        sIntent.setType("image/jpg");
                        startActivity(Intent.createChooser(sIntent, "Share Opportunity"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Toast.makeText(LastActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            // More Option
            case R.id.more:
                // This case has no try, so a failure while starting propagates out of onClick. A
                // save that fails returns null.
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bit_final, "title" , null);
                if (pathofBmp == null) {
                    Toast.makeText(LastActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                    break;
                }
                Uri bmpUri = Uri.parse(pathofBmp);
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, app_name +
                        " Created By :" + app_link);
                // Unlike the three cases above, no package is set, so the chooser lists every app
                // that accepts an image/png send. The read-permission flag lets the receiving app
                // open the content Uri.
                shareIntent.setType("image/png");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "send"));
                break;
        }
    }

    /**
     * Builds a send intent whose subject is "Created by : " followed by the app_name string
     * resource, and opens it through a chooser.
     */
    public void sharePhoto(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by : " + getResources().getString(R.string.app_name));
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the package name of the tapped entry and opens its store page with ACTION_VIEW,
        // leaving the choice of handler to the system. position must be a valid index into
        // albumList.
        String strPackageName = albumList.get(position).getApp_Package();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and a new PixelActivity is then started instead of simply
        // returning to the screen below.
        super.onBackPressed();

        Intent i = new Intent(this, PixelActivity.class);
        startActivity(i);
    }
}
