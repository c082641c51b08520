/*
 * Stores app bitmaps as JPEG files in two cache subdirectories, one for small icons and one for
 * big images, and finds them again by app id. Each save writes a new random file name into the
 * shared preferences held by PopularFragment. The name is keyed by the app id for small images, or
 * by "big_" plus the id for big ones. Each load reads that name back and decodes the file it
 * points to. A load therefore returns a bitmap only after a save has recorded a name for that id
 * and size.
 */
package app.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.fragment.PopularFragment;

public class ImageCache {

    public File smallImagesDir;
    public File bigImagesDir;

    public ImageCache(Context context, String cacheProviderAuth) {
        // Both directories are created here if they are missing, so later saves can open files in
        // them directly.
        smallImagesDir = new File(context.getCacheDir().getAbsolutePath() + "/SmallImages/");
        bigImagesDir = new File(context.getCacheDir().getAbsolutePath() + "/BigImages/");

        if (!smallImagesDir.exists()) {
            smallImagesDir.mkdirs();
        }
        if (!bigImagesDir.exists()) {
            bigImagesDir.mkdirs();
        }
    }

    public final Bitmap loadBitmap(String appUid, boolean loadSmallIcon) {
        // The empty default means no save has recorded a name for this id and size, and the method
        // then returns null.
        String fileName = PopularFragment.sharedPrefs.getString(loadSmallIcon ? appUid : "big_" + appUid, "");

        if (fileName.isEmpty()) {
            return null;
        } else {
            File imagePath;
            if (loadSmallIcon) {
                imagePath = new File(smallImagesDir.getAbsolutePath() + "/" + fileName + "/");
            } else {
                imagePath = new File(bigImagesDir.getAbsolutePath() + "/" + fileName + "/");
            }

            File imageFile = new File(imagePath.getAbsolutePath());
            // decodeFile returns null when the file is absent or cannot be decoded, so callers
            // must handle a null bitmap even when a name exists.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            return bitmap;
        }
    }

    public Bitmap loadSmallBitmap(String appUid) {
        return loadBitmap(appUid, true);
    }


    /**
     * Each size has its own preference key, appUid for small images and "big_" + appUid for big
     * ones, so saving one size leaves the name used to load the other.
     */
    public final void saveBitmap(String appUid, Bitmap bitmap, boolean saveSmallIcon) {
        // Because every save gets a fresh UUID name, saving again for the same id points the
        // preference at a new file instead of overwriting the old one.
        String fileName = UUID.randomUUID().toString() + ".jpg";

        PopularFragment.sharedPrefs.edit().putString(saveSmallIcon ? appUid : "big_" + appUid, fileName).apply();

        if(bitmap != null) {

            FileOutputStream fos = null;

            try {
                File imageFile;
                if (saveSmallIcon) {
                    imageFile = new File(smallImagesDir.getAbsolutePath() + "/" + fileName + "/");
                } else {
                    imageFile = new File(bigImagesDir.getAbsolutePath() + "/" + fileName + "/");
                }

                fos = new FileOutputStream(imageFile.getAbsolutePath());
                // 100 is the highest JPEG quality. Any exception while opening or compressing is
                // printed and swallowed, and the finally block closes the stream whenever it was
                // opened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
