/*
 * Wraps a native record of three strings, Date, Value and Positon, reached through an int
 * reference number. Every accessor is a native call. The constructors register the wrapper with
 * go.Seq. equals, hashCode and toString all use the order Date, Value, Positon.
 */
package tdk;

public final class DGRes implements go.Seq.Proxy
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
	 * Adopts a reference number that already exists and tracks it with go.Seq.
	 */
	public DGRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getDate();
	public final native void setDate(String v);

	/**
	 * Creates a new record through __New before tracking it.
	 */
	public DGRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getPositon();
	public final native void setPositon(String v);

	public final native String getValue();
	public final native void setValue(String v);

	@Override public boolean equals(Object o) {
		// Returns false at the first string that differs. Null matches only null.
		if (o == null || !(o instanceof DGRes)) {
			return false;
		}
		DGRes that = (DGRes)o;
		String thisDate = this.getDate();
		String thatDate = that.getDate();
		if (thisDate == null) {
			if (thatDate != null) {
				return false;
			}
		} else if (!thisDate.equals(thatDate)) {
			return false;
		}
		String thisValue = this.getValue();
		String thatValue = that.getValue();
		if (thisValue == null) {
			if (thatValue != null) {
				return false;
			}
		} else if (!thisValue.equals(thatValue)) {
			return false;
		}
		String thisPositon = this.getPositon();
		String thatPositon = that.getPositon();
		if (thisPositon == null) {
			if (thatPositon != null) {
				return false;
			}
		} else if (!thisPositon.equals(thatPositon)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Uses the same field order as equals, so equal instances hash equally.
		return java.util.Arrays.hashCode(new Object[] {this.getDate(), this.getValue(), this.getPositon()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DGRes").append("{");
		// For Date "d", Value "v" and Positon null, the output is
		// DGRes{Date:d,Value:v,Positon:null,}.
		b.append("Date:").append(this.getDate()).append(",");
		b.append("Value:").append(this.getValue()).append(",");
		b.append("Positon:").append(this.getPositon()).append(",");
		return b.append("}").toString();
	}
}
