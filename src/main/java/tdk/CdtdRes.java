/*
 * Wraps a native record of four strings, reached through an int reference number. The strings form
 * two value and colour pairs, BIcon and SIcon. Every getter and setter is native, so each read
 * goes into native code. Construction registers the wrapper with go.Seq. Equality, hashing and
 * text output all handle the four fields in one order, which differs from the order they are
 * declared in.
 */
package tdk;

public final class CdtdRes implements go.Seq.Proxy
{
	static {
		// Static initialiser that runs Tdk.touch() once at class load, ahead of any native call
		// below.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps an existing reference number without creating a record; trackGoRef ties this wrapper
	 * to that number.
	 */
	public CdtdRes(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

	public final native String getBIconColor();
	public final native void setBIconColor(String v);

	public final native String getBIconValue();
	public final native void setBIconValue(String v);

	/**
	 * Gets a new record number from __New, then tracks it the same way as the wrapping
	 * constructor.
	 */
	public CdtdRes() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public static native int __New();

	public final native String getSIconColor();
	public final native void setSIconColor(String v);

	public final native String getSIconValue();
	public final native void setSIconValue(String v);

	@Override public boolean equals(Object o) {
		// Compares the fields in the order BIconValue, BIconColor, SIconValue, SIconColor and
		// returns false at the first mismatch. A null field matches only null.
		if (o == null || !(o instanceof CdtdRes)) {
			return false;
		}
		CdtdRes that = (CdtdRes)o;
		String thisBIconValue = this.getBIconValue();
		String thatBIconValue = that.getBIconValue();
		if (thisBIconValue == null) {
			if (thatBIconValue != null) {
				return false;
			}
		} else if (!thisBIconValue.equals(thatBIconValue)) {
			return false;
		}
		String thisBIconColor = this.getBIconColor();
		String thatBIconColor = that.getBIconColor();
		if (thisBIconColor == null) {
			if (thatBIconColor != null) {
				return false;
			}
		} else if (!thisBIconColor.equals(thatBIconColor)) {
			return false;
		}
		String thisSIconValue = this.getSIconValue();
		String thatSIconValue = that.getSIconValue();
		if (thisSIconValue == null) {
			if (thatSIconValue != null) {
				return false;
			}
		} else if (!thisSIconValue.equals(thatSIconValue)) {
			return false;
		}
		String thisSIconColor = this.getSIconColor();
		String thatSIconColor = that.getSIconColor();
		if (thisSIconColor == null) {
			if (thatSIconColor != null) {
				return false;
			}
		} else if (!thisSIconColor.equals(thatSIconColor)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Hashes the four strings in the same order equals uses, so equal wrappers give equal
		// hashes even when their reference numbers differ.
		return java.util.Arrays.hashCode(new Object[] {this.getBIconValue(), this.getBIconColor(), this.getSIconValue(), this.getSIconColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CdtdRes").append("{");
		b.append("BIconValue:").append(this.getBIconValue()).append(",");
		b.append("BIconColor:").append(this.getBIconColor()).append(",");
		b.append("SIconValue:").append(this.getSIconValue()).append(",");
		b.append("SIconColor:").append(this.getSIconColor()).append(",");
		return b.append("}").toString();
	}
}
