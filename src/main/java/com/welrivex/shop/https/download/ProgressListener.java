/*
 * Callback for cumulative bytes read, total length, and end of stream.
 */
package com.welrivex.shop.https.download;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean done);
}
