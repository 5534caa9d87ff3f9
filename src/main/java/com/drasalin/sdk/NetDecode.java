/*
 * Starts one stream in three steps, returning false at the first that fails: Decoder.initPlayer,
 * NetWork.ConnectToServer and NetWork.StartRecvThread. Stopping ends the receive thread and socket
 * before Decoder.stopPlay runs under the NetWork class lock.
 */
package com.drasalin.sdk;

import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder;
import com.drasalin.sdk.net.NetWork;

/**
 * Left stream: NetWork receives from the relay and decodes each read inline through Decoder.
 */
public class NetDecode {

    // 初始化播放器，连接服务器并开启接收数据线程
    public static boolean InitNetDecode(SurfaceView mSurfaceView, String serverip, int port, String devicemsg) {
        if (!Decoder.initPlayer()) {
            return false;
        }
        // A failed connect leaves the player already initialised.
        if (!NetWork.ConnectToServer(serverip, port, devicemsg)) {
            return false;
        }
        return NetWork.StartRecvThread(serverip, port, devicemsg, mSurfaceView);
    }

    // 关闭接收线程和socket，释放播放器
    public static boolean StopNetDecode(SurfaceView mSurfaceView) {
        NetWork.StopRecvThread();
        NetWork.StopSocket();
        // 等接收线程退出当前读取后再释放播放器
        synchronized (NetWork.class) {
            return Decoder.stopPlay(mSurfaceView);
        }
    }
}
