// Stand-in for the Bottomify library's com.volcaniccoder.bottomify.BottomifyNavigationView (not
// served): a horizontal LinearLayout with one cell (icon above title) per item of a menu
// resource. Tapping a cell, or setActiveNavigationIndex, makes that item active (active colour)
// and reports it to the OnNavigationItemChangeListener, also when it was already active.
// XML: app:bottomifyMenu (@menu/...; app:menu, Material's attribute, is read too),
// app:bottomifyActiveColor and app:bottomifyPassiveColor (colour or @color/...), declared in
// stubs/res/values/attrs_stubs.xml.
package com.volcaniccoder.bottomify;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class BottomifyNavigationView extends LinearLayout {
    private final List<NavigationItem> items = new ArrayList<>();
    private final List<LinearLayout> cells = new ArrayList<>();
    private int activeColor = Color.WHITE;
    private int passiveColor = 0x99FFFFFF;
    private int activeIndex = -1;
    private OnNavigationItemChangeListener listener;

    public BottomifyNavigationView(Context context) {
        this(context, null);
    }

    public BottomifyNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomifyNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        activeColor = colorAttr(context, attrs, "bottomifyActiveColor", activeColor);
        passiveColor = colorAttr(context, attrs, "bottomifyPassiveColor", passiveColor);
        int menuRes = referenceAttr(attrs, "bottomifyMenu");
        if (menuRes == 0) {
            menuRes = referenceAttr(attrs, "menu");
        }
        if (menuRes != 0) {
            inflateMenu(menuRes);
        }
    }

    /** Replaces the items with those of the menu resource; no item is active afterwards. */
    public void inflateMenu(int menuRes) {
        removeAllViews();
        items.clear();
        cells.clear();
        activeIndex = -1;
        PopupMenu holder = new PopupMenu(getContext(), this);
        holder.inflate(menuRes);
        Menu menu = holder.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            NavigationItem item = new NavigationItem(i, menuItem.getItemId(),
                    menuItem.getTitle() == null ? "" : menuItem.getTitle().toString());
            items.add(item);
            LinearLayout cell = makeCell(item, menuItem.getIcon());
            cells.add(cell);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refresh();
    }

    /** Makes the item at index active and reports it to the listener; other indexes are ignored. */
    public void setActiveNavigationIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        activeIndex = index;
        refresh();
        if (listener != null) {
            listener.onNavigationItemChanged(items.get(index));
        }
    }

    /** The active item's position, or -1. */
    public int getActiveNavigationIndex() {
        return activeIndex;
    }

    public int getItemCount() {
        return items.size();
    }

    public void setOnNavigationItemChangedListener(OnNavigationItemChangeListener listener) {
        this.listener = listener;
    }

    private LinearLayout makeCell(NavigationItem item, Drawable icon) {
        Context context = getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setClickable(true);
        cell.setContentDescription(item.getTitle());
        int iconSize = dp(24);
        ImageView image = new ImageView(context);
        if (icon != null) {
            image.setImageDrawable(icon.mutate());
        }
        cell.addView(image, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        cell.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(v -> setActiveNavigationIndex(item.getPosition()));
        return cell;
    }

    private void refresh() {
        for (int i = 0; i < cells.size(); i++) {
            int color = i == activeIndex ? activeColor : passiveColor;
            LinearLayout cell = cells.get(i);
            cell.setSelected(i == activeIndex);
            ((ImageView) cell.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            ((TextView) cell.getChildAt(1)).setTextColor(color);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int referenceAttr(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /** A colour attribute by name: a literal (#rrggbb) or an @color reference. */
    private static int colorAttr(Context context, AttributeSet attrs, String name, int def) {
        if (attrs == null) {
            return def;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                return res != 0 ? ContextCompat.getColor(context, res) : attrs.getAttributeIntValue(i, def);
            }
        }
        return def;
    }

    /** One item of the bar, as reported to the listener. */
    public static class NavigationItem {
        private final int position;
        private final int itemId;
        private final String title;

        NavigationItem(int position, int itemId, String title) {
            this.position = position;
            this.itemId = itemId;
            this.title = title;
        }

        /** Index of the item in the bar, from 0. */
        public int getPosition() {
            return position;
        }

        /** The menu item's id. */
        public int getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }
    }
}
