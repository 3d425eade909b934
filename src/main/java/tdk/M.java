/*
 * Java handle to a Go record pairing a long time with a double value, both read and written
 * through native calls on refnum. Equality compares the two numbers directly, and hashCode boxes
 * them in that same order.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * 时间戳与值
 *
 * Go struct: M
 */
public final class M implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public M(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *M 类型的Java引用
     */
	public M() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 时间戳
     */ 
	public final native long getTime();
	public final native void setTime(long v);	

    /**
     * 值
     */ 
	public final native double getVal();
	public final native void setVal(double v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof M)) {
			return false;
		}
		M that = (M)o;

		if (this.getTime() != that.getTime()) {
			return false;
		}

		// Doubles are compared with !=, so the values must be identical numbers; for example, 0.1
		// + 0.2 and 0.3 count as different.
		if (this.getVal() != that.getVal()) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getTime(), getVal()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("M").append("{");
		b.append("Time:").append(getTime()).append(",");
		// Prints, for example, M{Time:5,Val:1.5,}.
		b.append("Val:").append(getVal()).append(",");
		return b.append("}").toString();
	}	

}
