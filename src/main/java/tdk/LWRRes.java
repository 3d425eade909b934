/*
 * Proxies a Go record of three strings, Lwr1, Lwr2 and a timestamp, reached only through native
 * getters and setters keyed by refnum. The refnum is final and comes from __New for a new record
 * or from Go for an existing one, and trackGoRef registers it in both constructors. equals and
 * hashCode use the same three fields in the same order.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: LWRRes
 */
public final class LWRRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	/**
	 * Adopts a record Go already holds, so no new Go record is allocated.
	 */
	public LWRRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *LWRRes 类型的Java引用
     */
	public LWRRes() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * LWR_1
     */ 
	public final native String getLwr1();
	public final native void setLwr1(String v);	

    /**
     * LWR_2
     */ 
	public final native String getLwr2();
	public final native void setLwr2(String v);	

    /**
     * 时间戳
     */ 
	public final native String getTimestamp();
	public final native void setTimestamp(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof LWRRes)) {
			return false;
		}
		LWRRes that = (LWRRes)o;

		// Each field is fetched from Go at the moment it is compared, and nothing is cached
		// between calls.
		String thisLwr1 = this.getLwr1();
		String thatLwr1 = that.getLwr1();
		if (thisLwr1 == null) {
			if (thatLwr1 != null)
				return false;
		} else if (!thisLwr1.equals(thatLwr1)) {
			return false;
		}

		String thisLwr2 = this.getLwr2();
		String thatLwr2 = that.getLwr2();
		if (thisLwr2 == null) {
			if (thatLwr2 != null)
				return false;
		} else if (!thisLwr2.equals(thatLwr2)) {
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
		return Arrays.hashCode(new Object[] {getLwr1(), getLwr2(), getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("LWRRes").append("{");
		b.append("Lwr1:").append(getLwr1()).append(",");
		b.append("Lwr2:").append(getLwr2()).append(",");
		// The result looks like LWRRes{Lwr1:a,Lwr2:b,Timestamp:t,}, with the trailing comma.
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}	

}
