/*
 * Starts one stream in three steps, returning false at the first that fails: Decoder1.initPlayer,
 * NetWork1.ConnectToServer and NetWork1.StartRecvThread. Stopping ends the receive thread and
 * socket before Decoder1.stopPlay runs under the NetWork1 class lock.
 */
package com.drasalin.sdk;

import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder1;
import com.drasalin.sdk.net.NetWork1;

/**
 * Right stream: NetWork1 receives from the relay and decodes each read inline through Decoder1.
 */
public class NetDecode1 {

    // 初始化播放器，连接服务器并开启接收数据线程
    public static boolean InitNetDecode(SurfaceView mSurfaceView, String serverip, int port, String devicemsg) {
        if (!Decoder1.initPlayer()) {
            return false;
        }
        // A failed connect leaves Decoder1 already initialised.
        if (!NetWork1.ConnectToServer(serverip, port, devicemsg)) {
            return false;
        }
        return NetWork1.StartRecvThread(serverip, port, devicemsg, mSurfaceView);
    }

    // 关闭接收线程和socket，释放播放器
    public static boolean StopNetDecode(SurfaceView mSurfaceView) {
        NetWork1.StopRecvThread();
        NetWork1.StopSocket();
        // 等接收线程退出当前读取后再释放播放器
        synchronized (NetWork1.class) {
            return Decoder1.stopPlay(mSurfaceView);
        }
    }
}
