/*
 * Proxy that holds only a refnum handle to a native object and no readable fields, so it can be
 * created and registered but carries no data on the Java side.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class BasicFn implements Seq.Proxy {
    static {
        Tdk.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return (refnum);
    }

    public BasicFn(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public BasicFn() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    // Common methods for java.lang.Object
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BasicFn").append("{");
        return b.append("}").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BasicFn)) {
            return false;
        }
        BasicFn that = (BasicFn) o;
        // There are no fields to compare, so any two BasicFn instances are equal, whatever their
        // refnums.
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing an empty array gives 1, so every instance has hash 1, which agrees with equals.
        return Arrays.hashCode(new Object[]{});
    }
}
