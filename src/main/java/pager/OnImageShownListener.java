/*
 * Told by ImagePagerAdapter which page has just been bound with its bitmap.
 */
package pager;

public interface OnImageShownListener {
    void onImageShown(int position);
}
