/*
 * Wraps an adapter so that added header views come first and the inner adapter's rows follow,
 * shifted by the header count. Sticky header calls from StickyRecyclerHeadersAdapter are passed to
 * the inner adapter with the same shift. Header i gets view type BASE_ITEM_TYPE_HEADER + i, and
 * onCreateViewHolder maps that type back to the view. Header views are never bound. Only header
 * views are kept.
 */
package hyrecyclerview.wrapper

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * Shows the header views as the first rows, then the rows of the wrapped adapter. The sticky
 * headers of a wrapped StickyRecyclerHeadersAdapter are passed on at the wrapped rows' positions;
 * the header views get none.
 */
@Suppress("UNCHECKED_CAST")
class HeaderAndFooterWrapper<A : RecyclerView.Adapter<*>>(private val innerAdapter: A) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * The cast runs on every access, so an inner adapter that is not a
     * StickyRecyclerHeadersAdapter fails only when a sticky call is made.
     */
    private val sticky get() = innerAdapter as StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>
    private val headerViews = ArrayList<View>()

    /**
     * Sends no notify call, so a header added after the adapter is attached only appears once the
     * caller refreshes.
     */
    fun addHeaderView(view: View) {
        headerViews.add(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 2 headers, position 1 gets type 100001, and position 2 gets the inner
        // adapter's type for its position 0.
        return if (position < headerViews.size) BASE_ITEM_TYPE_HEADER + position
        else innerAdapter.getItemViewType(position - headerViews.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This relies on inner view types staying below BASE_ITEM_TYPE_HEADER; any inner type of
        // 100000 or more would be read as a header.
        if (viewType >= BASE_ITEM_TYPE_HEADER) {
            return object : RecyclerView.ViewHolder(headerViews[viewType - BASE_ITEM_TYPE_HEADER]) {}
        }
        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows have nothing to bind, because their content is already in the view.
        if (position >= headerViews.size) {
            (innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position - headerViews.size)
        }
    }

    override fun getItemCount(): Int {
        return headerViews.size + innerAdapter.itemCount
    }

    override fun getHeaderId(position: Int): Long {
        // Header rows get -1, so no sticky header is drawn over them.
        return if (position < headerViews.size) -1 else sticky.getHeaderId(position - headerViews.size)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return sticky.onCreateHeaderViewHolder(parent)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Shifts the position the same way onBindViewHolder does.
        sticky.onBindHeaderViewHolder(holder, position - headerViews.size)
    }

    companion object {
        private const val BASE_ITEM_TYPE_HEADER = 100000
    }
}
