// Stand-in for Firebase's FirebaseInstanceId (firebase-iid): hands out a push token per sender
// without asking the Firebase servers.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken(String senderId, String scope) throws IOException {
        return "token-" + senderId;
    }
}
