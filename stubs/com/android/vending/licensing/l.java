// Stand-in for the store's licence-verification library: the error of a failed licence check.
package com.android.vending.licensing;

public class l {
}
