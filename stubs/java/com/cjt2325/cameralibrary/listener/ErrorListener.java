/* Stand-in for the camera library (not served): told when the camera or the microphone fails. */
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
