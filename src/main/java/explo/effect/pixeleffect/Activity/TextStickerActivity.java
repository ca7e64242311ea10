/*
 * Lets the user type a text, pick its colour, opacity, shadow colour, shadow distance and font,
 * then renders it to a bitmap sticker and returns it to the calling screen. onCreate reads a "tag"
 * extra, and if an entry in the shared mTextDetailArray list has that tag, its settings seed the
 * fields. Each control (the two seekbars, two colour grids and the font grid) writes one field and
 * then calls displayPreviewText, so the EditText preview tracks the current fields. Done passes
 * the text to createTextImage, which draws it with the same settings, saves it, updates or appends
 * the list entry and finishes with result code 2, the image path, "isSave" true and the tag. Back
 * ends with the same code and "isSave" false.
 */
package explo.effect.pixeleffect.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import explo.effect.pixeleffect.R;
import explo.effect.pixeleffect.util.comman;

import java.io.File;
import java.util.Random;

/**
 * Implements OnClickListener so that one onClick handles every toolbar button registered in
 * onCreate.
 */
public class TextStickerActivity extends Activity implements View.OnClickListener{
    EditText text_preview;
    GridView grid_color,grid_shadow_color,text_grid;
    SeekBar seekbar_opacity,seekbar_shadow;
    ColorGridAdapter color_adapter;
    ShadowColorGridAdapter shadow_color_adapter;
    int count = 0;
    /**
     * Fetched once in onCreate and used by every handler to show or hide the soft keyboard.
     */
    InputMethodManager imm;

    // initial values;
    float distance=1,opacity=1;
    /**
     * White with zero alpha, so a new sticker's shadow layer draws nothing visible until a shadow
     * colour is picked.
     */
    int txt_added_shadow_color = Color.argb(0,Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
    int txt_added_color = Color.BLACK;
    /**
     * Index into Constant.font_list, shared by the preview, the font grid and createTextImage.
     */
    int font_index = 0;
    String text = "";

    /**
     * Null or empty means a new sticker; otherwise it is the tag of the list entry being edited.
     */
    String tag_edited;

    /**
     * The toolbar tab currently selected; null until the first tab click.
     */
    View previous_view=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text_sticker);

        tag_edited = getIntent().getStringExtra("tag");
        if(tag_edited!=null && !tag_edited.isEmpty()){
            // The loop does not stop at a match, so if several entries share the tag, the last
            // one's settings win.
            for(Constant constant: explo.effect.pixeleffect.util.Constant.mTextDetailArray){
                String tagT = constant.tag;
                if(tag_edited.equals(tagT)){
                    txt_added_color = constant.color;
                    text = constant.text;
                    txt_added_shadow_color = constant.shadow_color;
                    opacity = constant.opacity;
                    distance = constant.space;
                    font_index = constant.style;
                }
            }
        }

        color_adapter = new ColorGridAdapter(this);
        shadow_color_adapter = new ShadowColorGridAdapter(this);
        final ImageView view = (ImageView) findViewById(R.id.text_back);
        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.text_color).setOnClickListener(this);
        findViewById(R.id.text_done).setOnClickListener(this);
        findViewById(R.id.text_shadow).setOnClickListener(this);
        findViewById(R.id.text_keyboard).setOnClickListener(this);
        // The keyboard tab starts selected because the soft keyboard is forced open below.
        findViewById(R.id.text_keyboard).setSelected(true);
        findViewById(R.id.text_style).setOnClickListener(this);

        text_preview = (EditText) findViewById(R.id.text_preview);
        text_grid = (GridView) findViewById(R.id.text_grid);
        seekbar_opacity = (SeekBar) findViewById(R.id.seekbar_opacity);
        seekbar_shadow = (SeekBar) findViewById(R.id.seekbar_shadow_distance);
        grid_color = (GridView) findViewById(R.id.grid_colors);
        grid_shadow_color = (GridView) findViewById(R.id.grid_shadow_colors);
        grid_color.setAdapter(color_adapter);
        grid_shadow_color.setAdapter(shadow_color_adapter);

        // Shows the text of the edited entry, or nothing for a new sticker, before the styling is
        // applied.
        text_preview.setText(text);

        text_grid.setAdapter(new MyFontAdapter(this));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Applies the seeded or default settings so the preview matches them before any control is
        // touched.
        displayPreviewText();


        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a 0–1 opacity, e.g. progress 7 gives 0.7 and progress 10 gives
                // 1.0.
                opacity = progress/10f;
                displayPreviewText();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The same value is used for both the x and y shadow offset, in pixels.
                distance = progress;
                displayPreviewText();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onBackPressed()  {
        // Hides the keyboard before finishing so it does not stay open over the caller.
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isSave",false);
        // Cancel and save both use result code 2; the caller tells them apart by the "isSave"
        // extra.
        setResult(2, resultIntent);
        finish();
    }

    /**
     * Renders ch with the chosen font, colour, opacity and shadow into a bitmap, saves it, records
     * the settings in mTextDetailArray under a tag and returns the path and tag to the caller.
     */
    private void createTextImage(String font_family, String ch) {

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // font_family is an asset path taken from Constant.font_list.
        Typeface myTypeface = Typeface.createFromAsset(getBaseContext().getAssets(), font_family);
        textPaint.setTypeface(myTypeface);
        // A fixed 100 px size, independent of the preview's text size, sets the sticker's
        // resolution.
        textPaint.setTextSize(100);
        textPaint.setColor(txt_added_color);

        textPaint.setShadowLayer(4,distance,distance,txt_added_shadow_color);

        textPaint.setStyle(Paint.Style.FILL);
        // setAlpha runs after setColor, so it replaces the colour's alpha while keeping its RGB,
        // e.g. opacity 0.5 gives alpha 127.
        textPaint.setAlpha((int)(opacity*255)) ; //0.0 will be fully transparent
        Rect textBound = new Rect();
        // Bounds are measured from the baseline origin, so left can be nonzero and top is negative
        // for glyphs above the baseline.
        textPaint.getTextBounds(ch, 0, ch.length(), textBound);
        // The bitmap is as wide as the text bounds plus the shadow's reach to the right (its
        // distance and twice its radius of 4), and twice as tall, e.g. bounds of 300x80 with
        // distance 1 give a 309x160 bitmap.
        Bitmap textImg = Bitmap.createBitmap(textBound.width() + (int) distance + 8, textBound.height()*2, Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(textImg);
        // The text's left edge sits at x = 0, and the baseline at y = bound height, leaving the
        // lower half for descenders and the downward shadow offset.
        cs.drawText(ch, -textBound.left, textBound.height(), textPaint);
        // The path returned by comman.saveBitmap is what the caller receives as "ImagePath".
        String imagePath = comman.saveBitmap(textImg, "text", this);
        // Snapshot of the current settings; it is only stored when no edited tag was given.
        Constant textDetail = new Constant();
        textDetail.color = txt_added_color;
        textDetail.text = ch;
        textDetail.shadow_color = txt_added_shadow_color;
        textDetail.opacity = opacity;
        textDetail.space = distance;
        textDetail.style = font_index;
        String tag_passed = null,tag;


        // The tag is "T" plus a number from 0 to 99999, e.g. "T4821", drawn again while an entry
        // has it. It is only used when a new entry is added.
        Random r = new Random();
        boolean taken;
        do {
            int random = r.nextInt(100000);
            tag = "T"+random;
            taken = false;
            for(Constant constant: explo.effect.pixeleffect.util.Constant.mTextDetailArray){
                // Accumulates with OR so that a single match anywhere in the list marks the tag as
                // taken.
                taken |= tag.equals(constant.tag);
            }
        } while (taken);
        // When editing, the matching entry is updated in place and keeps its old tag, so the
        // caller can find the sticker it already placed.
        if(tag_edited!=null && !tag_edited.isEmpty()){
            for(Constant constant: explo.effect.pixeleffect.util.Constant.mTextDetailArray){
                String tagT = constant.tag;
                if(tag_edited.equals(tagT)){
                    constant.color  = txt_added_color;
                    constant.text = ch;
                    constant.shadow_color = txt_added_shadow_color;
                    constant.opacity = opacity;
                    constant.space = distance;
                    constant.style = font_index;
                }
            }
            tag_passed = tag_edited;
        }else{
            // add new one.
            //random tag for edit.
            // add element to end of array list.
            textDetail.tag = tag;
            explo.effect.pixeleffect.util.Constant.mTextDetailArray.add(textDetail);
            tag_passed = tag;
        }

        // The intent is handed back through setResult rather than started, so it reaches whichever
        // activity launched this one.
        Intent i = new Intent(TextStickerActivity.this, PixelActivity.class);
        i.putExtra("ImagePath", imagePath);
        i.putExtra("isSave",true);
        i.putExtra("tag",tag_passed);
        // finish follows at once, so the result is delivered only after the image has been saved
        // and the list updated.
        setResult(2, i);
        finish();
    }

    private File getPathOfImg() {
        String root = Environment.getExternalStorageDirectory().toString();
        String folder = getString(R.string.app_folder);
        File myDir = new File(root + "/" + folder + "/.text.png");
        myDir.mkdirs();
        return myDir;
    }
    
    /**
     * Applies every current field to the EditText, reloading the typeface from assets each time,
     * so calling it after any field change keeps the preview in step.
     */
    private void displayPreviewText() {
        text_preview.setTextColor(txt_added_color);
        // Opacity is applied to the whole view's alpha here, whereas createTextImage applies it to
        // the paint's alpha.
        text_preview.setAlpha(opacity);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), explo.effect.pixeleffect.util.Constant.font_list[font_index]);
        text_preview.setTypeface(myTypeface);
        // Same radius 4 and offsets as the paint shadow in createTextImage, so the preview matches
        // the saved image.
        text_preview.setShadowLayer(4,distance,distance,txt_added_shadow_color);
    }

    /**
     * The keyboard, colour, shadow and style buttons act as tabs. Each one deselects the previous
     * tab, selects itself and shows only its own panel.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.text_shadow: {
                if(previous_view!=null){
                    previous_view.setSelected(false);
                }else{
                    // Before any tab is clicked, the keyboard button selected in onCreate is the
                    // one to clear.
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                v.setSelected(true);
                View view = this.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                findViewById(R.id.rl_text_color).setVisibility(View.GONE);

                findViewById(R.id.rl_text_shadow).setVisibility(View.VISIBLE);
                text_grid.setVisibility(View.GONE);
                previous_view = v;
            }
            break;
            case R.id.text_keyboard: {
                // Only the preview's colour is reset to black; txt_added_color keeps its value,
                // and the next displayPreviewText call restores it.
                text_preview.setTextColor(Color.BLACK);
                if(previous_view!=null){
                    previous_view.setSelected(false);
                }else{
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                v.setSelected(true);
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);

                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                text_grid.setVisibility(View.GONE);
                // Toggles rather than shows the keyboard, so the result depends on whether it is
                // already open.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                previous_view = v;
            }
            break;
            case R.id.text_style: {
                if(previous_view!=null){
                    previous_view.setSelected(false);
                }else{
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                v.setSelected(true);
                View view = this.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                findViewById(R.id.rl_text_color).setVisibility(View.GONE);

                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                // The font grid is the style panel; the colour and shadow panels are hidden so
                // only one panel is visible.
                text_grid.setVisibility(View.VISIBLE);
                previous_view = v;
            }
            break;
            case R.id.text_color:{
                if(previous_view!=null){
                    previous_view.setSelected(false);
                }else{
                    findViewById(R.id.text_keyboard).setSelected(false);
                }
                v.setSelected(true);
                View view = this.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Shows the text colour grid and opacity controls in rl_text_color, and hides the
                // other panels.
                findViewById(R.id.rl_text_color).setVisibility(View.VISIBLE);

                findViewById(R.id.rl_text_shadow).setVisibility(View.GONE);
                text_grid.setVisibility(View.GONE);
                previous_view = v;
            }
             break;

            case R.id.text_done: {
                View view = this.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Trimming makes whitespace-only input count as empty, so it gets the toast
                // instead of an image.
                String text = text_preview.getText().toString().trim();
                if (!text.equals(""))
                    createTextImage(explo.effect.pixeleffect.util.Constant.font_list[font_index], text);
                else
                    Toast.makeText(TextStickerActivity.this, "Please, enter the text", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.text_preview: {
                View view = this.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
            break;
            case R.id.text_back: {
                View view = this.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Same cancel result as onBackPressed, so the back button and the system back key
                // act alike.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("isSave",false);
                setResult(2, resultIntent);
                finish();
            }
            break;
        }
    }

    /**
     * Shows one swatch per entry in Constant.color; tapping a swatch sets the shadow colour and
     * refreshes the preview.
     */
    public class ShadowColorGridAdapter extends BaseAdapter {

        Context context;

        public ShadowColorGridAdapter(Context context) {

            this.context = context;
        }

        public int getCount() {
            return explo.effect.pixeleffect.util.Constant.color.length;
        }

        public Object getItem(int position) {
            return explo.effect.pixeleffect.util.Constant.color[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup group) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new cell is inflated on every call; the recycled view argument is not reused.
            View gridview = layoutInflater.inflate(R.layout.single_colo, null);
            ImageView img_image = (ImageView) gridview.findViewById(R.id.img_color_box);
            img_image.setBackgroundColor(explo.effect.pixeleffect.util.Constant.color[position]);
            // The position is stored as the swatch's tag and parsed back in the click handler,
            // since the handler's own position is a separate variable.
            img_image.setTag(position);
            img_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    txt_added_shadow_color = explo.effect.pixeleffect.util.Constant.color[position];
                    displayPreviewText();
                }
            });
            return gridview;
        }
    }

        /**
         * Same swatch grid as the shadow adapter, but a tap sets the text colour instead.
         */
        public class ColorGridAdapter extends BaseAdapter {

            Context context;

            public ColorGridAdapter(Context context) {

                this.context = context;
            }

            public int getCount() {
                return explo.effect.pixeleffect.util.Constant.color.length;
            }

            public Object getItem(int position) {
                return explo.effect.pixeleffect.util.Constant.color[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View view, ViewGroup group) {
                LayoutInflater layoutInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View gridview = layoutInflater.inflate(R.layout.single_colo, null);
                ImageView img_image = (ImageView) gridview.findViewById(R.id.img_color_box);
                img_image.setBackgroundColor(explo.effect.pixeleffect.util.Constant.color[position]);
                img_image.setTag(position);
                img_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        // Only the field changes here; the saved image picks it up when
                        // createTextImage reads txt_added_color.
                        txt_added_color = explo.effect.pixeleffect.util.Constant.color[position];
                        displayPreviewText();
                    }
                });
                return gridview;
            }


    }

    /**
     * One cell per entry in Constant.font_list, each showing the word "Style" in its own font;
     * tapping one makes it the current font.
     */
    public class MyFontAdapter extends BaseAdapter {
        Context context;

        public MyFontAdapter(Context c) {

            this.context = c;
        }

        @Override
        public int getCount() {
            return explo.effect.pixeleffect.util.Constant.font_list.length;
        }

        @Override
        public Object getItem(int position) {
            return explo.effect.pixeleffect.util.Constant.font_list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridview = layoutInflater.inflate(R.layout.adapter_text_layout, null);
            TextView mTextView = (TextView) gridview.findViewById(R.id.grid_text);
            // The typeface is loaded from assets for every cell on each getView call.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), explo.effect.pixeleffect.util.Constant.font_list[position]);
            mTextView.setTypeface(myTypeface);
            mTextView.setText("Style");
            mTextView.setTag(position);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set above and indexes the same font_list
                    // used by the preview and the saved image.
                    font_index = Integer.parseInt(v.getTag().toString());
                    displayPreviewText();
                }
            });
            return gridview;
        }
    }

}
