// Stand-in for the Google Mobile Ads AdRequest (play-services-ads), which is not served here.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            // Stored only here; the real SDK forwards them.
            request.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
