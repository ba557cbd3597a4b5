/*
 * Holds the texture catalogue in memory and on disk. The catalogue arrives from RequestService as
 * MemoryInfo, insertCategories writes it to categories.json with the shared Gson, and prepareData
 * reads that file back into the categories field that getCategories, getTextures and
 * getMarkedTextures read. Only prepareData replaces the in-memory list, so a freshly inserted
 * catalogue stays invisible until prepareData runs again, and before the first load every query
 * returns an empty list. Marks and the version live in the SharedPreferences file named textures.
 */
package com.obterel.textures.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obterel.textures.data.request.services.RequestService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Pair;

import model.MemoryInfo;
import model.TextureItem;

import o2.Category;
import o2.Version;

/**
 * The catalogue: fetched through RequestService, stored as one JSON file, with the version and the
 * marked texture ids in SharedPreferences.
 */
public class Repository {

    private static final String VERSION = "version";
    private static final String MARKED = "marked";

    private final RequestService requestService;
    private final Gson gson;
    private final SharedPreferences preferences;
    private final File categoriesFile;
    private final File downloadDir;
    /**
     * Volatile because prepareData's action may run on another thread while fragments read the
     * field on the main thread; each load swaps in a whole new list rather than changing the old
     * one.
     */
    private volatile List<Category> categories = Collections.emptyList();

    public Repository(Context context, RequestService requestService, Gson gson) {
        this.requestService = requestService;
        this.gson = gson;
        preferences = context.getSharedPreferences("textures", Context.MODE_PRIVATE);
        categoriesFile = new File(context.getFilesDir(), "categories.json");
        downloadDir = new File(context.getFilesDir(), "downloads");
    }

    /**
     * Loads the stored catalogue into memory.
     */
    public Completable prepareData() {
        // Nothing is read until the Completable is subscribed; a missing file makes FileReader
        // throw, which the Completable reports as an error, leaving categories as it was.
        return Completable.fromAction(() -> {
            try (Reader reader = new FileReader(categoriesFile)) {
                // The TypeToken keeps the List<Category> element type, which List.class alone
                // would lose.
                categories = gson.fromJson(reader, new TypeToken<List<Category>>() {}.getType());
            }
        });
    }

    public int getVersion() {
        // -1 means no version has been saved yet.
        return preferences.getInt(VERSION, -1);
    }

    public void saveVersion(int version) {
        preferences.edit().putInt(VERSION, version).apply();
    }

    public Observable<List<Category>> fetchCategories() {
        return requestService.getMemory().map(MemoryInfo::getCategories);
    }

    public Completable insertCategories(List<Category> categories) {
        return Completable.fromAction(() -> {
            // FileWriter truncates the file, so each call replaces the whole stored catalogue
            // rather than adding to it.
            try (Writer writer = new FileWriter(categoriesFile)) {
                gson.toJson(categories, writer);
            }
        });
    }

    public Observable<Version> fetchVersion() {
        return requestService.getVersion();
    }

    /**
     * Streams the file at url into the download folder, emitting its path and the percent written.
     */
    public Observable<Pair<String, Integer>> downloadFile(String id, String url) {
        // The body is streamed only once the request has succeeded; each chunk of up to 8192 bytes
        // emits the path together with the percent written so far.
        return requestService.fetchRemoteInputStream(url).flatMapObservable(body -> Observable.create(emitter -> {
            downloadDir.mkdirs();
            // The file is named by id, so downloading the same id again overwrites the earlier
            // file.
            File file = new File(downloadDir, id + ".mcpack");
            // contentLength is -1 when the server sends no length, and the ternary below then
            // reports 0 for every chunk until the final 100.
            long total = body.contentLength();
            long written = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    written += count;
                    // written * 100 is computed in long before dividing; for example, 4096 of
                    // 16384 bytes gives 409600 / 16384 = 25.
                    emitter.onNext(new Pair<>(file.getPath(), total > 0 ? (int) (written * 100 / total) : 0));
                }
            }
            // Once the stream is fully copied the last emission is always 100, even when the
            // length was unknown or the last chunk rounded down, as 16383 of 16384 gives 99.
            emitter.onNext(new Pair<>(file.getPath(), 100));
            emitter.onComplete();
        }));
    }

    public Single<Boolean> markItem(int id, boolean mark) {
        return Single.fromCallable(() -> {
            // The stored set is copied before any change, because the set getStringSet returns
            // must not be edited in place.
            Set<String> marked = new HashSet<>(getMarked());
            // Ids are kept as strings, and adding an id already present or removing one that is
            // absent leaves the set as it was.
            if (mark) marked.add(String.valueOf(id));
            else marked.remove(String.valueOf(id));
            preferences.edit().putStringSet(MARKED, marked).apply();
            // Emits the requested state, not whether anything changed.
            return mark;
        });
    }

    public Single<Boolean> checkItem(int id) {
        return Single.fromCallable(() -> getMarked().contains(String.valueOf(id)));
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * The textures of the category with this id, or of every category when id is 0.
     */
    public List<TextureItem> getTextures(int categoryId) {
        List<TextureItem> textures = new ArrayList<>();
        for (Category category : categories) {
            // Id 0 takes every category in catalogue order, so a texture listed under two
            // categories is added twice.
            if (categoryId == 0 || category.getId() == categoryId) textures.addAll(category.getTextures());
        }
        return textures;
    }

    /**
     * Walks the catalogue rather than the stored set, so the result follows catalogue order and
     * marked ids with no texture in the current catalogue are dropped.
     */
    public List<TextureItem> getMarkedTextures() {
        Set<String> ids = getMarked();
        List<TextureItem> marked = new ArrayList<>();
        for (TextureItem texture : getTextures(0)) {
            if (ids.contains(String.valueOf(texture.getId()))) marked.add(texture);
        }
        return marked;
    }

    private Set<String> getMarked() {
        return preferences.getStringSet(MARKED, Collections.emptySet());
    }
}
