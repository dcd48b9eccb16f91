/*
 * Builds and shows a custom-styled Android dialog from one root layout instead of the platform's
 * stock dialog views. TlDialog remembers whatever view is passed to setContentView, so its
 * setTitle can write straight into that layout's title TextView. The nested Builder collects the
 * title, the message, a custom view or list items, the button texts and listeners, and the
 * cancelability through chained setters. Its create method then inflates the root layout, fills in
 * or hides each part, wires click listeners that close over the new dialog, and installs the
 * layout. build returns the dialog unshown, while show also displays it.
 */
package com.melrilor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bjzx.R

class TlDialog : Dialog {

    /**
     * Written only by setContentView, so setTitle depends on it being non-null; calling setTitle
     * before any content view is set throws a NullPointerException from the !! assertion.
     */
    var customView: View? = null
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener)

    override fun setContentView(view: View) {
        super.setContentView(view)
        this.customView = view
    }

    /**
     * Also writes the title into the dialog_title TextView of the stored view, so that view must
     * contain that id, as the root layout installed by Builder.create does.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val view = customView!!.findViewById<TextView>(R.id.dialog_title)
        view.text = title
    }

    /**
     * Android accepts window feature requests only before content is added, so this has to run
     * before setContentView or addContentView.
     */
    fun setNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    class Builder(private val context: Context) {

        private var title: String? = null
        private var contentView: View? = null
        private var message: CharSequence? = null
        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var items: Array<String>? = null
        private var cancelable = true
        private var titleSizeSp: Int = 0
        private var autoDissmiss: Boolean = false

        /**
         * -1 means no preselected choice; create checks the range before selecting anything.
         */
        private var mCheckedItem = -1

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            this.message = message
            return this
        }

        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitle(title: String, spTitleSize: Int): Builder {
            this.title = title
            titleSizeSp = spTitleSize
            return this
        }

        fun setItems(items: Array<String>): Builder {
            this.items = items
            return this
        }

        fun setContentView(view: Int): Builder {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            contentView = inflater.inflate(view, null)
            return this
        }

        fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setPositiveButton(positiveButtonText: Int, listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(positiveButtonText: String, listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: Int, listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = context.getText(negativeButtonText) as String
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: String, listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }

        /**
         * Resolves the button text from a resource id and delegates to the String overload.
         */
        fun setSingleChoiceItems(items: Array<String>, checkedItem: Int,
                                 positiveButtonText: Int, listener: DialogInterface.OnClickListener): Builder {

            val s = context.getString(positiveButtonText)
            return setSingleChoiceItems(items, checkedItem, s, listener)
        }

        /**
         * The listener later receives the checked radio button id as its which argument, and that
         * id equals the item's index because create assigns ids 0 to n-1.
         */
        fun setSingleChoiceItems(items: Array<String>, checkedItem: Int,
                                 positiveButtonText: String, listener: DialogInterface.OnClickListener): Builder {
            this.items = items
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            this.mCheckedItem = checkedItem
            return this
        }

        /**
         * When true, a button that has a listener also closes the dialog after the callback; a
         * button without a listener always closes it regardless.
         */
        fun setAutoDissmiss(autoDissmiss: Boolean): Builder {
            this.autoDissmiss = autoDissmiss
            return this
        }

        fun build(): TlDialog {
            return create()
        }

        fun show(): TlDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        fun create(): TlDialog {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Uses R.style.Dialog as the window theme for every dialog the builder produces.
            val dialog = TlDialog(context, R.style.Dialog)
            val view = inflater.inflate(R.layout.dialog_root, null)
            val dTitle = view.findViewById<TextView>(R.id.dialog_title)
            val dMessage = view.findViewById<TextView>(R.id.dialog_message)
            val dNegative = view.findViewById<TextView>(R.id.dialog_nagative)
            val dPositive = view.findViewById<TextView>(R.id.dialog_positive)
            val content = view.findViewById<LinearLayout>(R.id.dialog_content)
            val buttom = view.findViewById<LinearLayout>(R.id.dialog_buttom)
            val chioce = view.findViewById<RadioGroup>(R.id.dialog_chioce)

            // The same root view is later passed to setContentView, which is what records it as
            // customView for TlDialog.setTitle.
            dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (TextUtils.isEmpty(title)) {
                dTitle.visibility = View.GONE
            } else {
                dTitle.text = title
                dTitle.visibility = View.VISIBLE
            }
            // The default of 0 keeps the size set by the layout; the textSize setter treats the
            // value as sp.
            if (titleSizeSp > 0) {
                dTitle.textSize = titleSizeSp.toFloat()
            }
            // Only one body is shown, with message taking priority over contentView and
            // contentView over items; for example, if both a message and items are set, only the
            // message appears.
            if (message != null) {
                dMessage.text = message
            } else if (contentView != null) {

                // Clears whatever dialog_content already holds, so only the supplied view remains.
                content.removeAllViews()
                content.addView(contentView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            } else if (items != null) {
                dMessage.visibility = View.GONE
                chioce.visibility = View.VISIBLE

                chioce.removeAllViews()
                // Each radio button gets its array index as its id, which links RadioGroup.check
                // and checkedRadioButtonId back to item positions.
                for (i in items!!.indices) {
                    val radioButton = RadioButton(context)
                    radioButton.setButtonDrawable(R.drawable.bg_radio)
                    radioButton.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    radioButton.text = items!![i]
                    // The left padding is converted from 10 dp, while the 30 for top and bottom is
                    // in raw pixels.
                    radioButton.setPadding(dip2px(context, 10f), 30, 0, 30)
                    radioButton.id = i
                    chioce.addView(radioButton)
                }
                // Out-of-range indexes are ignored; with 3 items, a checkedItem of 3 leaves
                // nothing selected.
                if (mCheckedItem >= 0 && mCheckedItem < items!!.size) {
                    chioce.check(mCheckedItem)
                }
            }
            // set the confirm button
            if (positiveButtonText != null) {

                dPositive.text = positiveButtonText
                dPositive.setOnClickListener {
                    if (positiveButtonClickListener == null) {
                        dialog.dismiss()
                    } else {
                        // With items set, which is the checked id, or -1 when nothing is checked,
                        // and -1 is also the value of DialogInterface.BUTTON_POSITIVE; without
                        // items, it is always BUTTON_POSITIVE.
                        positiveButtonClickListener!!.onClick(dialog,
                                if (items == null) DialogInterface.BUTTON_POSITIVE else chioce.checkedRadioButtonId)
                        // The isShowing check skips dismissing again when the listener has already
                        // closed the dialog.
                        if (autoDissmiss && dialog.isShowing) {
                            dialog.dismiss()
                        }
                    }
                }
            } else {
                dPositive.visibility = View.GONE
                // The divider between the buttons is hidden whenever either button is missing.
                view.findViewById<View>(R.id.dialog_divi).visibility = View.GONE
            }
            if (negativeButtonText != null) {

                dNegative.text = negativeButtonText
                dNegative.setOnClickListener {
                    if (negativeButtonClickListener == null) {
                        dialog.dismiss()
                    } else {
                        negativeButtonClickListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                        if (autoDissmiss) {
                            dialog.dismiss()
                        }
                    }
                }
            } else {
                dNegative.visibility = View.GONE
                view.findViewById<View>(R.id.dialog_divi).visibility = View.GONE
            }

            // Uses an emptiness test rather than a null test, so button texts set to "" also hide
            // the whole button bar.
            if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) buttom.visibility = View.GONE

            // Stores the root view as customView, which makes a later TlDialog.setTitle call
            // update the visible title.
            dialog.setContentView(view)
            dialog.setCancelable(cancelable)

            return dialog
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel; at density 1.5, 10 dp gives 15 +
         * 0.5 = 15.5, which truncates to 15.
         */
        fun dip2px(context: Context, dipValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dipValue * scale + 0.5f).toInt()
        }
    }

}
