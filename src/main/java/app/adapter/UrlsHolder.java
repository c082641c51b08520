package app.adapter;

import java.util.ArrayList;

/**
 * The list shown by the last list tapped; FullSizeImageView pages through it.
 */
public class UrlsHolder {
    public static ArrayList<String> urls = new ArrayList<>();
}
