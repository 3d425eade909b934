/*
 * Wraps a native record holding two strings, Cci and Timestamp, which is reached through an int
 * reference number. Each getter and setter is a native call, so no field value is stored in Java.
 * Both constructors register the wrapper with go.Seq. equals, hashCode and toString all read the
 * fields through the getters in one fixed order: Cci, then Timestamp.
 */
package tdk;

public final class CciRes implements go.Seq.Proxy
{
	static {
		// Runs once when the class loads, before any constructor or native accessor below can be
		// used.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps a reference number that already exists instead of creating a record; trackGoRef ties
	 * this wrapper to that number.
	 */
	public CciRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public CciRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getCci();
	public final native void setCci(String v);

	public final native String getTimestamp();
	public final native void setTimestamp(String v);

	@Override public boolean equals(Object o) {
		// Two wrappers around different reference numbers are equal when both strings match. A
		// null field matches only null.
		if (o == null || !(o instanceof CciRes)) {
			return false;
		}
		CciRes that = (CciRes)o;
		String thisCci = this.getCci();
		String thatCci = that.getCci();
		if (thisCci == null) {
			if (thatCci != null) {
				return false;
			}
		} else if (!thisCci.equals(thatCci)) {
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
		return java.util.Arrays.hashCode(new Object[] {this.getCci(), this.getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CciRes").append("{");
		b.append("Cci:").append(this.getCci()).append(",");
		b.append("Timestamp:").append(this.getTimestamp()).append(",");
		return b.append("}").toString();
	}
}
