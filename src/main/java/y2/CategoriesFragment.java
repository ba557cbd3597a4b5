/*
 * Chooses its content from the filter argument each time its view is created. The filter is kept
 * in the fragment's arguments Bundle, so it survives the fragment being recreated.
 */
package y2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obterel.textures.view.activities.main.MainActivity;

import o2.Category;

import x2.BaseFragment;

/**
 * Filter 0 lists the categories, and a tap shows that category; any other filter lists the
 * textures of the category with that id.
 */
public class CategoriesFragment extends BaseFragment {

    private static final String FILTER = "filter";

    public static CategoriesFragment newInstance(int filter) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(FILTER, filter);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws for a fragment that was not made through newInstance.
        int filter = requireArguments().getInt(FILTER);
        if (filter != 0)
            return textureList(inflater, container, getRepository().getTextures(filter));
        // The host must be a MainActivity, which receives the tapped category's id.
        return list(inflater, container, getRepository().getCategories(), Category::getTitle,
                category -> ((MainActivity) requireActivity()).showCategory(category.getId()));
    }
}
