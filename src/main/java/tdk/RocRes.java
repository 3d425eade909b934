/*
 * RocRes is a Seq.Proxy whose state is Roc, RocMa and Timestamp, kept as strings on the native
 * side behind refnum and reached through native getters and setters. Equality and hashing use
 * those three values, not the refnum.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class RocRes implements Seq.Proxy {
	static {
		Tdk.touch();
	}

	public final int refnum;

	/**
	 * Registers one more reference for refnum with Seq and hands the number back to the caller.
	 */
	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	public RocRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public RocRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		// Example: Roc "1", RocMa null and Timestamp "t" yield
		// RocRes{Roc:1,RocMa:null,Timestamp:t,}.
		b.append("RocRes").append("{");
		b.append("Roc:").append(getRoc()).append(",");
		b.append("RocMa:").append(getRocMa()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getRoc(), getRocMa(), getTimestamp()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof RocRes)) {
			return false;
		}
		RocRes that = (RocRes)o;
		// Each field check treats two nulls as equal and returns false on the first difference.
		if (this.getRoc()==null) {
			if (that.getRoc()!=null) {
				return false;
			}
		} else if (!this.getRoc().equals(that.getRoc())) {
			return false;
		}
		if (this.getRocMa()==null) {
			if (that.getRocMa()!=null) {
				return false;
			}
		} else if (!this.getRocMa().equals(that.getRocMa())) {
			return false;
		}
		if (this.getTimestamp()==null) {
			if (that.getTimestamp()!=null) {
				return false;
			}
		} else if (!this.getTimestamp().equals(that.getTimestamp())) {
			return false;
		}
		return true;
	}

	public native String getRoc();
	public native void setRoc(String v);

	public native String getRocMa();
	public native void setRocMa(String v);

	public native String getTimestamp();
	public native void setTimestamp(String v);

}
