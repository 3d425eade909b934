package com.syvenex.jrwx.view

import android.graphics.Paint
import chart.ChartColors
import kotlin.math.abs

class ColorsStickChart {

    /**
     * Both casts throw ClassCastException if an element is not ColorData; compareValues orders a
     * null value3 before any non-null one.
     */
    class ItemFloatComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData
            o2 as ColorData
            return compareValues(o1.value3, o2.value3)
        }
    }

    /**
     * Same as ItemFloatComparator, but for ColorData1 keyed on value2.
     */
    class PointFloatComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData1
            o2 as ColorData1
            return compareValues(o1.value2, o2.value2)
        }
    }

    class ItemIntComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData
            o2 as ColorData
            return compareValues(o1.sort, o2.sort)
        }
    }

    class PointIntComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as ColorData1
            o2 as ColorData1
            return compareValues(o1.sort, o2.sort)
        }
    }

    object StrokePaintFactory : () -> Paint {
        override fun invoke(): Paint {
            val paint = Paint()
            paint.strokeWidth = ChartColors.lineWidth
            return paint
        }
    }

    object RangeAdjusters {
        /** Widens the range so that it is symmetric around [center]. */
        class CenterBalanceAdjuster(
            private val center: Float
        ) : MinMaxValueChanger {
            /**
             * Moves the nearer bound out so both sit equally far from center, e.g. center 0, min
             * -2, max 5 gives min -5, max 5.
             */
            override fun adjustRange(minValue: Double, maxValue: Double): Array<Double> {
                var min = minValue
                var max = maxValue
                if (abs(max - center) > abs(min - center)) {
                    min -= abs(max - center) - abs(min - center)
                } else if (abs(max - center) != abs(min - center)) {
                    max += abs(min - center) - abs(max - center)
                } else {
                    max += 1
                    min -= 1
                }
                return arrayOf(min, max)
            }
        }

        class FixedStartAdjuster(
            private val start: Float
        ) : MinMaxValueChanger {
            /**
             * minValue is always ignored.
             */
            override fun adjustRange(minValue: Double, maxValue: Double): Array<Double> =
                arrayOf(start.toDouble(), maxValue)
        }
    }
}
