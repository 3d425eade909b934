// Stands in for the Gensee live SDK's OnTaskRet (the outcome of a player task; the SDK can't be had); a plain stand-in.
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean success, int code, String message);
}
