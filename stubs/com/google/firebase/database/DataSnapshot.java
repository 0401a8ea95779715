// Stand-in for the Firebase Realtime Database SDK: an immutable value read from the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Boolean, String, Double (numbers), Map or List; null when there is no data. */
    public Object getValue() {
        return new Gson().fromJson(value, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(value, valueType);
    }
}
