/*
 * Serializable list of servers, each a title and value, tagged with a version and timestamp.
 */
package com.syvenex.jrwx.model;

import java.io.Serializable;
import java.util.List;

public class GrpcServerList implements Serializable {
    public String version;
    public long timestamp;
    public List<ServerInfo> list;

    public static class ServerInfo {
        public String value;
        public String title;
    }
}
