// Stand-in for CoolRefreshView's SimpleOnPullListener (see CoolRefreshView.java).
package com.shizhefei.view.coolrefreshview;

public class SimpleOnPullListener {

    public void onRefreshing(CoolRefreshView refreshView) {
    }
}
