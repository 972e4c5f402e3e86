// Stand-in for the Bottomify library's com.volcaniccoder.bottomify.BottomifyNavigationView (not
// served): a horizontal LinearLayout with one cell (icon above title) per item of the menu
// resource given as app:menu (declared in stubs/res/values/attrs_stubs.xml). Tapping a cell, or
// setActiveNavigationIndex, makes that item active (white, the others grey) and reports it to the
// OnNavigationItemChangeListener, also when it was already active.
package com.volcaniccoder.bottomify;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomifyNavigationView extends LinearLayout {
    private OnNavigationItemChangeListener listener;

    public BottomifyNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        PopupMenu holder = new PopupMenu(context, this);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                holder.inflate(attrs.getAttributeResourceValue(i, 0));
            }
        }
        Menu menu = holder.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            int position = i;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(menu.getItem(i).getIcon());
            cell.addView(icon);
            TextView title = new TextView(context);
            title.setText(menu.getItem(i).getTitle());
            cell.addView(title);
            cell.setOnClickListener(v -> setActiveNavigationIndex(position));
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showActive(-1);
    }

    /** Makes the item at index active and reports it to the listener; other indexes are ignored. */
    public void setActiveNavigationIndex(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        showActive(index);
        if (listener != null) {
            listener.onNavigationItemChanged(new NavigationItem(index));
        }
    }

    public void setOnNavigationItemChangedListener(OnNavigationItemChangeListener listener) {
        this.listener = listener;
    }

    private void showActive(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            int color = i == index ? Color.WHITE : Color.GRAY;
            LinearLayout cell = (LinearLayout) getChildAt(i);
            ((ImageView) cell.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            ((TextView) cell.getChildAt(1)).setTextColor(color);
        }
    }

    /** One item of the bar, as reported to the listener. */
    public static class NavigationItem {
        private final int position;

        NavigationItem(int position) {
            this.position = position;
        }

        /** Index of the item in the bar, from 0. */
        public int getPosition() {
            return position;
        }
    }
}
