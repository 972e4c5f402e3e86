// Stand-in for the Bottomify library's com.volcaniccoder.bottomify.OnNavigationItemChangeListener
// (not served): told which item of the BottomifyNavigationView became active.
package com.volcaniccoder.bottomify;

public interface OnNavigationItemChangeListener {
    void onNavigationItemChanged(BottomifyNavigationView.NavigationItem navigationItem);
}
