package kotlinx.android.synthetic.main.cool_recyclerview

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.shizhefei.view.coolrefreshview.CoolRefreshView
import java.util.Optional
import com.ex.asus.baicai11.R

// Null once the fragment's view is gone, as the old synthetic accessors were.
val Fragment.mCoolRefreshView get() = Optional.ofNullable<CoolRefreshView>(view?.findViewById(R.id.mCoolRefreshView)).orElse(null)
val Fragment.mRecyclerView get() = Optional.ofNullable<RecyclerView>(view?.findViewById(R.id.mRecyclerView)).orElse(null)
