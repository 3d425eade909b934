/*
 * Wraps a native record of three strings, Cmo, MaCmo and Timestamp, addressed by an int reference
 * number. Every accessor is a native call. Both constructors register the wrapper with go.Seq.
 * equals, hashCode and toString read the fields in declaration order.
 */
package tdk;

public final class CmoRes implements go.Seq.Proxy
{
	static {
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Adopts a reference number that already exists; no new record is made here.
	 */
	public CmoRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getCmo();
	public final native void setCmo(String v);

	public CmoRes() {
		// The no-argument form gets a new record number from __New before registering it.
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getMaCmo();
	public final native void setMaCmo(String v);

	public final native String getTimestamp();
	public final native void setTimestamp(String v);

	@Override public boolean equals(Object o) {
		// Returns false at the first field that differs. Null equals only null, and identical
		// strings match whatever the reference numbers are.
		if (o == null || !(o instanceof CmoRes)) {
			return false;
		}
		CmoRes that = (CmoRes)o;
		String thisCmo = this.getCmo();
		String thatCmo = that.getCmo();
		if (thisCmo == null) {
			if (thatCmo != null) {
				return false;
			}
		} else if (!thisCmo.equals(thatCmo)) {
			return false;
		}
		String thisMaCmo = this.getMaCmo();
		String thatMaCmo = that.getMaCmo();
		if (thisMaCmo == null) {
			if (thatMaCmo != null) {
				return false;
			}
		} else if (!thisMaCmo.equals(thatMaCmo)) {
			return false;
		}
		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		if (thisTimestamp == null) {
			if (thatTimestamp != null) {
				return false;
			}
		} else if (!thisTimestamp.equals(thatTimestamp)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {this.getCmo(), this.getMaCmo(), this.getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CmoRes").append("{");
		b.append("Cmo:").append(this.getCmo()).append(",");
		b.append("MaCmo:").append(this.getMaCmo()).append(",");
		// For Cmo "x", MaCmo null and Timestamp "t", the result is
		// CmoRes{Cmo:x,MaCmo:null,Timestamp:t,}. Note the comma after the last field.
		b.append("Timestamp:").append(this.getTimestamp()).append(",");
		return b.append("}").toString();
	}
}
