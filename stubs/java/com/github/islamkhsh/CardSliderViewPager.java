// Stand-in for the CardSliderViewPager library's com.github.islamkhsh.CardSliderViewPager (not
// served): a FrameLayout holding an androidx ViewPager2 (ViewPager2 is final) that pages the
// CardSliderAdapter's cards horizontally. Give the view a fixed height: its cards fill it.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class CardSliderViewPager extends FrameLayout {
    private final ViewPager2 pager;

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        // attrs goes only to FrameLayout; none of the slider's own layout attributes are read.
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CardSliderAdapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public CardSliderAdapter<?> getAdapter() {
        return (CardSliderAdapter<?>) pager.getAdapter();
    }
}
