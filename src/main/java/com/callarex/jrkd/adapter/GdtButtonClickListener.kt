/*
 * Click handler for the play button of a NativeMediaADData video row that was not autoplayed. On
 * tap it swaps the cover image and play button for the media view, binds the ad into that view
 * with controls and starts playback, which is the same sequence the Wi-Fi path of
 * VideoListAdapter.bindGdtAdHolder runs.
 */
package com.callarex.jrkd.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.qq.e.ads.nativ.NativeMediaADData
import com.callarex.jrkd.adapter.holder.GdtVideoAdHolder

/**
 * The holder must be a GdtVideoAdHolder; the cast below throws ClassCastException otherwise.
 */
class GdtButtonClickListener(private val holder: RecyclerView.ViewHolder, private val data : NativeMediaADData) : View.OnClickListener {
    /**
     * Visibility is switched before binding so the media view is already shown when the ad is
     * bound into it. Nothing checks whether playback already started, so each tap binds and plays
     * again.
     */
    override fun onClick(v: View?) {
        (holder as GdtVideoAdHolder).getGdtVideoMediaView() // 播放控制区域
            ?.visibility = View.VISIBLE
        holder.getGdtVideoImage()?.visibility = View.GONE
        holder.getGdtVideoPlayButton()?.visibility = View.GONE
        data.bindView(holder.getGdtVideoMediaView(), true)  // 有播放控制
        data.play()
    }
}
