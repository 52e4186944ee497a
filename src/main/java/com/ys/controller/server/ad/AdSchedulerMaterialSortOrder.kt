/*
 * Generic comparator that orders material objects by their sort field through compareValues. Equal
 * sort values compare as 0.
 */
package com.ys.controller.server.ad

/**
 * Orders materials by ascending sort; any element that is not an AdMaterialDetail throws
 * ClassCastException.
 */
class AdSchedulerMaterialSortOrder<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AdMaterialDetail).sort, (o2 as AdMaterialDetail).sort)
    }
}
