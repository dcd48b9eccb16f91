/*
 * Captures ArrayList<NewsBean> as a full generic type for Gson's news-list parsing.
 */
package com.ex.asus.baicai11.activity

import com.ex.asus.baicai11.bean.NewsBean
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class NewsBeanListTypeToken : TypeToken<ArrayList<NewsBean>>() {
}
