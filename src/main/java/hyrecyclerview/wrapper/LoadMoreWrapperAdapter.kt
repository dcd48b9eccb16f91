/*
 * Wraps an adapter and adds one extra row after the inner rows while a load-more layout is set and
 * loading is not marked done. Binding that row is the trigger: onLoadMoreRequested runs every time
 * the row is bound, so it fires when the row scrolls into view and again on any rebind.
 * loadMoreDone hides or shows the row and refreshes the whole list.
 */
package hyrecyclerview.wrapper

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Adds a load-more row after the wrapped adapter's rows. When that row comes into view the
 * listener is asked for more; loadMoreDone(true) removes the row until loadMoreDone(false).
 */
class LoadMoreWrapperAdapter<A : RecyclerView.Adapter<*>>(private val innerAdapter: A) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Zero means no layout has been set, which keeps the extra row away.
     */
    private var loadMoreLayoutId = 0
    private var loadMoreDone = false
    private var onLoadMoreListener: OnLoadMoreListener? = null

    fun setLoadMoreView(layoutId: Int) {
        loadMoreLayoutId = layoutId
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }

    /**
     * Calling loadMoreDone(false) while the row is on screen rebinds it, which asks the listener
     * for more straight away.
     */
    fun loadMoreDone(done: Boolean) {
        loadMoreDone = done
        notifyDataSetChanged()
    }

    /**
     * Example: with a layout set, loading not done and 10 inner rows, the wrapper has 11 rows and
     * the load-more row is at position 10.
     */
    private fun hasLoadMore() = loadMoreLayoutId != 0 && !loadMoreDone

    /**
     * Only position innerAdapter.itemCount can reach this, because getItemCount adds at most one
     * row.
     */
    private fun isLoadMore(position: Int) = hasLoadMore() && position >= innerAdapter.itemCount

    override fun getItemViewType(position: Int): Int {
        return if (isLoadMore(position)) ITEM_TYPE_LOAD_MORE else innerAdapter.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflated layout is shown as it is; nothing binds it.
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            val view = LayoutInflater.from(parent.context).inflate(loadMoreLayoutId, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }
        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is optional; with none set, the row still shows and nothing is requested.
        if (isLoadMore(position)) {
            onLoadMoreListener?.onLoadMoreRequested()
        } else {
            (innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return innerAdapter.itemCount + if (hasLoadMore()) 1 else 0
    }

    interface OnLoadMoreListener {
        fun onLoadMoreRequested()
    }

    companion object {
        private const val ITEM_TYPE_LOAD_MORE = 200000
    }
}
