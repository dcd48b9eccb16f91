// Stand-in for CoolRefreshView's DefaultHeader (see CoolRefreshView.java): an arrow and a hint.
// Its views exist once the header is set on a CoolRefreshView.
package com.shizhefei.view.coolrefreshview.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultHeader {
    private int hintColor = Color.GRAY;
    private int backgroundColor = Color.WHITE;
    private ImageView imageView;
    private TextView hintView;

    public void setHintTxtColor(int color) {
        hintColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View createView(Context context, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(backgroundColor);
        imageView = new ImageView(context);
        hintView = new TextView(context);
        hintView.setTextColor(hintColor);
        layout.addView(imageView);
        layout.addView(hintView);
        showPull(false);
        return layout;
    }

    public void showPull(boolean ready) {
        hintView.setText(ready ? "释放立即刷新" : "下拉刷新");
        imageView.setRotation(ready ? 180 : 0);
    }

    public void showRefreshing() {
        hintView.setText("正在刷新...");
    }
}
