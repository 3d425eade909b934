/*
 * Gives Java access to a Go record with three string fields: number, position and color. Values
 * are stored on the Go side and read or written through native methods keyed by the final refnum.
 * That refnum comes from __New for a new record or from Go for an existing one. Two proxies are
 * equal when the three strings match, whichever records they point to.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: JzRes
 */
public final class JzRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	/**
	 * Raises Go's count for this record and returns refnum, for use when the object is passed into
	 * Go.
	 */
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public JzRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *JzRes 类型的Java引用
     */
	public JzRes() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 数字
     */ 
	public final native String getNumber();
	public final native void setNumber(String v);	

    /**
     * 位置
     */ 
	public final native String getPosition();
	public final native void setPosition(String v);	

    /**
     * 颜色
     */ 
	public final native String getColor();
	public final native void setColor(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof JzRes)) {
			return false;
		}
		JzRes that = (JzRes)o;

		String thisNumber = this.getNumber();
		String thatNumber = that.getNumber();
		if (thisNumber == null) {
			if (thatNumber != null)
				return false;
		} else if (!thisNumber.equals(thatNumber)) {
			return false;
		}

		String thisPosition = this.getPosition();
		String thatPosition = that.getPosition();
		if (thisPosition == null) {
			if (thatPosition != null)
				return false;
		} else if (!thisPosition.equals(thatPosition)) {
			return false;
		}

		String thisColor = this.getColor();
		String thatColor = that.getColor();
		if (thisColor == null) {
			if (thatColor != null)
				return false;
		} else if (!thisColor.equals(thatColor)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		// The three values are hashed in equals order, and a null field contributes 0 to the
		// running hash.
		return Arrays.hashCode(new Object[] {getNumber(), getPosition(), getColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("JzRes").append("{");
		b.append("Number:").append(getNumber()).append(",");
		b.append("Position:").append(getPosition()).append(",");
		b.append("Color:").append(getColor()).append(",");
		return b.append("}").toString();
	}	

}
