// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.out;

/** A group of campaigns; this stand-in loads single campaigns and makes no frames. */
public class Frame {
}
