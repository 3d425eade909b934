/*
 * Wraps a native record of two strings, Flag and Date, addressed by an int reference number. Both
 * constructors register the wrapper with go.Seq. equals, hashCode and toString read Flag first and
 * then Date.
 */
package tdk;

public final class DKTDDRes implements go.Seq.Proxy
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
	 * Wraps a reference number that already exists and registers it.
	 */
	public DKTDDRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getDate();
	public final native void setDate(String v);

	public final native String getFlag();
	public final native void setFlag(String v);

	/**
	 * Gets a new record number from __New, then registers it.
	 */
	public DKTDDRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	@Override public boolean equals(Object o) {
		// Compares Flag, then Date, and returns false at the first mismatch. Null matches only
		// null.
		if (o == null || !(o instanceof DKTDDRes)) {
			return false;
		}
		DKTDDRes that = (DKTDDRes)o;
		String thisFlag = this.getFlag();
		String thatFlag = that.getFlag();
		if (thisFlag == null) {
			if (thatFlag != null) {
				return false;
			}
		} else if (!thisFlag.equals(thatFlag)) {
			return false;
		}
		String thisDate = this.getDate();
		String thatDate = that.getDate();
		if (thisDate == null) {
			if (thatDate != null) {
				return false;
			}
		} else if (!thisDate.equals(thatDate)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {this.getFlag(), this.getDate()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DKTDDRes").append("{");
		// For Flag "f" and Date null, the output is DKTDDRes{Flag:f,Date:null,}.
		b.append("Flag:").append(this.getFlag()).append(",");
		b.append("Date:").append(this.getDate()).append(",");
		return b.append("}").toString();
	}
}
