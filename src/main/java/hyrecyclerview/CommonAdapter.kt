/*
 * Base for adapters whose rows all use one layout. The list given at construction supplies the
 * item count and the items. Each row is inflated from layoutId(), and convert() fills it for the
 * item at its position.
 */
package hyrecyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import hyrecyclerview.base.ViewHolder

/**
 * One row layout for every item: layoutId() is inflated and convert() binds the item to it.
 */
abstract class CommonAdapter<T>(protected val mContext: Context, protected val mDatas: List<T>) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the layout's own layout params apply.
        return ViewHolder(LayoutInflater.from(mContext).inflate(layoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        convert(holder, mDatas[position], position)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    abstract fun convert(holder: ViewHolder, t: T, position: Int)

    abstract fun layoutId(): Int
}
