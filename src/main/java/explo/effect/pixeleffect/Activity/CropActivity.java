/*
 * Lets the user crop and rotate a bitmap read from a static field of Second_Activtiy, then stores
 * the crop in a static field and opens PixelActivity. onCreate starts an interstitial ad load,
 * calls bind to look up the views, fills the crop view and attaches the listeners. One shared
 * listener serves the crop-mode and rotate buttons, and the back and done buttons have their own.
 * bind must run before any listener is attached, because the button fields stay null until it
 * does. Going back, by the back button or the system back key, ends this screen and launches a new
 * Second_Activtiy.
 */
package explo.effect.pixeleffect.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

import explo.effect.pixeleffect.R;

public class CropActivity extends Activity {

    /**
     * Static, so it outlives the activity instance that set it; onCreate assigns it again on every
     * creation.
     */
    public static CropImageView mCropView;
    private Bitmap mBitmap;

    ImageView btnOriginal, btnSquare, btnFree, btnCircle, btnCircle_Squ;
    ImageView btn_back, btn_done;
    public static Bitmap cropped;
    /**
     * Filled by DoneClickListener with the cropped result; being static, it stays reachable from
     * other classes after this activity is gone.
     */
    public static Bitmap setBit;
    ImageView imgRotateleft, imgRotateright;
    private int position;
    private AdView mAdView;

    InterstitialAd mInterstitialAd;

    /**
     * Returns false when there is no active network, and otherwise requires it to be both
     * available and connected. The null test comes first so the later calls never dereference
     * null; getActiveNetworkInfo is queried again for each test.
     */
    public boolean isNetwork() {
        ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivitymanager.getActiveNetworkInfo() != null && connectivitymanager.getActiveNetworkInfo().isAvailable() && connectivitymanager.getActiveNetworkInfo().isConnected();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd has been called; when the load completes,
        // onAdLoaded shows the ad at once rather than waiting for a user action.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        bind();

        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        // The bitmap in that static field at creation time is what gets shown, so it must be set
        // before this screen starts.
        mBitmap = Second_Activtiy.bm_gallery_camera;
        mCropView.setImageBitmap(mBitmap);

        btn_back.setOnClickListener(new BackClickListener());
        btnOriginal.setOnClickListener(btnListener);
        btnSquare.setOnClickListener(btnListener);
        btnFree.setOnClickListener(btnListener);
        btnCircle.setOnClickListener(btnListener);
        btnCircle_Squ.setOnClickListener(btnListener);
        imgRotateleft.setOnClickListener(btnListener);
        imgRotateright.setOnClickListener(btnListener);
        btn_done.setOnClickListener(new DoneClickListener());
    }

    /**
     * As a final field initializer it is built along with the activity object, so it is already
     * non-null when onCreate hands it to the buttons.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each crop-mode button replaces the current mode. A view id not listed here matches
            // no case and does nothing.
            switch (v.getId()) {
                case R.id.btnOriginal:
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.btnSquare:
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.btnFree:
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.btnCircle:
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.btnCircle_Squ:
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;

                case R.id.imgRotateleft:
                    // Rotates by -90 and +90 degrees respectively.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.imgRotateright:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }

    };

    private void bind() {
        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        btnOriginal = (ImageView) findViewById(R.id.btnOriginal);
        btnSquare = (ImageView) findViewById(R.id.btnSquare);
        btnFree = (ImageView) findViewById(R.id.btnFree);
        btnCircle = (ImageView) findViewById(R.id.btnCircle);
        btnCircle_Squ = (ImageView) findViewById(R.id.btnCircle_Squ);
        imgRotateleft = (ImageView) findViewById(R.id.imgRotateleft);
        imgRotateright = (ImageView) findViewById(R.id.imgRotateright);
    }


    private void showInterstitial() {
        // Guards against calling show before loading has finished.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and a new Second_Activtiy is then started as
        // well, so going back opens a new instance of that screen.
        super.onBackPressed();

        Intent i = new Intent(this, Second_Activtiy.class);
        startActivity(i);
    }

    // Keep the cropped image and open the pixel editor
    class DoneClickListener implements View.OnClickListener {

        public void onClick(View v) {
            ProgressDialog progressBar = new ProgressDialog(CropActivity.this);
            progressBar.setCancelable(true);
            progressBar.setMessage("Please Wait");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            // The crop is taken from the view's current frame and stored before PixelActivity is
            // started, so the static field is already filled when that activity is launched.
            setBit = mCropView.getCroppedBitmap();
            Intent i = new Intent(CropActivity.this, PixelActivity.class);
            startActivity(i);
            progressBar.dismiss();
        }
    }

    class BackClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // finish only marks the activity to close and the rest of onClick still runs, so the
            // new Second_Activtiy is still started afterward.
            CropActivity.this.finish();
            Intent i = new Intent(CropActivity.this, Second_Activtiy.class);
            startActivity(i);
        }
    }
}
