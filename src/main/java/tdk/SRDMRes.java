/*
 * SRDMRes proxies a native object holding Srdm, Asrdm and Timestamp as strings and keeps only the
 * refnum that go.Seq uses to find it. Reads and writes go through native methods. equals and
 * hashCode compare those three values, not the refnum.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SRDMRes implements Seq.Proxy {
	static {
		// Triggers Tdk's class initialization before any native method of this class runs.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	/**
	 * Adopts an existing refnum; trackGoRef ties this instance to it in Seq.
	 */
	public SRDMRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public SRDMRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("SRDMRes").append("{");
		b.append("Srdm:").append(getSrdm()).append(",");
		b.append("Asrdm:").append(getAsrdm()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		// Matches equals field for field, so instances that compare equal give the same hash.
		return Arrays.hashCode(new Object[] {getSrdm(), getAsrdm(), getTimestamp()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof SRDMRes)) {
			return false;
		}
		SRDMRes that = (SRDMRes)o;
		// A null on one side is equal only to a null on the other; any difference returns false at
		// once.
		if (this.getSrdm()==null) {
			if (that.getSrdm()!=null) {
				return false;
			}
		} else if (!this.getSrdm().equals(that.getSrdm())) {
			return false;
		}
		if (this.getAsrdm()==null) {
			if (that.getAsrdm()!=null) {
				return false;
			}
		} else if (!this.getAsrdm().equals(that.getAsrdm())) {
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

	public native String getSrdm();
	public native void setSrdm(String v);

	public native String getAsrdm();
	public native void setAsrdm(String v);

	public native String getTimestamp();
	public native void setTimestamp(String v);

}
