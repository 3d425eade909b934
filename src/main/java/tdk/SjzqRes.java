/*
 * SjzqRes is a Seq.Proxy over a native object with three string fields: Timestamp, Color and
 * Value. Java keeps just the refnum registered with go.Seq. toString, hashCode and equals each
 * fetch the fields through native getters on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SjzqRes implements Seq.Proxy {
	static {
		// Touching Tdk here makes its class initialize first.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	/**
	 * For a refnum obtained elsewhere; the instance is tracked under that number.
	 */
	public SjzqRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public SjzqRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		// With Timestamp "t", Color null and Value "5", this produces
		// SjzqRes{Timestamp:t,Color:null,Value:5,}.
		b.append("SjzqRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("Color:").append(getColor()).append(",");
		b.append("Value:").append(getValue()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getTimestamp(), getColor(), getValue()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof SjzqRes)) {
			return false;
		}
		SjzqRes that = (SjzqRes)o;
		// Fields are compared in the order Timestamp, Color, Value, stopping at the first
		// mismatch; a null matches only null.
		if (this.getTimestamp()==null) {
			if (that.getTimestamp()!=null) {
				return false;
			}
		} else if (!this.getTimestamp().equals(that.getTimestamp())) {
			return false;
		}
		if (this.getColor()==null) {
			if (that.getColor()!=null) {
				return false;
			}
		} else if (!this.getColor().equals(that.getColor())) {
			return false;
		}
		if (this.getValue()==null) {
			if (that.getValue()!=null) {
				return false;
			}
		} else if (!this.getValue().equals(that.getValue())) {
			return false;
		}
		return true;
	}

	public native String getTimestamp();
	public native void setTimestamp(String v);

	public native String getColor();
	public native void setColor(String v);

	public native String getValue();
	public native void setValue(String v);

}
