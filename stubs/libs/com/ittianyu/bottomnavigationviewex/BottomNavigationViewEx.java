// Stand-in for BottomNavigationViewEx (com.ittianyu:bottomnavigationviewex, not on Maven Central):
// design's BottomNavigationView with the few helpers the app calls, done with design 28's API.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.R;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setSmallTextSize(float sp) {
        setLabelTextSize(R.id.smallLabel, sp);
    }

    public void setLargeTextSize(float sp) {
        setLabelTextSize(R.id.largeLabel, sp);
    }

    // The menu view is this view's first child, and each of its children is one item view.
    private void setLabelTextSize(int labelId, float sp) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            ((TextView) menuView.getChildAt(i).findViewById(labelId)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
