// Stand-in for the tab strip of the shizhefei indicator library (here without "com."), which no
// registry here serves: a sideways-scrolling row of tabs, the selected one marked by a bar and
// styled by the transition listener; tapping a tab selects it.
package shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shizhefei.view.indicator.slidebar.ColorBar;
import shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    private int current;
    OnItemSelectListener onItemSelectListener;

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
    }

    public void setScrollBar(ColorBar bar) {
        scrollBar = bar;
    }

    LinearLayout getTabs() {
        return tabs;
    }

    void addTab(View tab, final int position) {
        tab.setOnClickListener(v -> {
            if (onItemSelectListener != null) onItemSelectListener.onItemSelected(position);
        });
        tabs.addView(tab);
    }

    void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (transitionListener != null && tab instanceof TextView) {
                transitionListener.apply((TextView) tab, i == position);
            }
        }
        final View selected = tabs.getChildAt(position);
        if (selected != null) {
            post(() -> smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = tabs.getChildAt(current);
        if (scrollBar != null && selected != null) {
            scrollBar.draw(canvas, selected.getLeft(), selected.getRight(), getHeight());
        }
    }
}
