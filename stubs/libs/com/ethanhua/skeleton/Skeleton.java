// Stand-in for Skeleton (com.ethanhua:skeleton, no longer served): placeholder rows on a list while it loads.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
  /**
   * Binds only lists; Skeleton's bind for a plain View is absent here.
   */
  public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
    return new RecyclerViewSkeletonScreen.Builder(recyclerView);
  }
}
