/*
 * SlddRes is a go.Seq proxy for a native object holding six strings: F, K, W, GreenValue, RedValue
 * and Timestamp. Java keeps only the refnum, registered with Seq by either constructor. Each field
 * is read and written through a native getter and setter. toString, hashCode and equals combine
 * the six current values, so two instances with different refnums compare equal when those values
 * match.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SlddRes implements Seq.Proxy {
	static {
		// Causes the Tdk class to initialize before this class's constructors or native methods
		// can run.
		Tdk.touch();
	}

	public final int refnum;

	/**
	 * Increments Seq's count for refnum and returns the number, as Seq.Proxy requires.
	 */
	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
			}

	/**
	 * Binds to an object that already has this refnum and registers the instance with Seq.
	 */
	public SlddRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * Without an argument, a new backing object is made through native __New first.
	 */
	public SlddRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	public static native int __New();


	public String toString() {
		StringBuilder b = new StringBuilder();
		// For F "1", K "2" and every other field null, the result is
		// SlddRes{F:1,K:2,W:null,GreenValue:null,RedValue:null,Timestamp:null,}.
		b.append("SlddRes").append("{");
		b.append("F:").append(getF()).append(",");
		b.append("K:").append(getK()).append(",");
		b.append("W:").append(getW()).append(",");
		b.append("GreenValue:").append(getGreenValue()).append(",");
		b.append("RedValue:").append(getRedValue()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		return b.append("}").toString();
	}

	@Override public int hashCode() {
		// Hashes the six fields equals checks. Because setters can change them, the hash can
		// differ between calls on the same instance.
		return Arrays.hashCode(new Object[] {getF(), getK(), getW(), getGreenValue(), getRedValue(), getTimestamp()});
	}

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof SlddRes)) {
			return false;
		}
		SlddRes that = (SlddRes)o;
		// Each of the six checks treats null as equal only to null and otherwise uses
		// String.equals. The first difference ends the comparison with false.
		if (this.getF()==null) {
			if (that.getF()!=null) {
				return false;
			}
		} else if (!this.getF().equals(that.getF())) {
			return false;
		}
		if (this.getK()==null) {
			if (that.getK()!=null) {
				return false;
			}
		} else if (!this.getK().equals(that.getK())) {
			return false;
		}
		if (this.getW()==null) {
			if (that.getW()!=null) {
				return false;
			}
		} else if (!this.getW().equals(that.getW())) {
			return false;
		}
		if (this.getGreenValue()==null) {
			if (that.getGreenValue()!=null) {
				return false;
			}
		} else if (!this.getGreenValue().equals(that.getGreenValue())) {
			return false;
		}
		if (this.getRedValue()==null) {
			if (that.getRedValue()!=null) {
				return false;
			}
		} else if (!this.getRedValue().equals(that.getRedValue())) {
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

	public native String getF();
	public native void setF(String v);

	public native String getK();
	public native void setK(String v);

	public native String getW();
	public native void setW(String v);

	public native String getGreenValue();
	public native void setGreenValue(String v);

	public native String getRedValue();
	public native void setRedValue(String v);

	public native String getTimestamp();
	public native void setTimestamp(String v);

}
