package in.ixdatix.NestAcademy.video.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.adapter.OnLoadMoreListener;

/**
 * The paging of the video lists: once the list shows the adapter's last row, asks the listener for
 * more, then not again until setLoaded. A list rebuilt with a new adapter keeps this listener
 * behind; only the adapter it was made for, while shown, asks.
 */
class LoadMoreScroll extends RecyclerView.OnScrollListener {
    private final RecyclerView.Adapter<?> adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    LoadMoreScroll(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        if (view.getAdapter() == adapter && !loading && onLoadMoreListener != null
                && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
