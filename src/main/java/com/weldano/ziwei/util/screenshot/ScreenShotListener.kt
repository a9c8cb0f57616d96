package com.weldano.ziwei.util.screenshot

/** Told of each screenshot taken while the monitor listens, with the image's path when known. */
abstract class ScreenShotListener {
    abstract fun onScreenShot(imagePath: String?)
}
