/*
 * Told the flat index of a tapped thumbnail, three pictures to each row.
 */
package app.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
