/*
 * _all is the id that stands for every variable at once; vm is the view model variable.
 */
package com.mitanix.swp;

/**
 * Data-binding variable ids of the app; the values DataBinderMapperImpl's InnerBrLookup names.
 */
public class BR {
  public static final int _all = 0;

  public static final int vm = 4;
}
