/*
 * Builds its list once per view from getMarkedTextures, so a mark changed on the detail screen
 * shows only after this view is created again; the order follows the catalogue, not the order of
 * marking.
 */
package a3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x2.BaseFragment;

/**
 * Lists the textures marked on the detail screen.
 */
public class FavoritesFragment extends BaseFragment {

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return textureList(inflater, container, getRepository().getMarkedTextures());
    }
}
