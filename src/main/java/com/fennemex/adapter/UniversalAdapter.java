package com.fennemex.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic single-layout adapter. Each item is bound to the data binding variable variableId, and
 * holders are kept by position so getBinding can reach a row's binding.
 */
public class UniversalAdapter<B> extends RecyclerView.Adapter {

    private List<B> items;
    private int variableId;// databinding target id
    private int layoutRes;
    private SparseArray<BindingViewHolder> holders;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UniversalAdapter(@LayoutRes int layoutRes, int variableId) {
        this(layoutRes, variableId, new ArrayList<B>());
    }

    public UniversalAdapter(@LayoutRes int layoutRes, int variableId, List<B> items) {
        this.layoutRes = layoutRes;
        this.variableId = variableId;
        holders = new SparseArray<>();
        setItems(items);
    }

    //////////////bind
    public void bindItem(int position, ViewDataBinding binding, B item) {
        //set some item property
    }

    /**
     * Returns null for a position that has not been bound yet, or after setItems.
     */
    public <VDB extends ViewDataBinding> VDB getBinding(int position) {
        BindingViewHolder holder = holders.get(position);
        return holder == null ? null : (VDB) holder.getBinding();
    }

    //////////////set data
    public void setItems(List<B> items) {
        this.items = items;
        // Holders are dropped because their positions no longer match the new list.
        holders.clear();
        notifyDataSetChanged();
    }

    public void add(B item) {
        insert(items.size(), item);
    }

    public void insert(int position, B item) {
        if (items == null) items = new ArrayList<>();
        items.add(position, item);
        // The rows from position on move down one, and their holder entries with them.
        for (int i = holders.size() - 1; i >= 0 && holders.keyAt(i) >= position; i--) {
            holders.put(holders.keyAt(i) + 1, holders.valueAt(i));
            holders.removeAt(i);
        }
        // Reserves the slot. bindHolder fills it when the row is first bound.
        holders.append(position, null);
        notifyItemInserted(position);
    }

    public void replaceItem(int position, B item) {
        if (items != null && !items.isEmpty()) {
            items.set(position, item);
            // A row not bound yet has no holder; notifyItemChanged binds it when it shows.
            if (holders.get(position) != null) bindHolder(holders.get(position), position);
            notifyItemChanged(position);
        }
    }

    /**
     * @return removed item index
     */
    public int remove(B item) {
        int position = -1;
        if (items != null && !items.isEmpty()) {
            // The index is taken before removal so the notification uses the old position.
            position = items.indexOf(item);
            // An item not in the list leaves the list, the rows and the holders as they are.
            if (items.remove(item)) {
                notifyItemRemoved(position);
                removeHolderAt(position);
            }
        }
        return position;
    }

    public B removeAt(int position) {
        B item = null;
        if (items != null && !items.isEmpty()) {
            item = items.remove(position);
            notifyItemRemoved(position);
            removeHolderAt(position);
        }
        return item;
    }

    /**
     * Holder keys are row positions, up to the last key, with gaps where no row was bound. Drops
     * the entry at position and moves later ones down by one.
     */
    private void removeHolderAt(int position) {
        int last = holders.size() == 0 ? -1 : holders.keyAt(holders.size() - 1);
        for (int i = 0; i <= last; i++) {
            if (i == position) {
                holders.remove(i);
            } else if (i > position) {
                holders.put(i - 1, holders.get(i));
                holders.remove(i);
            }
        }
    }

    public void clear() {
        setItems(new ArrayList<B>());
    }

    public void addAll(List<B> items) {
        this.items.addAll(items);
        // Start is the count after adding minus the number added. For example, 5 existing and 3
        // new notify a range from 5 for 3 items.
        notifyItemRangeInserted(getItemCount() - items.size(), items.size());
    }

    public B getItem(int position) {
        return items.isEmpty() ? null : items.get(position);
    }

    public List<B> getItems() {
        return items;
    }

    //////////////layout

    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                getItemViewType(viewType), parent, false);
        return new BindingViewHolder(binding);
    }

    public void bindHolder(BindingViewHolder holder, int position) {
        // A recycled holder now shows this row, so the row's entry follows the holder it is in.
        if (holders.get(position) != holder) {
            holders.put(position, holder);
        }
        bindItem(position, getBinding(position), items.get(position));
        // A variableId of -1 skips the variable, which leaves all binding to bindItem.
        if (variableId != -1 && getItemViewType(position) == layoutRes) {
            holder.getBinding().setVariable(variableId, items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return layoutRes;
    }

    @Override
    public int getItemCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        ViewDataBinding getBinding() {
            return binding;
        }
    }
}
