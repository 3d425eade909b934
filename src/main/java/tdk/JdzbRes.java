/*
 * Java handle onto a Go record of fourteen string fields: a timestamp, line value and color, icon
 * value and icon string, JYS, Kxs, ZQL, SYL with its color, SY with its color, and text value and
 * color. Every accessor is native and reads or writes the Go copy addressed by refnum, so nothing
 * is cached in Java. Construction either allocates a new Go record through __New or adopts a
 * refnum Go supplies, and in both cases trackGoRef links that refnum to this object. equals,
 * hashCode and toString each walk all fourteen fields in one fixed order.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

/**
 * Go struct: JdzbRes
 */
public final class JdzbRes implements Seq.Proxy
{
	static { Tdk.touch(); }	
	/**
	 * Set once in a constructor and final, so a proxy stays bound to the same Go record.
	 */
	public final int refnum;
	/**
	 * Raises the Go-side reference count for refnum and returns it, for use when this object is
	 * handed to Go.
	 */
	@Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
	public JdzbRes(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}	
    /**
     * 制造一个 tdk *JdzbRes 类型的Java引用
     */
	public JdzbRes() {
		// The new refnum comes from Go first, and tracking it afterwards ties the Go record to
		// this Java object.
		refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	public static native int __New();
	
    /**
     * 时间 字符串
     */ 
	public final native String getTimestamp();
	/**
	 * Setters write into the Go record at once, so later getters, equals and hashCode see the new
	 * value.
	 */
	public final native void setTimestamp(String v);	

    /**
     * 线条值
     */ 
	public final native String getLineValue();
	public final native void setLineValue(String v);	

    /**
     * 线条颜色
     */ 
	public final native String getLineColor();
	public final native void setLineColor(String v);	

    /**
     * 散点值
     */ 
	public final native String getIconValue();
	public final native void setIconValue(String v);	

    /**
     * 散点字型 
     */ 
	public final native String getIconStr();
	public final native void setIconStr(String v);	

	public final native String getJYS();
	public final native void setJYS(String v);	

	public final native String getKxs();
	public final native void setKxs(String v);	

	public final native String getZQL();
	public final native void setZQL(String v);	

	public final native String getSYL();
	public final native void setSYL(String v);	

	public final native String getSYLColor();
	public final native void setSYLColor(String v);	

	public final native String getSY();
	public final native void setSY(String v);	

	public final native String getSYColor();
	public final native void setSYColor(String v);	

    /**
     * 文本 
     */ 
	public final native String getTextValue();
	public final native void setTextValue(String v);	

    /**
     * 文本颜色 
     */ 
	public final native String getTextColor();
	public final native void setTextColor(String v);	

	/**
	 * Stops at the first field that differs: a mismatch in the timestamp costs two native calls,
	 * while a full match costs twenty-eight, two per field.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof JdzbRes)) {
			return false;
		}
		// This cast cannot fail, since the check above rejected every non-JdzbRes.
		JdzbRes that = (JdzbRes)o;

		String thisTimestamp = this.getTimestamp();
		String thatTimestamp = that.getTimestamp();
		// The same null-safe pattern is used for each field below: two nulls match, one null
		// fails, otherwise String.equals decides.
		if (thisTimestamp == null) {
			if (thatTimestamp != null)
				return false;
		} else if (!thisTimestamp.equals(thatTimestamp)) {
			return false;
		}

		String thisLineValue = this.getLineValue();
		String thatLineValue = that.getLineValue();
		if (thisLineValue == null) {
			if (thatLineValue != null)
				return false;
		} else if (!thisLineValue.equals(thatLineValue)) {
			return false;
		}

		String thisLineColor = this.getLineColor();
		String thatLineColor = that.getLineColor();
		if (thisLineColor == null) {
			if (thatLineColor != null)
				return false;
		} else if (!thisLineColor.equals(thatLineColor)) {
			return false;
		}

		String thisIconValue = this.getIconValue();
		String thatIconValue = that.getIconValue();
		if (thisIconValue == null) {
			if (thatIconValue != null)
				return false;
		} else if (!thisIconValue.equals(thatIconValue)) {
			return false;
		}

		String thisIconStr = this.getIconStr();
		String thatIconStr = that.getIconStr();
		if (thisIconStr == null) {
			if (thatIconStr != null)
				return false;
		} else if (!thisIconStr.equals(thatIconStr)) {
			return false;
		}

		String thisJYS = this.getJYS();
		String thatJYS = that.getJYS();
		if (thisJYS == null) {
			if (thatJYS != null)
				return false;
		} else if (!thisJYS.equals(thatJYS)) {
			return false;
		}

		String thisKxs = this.getKxs();
		String thatKxs = that.getKxs();
		if (thisKxs == null) {
			if (thatKxs != null)
				return false;
		} else if (!thisKxs.equals(thatKxs)) {
			return false;
		}

		String thisZQL = this.getZQL();
		String thatZQL = that.getZQL();
		if (thisZQL == null) {
			if (thatZQL != null)
				return false;
		} else if (!thisZQL.equals(thatZQL)) {
			return false;
		}

		String thisSYL = this.getSYL();
		String thatSYL = that.getSYL();
		if (thisSYL == null) {
			if (thatSYL != null)
				return false;
		} else if (!thisSYL.equals(thatSYL)) {
			return false;
		}

		String thisSYLColor = this.getSYLColor();
		String thatSYLColor = that.getSYLColor();
		if (thisSYLColor == null) {
			if (thatSYLColor != null)
				return false;
		} else if (!thisSYLColor.equals(thatSYLColor)) {
			return false;
		}

		String thisSY = this.getSY();
		String thatSY = that.getSY();
		if (thisSY == null) {
			if (thatSY != null)
				return false;
		} else if (!thisSY.equals(thatSY)) {
			return false;
		}

		String thisSYColor = this.getSYColor();
		String thatSYColor = that.getSYColor();
		if (thisSYColor == null) {
			if (thatSYColor != null)
				return false;
		} else if (!thisSYColor.equals(thatSYColor)) {
			return false;
		}

		String thisTextValue = this.getTextValue();
		String thatTextValue = that.getTextValue();
		if (thisTextValue == null) {
			if (thatTextValue != null)
				return false;
		} else if (!thisTextValue.equals(thatTextValue)) {
			return false;
		}

		String thisTextColor = this.getTextColor();
		String thatTextColor = that.getTextColor();
		if (thisTextColor == null) {
			if (thatTextColor != null)
				return false;
		} else if (!thisTextColor.equals(thatTextColor)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		// Boxes all fourteen values into an array in the same order as equals, so equal objects
		// hash alike; a null field contributes zero inside Arrays.hashCode.
		return Arrays.hashCode(new Object[] {getTimestamp(), getLineValue(), getLineColor(), getIconValue(), getIconStr(), getJYS(), getKxs(), getZQL(), getSYL(), getSYLColor(), getSY(), getSYColor(), getTextValue(), getTextColor()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		// Each getter runs again here, so the text shows the Go values at the moment of the call.
		b.append("JdzbRes").append("{");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("LineValue:").append(getLineValue()).append(",");
		b.append("LineColor:").append(getLineColor()).append(",");
		b.append("IconValue:").append(getIconValue()).append(",");
		b.append("IconStr:").append(getIconStr()).append(",");
		b.append("JYS:").append(getJYS()).append(",");
		b.append("Kxs:").append(getKxs()).append(",");
		b.append("ZQL:").append(getZQL()).append(",");
		b.append("SYL:").append(getSYL()).append(",");
		b.append("SYLColor:").append(getSYLColor()).append(",");
		b.append("SY:").append(getSY()).append(",");
		b.append("SYColor:").append(getSYColor()).append(",");
		b.append("TextValue:").append(getTextValue()).append(",");
		// The comma after TextColor is kept, so the text ends with ",}", e.g.
		// JdzbRes{Timestamp:t,...,TextColor:red,}.
		b.append("TextColor:").append(getTextColor()).append(",");
		return b.append("}").toString();
	}	

}
