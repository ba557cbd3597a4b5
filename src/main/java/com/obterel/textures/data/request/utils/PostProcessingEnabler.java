package com.obterel.textures.data.request.utils;

import f4.e_2;
import f4.v_2;
import f4.w_2;

import java.io.IOException;

import k4.a_2;

import l4.c_2;

public class PostProcessingEnabler implements w_2 {

    public interface PostProcessable {void postProcess();}

    @SuppressWarnings("unchecked")
    @Override public <T> v_2<T> a(e_2 gson, a_2<T> type) {
        final v_2<T> delegate = gson.h(this, type);

        return new v_2<T>() {

            // Writing is handed to the delegate unchanged; only reading adds a step.
            @Override public void d(c_2 out, T value) throws IOException {delegate.d(out, value);}

            @Override public T b(l4.a_2 in) throws IOException {
                // Objects implementing PostProcessable get postProcess() once after reading,
                // before anyone sees them; other results, including null, pass through as read.
                T obj = delegate.b(in);
                if (obj instanceof PostProcessable)
                    ( (PostProcessable) obj ).postProcess();
                return obj;
            }

        };
    }

}
