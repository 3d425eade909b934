/*
 * Carries two strings, StockQuotes and IndexQuotes, held in a Go object that is reached through
 * native accessors keyed by refnum. The value methods compare and print both strings, reading them
 * afresh from Go on each call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DXWParams implements Seq.Proxy {
    static {
        // Runs Tdk.touch() when the class is first initialised, so it happens before any native
        // method below can be invoked.
        Tdk.touch();
    }
    
    public final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public DXWParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // allocates a new instance on the Go side
    public DXWParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    public static native int __New();
    
    
    public final native String getStockQuotes();
    public final native void setStockQuotes(String v);
    
    public final native String getIndexQuotes();
    public final native void setIndexQuotes(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DXWParams)) {
            return false;
        }
        DXWParams that = (DXWParams)o;
        // Each string is compared null-safely: two nulls match, a null against a non-null does
        // not, and otherwise String.equals decides. IndexQuotes is checked before StockQuotes.
        if (this.getIndexQuotes() == null) {
            if (that.getIndexQuotes() != null) {
                return false;
            }
        } else if (!this.getIndexQuotes().equals(that.getIndexQuotes())) {
            return false;
        }
        if (this.getStockQuotes() == null) {
            if (that.getStockQuotes() != null) {
                return false;
            }
        } else if (!this.getStockQuotes().equals(that.getStockQuotes())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getIndexQuotes(), this.getStockQuotes()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DXWParams").append("{");
        // A null string prints as "null", and every field is followed by a comma, for example
        // DXWParams{IndexQuotes:a,StockQuotes:b,}.
        b.append("IndexQuotes:").append(this.getIndexQuotes()).append(",");
        b.append("StockQuotes:").append(this.getStockQuotes()).append(",");
        return b.append("}").toString();
    }
}
