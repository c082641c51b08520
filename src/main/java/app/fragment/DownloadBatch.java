package app.fragment;

import java.util.ArrayList;

/**
 * Holds one batch's URL indices, response items and download time for its PopularFragment.
 */
public class DownloadBatch implements y4.a_2 {
    public final PopularFragment parentFragment;
    public final int[] indices;
    public final ArrayList items;
    public final long timeOfDownload;

    public DownloadBatch(PopularFragment parent, int[] indices, ArrayList response, long fullTime) {
        this.parentFragment = parent;
        this.indices = indices;
        this.items = response;
        this.timeOfDownload = fullTime;
    }
}
