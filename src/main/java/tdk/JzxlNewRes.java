/*
 * Proxies a Go record holding a long timestamp and two strings, Singal and color, all read and
 * written through native calls on refnum. Construction either allocates a new Go record via __New
 * or wraps a refnum from Go, then registers it with Seq. equals, hashCode and toString all follow
 * the order timestamp, Singal, color.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: JzxlNewRes
 */
public final class JzxlNewRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	public final int refnum;
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public JzxlNewRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *JzxlNewRes 类型的Java引用
     */
	public JzxlNewRes() {
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 时间戳
     */ 
	public final native long getTimestamp();
	public final native void setTimestamp(long v);	

    /**
     * 信号
     */ 
	public final native String getSingal();
	public final native void setSingal(String v);	

    /**
     * 颜色
     */ 
	public final native String getColor();
	public final native void setColor(String v);	

	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof JzxlNewRes)) {
			return false;
		}
		JzxlNewRes that = (JzxlNewRes)o;

		// The timestamp is a long, so it is compared by value with != before the two string fields
		// are fetched.
		if (this.getTimestamp() != that.getTimestamp()) {
			return false;
		}

		String thisSingal = this.getSingal();
		String thatSingal = that.getSingal();
		if (thisSingal == null) {
			if (thatSingal != null)
				return false;
		} else if (!thisSingal.equals(thatSingal)) {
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
		// The long timestamp is boxed to Long so Arrays.hashCode can mix it with the strings.
		return Arrays.hashCode(new Object[] {getTimestamp(), getSingal(), getColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("JzxlNewRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("Singal:").append(getSingal()).append(",");
		b.append("Color:").append(getColor()).append(",");
		return b.append("}").toString();
	}	

}
