/*
 * Gson adapter factory that wraps each type's normal adapter. Writing passes straight through.
 * Reading deserializes with the delegate, then calls postProcess on any result that implements
 * PostProcessable.
 */
package com.obterel.textures.data.request.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PostProcessingEnabler implements TypeAdapterFactory {

    public interface PostProcessable {void postProcess();}

    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper gets the next adapter in line
        // instead of finding itself and recursing.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {

            @Override public void write(JsonWriter out, T value) throws IOException {delegate.write(out, value);}

            @Override public T read(JsonReader in) throws IOException {
                T obj = delegate.read(in);
                // A JSON null reads as null, fails the instanceof test and is returned untouched;
                // postProcess runs only after all fields are filled.
                if (obj instanceof PostProcessable)
                    ( (PostProcessable) obj ).postProcess();
                return obj;
            }

        };
    }

}
