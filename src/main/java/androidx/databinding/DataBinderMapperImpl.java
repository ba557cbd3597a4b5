/*
 * Maps each layout that uses data binding to its binding class. getDataBinder builds the binding
 * for a layout id, and getLayoutId turns a root view's tag string into that id, returning 0 for a
 * tag it doesn't know. Only three layouts are known here, and any other id yields null.
 */
package androidx.databinding;

import android.view.View;

import com.obterel.textures.R;

import databinding.ContentTextureBindingImpl;
import databinding.PageImageBindingImpl;
import databinding.TextureActivityBinding;

/**
 * What the data binding compiler generates: the binding class of each layout with bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_texture)
            return new TextureActivityBinding(component, view);
        if (layoutId == R.layout.content_texture)
            return new ContentTextureBindingImpl(component, view);
        if (layoutId == R.layout.page_image)
            return new PageImageBindingImpl(component, view);
        // Layouts that have no binding end here with null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Each tag is the layout's name with the prefix layout/ and the suffix _0, so a layout
        // added to the first getDataBinder needs a matching case here too.
        switch (tag) {
            case "layout/activity_texture_0": return R.layout.activity_texture;
            case "layout/content_texture_0": return R.layout.content_texture;
            case "layout/page_image_0": return R.layout.page_image;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
