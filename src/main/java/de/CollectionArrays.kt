/*
 * Copies a collection into an Object array while tolerating an iterator that yields more or fewer
 * elements than size reports. The function a fills and grows the array, and its three callbacks
 * pick the empty result, the first array and the trimmed result, which the two toArray overloads
 * supply.
 */
@file:JvmName("v_2")

package de

import kotlin.jvm.JvmName

/**
 * Ceiling the growth step falls back to; a full array already this large throws OutOfMemoryError.
 */
const val b = Integer.MAX_VALUE - 2

@JvmField
val a: Array<Any?> = arrayOfNulls(0)

fun a(
    collection: Collection<*>,
    emptyProvider: () -> Array<Any?>,
    sizedProvider: (size: Int) -> Array<Any?>,
    trimmer: (array: Array<Any?>, size: Int) -> Array<Any?>
): Array<Any?> {
    val size = collection.size
    if (size == 0) return emptyProvider()
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return emptyProvider()
    // the collection may yield more or fewer elements than its reported size
    var array: Array<Any?> = sizedProvider(size)
    var i = 0
    while (true) {
        array[i++] = iterator.next()
        if (i >= array.size) {
            if (!iterator.hasNext()) return array
            // For example i = 10 gives 31 ushr 1 = 15.
            var newSize = (i * 3 + 1) ushr 1 // grow in ArrayList style but don't overflow
            // If the grown size does not exceed i, it jumps straight to b.
            if (newSize <= i) {
                if (i >= b) throw OutOfMemoryError()
                newSize = b
            }
            array = array.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements than reported: the trimmer cuts the array to the i filled slots.
            return trimmer(array, i)
        }
    }
}

@JvmName("toArray")
fun toArray(collection: Collection<*>): Array<Any?> = a(collection, { a }, { arrayOfNulls(it) }, { array, size -> array.copyOf(size) })

@JvmName("toArray")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    // The caller's array is reused when large enough, with the slot after the last element set to
    // null; otherwise a new array of its component type is made by reflection.
    return a(collection,
        { if (array.size > 0) array.apply { this[0] = null } else array },
        { if (it <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, it) as Array<Any?> },
        { arr, size -> if (arr === array) { arr.apply { this[size] = null } } else arr.copyOf(size) })
}
