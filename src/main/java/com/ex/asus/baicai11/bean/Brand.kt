/*
 * A car brand with its id, name, icon and initial letter.
 */
package com.ex.asus.baicai11.bean

data class Brand(var brandId: String = "", var name: String = "", var icon: String = "", var initial: String = "")
