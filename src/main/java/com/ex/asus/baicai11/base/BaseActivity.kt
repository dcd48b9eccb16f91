/*
 * Base class for screens. onCreate inflates the subclass's layoutId and, on API 21 and later, lays
 * content under a tinted status bar. It then opens the preferences file named by ACONST.TAG and
 * wires an optional toolbar. The helpers that set the title, the right-hand text and the back icon
 * use the views found in initToolbar. They do nothing when the layout has no toolbar.
 */
package com.ex.asus.baicai11.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.app.ACONST

abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var sp: SharedPreferences
    protected var toolbar :Toolbar?=null
    protected var tvTitle :TextView?=null
    protected var tvRight :TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initToolbar, because findViewById searches it.
        this.setContentView(layoutId())

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Content is drawn behind the status bar, and LAYOUT_STABLE keeps the reported insets
            // fixed as the system bars hide and show.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        }
        sp = getSharedPreferences(ACONST.TAG, Context.MODE_PRIVATE)

        initToolbar()
    }

    protected fun initToolbar() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Layouts without the toolbar id skip all toolbar wiring, which leaves tvTitle and tvRight
        // null.
        if (toolbar == null) return

        tvTitle = toolbar!!.findViewById(R.id.toolbar_title)
        tvRight = toolbar!!.findViewById(R.id.toolbar_tv_tight)


        // Below API 21, no back icon or back handler is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar!!.setNavigationIcon(R.mipmap.ic_return)
            toolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }
    }

    /**
     * Replaces the default finish() handler that initToolbar installs.
     */
    fun setBackIconCLickListener(clickListener: View.OnClickListener) {
        if (toolbar != null) {
            toolbar!!.setNavigationOnClickListener(clickListener)
        }
    }

    protected fun setShowBackIcon(showBack: Boolean) {
        if (toolbar == null) return

        // Passing true does nothing; the icon set in initToolbar can be removed but is never
        // restored here.
        if (!showBack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar!!.setNavigationIcon(null)
        }
    }

    protected fun setTitle(title: String) {
        tvTitle?.text = title
    }

    protected fun showToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    protected fun setToolbarVisible(visible :Boolean){
        if (visible){
            toolbar!!.visibility = View.VISIBLE
        }else{
            toolbar!!.visibility = View.GONE
        }
    }

    protected abstract fun layoutId(): Int

    protected fun setRightText(text: String, listener: View.OnClickListener) {
        tvRight?.text = text
        tvRight?.setOnClickListener(listener)
    }


}
