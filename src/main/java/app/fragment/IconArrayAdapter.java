/*
 * Shows Marker items as text rows at 18sp, each with its marker's drawable on the left. Labels
 * come from objects while icons come from allDrawables at the same position, so the second array
 * must be at least as long as the first.
 */
package app.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.review.Marker;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

public class IconArrayAdapter extends ArrayAdapter<Marker> {

    public final Marker[] markers;

    /**
     * The activity argument is not stored or used.
     */
    public IconArrayAdapter(FullSizeImageView activity, Context context, int resource, int textViewResourceId, Marker[] objects, Marker[] allDrawables) {
        super(context, resource, textViewResourceId, objects);
        markers = allDrawables;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ArrayAdapter inflates or reuses the row and fills text1 from the item's toString.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Indexes markers, not the adapter's items; a shorter markers array throws
        // ArrayIndexOutOfBoundsException. The id is used as a drawable resource, with 0 meaning
        // none on the other sides.
        textView.setCompoundDrawablesWithIntrinsicBounds(markers[position].id, 0, 0, 0);

        return view;
    }

}
