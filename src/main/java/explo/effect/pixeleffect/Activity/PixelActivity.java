/*
 * Places the cropped photo under a chosen frame mask and lets the user add picture stickers and
 * text stickers, then flattens the result and saves it. On creation it takes the photo and the
 * frame index from static fields of CropActivity and Second_Activtiy, builds the frame thumbnail
 * strip and the sticker list, and wires the toolbar buttons, each of which first hides the other
 * pickers and the sticker controls. Picture stickers get random ids kept in stickerviewId so
 * removeBorder can find them again. Text stickers come back from TextStickerActivity through
 * onActivityResult and are held in mViews in drawing order, with mCurrentView as the one in edit
 * mode. Done draws rl_photo into a bitmap, saves it and opens LastActivity.
 */
package explo.effect.pixeleffect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import explo.effect.pixeleffect.Adapter.StickerviewAdapter2;
import explo.effect.pixeleffect.PhotoView.HorizontalListView;
import explo.effect.pixeleffect.R;
import explo.effect.pixeleffect.effects_Fol.ImageFilters;
import explo.effect.pixeleffect.stickerview.ClipArt;
import explo.effect.pixeleffect.stickerview.StickerImageView;
import explo.effect.pixeleffect.stickerview.StickerView;
import explo.effect.pixeleffect.util.Constant;
import explo.effect.pixeleffect.util.comman;

import java.util.ArrayList;
import java.util.Random;

public class PixelActivity extends Activity {
    public static Bitmap dst;
    public static int height;
    public static int width;
    public RelativeLayout rel;
    public HorizontalListView sticker_list2;
    /**
     * Frame mask currently applied to img_photo. onCreate and every thumbnail tap rebuild it the
     * same way: decode, scale to 1000x1200, then pass through comman.getResize with 1080.
     */
    static Bitmap bitmap_selected_pixel;
    public static int REQ_TEXT = 100;
    /**
     * Request code for every TextStickerActivity launch, both a new text and a re-edit.
     * onActivityResult acts only on this code.
     */
    public static final int TEXT_FILE = 2;
    private FrameLayout rl_photo;
    MaskingImgView img_photo;
    LinearLayout ll_pixel;
    int position;
    ImageView btn_back;
    RelativeLayout.LayoutParams lp;
    /**
     * Text stickers in the order they were added to rl_photo, so the last entry is the one drawn
     * on top. onEdit and addPhotoView keep this order matched to the layout.
     */
    private ArrayList<explo.effect.pixeleffect.PhotoView.StickerView> mViews;
    /**
     * The text sticker now in edit mode, or null before the first one is added. setCurrentEdit
     * keeps at most one sticker in edit mode.
     */
    private explo.effect.pixeleffect.PhotoView.StickerView mCurrentView;
    private Activity activity;
    private StickerviewAdapter2 sAdapter2;
    public static Bitmap finalBitmap;
    private StickerImageView sticker;
    private ArrayList<Integer> stickerviewId = new ArrayList<>();
    private ArrayList<Integer> liststicker2;
    private int stickerId;
    ImageView btn_done;
    InterstitialAd mInterstitialAd;
    LayoutInflater inflater;
    ImageView sticker1;

    private int view_id;
    private int pos;
    ImageView btn_flip, btn_text;

    ImageView btn_pixel;
    HorizontalScrollView scroll_pixel;
    public static Bitmap setBitmp;
    static {
        // Runs once, when the class is first initialised. If the library cannot be found, that
        // initialisation fails and the screen cannot start.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * cl is the text colour used by AddText. count is the next id given to a ClipArt: the first
     * gets 1000, then 1001, and so on.
     */
    int cl = Color.BLACK, count = 1000;
    Matrix matrix = new Matrix();
    /**
     * Decode options for the text sticker files read in addPhotoView. They are set up in onCreate
     * and reused for every file.
     */
    BitmapFactory.Options options;
    private ArrayList<Bitmap> effect_bitmaps = null;
    /**
     * The photo fitted to the first frame mask. flipBitmap reads it again later.
     */
    public static Bitmap bitmap_original;
    Bitmap bit_tmp_org;
    private AdView mAdView;
    Bitmap bsized;

    int font_index = 0;

    Bitmap bit_photo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixel);
        // The ad starts loading as the screen opens, and the listener shows it the moment it has
        // loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        rl_photo = (FrameLayout) findViewById(R.id.rl_photo);

        rel = (RelativeLayout) findViewById(R.id.rel);

        btn_back = (ImageView) findViewById(R.id.btn_back);

        activity = PixelActivity.this;
        mViews = new ArrayList<explo.effect.pixeleffect.PhotoView.StickerView>();

        imgFilter = new ImageFilters();

        // Frame index chosen on the previous screen. Tapping a thumbnail replaces it with that
        // thumbnail's index.
        position = Second_Activtiy.position;

        img_photo = (MaskingImgView) findViewById(R.id.img_photo);
        setBitmp = CropActivity.setBit;

        // The frame drawable is forced to 1000x1200 before the 1080 resize. The photo at the next
        // steps is then fitted to the resized mask, not to the raw drawable.
        bitmap_selected_pixel = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.frame[position]), 1000, 1200, false);
        bitmap_selected_pixel = comman.getResize(bitmap_selected_pixel, this, 1080);

        bitmap_original = comman.getResizeBitmapToMask(setBitmp, this, bitmap_selected_pixel);

        // Photo and mask are handed over together here. A later frame change only swaps the mask
        // through setMask.
        img_photo.setMaskWithImage(bitmap_original, bitmap_selected_pixel);

        bit_tmp_org = bitmap_original;


        ll_pixel = (LinearLayout) findViewById(R.id.ll_pixel);
        // Fill-parent parameters applied to each text sticker added in addPhotoView.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        btn_pixel = (ImageView) findViewById(R.id.btn_pixel);
        btn_flip = (ImageView) findViewById(R.id.btn_flip);
        btn_text = (ImageView) findViewById(R.id.btn_text);
        btn_done = (ImageView) findViewById(R.id.btn_done);
        // prepareList2 must run before the adapter is built, or the adapter would get a null
        // sticker list.
        fillUpPixel();
        prepareList2();
        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBorder();
                // Called on the StickerView class itself, not on an instance, so it needs no
                // reference to any text sticker.
                explo.effect.pixeleffect.PhotoView.StickerView.remove();
            }
        });
        rl_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                explo.effect.pixeleffect.PhotoView.StickerView.remove();
                // Returning false leaves the touch unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PixelActivity.this, CropActivity.class);
                // Opens CropActivity on top of this screen without calling finish().
                startActivity(intent);
            }
        });
        sAdapter2 = new StickerviewAdapter2(this, liststicker2);
        sticker_list2 = (HorizontalListView) findViewById(R.id.sticker_list2);
        sticker_list2.setAdapter(sAdapter2);

        sticker1 = (ImageView) findViewById(R.id.sticker1);

        sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_list2.setVisibility(View.VISIBLE);
                removeBorder();

                // scroll_pixel is only assigned further down in onCreate. This listener runs after
                // onCreate returns, so the field is set by the time it is read.
                scroll_pixel.setVisibility(View.GONE);
            }
        });

        sticker_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    sticker_list2.setVisibility(View.INVISIBLE);

                    // onTouchSticker hides the controls of every sticker whenever any sticker is
                    // touched.
                    sticker = new StickerImageView(PixelActivity.this, onTouchSticker);
                    stickerId = liststicker2.get(position);
                    sticker.setImageResource(stickerId);
                    // A negative id is negated. Integer.MIN_VALUE has no positive twin and stays.
                    view_id = new Random().nextInt();
                    if (view_id < 0) {
                        view_id = -view_id;
                    }
                    sticker.setId(view_id);

                    // Every sticker id goes into the screen's list that removeBorder walks. Only
                    // this class can reach the list, and nothing here removes entries from it.
                    stickerviewId.add(view_id);
                    sticker.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            removeBorder();
                            ((StickerImageView) view).setControlItemsHidden(false);

                        }
                    });
                    rl_photo.addView(sticker);
                    // Runs after the new sticker is added, so the new sticker also appears without
                    // its controls.
                    removeBorder();
                } catch (Exception e) {
                    // Any exception in building or adding the sticker only shows a toast. The list
                    // is still hidden by the next step.
                    Toast.makeText(PixelActivity.this, "Plz scroll slow", Toast.LENGTH_LONG).show();
                }
                sticker_list2.setVisibility(View.GONE);
            }
        });

        scroll_pixel = (HorizontalScrollView) findViewById(R.id.scroll_pixel);

        options = new BitmapFactory.Options();
        // Shared by every decode in addPhotoView.
        options.inPurgeable = true;


        btn_pixel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_list2.setVisibility(View.GONE);
                removeBorder();

                // Toggles only between GONE and VISIBLE. When the strip is INVISIBLE, neither
                // branch matches and the tap changes nothing.
                if (scroll_pixel.getVisibility() == View.GONE) {
                    scroll_pixel.setVisibility(View.VISIBLE);
                } else if (scroll_pixel.getVisibility() == View.VISIBLE) {
                    scroll_pixel.setVisibility(View.GONE);

                }
                explo.effect.pixeleffect.PhotoView.StickerView.remove();

            }
        });
        btn_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_list2.setVisibility(View.GONE);
                scroll_pixel.setVisibility(View.GONE);
                removeBorder();
                explo.effect.pixeleffect.PhotoView.StickerView.remove();
                try {
                    // Any exception from flipBitmap is swallowed with no message, and the screen
                    // stays as it was.
                    flipBitmap();
                } catch (Exception e) {
                }
            }
        });


        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_list2.setVisibility(View.GONE);
                scroll_pixel.setVisibility(View.GONE);

                Intent intent = new Intent(PixelActivity.this, TextStickerActivity.class);
                // The result comes back through onActivityResult, which adds the text through
                // addPhotoView.
                startActivityForResult(intent, TEXT_FILE);
                removeBorder();

                explo.effect.pixeleffect.PhotoView.StickerView.add();

            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_list2.setVisibility(View.GONE);
                scroll_pixel.setVisibility(View.GONE);
                removeBorder();
                // Captures the screen as it is after removeBorder, so sticker controls are hidden
                // at the moment of drawing.
                finalBitmap = GetFinalBitmap();
                comman.saveFinalImage(PixelActivity.this, finalBitmap);
                Intent i = new Intent(PixelActivity.this, LastActivity.class);
                startActivity(i);

                explo.effect.pixeleffect.PhotoView.StickerView.remove();
            }
        });


    }


    /**
     * Renders text into a bitmap sized to the text, using the font asset at fontPath. A missing
     * font or an empty string throws inside the try and nothing is added. For an empty string the
     * width is 0, and createBitmap rejects that.
     */
    private void AddText(String text, String fontPath) {


        try {

            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);

            Paint paint = new Paint();
            paint.setTextSize(100);
            paint.setTypeface(typeface);
            paint.setColor(cl);
            paint.setTextAlign(Paint.Align.LEFT);
            // Rounding to the nearest pixel. For example, an ascent of -92.8 gives (int)(92.8 +
            // 0.5) = 93.
            float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
            int width = (int) (paint.measureText(text) + 0.5f); // round
            // The 50 extra pixels add space below the descent. With baseline 93 and descent 24.4,
            // the height is (int)(167.4) = 167.
            int height = (int) (baseline + paint.descent() + 50);
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawText(text, 0, baseline, paint);
            Drawable d = new BitmapDrawable(getResources(), image);
            ClipArt ca = new ClipArt(this);
            // The drawable goes to ClipArt.image, a static field reached through the class, not
            // through the instance ca.
            ClipArt.image.setImageDrawable(d);

            rel.addView(ca);
            // Each ClipArt takes the current count as its id, then count goes up by one.
            ca.setId(count++);

            ca.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    disableall();

                }
            });

        } catch (Exception ex) {
        }


    }


    public void disableall() {
        // Visits every direct child of rel and calls disableAll only on those that are ClipArt.
        // Other children are left alone.
        for (int i = 0; i < rel.getChildCount(); i++) {
            if (rel.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) rel.getChildAt(i)).disableAll();
            }
        }
    }

    private StickerView.OnTouchSticker onTouchSticker = new StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {

            removeBorder();
        }
    };


    public void removeBorder() {
        // Each stored id is looked up under rel. An id that finds no view, or finds a view that is
        // not a StickerImageView, is skipped.
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = rel.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    private void prepareList2() {
        // Each entry's position in this list is the position the adapter shows it at, and the item
        // click reads the resource back by that position.
        liststicker2 = new ArrayList<>();
        liststicker2.add(R.drawable.sticker1);
        liststicker2.add(R.drawable.sticker2);
        liststicker2.add(R.drawable.sticker4);
        liststicker2.add(R.drawable.sticker5);
        liststicker2.add(R.drawable.sticker6);
        liststicker2.add(R.drawable.sticker7);
        liststicker2.add(R.drawable.sticker8);
        liststicker2.add(R.drawable.sticker9);
        liststicker2.add(R.drawable.sticker10);
        liststicker2.add(R.drawable.sticker11);
        liststicker2.add(R.drawable.sticker12);
        liststicker2.add(R.drawable.sticker13);
        liststicker2.add(R.drawable.sticker14);
        liststicker2.add(R.drawable.sticker15);
        liststicker2.add(R.drawable.sticker16);
        liststicker2.add(R.drawable.sticker17);
        liststicker2.add(R.drawable.sticker18);
        liststicker2.add(R.drawable.sticker19);
        liststicker2.add(R.drawable.sticker20);
        liststicker2.add(R.drawable.sticker21);


    }

    private void fillUpPixel() {

        // Clears the strip first, so calling this again does not add the thumbnails twice.
        ll_pixel.removeAllViewsInLayout();

        inflater = getLayoutInflater();

        // One thumbnail for each entry of Constant.frame. Constant.frame_thumb[i] is read at the
        // same index, so it must have at least as many entries.
        for (int i = 0; i < Constant.frame.length; i++) {

            View lst_item_view = inflater.inflate(R.layout.effect_items, null);

            lst_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeBorder();
                    // The tag set below is the loop index i. Tapping the third thumbnail gives tag
                    // 2, which selects Constant.frame[2].
                    pos = Integer.parseInt(v.getTag().toString());
                    position = pos;

                    bitmap_selected_pixel = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.frame[position]), 1000, 1200, false);
                    bitmap_selected_pixel = comman.getResize(bitmap_selected_pixel, PixelActivity.this, 1080);

                    // Only the mask changes here. The photo set by setMaskWithImage in onCreate
                    // stays the same.
                    img_photo.setMask(bitmap_selected_pixel);

                }
            });

            ImageView img_image = (ImageView)lst_item_view.findViewById(R.id.img_effect_thumbs);

            img_image.setImageBitmap(comman.getResizeBitmapForthOfWidth(BitmapFactory.decodeResource(getResources(),Constant.frame_thumb[i]) , this));
            lst_item_view.setTag(i);

            ll_pixel.addView(lst_item_view);
        }


    }


    ImageFilters imgFilter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any reply carrying an intent with isSave true adds a
        // text sticker.
        if (requestCode == TEXT_FILE && data != null) {
            boolean isSave = data.getBooleanExtra("isSave", false);
            if (isSave) {
                String path = data.getStringExtra("ImagePath");
                String tag = data.getStringExtra("tag");
                addPhotoView(path, tag);
            }
        }
    }

    /**
     * Set to true by GetFinalBitmap.
     */
    boolean GoToNextAct = false;


    public Bitmap GetFinalBitmap() {
        GoToNextAct = true;
        // Takes the current text sticker out of edit mode before the draw.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        // The bitmap matches rl_photo's current size. rl_photo must already be laid out, because
        // createBitmap throws on a width or height of 0.
        Bitmap picture = Bitmap.createBitmap(rl_photo.getWidth(), rl_photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);

        rl_photo.draw(canvas);

        return picture;
    }

    private void flipBitmap(){

        // The result goes into finalBitmap, which the done button overwrites with GetFinalBitmap
        // before saving.
        Bitmap resized = comman.getResize(bitmap_original, this, 1080);
        finalBitmap = comman.getResizeBitmapToMask(resized, this, bitmap_selected_pixel);

        img_photo.getImg(bitmap_original);

    }



    /**
     * Adds a text sticker loaded from the file at path. The first existing view with the same tag
     * is removed from rl_photo and mViews first.
     */
    private void addPhotoView(String path, String pretag) {



        // decodeFile returns null if the file cannot be decoded, and that null is passed on to
        // setBitmap.
        Bitmap bit_text = BitmapFactory.decodeFile(path, options);

        explo.effect.pixeleffect.PhotoView.StickerView stickerView = new explo.effect.pixeleffect.PhotoView.StickerView(this);
        stickerView.setIsText(true);
        stickerView.setBitmap(bit_text);
        stickerView.setTag(pretag);
        stickerView.setOperationListener(new explo.effect.pixeleffect.PhotoView.StickerView.OperationListener() {
            @Override
            public void onDeleteClick(explo.effect.pixeleffect.PhotoView.StickerView stickerView) {
                // The clicked sticker's tag picks which views get removed.
                String preTag = stickerView.getTag().toString();


                // Removes every view in mViews whose tag matches, not only the one clicked, from
                // the layout and from mViews. The loop walks a copy, as mViews changes in it.
                for (explo.effect.pixeleffect.PhotoView.StickerView view : new ArrayList<>(mViews)) {
                    String tag = view.getTag().toString();
                    if (preTag.equals(tag)) {
                        rl_photo.removeView(view);
                        mViews.remove(view);
                    }
                }

            }

            @Override
            public void onEdit(explo.effect.pixeleffect.PhotoView.StickerView stickerView) {
                // Moves the edited sticker to the top. With mViews [A, B, C], editing A gives pos
                // 0, not 2, so A is removed and re-added and the list becomes [B, C, A].
                int pos = mViews.indexOf(stickerView);
                if (mViews.size() - 1 != pos) {

                    explo.effect.pixeleffect.PhotoView.StickerView stickerTemp = mViews.remove(pos);
                    rl_photo.removeView(stickerTemp);
                    // addView puts the child last, so it is drawn above its siblings. This matches
                    // its new last place in mViews.
                    rl_photo.addView(stickerTemp);
                    mViews.add(mViews.size(), stickerTemp);
                    setCurrentEdit(stickerView);

                }
            }

            @Override
            public void onTop(explo.effect.pixeleffect.PhotoView.StickerView stickerView) {
                // The tag string is read and not used, so onTop has no effect.
                stickerView.getTag().toString();

            }

            @Override
            public void onClick(explo.effect.pixeleffect.PhotoView.StickerView stickerView) {
                String preTag = stickerView.getTag().toString();
                // Only tags starting with "T" are reopened in TextStickerActivity. The tag is
                // passed along, and when the reply arrives, addPhotoView swaps the old view for
                // the new one.
                if (preTag.startsWith("T")) {
                    for (explo.effect.pixeleffect.Activity.Constant savedDetail : Constant.mTextDetailArray) {
                        String tag = savedDetail.tag;
                        if (preTag.equals(tag)) {
                            for (explo.effect.pixeleffect.Activity.Constant textDetail : Constant.mTextDetailArray) {
                                if (preTag.equals(textDetail.tag)) {
                                    Intent intent = new Intent(PixelActivity.this, TextStickerActivity.class);
                                    intent.putExtra("tag", preTag);
                                    startActivityForResult(intent, TEXT_FILE);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Replaces any earlier sticker that has the same tag, so a re-edited text does not appear
        // twice. The break stops the loop right after the removal, which keeps the for-each from
        // going on over the list it just changed.
        for (explo.effect.pixeleffect.PhotoView.StickerView view : mViews) {
            String tag = view.getTag().toString();
            if (pretag.equals(tag)) {
                rl_photo.removeView(view);
                mViews.remove(view);
                break;
            }
        }
        // The new or replaced sticker is added last, so it is on top, and it becomes the one in
        // edit mode.
        rl_photo.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(explo.effect.pixeleffect.PhotoView.StickerView stickerView) {
        // Turns off edit mode on the previous sticker before marking the new one.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void showInterstitial() {
        // Called from onAdLoaded. The check still keeps show() from running on an ad that has not
        // loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen. CropActivity is then started as a new screen.
        super.onBackPressed();
        Intent i = new Intent(PixelActivity.this, CropActivity.class);
        startActivity(i);
    }
}
