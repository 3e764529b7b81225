// Stand-in for the store's licence-verification library: the policy handed to the checker.
package com.android.vending.licensing;

public class r {
}
