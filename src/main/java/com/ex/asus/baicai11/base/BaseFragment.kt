/*
 * Base class for fragments that reuse one inflated view and defer setup until the user sees them.
 * onCreateView inflates layoutId once and detaches the cached view from any old parent.
 * onViewCreated marks the layout as created. After that, setUserVisibleHint calls onFirstVisible
 * the first time the fragment turns visible and onVisible on later visits. For example, a page
 * created while hidden gets onFirstVisible when swiped to, then onVisible when the user swipes
 * away and back.
 */
package com.ex.asus.baicai11.base

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.app.ACONST

abstract class BaseFragment : Fragment() {
    var isVisibleToUser: Boolean = false

    // 单独的 getter 名, 避免与 Fragment.getActivity() 冲突
    @get:JvmName("getActivity_2")
    lateinit var activity: Activity
    open lateinit var sp:SharedPreferences

    open var rootView: View? = null

    protected var tvTitle: TextView? = null

    /** 布局是否被初始化  */
    protected var created: Boolean = false

    /** 是否已被展示给用户过  */
    var shown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached before onCreate, so the host activity is available here.
        activity = getActivity()!!
        sp = activity.getSharedPreferences(ACONST.TAG, Context.MODE_PRIVATE)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated only once and kept across view recreation, so the view's state survives when
        // the fragment comes back.
        if (rootView == null) {
            rootView = inflater!!.inflate(layoutId(), container, false)
        }
        // A reused view can still belong to its old container, and a view with a parent cannot be
        // added again, so it is detached first.
        if (rootView!!.parent != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        }

        tvTitle = rootView?.findViewById(R.id.toolbar_title)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        created = true
        // When the visible hint arrived before the view, the fragment is only marked shown here,
        // with no onFirstVisible call, so the next visible hint goes to onVisible.
        if (isVisibleToUser) {
            shown = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching keeps the cached view free for the next onCreateView to return.
        if (rootView != null) {
            val parent = rootView?.parent as ViewGroup?
            parent?.removeView(rootView)
        }
    }

    /**
     * 淡入显示 contentView
     *
     * @param contentView 动画对象
     */
    protected fun fadeInAnim(contentView: View) {
        //先设置透明度为0，并设置可见，接着执行动画
        contentView.alpha = 0f
        contentView.visibility = View.VISIBLE
        contentView.animate().alpha(1f)
                .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
    }


    protected fun setTvTitle(title: String) {
        tvTitle?.text = title
    }


    /** 在对用户可见时执行初始化操作  */
    abstract fun onFirstVisible()

    protected fun onVisible() {}

    protected abstract fun layoutId(): Int

    /** The fragment's view, which must exist. */
    fun requireView(): View = view!!

    protected fun showToast(msg: String) {
        Toast.makeText(activity?.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 设置/取消对用户可见
     * onFirstVisible只会调用一次, 之后每次可见时调用onVisible
     *
     * @param isVisibleToUser 是否显示
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        // Hints that arrive before the layout exists only record the flag, which onViewCreated
        // reads.
        if (this.created && isVisibleToUser) { //如果布局已被初始化
            if (!this.shown) {
                this.shown = true
                onFirstVisible() //则执行“第一次对用户可见时”逻辑
            } else {
                onVisible() //否则执行“对用户可见时”逻辑
            }
        }
    }


}
