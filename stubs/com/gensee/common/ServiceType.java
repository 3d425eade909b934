// Stands in for the Gensee live SDK's ServiceType (which kind of service a room belongs to; the SDK can't be had); a plain stand-in.
package com.gensee.common;

public enum ServiceType {
    WEBCAST
}
