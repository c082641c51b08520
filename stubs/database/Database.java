// Stand-in for the Firebase Realtime Database, which can't be reached here: an in-process tree of
// string values keyed by path, seeded at first use from seed.json beside this file. Listeners and
// writes run on the main thread, as Firebase's callbacks do.
package database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Database {
    private static Database instance;
    /** Every value by its full path, such as "Urls/<key>"; keys hold no "/". */
    public final TreeMap<String, String> values = new TreeMap<>();

    public static synchronized Database getInstance() {
        if (instance == null) {
            instance = new Database();
            Map<String, Map<String, String>> seed = new Gson().fromJson(new InputStreamReader(
                    Database.class.getResourceAsStream("/database/seed.json")), Map.class);
            for (Map.Entry<String, Map<String, String>> node : seed.entrySet()) {
                for (Map.Entry<String, String> child : node.getValue().entrySet()) {
                    instance.values.put(node.getKey() + "/" + child.getKey(), child.getValue());
                }
            }
        }
        return instance;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(this, name, 0);
    }

    public void scheduleNow(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The direct children of path in key order, the last limit of them when limit is above 0. */
    public synchronized ArrayList<DataSnapshot> children(String path, int limit) {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.subMap(path + "/", path + "0").entrySet()) {
            String key = entry.getKey().substring(path.length() + 1);
            if (!key.contains("/")) children.add(new DataSnapshot(key, entry.getValue()));
        }
        int from = limit > 0 ? Math.max(0, children.size() - limit) : 0;
        return new ArrayList<>(children.subList(from, children.size()));
    }

    public synchronized String get(String path) {
        return values.get(path);
    }

    public synchronized void set(String path, String value) {
        values.put(path, value);
    }
}
