// Stand-in for CoolRefreshView (com.shizhefei.view.coolrefreshview), which no registry here serves:
// pull-to-refresh around one list. Pulling down while the list is at its top opens the header;
// let go far enough and the listeners' onRefreshing runs until setRefreshing(false).
package com.shizhefei.view.coolrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.shizhefei.view.coolrefreshview.header.DefaultHeader;

import java.util.ArrayList;
import java.util.List;

public class CoolRefreshView extends LinearLayout {
    private final List<SimpleOnPullListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int refreshHeight;
    private DefaultHeader header;
    private View headerView;
    private boolean refreshing;
    private float downY;

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setPullHeader(DefaultHeader header) {
        this.header = header;
        headerView = header.createView(getContext(), this);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void addOnPullListener(SimpleOnPullListener listener) {
        listeners.add(listener);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        setHeaderHeight(refreshing ? refreshHeight : 0);
        if (refreshing) {
            header.showRefreshing();
            for (SimpleOnPullListener listener : new ArrayList<>(listeners)) {
                listener.onRefreshing(this);
            }
        }
    }

    private void setHeaderHeight(int height) {
        if (headerView == null) return;
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
    }

    private boolean canPull(float y) {
        View list = getChildAt(getChildCount() - 1);
        return header != null && !refreshing && y - downY > touchSlop && list != headerView && !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && header != null) {
                    int pulled = (int) Math.max(0, Math.min((event.getY() - downY) / 2, refreshHeight * 2));
                    setHeaderHeight(pulled);
                    header.showPull(pulled >= refreshHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && headerView != null) {
                    if (headerView.getLayoutParams().height >= refreshHeight) {
                        setRefreshing(true);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
