/*
 * Latest notification ids per channel (system, ifeed, notify, ufeed and win), all kept as strings.
 */
package com.syvenex.jrwx.model;

public class NotificationBeatObject {

    /**
     * system : 0
     * ifeed : 1101299
     * notify : 1101297
     * ufeed : 1099038
     * win : 0
     */

    public String system;
    public String ifeed;
    public String notify;
    public String ufeed;
    public String win;

}
