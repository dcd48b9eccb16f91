/*
 * Captures ArrayList<BrandListBean> as a full generic type so Gson can build brand lists.
 */
package com.ex.asus.baicai11.activity

import com.ex.asus.baicai11.bean.BrandListBean
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BrandListBeanListTypeToken : TypeToken<ArrayList<BrandListBean>>() {
}
