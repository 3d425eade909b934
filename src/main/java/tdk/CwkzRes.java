/*
 * Wraps a native record with a single string, Value, reached through an int reference number. The
 * wrapper is registered with go.Seq on construction, and equality, hashing and text output use
 * Value alone.
 */
package tdk;

public final class CwkzRes implements go.Seq.Proxy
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
	 * Adopts a reference number that already exists and tracks it.
	 */
	public CwkzRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public CwkzRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getValue();
	public final native void setValue(String v);

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CwkzRes)) {
			return false;
		}
		CwkzRes that = (CwkzRes)o;
		String thisValue = this.getValue();
		String thatValue = that.getValue();
		if (thisValue == null) {
			if (thatValue != null) {
				return false;
			}
		} else if (!thisValue.equals(thatValue)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Hashing a one-element array gives 31 plus the string's hash, or exactly 31 when Value is
		// null.
		return java.util.Arrays.hashCode(new Object[] {this.getValue()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CwkzRes").append("{");
		b.append("Value:").append(this.getValue()).append(",");
		return b.append("}").toString();
	}
}
