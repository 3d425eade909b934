package com.syvenex.jrwx.activity.v2

import android.app.Activity

/**
 * The screen whose message images are saved on a long press.
 */
class ImageActionHandler(val activity: Activity)
