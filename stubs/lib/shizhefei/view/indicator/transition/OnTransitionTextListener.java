// Stand-in for OnTransitionTextListener of the shizhefei indicator library (see
// ScrollIndicatorView.java): the text colour and size of a selected and an unselected tab.
package shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void apply(TextView tab, boolean selected) {
        tab.setTextColor(selected ? selectColor : unSelectColor);
        if (selectSize > 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unSelectSize);
        }
    }
}
