// Stand-in for the store's licence-verification library: the callback of a licence check.
package com.android.vending.licensing;

public interface k {
    /** Allowed. */
    void a();

    /** The check failed with an error. */
    void a(l error);

    /** Not allowed. */
    void b();
}
