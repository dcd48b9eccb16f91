package kotlinx.android.synthetic.main.frag_home

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import java.util.Optional
import shizhefei.view.indicator.ScrollIndicatorView
import com.ex.asus.baicai11.R

// Null once the fragment's view is gone, as the old synthetic accessors were.
val Fragment.homeScrollIndicatorView get() = Optional.ofNullable<ScrollIndicatorView>(view?.findViewById(R.id.homeScrollIndicatorView)).orElse(null)
val Fragment.homeViewPager get() = Optional.ofNullable<ViewPager>(view?.findViewById(R.id.homeViewPager)).orElse(null)
