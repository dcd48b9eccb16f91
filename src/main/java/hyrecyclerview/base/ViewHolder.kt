/*
 * Row holder that looks up child views by id each time they are needed. Its setters return the
 * holder, so calls can be chained.
 */
package hyrecyclerview.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Searches the row on every call; nothing is cached.
     */
    fun <T : View> getView(id: Int): T {
        return itemView.findViewById(id)
    }

    fun setText(id: Int, text: String?): ViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener): ViewHolder {
        getView<View>(id).setOnClickListener(listener)
        return this
    }
}
