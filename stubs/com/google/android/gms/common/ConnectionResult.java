/*
 * Stand-in for Google Play services' connection result (no sign-in service here): why a connection failed.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
