/*
 * Wraps a Go record of five strings, a timestamp plus Cd, Dq, Zq and Cq, behind native accessors
 * keyed by refnum. A proxy is either created with a fresh Go record from __New or built around a
 * refnum from Go, and trackGoRef registers it either way. equals compares the five values in
 * declaration order and hashCode combines them in that same order, so the two agree.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: JgcbRes
 */
public final class JgcbRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public JgcbRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *JgcbRes 类型的Java引用
     */
	public JgcbRes() {
		// Go allocates the record and returns its number; only then can this proxy be tracked
		// under it.
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 时间
     */ 
	public final native String getTimestamp();
	public final native void setTimestamp(String v);	

	public final native String getCd();
	public final native void setCd(String v);	

	public final native String getDq();
	public final native void setDq(String v);	

	public final native String getZq();
	public final native void setZq(String v);	

	public final native String getCq();
	public final native void setCq(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof JgcbRes)) {
			return false;
		}
		JgcbRes that = (JgcbRes)o;

		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		// A null timestamp on this side equals only a null on the other side, and a non-null one
		// goes through String.equals, which returns false for null.
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp)) {
			return false;
		}

		String thisCd = this.getCd();
		String thatCd = that.getCd();
		if (thisCd == null) {
			if (thatCd != null)
				return false;
		} else if (!thisCd.equals(thatCd)) {
			return false;
		}

		String thisDq = this.getDq();
		String thatDq = that.getDq();
		if (thisDq == null) {
			if (thatDq != null)
				return false;
		} else if (!thisDq.equals(thatDq)) {
			return false;
		}

		String thisZq = this.getZq();
		String thatZq = that.getZq();
		if (thisZq == null) {
			if (thatZq != null)
				return false;
		} else if (!thisZq.equals(thatZq)) {
			return false;
		}

		String thisCq = this.getCq();
		String thatCq = that.getCq();
		if (thisCq == null) {
			if (thatCq != null)
				return false;
		} else if (!thisCq.equals(thatCq)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getTimestamp(), getCd(), getDq(), getZq(), getCq()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("JgcbRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("Cd:").append(getCd()).append(",");
		b.append("Dq:").append(getDq()).append(",");
		b.append("Zq:").append(getZq()).append(",");
		b.append("Cq:").append(getCq()).append(",");
		// Each name is followed by its value and a comma, the last one too, e.g.
		// JgcbRes{Timestamp:t,Cd:a,Dq:b,Zq:c,Cq:d,}.
		return b.append("}").toString();
	}	

}
