/*
 * Hosts the main screen: a two-tab bottom bar switches fragments inside one frame layout, a search
 * icon opens SearchActivity with a shared-element transition, and back must be pressed twice to
 * exit. Tab selection calls switchFragment, which builds each fragment once, caches it by tab
 * index and then only hides or shows it. The search click and the back key both read and write the
 * timestamp field last.
 */
package com.ex.asus.baicai11.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.base.BaseActivity
import com.ex.asus.baicai11.base.BaseFragment
import com.ex.asus.baicai11.fragment.HomeFrag
import com.ex.asus.baicai11.fragment.TabCarFrag

import kotlinextention.click

class MainActivity : BaseActivity(), BottomNavigationBar.OnTabSelectedListener {


    /**
     * Fragments by tab index. Each is created on first use and reused after that, so a tab keeps
     * its fragment and that fragment's state.
     */
    val fragments = HashMap<Int, BaseFragment>()
    var currentFragment: BaseFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout: FrameLayout = findViewById<FrameLayout>(R.id.homeFrameLayout)
        val bottomNavigationBar = findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar)
        bottomNavigationBar
                .addItem(BottomNavigationItem(R.drawable.icon_home_red, "首页").setActiveColorResource(R.color.white))
                .addItem(BottomNavigationItem(R.drawable.icon_car, "电动车").setActiveColorResource(R.color.ui_gray))
                .initialise()
        findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar).setMode(BottomNavigationBar.MODE_DEFAULT)
        findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE)
        findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar).setTabSelectedListener(this)
        // If selectTab already notifies the listener set just above, the later switchFragment(0)
        // finds the cached fragment and only hides and re-shows it. No second fragment is added.
        findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar).selectTab(0)

        findViewById<ImageView>(R.id.ivSearch).click {
            val cur: Long = System.currentTimeMillis()
            // Taps within 1500 ms of the previous tap are ignored, but the time is still updated
            // below. So taps at t, t+1000 and t+2000 open the screen only at t, because each later
            // tap is within 1500 ms of the one before it.
            if (cur - last > 1500) {
                val intent = Intent(this@MainActivity, SearchActivity::class.java)
                val options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this@MainActivity, findViewById<ImageView>(R.id.ivSearch), resources.getString(R.string.transition_search))
                startActivity(intent, options.toBundle())
            }
            // The back key uses the same field, so a back press within 1500 ms of a search tap
            // counts as the second press and exits.
            last = cur
        }

        switchFragment(0)
    }

    var last: Long = 0


    override fun onTabSelected(position: Int) {
        switchFragment(position)
    }

    /**
     * Index 0 and any unknown value give HomeFrag, while 1 and 2 each get their own TabCarFrag. A
     * newly built fragment is added to the frame once. All steps go into one transaction, which is
     * committed even after state has been saved.
     */
    fun switchFragment(index: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        var baseCompatFragment = fragments[index]
        if (baseCompatFragment == null) {
            baseCompatFragment = when (index) {
                0 -> HomeFrag()
                1 -> TabCarFrag()
                2 -> TabCarFrag()
                else -> HomeFrag()
            }
            fragments[index] = baseCompatFragment
            transaction.add(com.bjzx.R.id.homeFrameLayout, baseCompatFragment)
        }
        if (currentFragment != null)
            transaction.hide(currentFragment)
        transaction.show(baseCompatFragment)
        currentFragment = baseCompatFragment
        transaction.commitAllowingStateLoss()
    }

    override fun onTabUnselected(position: Int) {

    }

    override fun onTabReselected(position: Int) {

    }

    // a second back press within 1.5s exits the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val cur: Long = System.currentTimeMillis()
            // A first press, or one more than 1500 ms after the last, only shows a hint. True is
            // returned either way, so the system never handles this back press itself.
            if (cur - last > 1500) {
                showToast("再按一次退出！")
            } else {
                finish()
             System.exit(0)

            }
            last = cur
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
