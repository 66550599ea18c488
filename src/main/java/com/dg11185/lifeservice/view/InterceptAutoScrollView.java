/*
 * Makes ScrollView's calculation of how far to scroll to reveal a child rectangle always return 0.
 * Focus changes or requests to bring a child's area on screen therefore produce no scrolling,
 * while touch scrolling works as usual.
 */
package com.dg11185.lifeservice.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 子控件获取焦点时不自动滚动
 **/
public class InterceptAutoScrollView extends ScrollView {
    public InterceptAutoScrollView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);

    }

    public InterceptAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public InterceptAutoScrollView(Context context) {
        super(context);

    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
