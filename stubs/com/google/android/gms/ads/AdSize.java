// Stand-in for the mobile ads SDK, which is not served here: it fetches and shows no ad.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
