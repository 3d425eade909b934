// Stands in for the Gensee live SDK's VodObject (the details of a recorded session; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class VodObject {
}
