/*
 * A tapped frame's index goes into position, and a dialog then offers the gallery or the camera.
 * onActivityResult decodes the returned picture into the static bm_gallery_camera before it starts
 * CropActivity. Both fields are static, so they keep their values across activities until the next
 * pick overwrites them.
 */
package explo.effect.pixeleffect.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import explo.effect.pixeleffect.Adapter.FrameAdapter_Act;
import explo.effect.pixeleffect.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen. A frame tapped is kept in position, then the photo is taken from the gallery or
 * the camera and handed to CropActivity through bm_gallery_camera.
 */
public class Second_Activtiy extends Activity {
    public static int position;
    public static Bitmap bm_gallery_camera;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    static final int PICK_GALLERY = 1;
    static final int PICK_CAMERA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        GridView grid_frame = (GridView) findViewById(R.id.grid_frame);
        grid_frame.setAdapter(new FrameAdapter_Act(this));
        grid_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                position = pos;
                new AlertDialog.Builder(Second_Activtiy.this)
                        .setItems(new String[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into the item array, so 0 is Gallery and any
                                // other value is Camera.
                                if (which == 0) {
                                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY);
                                } else {
                                    // No output file is given, so the camera returns its picture
                                    // as a small bitmap in the "data" extra, which is read below.
                                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_CAMERA);
                                }
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture opens nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == PICK_GALLERY) {
                // openInputStream throws FileNotFoundException, which is an IOException, when the
                // picked URI can't be opened, so that case lands in the catch.
                InputStream in = getContentResolver().openInputStream(data.getData());
                bm_gallery_camera = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bm_gallery_camera = (Bitmap) data.getExtras().get("data");
            }
        } catch (IOException e) {
            Toast.makeText(this, "Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only when a picture was read; CropActivity takes it from bm_gallery_camera.
        startActivity(new Intent(this, CropActivity.class));
    }
}
