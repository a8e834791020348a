/*
 * Adapts a list to a RecyclerView with one layout for every row. onCreateViewHolder inflates the
 * layout into a bare Holder, and onBindViewHolder hands the holder's view and position to the
 * subclass's bindView.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter that inflates one layout per item; subclasses fill the item view.
 */
public abstract class ListAdapterBase<T> extends RecyclerView.Adapter<ListAdapterBase.Holder> {
    private final int layoutId;
    private final List<T> items;

    public ListAdapterBase(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        // The list is kept as given, so changes made through getItems show on the next bind but
        // still need the usual notify calls.
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bindView(holder.itemView, position);
    }

    protected abstract void bindView(View itemView, int position);

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
