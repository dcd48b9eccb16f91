package com.ex.asus.baicai11

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.ex.asus.baicai11.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import shizhefei.view.indicator.ScrollIndicatorView
import stubs.server.BackendServer
import java.io.File

/**
 * Starts the app as Android does, under Robolectric: the replacement server, then App from the
 * manifest and MainActivity. Prints the first screen and saves it as target/screen.png.
 * Run it by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        println("server: " + BackendServer.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<ScrollIndicatorView>(R.id.homeScrollIndicatorView)
        waitFor { texts(tabs).size > 1 && activity.findViewById<ViewPager>(R.id.homeViewPager).findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount ?: 0 > 1 }
        Thread.sleep(500) // lets Glide finish the images
        waitFor { true }
        val root = activity.window.decorView
        println("tabs: " + texts(tabs))
        println("screen: " + texts(root))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screen.png")
    }
}
