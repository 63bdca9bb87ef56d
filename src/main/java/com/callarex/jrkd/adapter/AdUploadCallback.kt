/*
 * Receives the result of the asynchronous ad report POST made in
 * VideoListAdapter.requestAdClickUpload. Success and error only write a log line, and cancel and
 * finish do nothing.
 */
package com.callarex.jrkd.adapter

import android.util.Log
import org.xutils.common.Callback

class AdUploadCallback : Callback.CommonCallback<String>{
    override fun onFinished() {

    }

    override fun onSuccess(info: String?) {
        Log.i("广告上报","onSuccess: 广告上报成功")
    }

    override fun onCancelled(cancelledException: Callback.CancelledException?) {

    }

    override fun onError(throwable: Throwable?, onCallBackError: Boolean) {
        Log.i("广告上报","onSuccess: 广告上报失败")
    }
}
