/*
 * Robolectric tests of the car tab and the brand screens it opens, using BackendServer's brand
 * data. They cover the hot brand grid as the list's first row, brands grouped under sticky initial
 * headers, and the letter bar that scrolls to a letter's first brand. They also cover loading that
 * finishes after the activity is gone, opening a brand's series list, and the touch handling of
 * the letter bar and the draggable float button.
 */
package com.ex.asus.baicai11

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ex.asus.baicai11.activity.MainActivity
import com.ex.asus.baicai11.activity.SingleBrandListActivity
import com.ex.asus.baicai11.fragment.TabCarFrag
import com.melrilor.CusLetterSelectView
import com.melrilor.DragFloatActionButton
import kotlinextention.dip
import kotlinx.android.synthetic.main.activity_single_brand_list.singleRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class BrandTest : AppTest() {

    /**
     * Launches the main screen, switches the bottom bar to its second tab, and waits until both
     * brand lists have arrived; fragments[1] is expected to be TabCarFrag.
     */
    private fun carTab(): TabCarFrag {
        val activity = launchMain()
        activity.findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar).selectTab(1)
        val car = activity.fragments[1] as TabCarFrag
        waitFor { car.brands.isNotEmpty() && car.hotBrands.isNotEmpty() }
        return car
    }

    @Test
    fun brandsAreListedUnderTheirInitialsBelowTheHotBrandsGrid() {
        val car = carTab()
        val view = car.view!!
        // Rows exist only after layout, so the list is measured and laid out before its texts are
        // read.
        val list = view.findViewById<RecyclerView>(R.id.brandRecyclerView).layOut()
        // The hot brand grid is the list's first child, which is the header row the wrapper adds.
        assertEquals(car.hotBrandRecyclerView, list.getChildAt(0))
        assertEquals(5, (car.hotBrandRecyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("比亚迪", "宝马", "特斯拉", "蔚来"), texts(car.hotBrandRecyclerView.layOut()))
        // texts walks the header row first, so dropping its four names leaves the seven brands in
        // initial order.
        assertEquals(listOf("奥迪", "比亚迪", "宝马", "长安", "特斯拉", "蔚来", "小鹏"), texts(list).drop(4))
        // One letter for each initial present, in order.
        assertEquals(listOf("A", "B", "C", "T", "W", "X"), view.findViewById<CusLetterSelectView>(R.id.brandCusLetterSelectView).list)
        // sticky headers: none over the hot brands, one per initial over its first brand
        val headers = car.headerAndFooterWrapper
        // Position 0 is the header row and gets -1. Positions 1 to 3 are the A brand and the two B
        // brands, whose ids are 'A' (65), then 'B' (66) twice, so the two B brands share one
        // header.
        assertEquals(listOf(-1L, 'A'.code.toLong(), 'B'.code.toLong(), 'B'.code.toLong()), (0..3).map { headers.getHeaderId(it) })
        val button = view.findViewById<DragFloatActionButton>(R.id.dragFloatActionButton)
        // The button's parent height is expected to equal the laid-out root height, which must not
        // be zero.
        assertEquals(view.findViewById<RelativeLayout>(R.id.root).height.toFloat(), button.parantH)
        assertTrue(button.parantH > 0)
    }

    @Test
    fun theLetterBarShowsTheLetterAndJumpsToItsFirstBrandOrToTheTop() {
        val view = carTab().view!!
        val list = view.findViewById<RecyclerView>(R.id.brandRecyclerView)
        val letters = view.findViewById<CusLetterSelectView>(R.id.brandCusLetterSelectView)
        val shown = view.findViewById<TextView>(R.id.tvSelectedLetter)
        // Calls the letter bar's listener directly, as a touch on "C" would.
        letters.selectListener!!.select("C", true)
        // Laid out again at 200 px, shorter than the rows, so a scroll can be seen.
        list.layOut(200)
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals("C", shown.text.toString())
        // Position 4 is the first C brand, because 0 is the header row, 1 is the A brand, and 2
        // and 3 are the B brands.
        assertEquals(4, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // A letter that has no brand scrolls back to the top.
        letters.selectListener!!.select("Z", true)
        list.layOut(200)
        assertEquals(0, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // A select with touch false hides the shown letter.
        letters.selectListener!!.select("Z", false)
        assertEquals(View.GONE, shown.visibility)
    }

    @Test
    fun brandsArrivingAfterTheScreenIsGoneAreStillTaken() {
        // Keeps the controller so the activity can be taken through pause, stop and destroy.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar).selectTab(1)
        val car = main.get().fragments[1] as TabCarFrag
        waitFor { car.brands.isNotEmpty() }
        // Empties the list and loads again, then destroys the activity before the reply is
        // handled.
        car.brands.clear()
        car.load()
        main.pause().stop().destroy()
        // The reply must still fill the list with all seven brands.
        waitFor { car.brands.size == 7 }
    }

    @Test
    fun tappingABrandListsItsCompaniesAndSeries() {
        val list = carTab().view!!.findViewById<RecyclerView>(R.id.brandRecyclerView).layOut()
        // Position 2 is the first B brand; clicking it is expected to start the series screen.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Takes the intent the click started, which carries the brand id.
        val intent = nextActivity()
        assertEquals("byd", intent.getStringExtra("brandId"))
        val series = Robolectric.buildActivity(SingleBrandListActivity::class.java, intent).setup().get()
        assertEquals("选择车系", series.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // This brand is expected to have two companies.
        waitFor { series.list.size == 2 }
        series.singleRecyclerView.layOut()
        (series.singleRecyclerView.getChildAt(0).findViewById<RecyclerView>(R.id.listRecyclerView)).layOut()
        // Each company name is followed by the name, battery range and price of each of its
        // series; the eighth text is the next company's name.
        assertEquals(listOf("比亚迪汽车", "汉EV", "纯电续航605km", "20.98-27.95万", "秦PLUS", "纯电续航--", "9.98-13.98万", "腾势汽车"),
                texts(series.singleRecyclerView).take(8))
    }

    @Test
    fun anEmptyBrandIdToastsAndFinishes() {
        // An empty brandId makes the screen show a toast and finish during setup.
        val series = Robolectric.buildActivity(SingleBrandListActivity::class.java, Intent().putExtra("brandId", "")).setup().get()
        assertEquals("数据异常！", ShadowToast.getTextOfLatestToast())
        assertTrue(series.isFinishing)
    }

    @Test
    fun theLetterViewReportsTheTouchedLetterAndReleasesIt() {
        val view = CusLetterSelectView(RuntimeEnvironment.getApplication())
        view.setData(listOf("A", "B", "C"))
        // The view is dip(20) + dip(11) + 300 px tall. The touch below lands 150 px under dip(20),
        // in the middle of the 300 px band, where B, the second of three letters, is expected.
        val height = dip(20) + dip(11) + 300
        view.layout(0, 0, 200, height)
        val reported = ArrayList<Pair<String, Boolean>>()
        view.selectListener = object : CusLetterSelectView.SelectListener {
            override fun select(letter: String, touch: Boolean) {
                reported.add(letter to touch)
            }
        }
        // Drawing while a letter is held must not throw.
        view.touch(MotionEvent.ACTION_DOWN, 150f, dip(20) + 150f)
        view.draw(Canvas(Bitmap.createBitmap(200, height, Bitmap.Config.ARGB_8888)))
        view.touch(MotionEvent.ACTION_UP, 150f, dip(20) + 150f)
        // Down reports the letter with true, and up reports the same letter with false.
        assertEquals(listOf("B" to true, "B" to false), reported)
        // Drawing with no letters at all must not throw either.
        view.setData(emptyList())
        view.draw(Canvas(Bitmap.createBitmap(200, height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun theFloatButtonIsDraggedInsideItsParentAndATapClicks() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val button = DragFloatActionButton(RuntimeEnvironment.getApplication())
        parent.addView(button, 100, 100)
        // The parent is 300 by 200 px, and the button is 100 by 100.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 300, 200)
        // Gives the button the parent height it must stay within.
        button.setParandH(200f)
        var clicks = 0
        button.click = object : DragFloatActionButton.Click {
            override fun click() {
                clicks++
            }
        }
        button.touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        // A move far past the bottom; the button is expected to stop at 200 - 100 = 100, the
        // parent height less its own.
        button.touch(MotionEvent.ACTION_MOVE, 50f, 5000f)
        button.touch(MotionEvent.ACTION_UP, 50f, 5000f)
        assertEquals(100f, button.y)
        assertEquals(0, clicks)
        // a drag whose last move is tiny is still a drag
        button.touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        // This first move of 40 px makes the gesture a drag, so the 1 px move that follows does
        // not turn it into a tap.
        button.touch(MotionEvent.ACTION_MOVE, 50f, 10f)
        button.touch(MotionEvent.ACTION_MOVE, 51f, 10f)
        button.touch(MotionEvent.ACTION_UP, 51f, 10f)
        assertEquals(0, clicks)
        // Down and up at the same point with no move counts as a tap and clicks once.
        button.touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        button.touch(MotionEvent.ACTION_UP, 50f, 50f)
        assertEquals(1, clicks)
    }
}
