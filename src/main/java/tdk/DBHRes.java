/*
 * Wraps a native record of four strings, YH, EH, SH and Timestamp, addressed by an int reference
 * number. Every accessor is native. Both constructors register the wrapper with go.Seq. equals,
 * hashCode and toString all use the order YH, EH, SH, Timestamp, not the declaration order.
 */
package tdk;

public final class DBHRes implements go.Seq.Proxy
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
	 * Wraps a reference number that already exists; it does not create a record.
	 */
	public DBHRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	/**
	 * Gets a new record number from __New, then tracks it.
	 */
	public DBHRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getEH();
	public final native void setEH(String v);

	public final native String getSH();
	public final native void setSH(String v);

	public final native String getTimestamp();
	public final native void setTimestamp(String v);

	public final native String getYH();
	public final native void setYH(String v);

	@Override public boolean equals(Object o) {
		// Checks YH, then EH, SH and Timestamp, and returns false at the first mismatch. Null
		// equals only null.
		if (o == null || !(o instanceof DBHRes)) {
			return false;
		}
		DBHRes that = (DBHRes)o;
		String thisYH = this.getYH();
		String thatYH = that.getYH();
		if (thisYH == null) {
			if (thatYH != null) {
				return false;
			}
		} else if (!thisYH.equals(thatYH)) {
			return false;
		}
		String thisEH = this.getEH();
		String thatEH = that.getEH();
		if (thisEH == null) {
			if (thatEH != null) {
				return false;
			}
		} else if (!thisEH.equals(thatEH)) {
			return false;
		}
		String thisSH = this.getSH();
		String thatSH = that.getSH();
		if (thisSH == null) {
			if (thatSH != null) {
				return false;
			}
		} else if (!thisSH.equals(thatSH)) {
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
		// Uses the same field order as equals, so equal wrappers hash alike.
		return java.util.Arrays.hashCode(new Object[] {this.getYH(), this.getEH(), this.getSH(), this.getTimestamp()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DBHRes").append("{");
		// For example, with all four fields null the output is
		// DBHRes{YH:null,EH:null,SH:null,Timestamp:null,}.
		b.append("YH:").append(this.getYH()).append(",");
		b.append("EH:").append(this.getEH()).append(",");
		b.append("SH:").append(this.getSH()).append(",");
		b.append("Timestamp:").append(this.getTimestamp()).append(",");
		return b.append("}").toString();
	}
}
