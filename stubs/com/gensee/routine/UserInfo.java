// Stands in for the Gensee live SDK's UserInfo (a user in a live room; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.routine;

public class UserInfo {
}
