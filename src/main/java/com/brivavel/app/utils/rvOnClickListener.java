/*
 * Has a single abstract method, so a lambda can serve wherever a list tap is handled.
 */
package com.brivavel.app.utils;

/** Reports the adapter position of a tapped list item. */
public interface rvOnClickListener {
    void onItemClick(int position);
}
