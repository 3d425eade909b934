/*
 * Carries the HashMap<String, String> type so saved permission JSON parses back into a string map.
 */
package com.syvenex.jrwx.activity.lesstion;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
