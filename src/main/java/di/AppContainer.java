/*
 * Builds, once from App, the objects the app shares: one Gson used both by the Retrofit converter
 * and by the repository's file, the RequestService that Retrofit makes over OkHttp with RxJava 2
 * call adapters, the Repository, and the io and main-thread schedulers that presenters copy.
 * Because the one Gson carries PostProcessingEnabler, JSON from the network and from the stored
 * file go through the same factory.
 */
package di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obterel.textures.data.Repository;
import com.obterel.textures.data.request.services.RequestService;
import com.obterel.textures.data.request.utils.PostProcessingEnabler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's single instances: Gson, OkHttp, Retrofit with RequestService, the repository and
 * the schedulers.
 */
public class AppContainer {

    /**
     * Field initialisers run before the constructor body, so gson is ready by the time the
     * converter and the repository receive it.
     */
    public final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new PostProcessingEnabler())
            .create();
    public final RequestService requestService;
    public final Repository repository;
    public final Scheduler ioScheduler = Schedulers.io();
    public final Scheduler mainScheduler = AndroidSchedulers.mainThread();

    public AppContainer(Context context) {
        requestService = new Retrofit.Builder()
                .baseUrl(serverUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestService.class);
        repository = new Repository(context, requestService, gson);
    }

    /**
     * The content server's address; the system property "textures.server" points it elsewhere.
     */
    public static String serverUrl() {
        // An override must end in a slash, because Retrofit rejects a base URL whose path doesn't.
        return System.getProperty("textures.server", "https://files.example/");
    }
}
