// Stand-in for the MaterialRefreshLayout library (not served by any registry): the callbacks of a pull gesture.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Called once when the user pulls down past the threshold at the top of the content. */
    public abstract void onRefresh(MaterialRefreshLayout layout);

    /** Called once when the user pulls up past the threshold at the bottom, if load-more is on. */
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
    }
}
