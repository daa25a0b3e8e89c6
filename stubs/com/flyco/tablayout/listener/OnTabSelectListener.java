// Stand-in for the FlycoTabLayout library (not served by any registry): told when the user taps a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab that was not selected was tapped and is now selected. */
    void onTabSelect(int position);

    /** The tab that was already selected was tapped again. */
    void onTabReselect(int position);
}
