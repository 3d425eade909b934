// Stands in for the Gensee live SDK's ChatMsg (a chat message; the SDK can't be had); a plain stand-in, never sent here.
package com.gensee.entity;

public class ChatMsg {
}
