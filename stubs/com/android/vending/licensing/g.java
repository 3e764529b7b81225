// Stand-in for the store's licence-verification library (its checker): there is no licence
// server here, so every check is refused.
package com.android.vending.licensing;

import android.content.Context;

public class g {
    public g(Context context, r policy, String publicKey) {
    }

    /**
     * Always answers "not allowed".
     */
    public void a(k callback) {
        callback.b();
    }
}
