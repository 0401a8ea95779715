// Stand-in for the Firebase Realtime Database SDK: an in-memory JSON tree seeded from a file
// (system property "firebase.seed", else stubs/firebase.json), with value listeners called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, which syncs with a server, this keeps one in-memory JSON tree parsed from a
 * local seed file on the first getInstance, and a missing file throws RuntimeException. Writes
 * stay in memory and reset() discards them. Each listener is posted its path's value when it is
 * added, and again after any write that changes that value.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JsonObject root;
    private final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener, last value}

    private FirebaseDatabase() {
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("firebase.seed", "stubs/firebase.json"))), "UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** For tests: drops the tree and its listeners; the next getInstance() reads the seed again. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) return JsonNull.INSTANCE;
        }
        return node;
    }

    synchronized void write(String path, JsonElement value) {
        JsonObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (keys[i].isEmpty()) continue;
            JsonElement next = node.get(keys[i]);
            if (next == null || !next.isJsonObject()) node.add(keys[i], next = new JsonObject());
            node = next.getAsJsonObject();
        }
        if (value.isJsonNull()) node.remove(keys[keys.length - 1]);
        else node.add(keys[keys.length - 1], value);
        for (Object[] l : listeners) {
            JsonElement now = read((String) l[0]);
            if (!now.equals(l[2])) {
                l[2] = now;
                post((ValueEventListener) l[1], now);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        JsonElement now = read(path);
        listeners.add(new Object[] {path, listener, now});
        post(listener, now);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    private static void post(ValueEventListener listener, JsonElement value) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(value)));
    }
}
