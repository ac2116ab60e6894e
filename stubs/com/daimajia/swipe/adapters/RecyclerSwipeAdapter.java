/*
 * Stands in for AndroidSwipeLayout's com.daimajia.swipe.adapters.RecyclerSwipeAdapter
 * (daimajia/AndroidSwipeLayout, which the Maven registry does not serve). The project's two
 * subclasses (app/adapter/ClearMultipleAdapter, ClearMultipleInvalidAdapter) only extend it with
 * the type argument Object and use nothing of it: their constructors clear a cache entry and they
 * declare no rows. So this stand-in is the bare base type and requires nothing of them.
 */
package com.daimajia.swipe.adapters;

/**
 * Unlike the library's, no RecyclerView.Adapter.
 */
public abstract class RecyclerSwipeAdapter<VH> {
}
