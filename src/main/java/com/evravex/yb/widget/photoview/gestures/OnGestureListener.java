package com.evravex.yb.widget.photoview.gestures;

/**
 * Receives the gestures a GestureDetector recognises.
 */
public interface OnGestureListener {
}
