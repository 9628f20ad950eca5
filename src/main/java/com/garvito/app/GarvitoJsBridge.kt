package com.garvito.app

import android.app.Activity

// The object MainActivity registers as window.GarvitoApp. Pages call no method on it yet.
class GarvitoJsBridge(private val activity: Activity)
