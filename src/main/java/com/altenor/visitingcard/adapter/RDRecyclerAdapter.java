/*
 * RecyclerView adapter that inflates one layout for every row and hands each row's view, item and
 * position to a caller-supplied RDRecyclerRowCreator to fill. It keeps two lists: allItems, its
 * own copy of what setItems received, and shownItems, which backs the row count and binding. The
 * two are the same list until a filter result replaces shownItems, and setItems makes them the
 * same again.
 */
package com.altenor.visitingcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter for every list: each row inflates the given layout and the row creator fills it.
 * The filter keeps the items whose equals() matches the query text.
 */
public class RDRecyclerAdapter extends RecyclerView.Adapter<RDRecyclerAdapter.RowHolder> implements Filterable {

    /**
     * Called from onBindViewHolder with the item as a stored Object; the implementation decides
     * what type to treat it as.
     */
    public interface RDRecyclerRowCreator {
        <T> void createRecyclerRow(View view, T object, int position);
    }

    private final Context context;
    private final int layoutId;
    private final RDRecyclerRowCreator rowCreator;
    private List<Object> allItems = new ArrayList<>();
    private List<Object> shownItems = new ArrayList<>();

    public RDRecyclerAdapter(Context context, List<?> items, @LayoutRes int layoutId, RDRecyclerRowCreator rowCreator) {
        this.context = context;
        this.layoutId = layoutId;
        this.rowCreator = rowCreator;
        setItems(items);
    }

    public void setItems(List<?> items) {
        // Copying means later changes to the caller's list do not reach the adapter.
        allItems = new ArrayList<>(items);
        // Sharing the list drops any earlier filter result, so every item shows again.
        shownItems = allItems;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while parent still supplies the
        // layout params.
        return new RowHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // position indexes shownItems, so rows follow the filtered list, not allItems.
        rowCreator.createRecyclerRow(holder.itemView, shownItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Object> matches = new ArrayList<>();
                for (Object item : allItems) {
                    // For String items this is exact, case-sensitive equality: "Acme" does not
                    // match the query "acme".
                    if (item.equals(constraint.toString())) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android runs publishResults on the main thread, so the list swap and the notify
                // happen together and getItemCount then reports the match count.
                shownItems = (List<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds no view references, so the row creator looks up its views again on every bind.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
