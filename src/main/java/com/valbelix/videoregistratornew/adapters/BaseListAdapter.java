package com.valbelix.videoregistratornew.adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list adapter: the items, then one status row. While the initial load shows and no items
 * are there yet, that row is the only one (a later load keeps the items on screen); with no items
 * and load-more off it is the empty state; otherwise, while load-more is on, a last row asks the
 * Callback for the next page when it is shown. Load-more starts on and comes back on with clear().
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_INITIAL_LOAD = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_LOAD_MORE = 3;

    protected List<DataItem<T>> items = new ArrayList<>();
    private Callback<T> callback;
    private int initialLoadLayoutId;
    private int emptyStateLayoutId;
    private int loadMoreLayoutId;
    private boolean showInitialLoad;
    private boolean loadMore = true;
    /**
     * True from the moment the load-more row asks for a page until items or the end of the list
     * come back.
     */
    private boolean busy;

    public interface Callback<T> {
        void onItemClick(T item);

        void onLoadMore();
    }

    public abstract DataHolder<T> getItemHolder(ViewGroup parent);

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public void setInitialLoadLayoutId(int layoutId) {
        initialLoadLayoutId = layoutId;
    }

    public void setEmptyStateLayoutId(int layoutId) {
        emptyStateLayoutId = layoutId;
    }

    public void setLoadMoreLayoutId(int layoutId) {
        loadMoreLayoutId = layoutId;
    }

    public void setShowInitialLoad(boolean show) {
        showInitialLoad = show;
        if (!show) busy = false;
        notifyDataSetChanged();
    }

    public boolean isShowInitialLoad() {
        return showInitialLoad;
    }

    public boolean isBusy() {
        return busy;
    }

    public void disableLoadMore() {
        // MyVideosFragment calls this from its loader's background thread; the list may only
        // change on the main thread, while it is not laying out.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::disableLoadMore);
            return;
        }
        loadMore = false;
        busy = false;
        notifyDataSetChanged();
    }

    public void addItems(List<T> models) {
        for (T model : models) {
            items.add(new DataItem<>(model));
        }
        busy = false;
        notifyDataSetChanged();
    }

    public void addItem(T model) {
        items.add(new DataItem<>(model));
        busy = false;
        notifyDataSetChanged();
    }

    public void removeItem(T model) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).model.get() == model) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void clear() {
        items.clear();
        loadMore = true;
        busy = false;
        notifyDataSetChanged();
    }

    public List<DataItem<T>> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        if (showInitialLoad && items.isEmpty()) return 1;
        if (items.isEmpty() && !loadMore) return emptyStateLayoutId != 0 ? 1 : 0;
        return items.size() + (loadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showInitialLoad && items.isEmpty()) return TYPE_INITIAL_LOAD;
        if (items.isEmpty() && !loadMore) return TYPE_EMPTY;
        return position < items.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) return getItemHolder(parent);
        int layoutId = viewType == TYPE_INITIAL_LOAD ? initialLoadLayoutId
                : viewType == TYPE_EMPTY ? emptyStateLayoutId : loadMoreLayoutId;
        View view = layoutId != 0 ? LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)
                : new View(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataHolder) {
            ((DataHolder<T>) holder).showData(items.get(position), position);
        } else if (getItemViewType(position) == TYPE_LOAD_MORE && !busy && callback != null) {
            busy = true;
            // Posted, because the callback may change the adapter while the list lays out.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadMore();
                }
            });
        }
    }

    public static abstract class DataHolder<T> extends RecyclerView.ViewHolder {
        protected BaseListAdapter<T> adapter;

        public DataHolder(View itemView, BaseListAdapter<T> adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        public abstract void showData(DataItem<T> item, int position);
    }

    public static class DataItem<T> {
        public final ObservableField<T> model;
        private int offset;

        public DataItem(T model) {
            this.model = new ObservableField<>(model);
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
