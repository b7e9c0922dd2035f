package com.garrivia.chickenfree;

import com.loopj.android.http.AsyncHttpClient;

import java.net.URI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Sends the app's requests to a server on this machine instead of the address the app names,
 * without reading that address; with no target set it refuses.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {
    public static String target;

    @Implementation
    protected URI getURI(String url) {
        if (target == null) {
            throw new IllegalStateException("no local target set");
        }
        return URI.create(target);
    }
}
