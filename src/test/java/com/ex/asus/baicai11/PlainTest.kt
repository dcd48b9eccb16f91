/*
 * Tests code that runs without the server: the two bouncing-point evaluators, MyAdapter2's
 * sticky-header grouping, and the String times operator. The evaluators ignore their fraction,
 * start and end arguments: each call moves the shared point one step and turns it around at the
 * bounds.
 */
package com.ex.asus.baicai11

import android.widget.FrameLayout
import com.ex.asus.baicai11.cuntome.MyHorizontalValue
import com.ex.asus.baicai11.cuntome.MyValue
import com.ex.asus.baicai11.test.Bean
import com.ex.asus.baicai11.test.MyAdapter2
import com.talviren.ttzc.kotlin.times
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlainTest {

    @Test
    fun theEvaluatorsBounceThePointInsideItsBounds() {
        val point = MyValue.MPoint()
        val value = MyValue(point, 30, 12)
        val steps = (1..12).map { value.evaluate(0f, null, null).let { it.x to it.y } }
        // Each call moves the point by 6 on each axis and reverses an axis at its edge: y turns at
        // 12 and 0, x turns at 30, so after (30, 6) comes (24, 12).
        assertEquals(listOf(6f to 6f, 12f to 12f, 18f to 6f, 24f to 0f, 30f to 6f, 24f to 12f, 18f to 6f, 12f to 0f, 6f to 6f, 0f to 12f, 6f to 6f, 12f to 0f), steps)

        val horizontal = MyHorizontalValue(MyHorizontalValue.MPoint(), 4)
        // With a bound of 4, x moves by 2 per call: 2, then 4, then back through 2 to 0, then 2
        // again.
        assertEquals(listOf(2f, 4f, 2f, 0f, 2f), (1..5).map { horizontal.evaluate(0f, null, null).x })
    }

    @Test
    fun myAdapter2GroupsRowsByTheFirstCharOfHead() {
        val adapter = MyAdapter2(listOf(Bean("苹果图", "Apple"), Bean("牛油果图", "Avocado"), Bean("香蕉图", "Banana")))
        // Apple and Avocado both start with A, so they share a header id; Banana starts with B and
        // gets a different one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1))
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val header = adapter.onCreateHeaderViewHolder(parent)
        adapter.onBindHeaderViewHolder(header, 2)
        val row = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(row, 1)
        // The header shows the whole head text, Banana, while the row shows the item's first
        // field, 牛油果图.
        assertEquals(listOf("Banana", "牛油果图"), listOf(header.tv!!.text.toString(), row.tv!!.text.toString()))
    }

    @Test
    fun aStringTimesACount() {
        assertEquals("ababab", "ab" * 3)
        // A count of 0 gives the empty string.
        assertEquals("", "ab" * 0)
    }
}
