// Stand-in for the Firebase Realtime Database SDK: the in-memory tree never cancels a read, so this is never created.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }

    public String getMessage() {
        return "";
    }
}
