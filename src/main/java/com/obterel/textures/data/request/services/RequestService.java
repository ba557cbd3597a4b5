/*
 * Declares Retrofit endpoints: two JSON files read relative to the base URL as RxJava Observables,
 * and a download from any full URL, streamed rather than buffered, returned as a Single
 * ResponseBody.
 */
package com.obterel.textures.data.request.services;

import io.reactivex.Observable;
import io.reactivex.Single;

import model.MemoryInfo;
import o2.Version;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RequestService {

    @GET("memory.json")
    Observable<MemoryInfo> getMemory();

    @GET("db.json")
    Observable<Version> getVersion();

    @GET
    @Streaming
    Single<ResponseBody> fetchRemoteInputStream(@Url String fileUrl);

}
