/* Stand-in for the Play services exception, which can't be had here; the stand-in map never throws it. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
