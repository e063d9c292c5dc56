/*
 * Rendering contract: attach a Surface (which may be null), pass the surface size, and set the
 * aspect ratio, blind mode, and panorama rotation and scale.
 */
package com.qiniu.qmedia.component.player

import android.view.Surface

interface QIPlayerRenderHandler {


    fun setSurface(surface: Surface?): Boolean

    fun synchSurfaceSize(width: Int, height: Int): Boolean

    fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio): Boolean

    fun setBlindType(type: QPlayerSetting.QPlayerBlind): Boolean

    fun setPanoramaViewRotate(rotateX: Float, rotateY: Float): Boolean

    fun setPanoramaViewScale(scale: Float): Boolean
}
