/*
 * A ListAdapter over image paths that sets each page binding's imagePath; submitList diffs the
 * paths by equality, so a repeated path counts as the same item.
 */
package ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import databinding.PageImageBinding;

/**
 * The detail screen's image pages. With two or more images the pages repeat without end, so the
 * auto-scroll can always move on to the next one.
 */
public class PagesAdapter extends ListAdapter<String, PagesAdapter.PageHolder> {

    public PagesAdapter() {
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(PageImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Taking the position modulo the list's size folds the endless positions back onto real
        // images: with 3 images, position 7 shows image 7 % 3 = 1. An empty list gives a count of
        // 0, so no position is bound and the modulo never divides by zero.
        holder.binding.setImagePath(getItem(position % getCurrentList().size()));
    }

    @Override
    public int getItemCount() {
        // One image gives a single page and no images give none, so neither case can scroll.
        return getCurrentList().size() > 1 ? Integer.MAX_VALUE : getCurrentList().size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {

        final PageImageBinding binding;

        PageHolder(PageImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
