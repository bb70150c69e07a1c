/*
 * Retrofit endpoint that streams a GET for an absolute or relative URL without buffering the body.
 */
package com.welrivex.shop.https.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface FileService {

    @Streaming
    @GET
    Observable<ResponseBody> fetchFile(@Url String fileUrl);
}
