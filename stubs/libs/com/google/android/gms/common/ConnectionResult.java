// Stand-in for Play services' ConnectionResult (play-services-base): result codes.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
