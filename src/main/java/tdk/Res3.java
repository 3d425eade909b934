/*
 * Res3 holds only a refnum, and go.Seq uses that number to reach the object behind it. Value1,
 * Value2, Color, M7, M8, M9 and MColor are each read and written through native accessors. Its
 * toString, hashCode and equals are derived from the current values of those seven fields, not
 * from the refnum.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class Res3 implements Seq.Proxy {
	static {
		// Referencing Tdk here forces the Tdk class to be initialized as soon as Res3 is, ahead of
		// any native call.
		Tdk.touch();
	}

	public final int refnum;

	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	/**
	 * Used when the refnum is already known; the instance is tracked by Seq under it.
	 */
	public Res3(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * The no-argument form obtains a fresh refnum from native __New before registering.
	 */
	public Res3() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Res3").append("{");
		b.append("Value1:").append(getValue1()).append(",");
		b.append("Value2:").append(getValue2()).append(",");
		b.append("Color:").append(getColor()).append(",");
		b.append("M7:").append(getM7()).append(",");
		b.append("M8:").append(getM8()).append(",");
		b.append("M9:").append(getM9()).append(",");
		b.append("MColor:").append(getMColor()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		// The field order here matches equals, and each entry may be null, which Arrays.hashCode
		// accepts.
		return Arrays.hashCode(new Object[] {getValue1(), getValue2(), getColor(), getM7(), getM8(), getM9(), getMColor()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Res3)) {
			return false;
		}
		Res3 that = (Res3)o;
		// A null field equals only a null field. Otherwise String.equals decides, and the first
		// mismatch returns false. this's getter runs twice per field and that's getter runs once,
		// each a native call.
		if (this.getValue1()==null) {
			if (that.getValue1()!=null) {
				return false;
			}
		} else if (!this.getValue1().equals(that.getValue1())) {
			return false;
		}
		if (this.getValue2()==null) {
			if (that.getValue2()!=null) {
				return false;
			}
		} else if (!this.getValue2().equals(that.getValue2())) {
			return false;
		}
		if (this.getColor()==null) {
			if (that.getColor()!=null) {
				return false;
			}
		} else if (!this.getColor().equals(that.getColor())) {
			return false;
		}
		if (this.getM7()==null) {
			if (that.getM7()!=null) {
				return false;
			}
		} else if (!this.getM7().equals(that.getM7())) {
			return false;
		}
		if (this.getM8()==null) {
			if (that.getM8()!=null) {
				return false;
			}
		} else if (!this.getM8().equals(that.getM8())) {
			return false;
		}
		if (this.getM9()==null) {
			if (that.getM9()!=null) {
				return false;
			}
		} else if (!this.getM9().equals(that.getM9())) {
			return false;
		}
		if (this.getMColor()==null) {
			if (that.getMColor()!=null) {
				return false;
			}
		} else if (!this.getMColor().equals(that.getMColor())) {
			return false;
		}
		return true;
	}

	public native String getValue1();
	public native void setValue1(String v);

	public native String getValue2();
	public native void setValue2(String v);

	public native String getColor();
	public native void setColor(String v);

	public native String getM7();
	public native void setM7(String v);

	public native String getM8();
	public native void setM8(String v);

	public native String getM9();
	public native void setM9(String v);

	public native String getMColor();
	public native void setMColor(String v);

}
