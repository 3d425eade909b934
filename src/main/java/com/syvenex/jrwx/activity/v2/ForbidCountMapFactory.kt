/*
 * Supplies a new, empty map from long ids to Int counts on each call.
 */
package com.syvenex.jrwx.activity.v2

import android.util.LongSparseArray

object ForbidCountMapFactory : () -> LongSparseArray<Int> {
    override fun invoke(): LongSparseArray<Int> {
        return LongSparseArray()
    }
}
