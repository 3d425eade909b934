/*
 * Wraps a Go record of three strings (timestamp, V1, V2) and two longs (Icon1, Icon2), with each
 * accessor a native call on refnum. The proxy is backed either by a new Go record from __New or by
 * one Go already holds, and it is registered with Seq either way. equals checks the strings
 * null-safely and the longs by value, stopping at the first difference.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: KjzqRes
 */
public final class KjzqRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public KjzqRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *KjzqRes 类型的Java引用
     */
	public KjzqRes() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 时间戳
     */ 
	public final native String getTimestamp();
	public final native void setTimestamp(String v);	

	public final native String getV1();
	public final native void setV1(String v);	

	public final native String getV2();
	public final native void setV2(String v);	

	public final native long getIcon1();
	public final native void setIcon1(long v);	

	public final native long getIcon2();
	public final native void setIcon2(long v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof KjzqRes)) {
			return false;
		}
		KjzqRes that = (KjzqRes)o;

		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp)) {
			return false;
		}

		String thisV1 = this.getV1();
		String thatV1 = that.getV1();
		if (thisV1 == null) {
			if (thatV1 != null)
				return false;
		} else if (!thisV1.equals(thatV1)) {
			return false;
		}

		String thisV2 = this.getV2();
		String thatV2 = that.getV2();
		if (thisV2 == null) {
			if (thatV2 != null)
				return false;
		} else if (!thisV2.equals(thatV2)) {
			return false;
		}

		// Icon1 and Icon2 are primitive longs, so != compares their values directly and no null
		// case arises.
		if (this.getIcon1() != that.getIcon1()) {
			return false;
		}

		if (this.getIcon2() != that.getIcon2()) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		// Strings and boxed longs are hashed together in the order equals uses, so equal proxies
		// get equal hashes.
		return Arrays.hashCode(new Object[] {getTimestamp(), getV1(), getV2(), getIcon1(), getIcon2()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("KjzqRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("V1:").append(getV1()).append(",");
		b.append("V2:").append(getV2()).append(",");
		// Longs print as decimal, e.g. Icon1:3, and the last field still gets a trailing comma.
		b.append("Icon1:").append(getIcon1()).append(",");
		b.append("Icon2:").append(getIcon2()).append(",");
		return b.append("}").toString();
	}	

}
