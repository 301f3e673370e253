/*
 * Stand-in for Google's ad service (com.google.android.gms.ads), which no registry here serves:
 * only the members this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
