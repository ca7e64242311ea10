/*
 * Builds the album by listing every entry of the app folder from getAppFolder as an absolute path
 * and handing that list to Albumadpater, shown in a three-column grid; the adapter's second list
 * starts empty.
 */
package explo.effect.pixeleffect.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import explo.effect.pixeleffect.Adapter.Albumadpater;
import explo.effect.pixeleffect.R;
import explo.effect.pixeleffect.util.comman;

import java.io.File;
import java.util.ArrayList;

/**
 * The album: the pictures saved in the app folder, three to a row.
 */
public class AblumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        ArrayList<String> imagePaths = new ArrayList<>();
        File[] files = comman.getAppFolder(this).listFiles();
        // A missing folder lists nothing.
        if (files != null) {
            for (File file : files) {
                // listFiles has no filter here, so any subfolder of the app folder is listed too,
                // in whatever order the file system returns.
                imagePaths.add(file.getAbsolutePath());
            }
        }
        RecyclerView recycler_album = (RecyclerView) findViewById(R.id.recycler_album);
        recycler_album.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_album.setAdapter(new Albumadpater(this, imagePaths, new ArrayList<String>()));
    }
}
