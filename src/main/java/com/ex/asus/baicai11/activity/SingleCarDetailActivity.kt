/*
 * Declares a BaseActivity subclass that adds only an override of layoutId.
 */
package com.ex.asus.baicai11.activity

import com.ex.asus.baicai11.base.BaseActivity

class SingleCarDetailActivity : BaseActivity() {
    override fun layoutId(): Int {
        TODO(
                "not implemented"
        )
    }

}
