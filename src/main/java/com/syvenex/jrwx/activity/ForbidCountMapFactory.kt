/*
 * Creates a new, empty LongSparseArray of Int values on each call.
 */
package com.syvenex.jrwx.activity

import android.util.LongSparseArray

object ForbidCountMapFactory : () -> LongSparseArray<Int> {

    override fun invoke(): LongSparseArray<Int> {
        return LongSparseArray<Int>()
    }
}
