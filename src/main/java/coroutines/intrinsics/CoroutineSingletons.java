/*
 * Three fixed marker constants; CoroutineIntrinsics hands out COROUTINE_SUSPENDED as a plain
 * Object.
 */
package coroutines.intrinsics;

import stdlib.PublishedApi;
import stdlib.SinceKotlin;

@SinceKotlin(version = "1.3")
@PublishedApi
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private CoroutineSingletons() {
    }
}
