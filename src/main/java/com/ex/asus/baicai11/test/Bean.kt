/*
 * A test item pairing an image string with a head string.
 */
package com.ex.asus.baicai11.test

data class Bean(var img: String, var head: String)
