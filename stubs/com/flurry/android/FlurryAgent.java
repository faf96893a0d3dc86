// Stand-in for the Flurry analytics SDK, which no registry here serves: it records nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        /**
         * Ignores both the context and the key, unlike Flurry, which initializes its agent here.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
