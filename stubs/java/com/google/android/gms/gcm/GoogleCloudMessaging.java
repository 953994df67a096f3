// Stand-in for Google Play services' GoogleCloudMessaging, which is not served: a push service is
// not rebuilt, so register hands out a made-up token.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final String token = UUID.randomUUID().toString();

    private GoogleCloudMessaging() {
    }

    /** A new instance for each call, each with its own random token. */
    public static GoogleCloudMessaging getInstance(Context context) {
        // Play services returns one shared instance here; this stub makes a new one, with a new
        // token, on each call.
        return new GoogleCloudMessaging();
    }

    /** Returns this instance's token; no server is contacted. */
    public String register(String... senderIds) throws IOException {
        return token;
    }
}
