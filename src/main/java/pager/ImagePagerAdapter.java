package pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvorio.hd_4k_pubg_wallpapers.R;

import java.util.ArrayList;

/**
 * One page per entry of the shared bitmaps list; a null entry is a loading page. A page bound with
 * its bitmap tells listener, which fetches its neighbours.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String tag;
    public final ArrayList<Bitmap> bitmaps;
    public final Context context;
    public OnImageShownListener listener;

    public ImagePagerAdapter(String tag, ArrayList<Bitmap> bitmaps, Context context) {
        this.tag = tag;
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return bitmaps.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.page_loading : R.layout.page_image;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        // A loading page may be filled before its change is notified: it is bound again then.
        if (bitmap == null || holder.getItemViewType() == 1) return;
        Log.i(tag, "onBindViewHolder: page shown: " + position);
        ((ImageView) holder.itemView).setImageBitmap(bitmap);
        if (listener != null) listener.onImageShown(position);
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
