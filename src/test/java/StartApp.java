/*
 * Launches MainActivity under Robolectric against the local image host. It idles the main looper
 * until the Popular list has three child views or 60 seconds pass, and then draws the window into
 * a PNG file. It asserts nothing, so a timeout still writes whatever the screen shows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.cyvorio.hd_4k_pubg_wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import imagehost.ImageHost;

/**
 * Starts the app under Robolectric, its host here: the image host stand-in, then MainActivity as
 * the launcher would, until the Popular tab shows its rows; writes the screen to
 * target/screen.png. Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ImageHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When the 60 seconds run out, the capture is taken whatever the list shows.
        long end = System.currentTimeMillis() + 60000;
        RecyclerView rows = null;
        while ((rows == null || rows.getChildCount() < 3) && System.currentTimeMillis() < end) {
            // Threads post to the main looper, which runs only when idled here, so each pass
            // drains it and then gives the threads 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The list is looked up on every pass, because it may not be in the layout yet.
            rows = activity.findViewById(R.id.popularRecyclerView);
        }
        // About one more second of idling lets late thumbnails land before the capture.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view captures the whole window, toolbar included.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
