/*
 * A second Gson type token for the same HashMap<String, String> type.
 */
package com.syvenex.jrwx.activity.v2

import com.google.gson.reflect.TypeToken

class StringMapTypeTokenTwo : TypeToken<HashMap<String, String>>() {
}
