/*
 * vm is a compile-time constant, so Java copies 4 into the code that uses it.
 */
package com.mitanix.baseapp;

/**
 * Data-binding variable ids; the same values as in every module of the app.
 */
public class BR {
  public static final int vm = 4;
}
