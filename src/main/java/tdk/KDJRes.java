/*
 * Holds KDJ indicator values from Go: K, D, J and a timestamp, all as strings, read and written by
 * native methods through refnum. A proxy either allocates its Go record with __New or wraps one Go
 * already has, and trackGoRef links the two in both cases. Equality is by the four string values
 * in the order K, D, J, timestamp, which hashCode and toString share.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * KDJ指标
 *
 * Go struct: KDJRes
 */
public final class KDJRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	/**
	 * Increments Go's reference count for this record and returns refnum, ready to pass to Go.
	 */
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public KDJRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *KDJRes 类型的Java引用
     */
	public KDJRes() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * K
     */ 
	public final native String getK();
	public final native void setK(String v);	

    /**
     * D
     */ 
	public final native String getD();
	public final native void setD(String v);	

    /**
     * J
     */ 
	public final native String getJ();
	public final native void setJ(String v);	

    /**
     * 时间戳
     */ 
	public final native String getTimestamp();
	public final native void setTimestamp(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof KDJRes)) {
			return false;
		}
		KDJRes that = (KDJRes)o;

		String thisK = this.getK();
		String thatK = that.getK();
		// Null-safe check: two nulls match, one null fails, otherwise String.equals decides.
		if (thisK == null) {
			if (thatK != null)
				return false;
		} else if (!thisK.equals(thatK)) {
			return false;
		}

		String thisD = this.getD();
		String thatD = that.getD();
		if (thisD == null) {
			if (thatD != null)
				return false;
		} else if (!thisD.equals(thatD)) {
			return false;
		}

		String thisJ = this.getJ();
		String thatJ = that.getJ();
		if (thisJ == null) {
			if (thatJ != null)
				return false;
		} else if (!thisJ.equals(thatJ)) {
			return false;
		}

		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getK(), getD(), getJ(), getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("KDJRes").append("{");
		b.append("K:").append(getK()).append(",");
		b.append("D:").append(getD()).append(",");
		b.append("J:").append(getJ()).append(",");
		// The output ends with a comma before the closing brace, e.g.
		// KDJRes{K:80,D:75,J:90,Timestamp:t,}.
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}	

}
