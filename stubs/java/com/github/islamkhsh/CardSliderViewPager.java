// Stand-in for the CardSliderViewPager library's com.github.islamkhsh.CardSliderViewPager (not
// served): a FrameLayout holding an androidx ViewPager2 (ViewPager2 is final) that pages the
// CardSliderAdapter's cards horizontally. Optional auto-slide: every autoSlideTime seconds while
// attached it moves to the next card (after the last, back to the first); a page change restarts
// the wait. XML (declared in stubs/res/values/attrs_stubs.xml): app:cardSliderAutoSlideTime
// (integer seconds, default 0 = off). Give the view a fixed height: its cards fill it.
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class CardSliderViewPager extends FrameLayout {
    private final ViewPager2 pager;
    private int autoSlideTime;
    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
            }
            scheduleSlide();
        }
    };

    public CardSliderViewPager(Context context) {
        this(context, null);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSliderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        autoSlideTime = Math.max(0, intAttr(context, attrs, "cardSliderAutoSlideTime", 0));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                scheduleSlide();
            }
        });
    }

    public void setAdapter(CardSliderAdapter<?> adapter) {
        pager.setAdapter(adapter);
        scheduleSlide();
    }

    public CardSliderAdapter<?> getAdapter() {
        return (CardSliderAdapter<?>) pager.getAdapter();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    /** Seconds between automatic moves to the next card; 0 turns auto-slide off. */
    public void setAutoSlideTime(int seconds) {
        autoSlideTime = Math.max(0, seconds);
        scheduleSlide();
    }

    public int getAutoSlideTime() {
        return autoSlideTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    private void scheduleSlide() {
        removeCallbacks(slide);
        if (autoSlideTime > 0 && isAttachedToWindow()) {
            postDelayed(slide, autoSlideTime * 1000L);
        }
    }

    /** Reads an integer attribute by name from the layout (a literal or an @integer reference). */
    private static int intAttr(Context context, AttributeSet attrs, String name, int def) {
        if (attrs == null) {
            return def;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                return res != 0 ? context.getResources().getInteger(res) : attrs.getAttributeIntValue(i, def);
            }
        }
        return def;
    }
}
