// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.natives;

/** One image of a native ad. */
public interface WMImage {

    String getImageUrl();
}
