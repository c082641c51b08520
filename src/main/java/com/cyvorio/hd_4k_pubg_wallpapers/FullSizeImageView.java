/*
 * Shows wallpapers full screen in a ViewPager2 and lets the user apply, favorite, save, share or
 * open the current image in another app. onCreate hands the bitmaps list, which starts with one
 * null slot, to an ImagePagerAdapter and registers this activity as its listener. Each
 * onImageShown starts a background thread that asks downloadSingleFile for the two neighbouring
 * slots. That method loads from ImageCache or queues a Volley ImageRequest, and storeBitmap swaps
 * the result into its slot on the main thread. Actions that need storage first record
 * pendingAction and request permissions, so onRequestPermissionsResult can resume them.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import query.QueryTask;

import convert.NodeConverter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import util.ReferenceUtils;
import util.TaskFactory;
import util.TaskSource;


import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import app.fragment.ApplyMenuListener;
import app.fragment.DialogShowRunnable;
import app.fragment.IconSpinnerAdapter;
import app.fragment.ImageErrorListener;
import app.fragment.ImageResponseListener;
import app.fragment.PopularFragment;
import app.fragment.SaveWallpaperThread;
import app.fragment.ToolbarClickListener;
import app.fragment.UiUpdateRunnable;

import node.ValueNode;

import pager.ImagePagerAdapter;
import app.adapter.UrlsHolder;
import pager.OnImageShownListener;

import app.review.ImageCache;
import app.review.Marker;

import database.DataListener;
import database.DataSnapshot;
import database.Database;
import database.DatabaseError;
import database.DatabaseReference;
import database.ReferenceTask;
import database.UpdatePriorityTask;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Full-screen pager over UrlsHolder.urls. The bitmaps list is kept parallel to the pages, and a
 * null entry means that page has not been loaded yet. The neighbours of each shown page are
 * fetched on demand.
 */
public class FullSizeImageView extends AppCompatActivity implements OnImageShownListener {

    public ArrayList<Bitmap> bitmaps;
    /**
     * Index of the current page, used for both imageUrls and bitmaps; it starts from the "pos"
     * intent extra and is then updated by onPageSelected.
     */
    public int position;
    public final AlphaAnimation fadeAnimation=new AlphaAnimation(1,0.5f);
    public String tag= "FullSizeImageView";
    public ImageButton addToFavButton;
    public ImageButton saveToGalleryButton;
    public ArrayList<String> imageUrls;
    public ArrayList<String> favorites=new ArrayList<>();
    public RequestQueue requestQueue;
    public Context context;
    public LinearLayout loadingLayout;
    public ConstraintLayout mainLayout;
    public Button applyButton;
    /**
     * Urls with a load in flight, checked by downloadSingleFile so the same image is not fetched
     * twice at once.
     */
    public final ArrayList<String> downloading= new ArrayList<>();
    public ViewPager2 viewPager;
    public ImageCache imageCache;
    /**
     * active is cleared on back press so later downloads and stores are ignored; inputEnabled
     * records whether swiping has been switched on by the first stored bitmap.
     */
    public boolean active=true,inputEnabled=false,initialPageHandled=false;
    public ImagePagerAdapter adapter;
    public final ArrayList<String> pendingUrls=new ArrayList<>();
    /**
     * Urls whose database counter this instance has already raised, so each url is counted at most
     * once per activity.
     */
    public final ArrayList<String> priorityUpdatedUrls=new ArrayList<>();
    public static final int ZERO = 0;
    public int pageChangeCount=0;
    public boolean legacyStorage=false;
    public Toolbar toolbar;
    /**
     * Action to resume once permission is granted: 0 save to gallery, 1 open in another app, 2
     * share.
     */
    public int pendingAction=ZERO;
    public AtomicBoolean isLoading;

    public final void requestStoragePermission() {
        // Runtime permissions exist only from API 23, so older devices return without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        String[] perms;
        // API 29 and above ask for read access only; API 28 and below ask for write and read. The
        // request code is not examined in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            perms = new String[1];
            perms[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            perms = new String[2];
            perms[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            perms[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        ActivityCompat.requestPermissions(this, perms, 3432);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing active stops downloadSingleFile and storeBitmap from touching the pager while
        // the activity closes.
        active=false;
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_size_image_view);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        context=this;
        requestQueue =Volley.newRequestQueue(this);
        applyButton = findViewById(R.id.applyBtn);
        addToFavButton = findViewById(R.id.addToFavBtn);
        saveToGalleryButton = findViewById(R.id.saveToGalleryBtn);
        imageCache = new ImageCache(this, tag);
        mainLayout = findViewById(R.id.mainConstraintLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        toolbar = findViewById(R.id.materialToolbar);
        getDelegate().setSupportActionBar(toolbar);
        setTitle("");
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(fadeAnimation);
                Bitmap bmp = bitmaps.get(position);
                // The dialog opens only once the current page's bitmap is loaded; while the slot
                // is still null the click does nothing beyond the fade.
                if (bmp != null) {

                    final Marker[] items = {
                            new Marker("  Apply now", R.drawable.wallpaper),
                            new Marker("  Open in another app", R.drawable.android_ic)
                    };
                    IconSpinnerAdapter adapter = new IconSpinnerAdapter(FullSizeImageView.this, FullSizeImageView.this, android.R.layout.select_dialog_item, android.R.id.text1, items,items);
                    MaterialAlertDialogBuilder dialogBuilder=new MaterialAlertDialogBuilder(FullSizeImageView.this);
                    ApplyMenuListener menuListener = new ApplyMenuListener(FullSizeImageView.this);
                    dialogBuilder.setAdapter(adapter, menuListener);
                    runOnUiThread(new DialogShowRunnable(dialogBuilder, 0));

                }


                }
        });
           // Read before the listeners below run, since the page lookups in onCreate and every
           // later click use it.
           position = getIntent().getIntExtra("pos", 0);

        addToFavButton.setOnClickListener(new ToolbarClickListener(this,0));
        saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(fadeAnimation);
                if (!hasStoragePermission()) {
                    // Records "save" so the save resumes in onRequestPermissionsResult once the
                    // grant comes back.
                    pendingAction = ZERO;
                    requestStoragePermission();
                } else {
                    new SaveWallpaperThread(FullSizeImageView.this, position).start();
                }
            }
        });

        Toolbar materialToolbar= findViewById(R.id.materialToolbar);
        materialToolbar.setNavigationOnClickListener(new ToolbarClickListener(this,1));
         imageUrls = UrlsHolder.urls;
         viewPager = findViewById(R.id.vPagerFullSize);
         favorites = PopularFragment.readUrlList("favoriteWallpapers");
        String url = imageUrls.get(position);
        // The url's index in PopularFragment.allUrls, which can differ from its index in
        // imageUrls, is what the initial UiUpdateRunnable receives.
        int selectedPos = PopularFragment.allUrls.indexOf(url);
        bitmaps = new ArrayList<>();
        // One null slot means one page that is not yet loaded; storeBitmap later replaces slots in
        // this same list.
        bitmaps.add(null);
        adapter = new ImagePagerAdapter(tag, bitmaps, context);
        viewPager.setAdapter(adapter);
        viewPager.post(new UiUpdateRunnable(this,selectedPos,0));
        // Swiping stays off until storeBitmap stores the first bitmap.
        viewPager.setUserInputEnabled(false);
        // Lets the adapter call onImageShown, which starts loading the neighbouring pages.
        adapter.listener = this;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {

                // The first callback comes from the initial page and is skipped
                if(!initialPageHandled){
                    initialPageHandled=true;
                    return;
                }
                ImageView imageView =addToFavButton;
                // The callback parameter shadows the field, so the outer instance is named to
                // update the current page.
                FullSizeImageView.this.position = position;
                String url = imageUrls.get(position);
                if (favorites.contains(url)) {
                    imageView.setImageResource(R.drawable.ic_baseline_favorite_24);
                } else {
                    imageView.setImageResource(R.drawable.ic_baseline_favorite_border_24);
                }
                pageChangeCount++;

                // True on every fifth page change, e.g. at counts 5, 10 and 15.
                if(pageChangeCount % 5 ==ZERO){
                    ArrayList<ArrayList<String>> urlLists = PopularFragment.allUrlLists;
                }

            }

        });


        // The first onPageSelected call is skipped, so when opening on page 0 the favorite icon is
        // set here instead.
        if (position == ZERO) {
            ImageView imageView = addToFavButton;
            String str= imageUrls.get(ZERO);
            if (favorites.contains(str)) {

                imageView.setImageResource(R.drawable.ic_baseline_favorite_24);
            } else {
                imageView.setImageResource(R.drawable.ic_baseline_favorite_border_24);
            }
        }
        // API 23 and below are flagged as using legacy storage.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) legacyStorage = true;

        LinearLayout adParentLayout = findViewById(R.id.adContainerFullSize);

        ArrayList<ArrayList<String>> urlLists = PopularFragment.allUrlLists;

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the toolbar itself rather than into the menu passed in.
        toolbar.inflateMenu(R.menu.full_size_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Volley dispatchers so no further image responses are delivered after
        // destruction.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.fullSizeMenuShare) {
           shareImage();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Resumes only when the needed permissions are now held; on denial the pending action is
        // dropped silently.
        if (hasStoragePermission()) {
            switch (pendingAction) {
                case 0:
                    if (!hasStoragePermission()) {
                        requestStoragePermission();
                    } else {
                        new SaveWallpaperThread(this, position).start();
                    }
                    break;
                case 1:
                    openWithOtherApp();
                    break;
                case 2:
                    shareImage();
                    break;
            }
        }
    }

    public final void shareImage() {
        Bitmap bmp = bitmaps.get(position);

        // The permission check comes before the null check, so a prompt can appear even while the
        // image is still loading.
        if (!hasStoragePermission()) {
            pendingAction = 2;
            requestStoragePermission();
            return;
        }
        if (bmp == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_TEXT, "Get more Wallpapers from - https://play.google.com/store/apps/details?id=" + getPackageName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Lets the chosen app read the MediaStore uri attached below.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Each share inserts a new MediaStore row and writes the bitmap into it as a JPEG at
        // quality 100.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outstream;
        try {
            outstream = getContentResolver().openOutputStream(uri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share"));
    }

    public final void openWithOtherApp() {
        if(!hasStoragePermission()) {
            pendingAction =1;
            requestStoragePermission();
            return;
        }
        Bitmap bmp = bitmaps.get(position);
        if (bmp == null) return;
        // The bitmap is written to the gallery first so the receiving app gets a content uri.
        Uri uri=saveBitmapToGallery(bmp);
        File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/");
        new File(file.getAbsolutePath()+"/1629174348160.jpg");
        // ACTION_ATTACH_DATA with the image type asks other apps to use the image, for example as
        // a wallpaper.
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
        attach.addCategory(Intent.CATEGORY_DEFAULT);
        attach.setDataAndType(uri,"image/jpeg");
        attach.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(attach,"Open with:"));
        // Opening in another app raises the url's counter in the database.
        updateUrlPriority(imageUrls.get(position));//update priority for most selected wallpapers
    }

    /**
     * Inserts a JPEG into the shared image collection and returns its uri, or null when writing
     * throws an IOException.
     */
    public final Uri saveBitmapToGallery(Bitmap bmp){

        OutputStream fos;
        ContentResolver resolver = context.getContentResolver();
        String folder = "PUBG's Wallpapers 4k HD";
        // Every save uses the same display name, taken from the folder string.
        String fileName = folder;
        Uri collection=null;
        // API 29 and above address the external volume by name; older versions use the legacy
        // external images uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.WIDTH, bmp.getWidth());
        contentValues.put(MediaStore.Images.Media.HEIGHT, bmp.getHeight());
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri imageUri = resolver.insert(collection, contentValues);

        try {
            fos = resolver.openOutputStream(imageUri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            Log.i(tag, "saveFile: File saved: "+fileName);

        } catch (IOException e) {
            e.printStackTrace();
            imageUri=null;
        }
        return imageUri;
    }
    /**
     * Raises the database counter stored under Urls/<escaped url> by one, reading the current
     * value and then writing value + 1.
     */
    public final void updateUrlPriority(String url){

        // Guards against counting the same url twice in one activity instance.
        if(priorityUpdatedUrls.contains(url)) return;
        priorityUpdatedUrls.add(url);
        ArrayList<String> list=new ArrayList<>();
        list.add(url);
        ArrayList<ArrayList<String>> lists = PopularFragment.allUrlLists;
        ArrayList<String> corrected=new ArrayList<>();
        // Escape '/' and '.' so the url can be used as a database key
        for (String item:list){
            while(item.contains("/")){
                item=item.replace("/",":slash:");
            }
            while (item.contains(".")){
                item=item.replace(".",":dot:");
            }
            corrected.add(item);
        }
        String mainUrl=corrected.get(ZERO);
        final DatabaseReference reference = Database.getInstance().child("Urls").child(mainUrl);
        DataListener dataListener = new DataListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // A missing value counts as 0, so the first write stores "1".
                int current = snapshot.getValue() == null ? ZERO : Integer.parseInt(snapshot.getValue().toString());
                final String s = String.valueOf(current+1);
                ValueNode valueNode = NodeConverter.toNode(reference.path, s);
                ReferenceUtils.validatePath(reference.path);
                TaskSource taskSource = TaskFactory.create(null);
                reference.repo.scheduleNow(new UpdatePriorityTask(reference, valueNode, taskSource));
                ((Task) taskSource.task).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.i(tag, "onSuccess: updated priority to: "+s);
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        // Registers the listener on the reference so onDataChange receives the current counter.
        reference.addEventRegistration(new QueryTask(reference.repo, new ReferenceTask(reference, dataListener), reference.getSpec()));


    }

    public final boolean hasStoragePermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        return true;
        // True only when read access is granted and also write access on API 28 and below; the
        // second check repeats the read check on API 29 and above.
        return !(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                // API 28 and below need write access too, which requestStoragePermission asks for.
                ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT > Build.VERSION_CODES.P ?
                        Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Loads the image at url into slot delta of bitmaps; synchronized because it runs on
     * background threads started by onImageShown.
     */
    public final synchronized void downloadSingleFile(String url, final int delta) {
        if(!active){
            Log.i(tag, "downloadSingleFile: activity destroyed!");
            return;
        }

        // Returns early when the slot exists and is either filled or its url is already loading; a
        // slot beyond the list size is only logged and loading continues.
        if (bitmaps.size()>delta) {

            if(bitmaps.get(delta)==null && !downloading.contains(url)){

            }else{

                Log.i(tag, "downloadSingleFile: already downloaded or downloading!");
                return;
            }

           }else{
            Log.i(tag, "downloadSingleFile: size is less than selected index!");
        }

        final long start = System.currentTimeMillis();
           downloading.add(url);
           // A cache hit skips the network and is stored straight away.
           Bitmap bmp = imageCache.loadBitmap(url,false);

           if (bmp != null) {
               // The pages and the list behind them change on the main thread only.
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       storeBitmap(bmp, delta);
                   }
               });
               long elapsed = System.currentTimeMillis() - start;
               Log.i(tag, "onResponse(0): " + delta + ":" + elapsed + " ms");
               return;
           }
           final ImageResponseListener listener = new ImageResponseListener(this, url, delta, start);
           // Max width 0 and max height 1000 are passed with CENTER_CROP and the default decode
           // config; ImageResponseListener and ImageErrorListener receive the slot index and url.
           final ImageRequest request = new ImageRequest(url, listener, ZERO, 1000, ImageView.ScaleType.CENTER_CROP, null, new ImageErrorListener(this, delta,url));
           // 2500 ms timeout, no retries, backoff multiplier 1.
           request.setRetryPolicy(new DefaultRetryPolicy(2500, ZERO, 1));
           // Volley's own cache is skipped for this request; ImageCache is read first above.
           request.setShouldCache(false);
           requestQueue.add(request);
    }

    /**
     * Replaces slot pos, which must already exist in bitmaps, keeping the list size unchanged,
     * then posts a UiUpdateRunnable in mode 2 for that page.
     */
    public final synchronized void storeBitmap(Bitmap bitmap, int pos){
        if(active){
            // The first bitmap to arrive switches swiping on.
            if (!inputEnabled) {
                viewPager.setUserInputEnabled(true);
                inputEnabled=true;
            }
            bitmaps.remove(pos);
            bitmaps.add(pos,bitmap);
            viewPager.post(new UiUpdateRunnable(this,pos,2));
        }
    }

    @Override
    public void onImageShown(int pos) {

        Log.i(tag, "onImageShownListenerFullsizeShown: "+pos);
        Thread thread=new Thread(){
            @Override
            public void run() {
                if(pos!=ZERO){
                    // The shown url is looked up in allUrls, and the entry at the same index in
                    // mainUrls is the url actually downloaded.
                    final String url = imageUrls.get(pos - 1);
                    final int indexInAllurls = PopularFragment.allUrls.indexOf(url);
                    final String mainUrl = PopularFragment.mainUrls.get(indexInAllurls);
                    downloadSingleFile(mainUrl, pos - 1);
                }

                // The last slot of bitmaps has no next page to load.
                if(pos!=bitmaps.size()-1){
                    final String url = imageUrls.get(pos + 1);
                    final int indexInAllurls = PopularFragment.allUrls.indexOf(url);
                    final String mainUrl = PopularFragment.mainUrls.get(indexInAllurls);
                    downloadSingleFile(mainUrl, pos + 1);
                }
            }
        };

        thread.start();


    }

}
