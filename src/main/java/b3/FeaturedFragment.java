/*
 * Builds its list from getTextures(0), which joins every category's textures in catalogue order,
 * so a texture filed under two categories shows twice.
 */
package b3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x2.BaseFragment;

/**
 * Lists every texture of the catalogue.
 */
public class FeaturedFragment extends BaseFragment {

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return textureList(inflater, container, getRepository().getTextures(0));
    }
}
