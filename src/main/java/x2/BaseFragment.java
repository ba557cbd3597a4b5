/*
 * Gives fragments the shared repository and a generic list builder. list shows any items as
 * single-line titles in a RecyclerView, and textureList narrows it so that a tap starts
 * DetailActivity with the tapped texture. Subclasses build their list once in onCreateView, so
 * what is shown is the repository's answer at that moment.
 */
package x2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.textures.R;
import com.obterel.textures.data.Repository;
import com.obterel.textures.view.activities.detail.DetailActivity;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import model.TextureItem;

/**
 * A screen of MainActivity's fragment container; most are a list read from the repository.
 */
public abstract class BaseFragment extends Fragment {

    protected Repository getRepository() {
        // Works only inside an x2.BaseActivity; any other host fails on this cast.
        return ((BaseActivity<?>) requireActivity()).getAppContainer().repository;
    }

    /**
     * A list of textures; a tap opens the detail screen.
     */
    protected View textureList(LayoutInflater inflater, ViewGroup container, List<TextureItem> textures) {
        return list(inflater, container, textures, TextureItem::getTitle,
                texture -> DetailActivity.start(requireActivity(), texture));
    }

    protected <T> View list(LayoutInflater inflater, ViewGroup container, List<T> items,
                            Function<T, String> title, Consumer<T> onClick) {
        // fragment_list's root must be a RecyclerView, and item_list's root must be a TextView, as
        // the casts assume.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The empty braces make a subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                T item = items.get(position);
                ((TextView) holder.itemView).setText(title.apply(item));
                // The listener is set on every bind, because a recycled row must call back with
                // its new item.
                holder.itemView.setOnClickListener(v -> onClick.accept(item));
            }

            @Override
            public int getItemCount() {
                // items is kept as given; the repository returns a fresh list on each call, so the
                // list holds the data as it was when the view was created.
                return items.size();
            }
        });
        return list;
    }
}
