/*
 * Checks TlDialog's builder: the title and its sp size, single-choice items, which content it
 * shows, and which buttons. Each dialog's parts are found by id inside its customView. When a
 * dialog has a message, a content view and items together, only the message is used. A custom view
 * is used ahead of items. Without buttons, the whole button bar is hidden.
 */
package com.ex.asus.baicai11

import android.app.Activity
import android.content.DialogInterface
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.melrilor.TlDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TlDialogTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val items = arrayOf("一", "二", "三")

    /**
     * customView!! fails when the dialog has no custom view.
     */
    private fun TlDialog.view(id: Int) = customView!!.findViewById<View>(id)

    @Test
    fun singleChoiceReportsTheCheckedIndexAndDismisses() {
        // -5 is outside every index, so any callback is bound to change it.
        var which = -5
        val dialog = TlDialog.Builder(activity).setTitle("选择", 20)
                .setSingleChoiceItems(items, 1, "确定", DialogInterface.OnClickListener { _, w -> which = w })
                .setAutoDissmiss(true).show()
        val title = dialog.view(R.id.dialog_title) as TextView
        assertEquals("选择", title.text.toString())
        // The title size of 20 is in sp, so it is converted to pixels through the display metrics
        // before comparing, with a 0.01 tolerance.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, activity.resources.displayMetrics), title.textSize, 0.01f)
        val choice = dialog.view(R.id.dialog_chioce) as RadioGroup
        // The checked button id is 1, which matches the initial choice of index 1.
        assertEquals(listOf(View.VISIBLE, 3, 1), listOf(choice.visibility, choice.childCount, choice.checkedRadioButtonId))
        (choice.getChildAt(2) as RadioButton).performClick()
        // With single-choice items, the negative button and its divider are hidden.
        assertEquals(listOf(View.GONE, View.GONE), listOf(dialog.view(R.id.dialog_nagative).visibility, dialog.view(R.id.dialog_divi).visibility))
        dialog.view(R.id.dialog_positive).performClick()
        // The positive button reports the checked index, 2, and not the initial 1.
        assertEquals(2, which)
        // setAutoDissmiss(true) closes the dialog after the positive click.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aMessageWinsOverACustomViewWhichWinsOverItems() {
        val ignored = TextView(activity)
        val withMessage = TlDialog.Builder(activity).setMessage("消息").setContentView(ignored).setItems(items).create()
        assertEquals("消息", (withMessage.view(R.id.dialog_message) as TextView).text.toString())
        // The content view is never attached, because the message takes its place.
        assertNull(ignored.parent)
        assertEquals(View.GONE, withMessage.view(R.id.dialog_chioce).visibility)

        val custom = TextView(activity)
        val withView = TlDialog.Builder(activity).setContentView(custom).setItems(items).create()
        // Without a message, the custom view is placed inside dialog_content and the items are
        // hidden.
        assertSame(withView.view(R.id.dialog_content), custom.parent)
        assertEquals(View.GONE, withView.view(R.id.dialog_chioce).visibility)
    }

    @Test
    fun withoutButtonsTheBarIsHidden() {
        val dialog = TlDialog.Builder(activity).setMessage("消息").create()
        // The dialog_buttom bar is hidden because no button was set.
        assertEquals(View.GONE, dialog.view(R.id.dialog_buttom).visibility)
    }
}
