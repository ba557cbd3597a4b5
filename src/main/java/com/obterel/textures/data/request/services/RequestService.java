package com.obterel.textures.data.request.services;

import io.reactivex.l_2;
import io.reactivex.u_2;

import model.MemoryInfo;
import model.VersionInfo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RequestService {

    @GET("memory.json")
    l_2<MemoryInfo> getMemory();

    @GET("db.json")
    l_2<VersionInfo> getVersion();

    @GET
    @Streaming
    u_2<ResponseBody> fetchRemoteInputStream(@Url String fileUrl);

}
