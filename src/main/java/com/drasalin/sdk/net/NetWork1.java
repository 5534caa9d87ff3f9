/*
 * Keeps one static TCP connection to a server, sends a device message after connecting, and runs
 * one background thread that reads from the connection's socket stream and passes each chunk, with
 * a SurfaceView, to Decoder1.processRealData. All state is static and shared among the methods:
 * mClient is the channel, mRecvThread the receive thread, mRunning its stop flag, and mListBuffer
 * the queue between reading and decoding. An empty or failed read makes the thread reconnect
 * through reconnect, which calls ConnectToServer and so replaces mClient; the next pass then reads
 * from the new channel. StopRecvThread ends the loop and StopSocket closes and clears the channel.
 */
package com.drasalin.sdk.net;

import android.util.Log;
import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder1;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetWork1 {
    private static final String TAG = "NETWORK1";
    /**
     * Cleared only by StopRecvThread, so after the loop breaks on failed reconnects
     * StartRecvThread keeps returning false until StopRecvThread is called.
     */
    private static Thread mRecvThread = null;
    /**
     * Each loop pass adds one slice and then decodes and removes the head; the synchronized
     * wrapper makes each single list call atomic.
     */
    public static List<ByteBuffer> mListBuffer = Collections.synchronizedList(new ArrayList<ByteBuffer>());
    /**
     * Volatile so a false written from another thread is seen when the loop condition is next
     * tested.
     */
    public static volatile boolean mRunning = true;
    /**
     * Replaced by every successful reconnect and set to null by StopSocket.
     */
    public static SocketChannel mClient;
    // 连接服务器，成功后发送设备信息；已有连接时先关闭再重新连接
    public static boolean ConnectToServer(final String serverip, final int port, final String devicemsg) {
        // A null or closed channel gets a fresh one; an open one is closed and reopened by the
        // else branch.
        if (mClient == null || !mClient.isOpen()) {
            try {
                mClient = SocketChannel.open();
      			mClient.socket().setSoTimeout(3000);//设置读取超时时间为3秒

                mClient.configureBlocking(true);
                InetSocketAddress isa = new InetSocketAddress(serverip, port);
                // In blocking mode connect returns only once connected or throws; an unresolvable
                // host throws UnresolvedAddressException, caught below.
                mClient.connect(isa);
                if(mClient.finishConnect()) {
                    // The send result is not checked, so true is returned even if devicemsg is not
                    // delivered.
                    SendMessageToServer(devicemsg);
                }else {
                    Log.e(TAG, "socket 未完成连接===");
                }

            } catch (IOException | UnresolvedAddressException e) {
                Log.e(TAG, "开启socket失败，请检查网络状况");
                // Clearing mClient on failure lets the next attempt in reconnect start from a new
                // channel.
                StopSocket();
                return false;
            }
            Log.e(TAG, "开启socket成功=========");
            return true;
        }else {
            Log.e(TAG, "socket重新连接=====");
            // A successful StopSocket leaves mClient null, so the recursive call opens a new
            // channel and recurses only once; if close throws, false is returned and mClient is
            // kept.
            if(StopSocket()) {
                return ConnectToServer(serverip, port, devicemsg);
            }else {
                return false;
            }
        }
    }

    // 向服务器发送消息
    public static boolean SendMessageToServer(String data) {
        System.out.println("send: "+data);
        if (mClient != null) {
            try {
                String msg = data;
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                buffer = ByteBuffer.wrap(msg.getBytes("UTF-8"));
                mClient.write(buffer);
                buffer.flip();

            } catch (Exception e) {
                // Any exception from encoding or writing is reported as false.
                Log.e(TAG, "发送数据异常");
                return false;
            }
            return true;
        } else {
            Log.e(TAG, "socket未初始化。");
            return false;
        }
    }

    // 从服务器接受视频数据，读取失败时尝试重新连接
    public static boolean StartRecvThread(final String serverip, final int port, final String devicemsg, final SurfaceView mSurfaceView) {
        // Only one receive thread at a time; a second call while mRecvThread is set returns false.
        if (mRecvThread == null) {
            mRunning = true;
            mRecvThread = new Thread(new Runnable() {
                public void run() {
                    while (mRunning) {
                        synchronized (NetWork1.class) {
                            // A new 51200-byte buffer each pass keeps a queued slice's shared
                            // array from being overwritten by the next read.
                            ByteBuffer buffer = ByteBuffer.allocate(50 * 1024);

                            if(buffer != null) {
                                if(mClient.isConnected()) {
                                    try {
                                        int size_recv = 0;
                                        buffer.clear();
                                        // The stream fills buffer.array() directly and does not
                                        // move the buffer's position.
                                        size_recv = mClient.socket().getInputStream().read(buffer.array());// 检测网络接口数据

                                        // Because the stream read left position at 0, flip sets
                                        // limit to 0; the explicit position and limit below are
                                        // what mark the received bytes.
                                        buffer.flip();

                                        if (size_recv > 0) {
                                            buffer.position(0);
                                            buffer.limit(size_recv);
                                            // The slice shares the backing array. A 1400-byte read
                                            // gives capacity 1400, and Decoder1 receives the full
                                            // 51200-byte array with length 1400.
                                            ByteBuffer buf = buffer.slice();
                                            mListBuffer.add(buf);// 网络数据放入链表

                                            if (!mListBuffer.isEmpty()) {
                                                Decoder1.processRealData(mListBuffer.get(0).array(), mListBuffer.get(0).capacity(), mSurfaceView);// 编解码
                                                mListBuffer.remove(0);
                                            }

                                        } else if(size_recv <= 0){
                                            Log.e(TAG, "liuxiaoming =====size_recv <0===="+String.valueOf(size_recv));
                                            // A read of zero or -1 triggers up to three connect
                                            // attempts. These run while the NetWork1.class lock is
                                            // held, and each success re-sends devicemsg. When all
                                            // fail, the loop ends.
                                            if (!reconnect(serverip, port, devicemsg)) break;
                                        }

                                    } catch (IOException e) {
                                        Log.e(TAG, "liuxiaoming ====接收数据线程出现异常");
                                        // An IOException gets the same up to three connect
                                        // attempts; on success the loop goes on and the next pass
                                        // reads from the new mClient.
                                        if (!reconnect(serverip, port, devicemsg)) break;
                                    }
                                }

                            }
                        }

                    }
                }
            });
            mRecvThread.start();
        } else {
            return false;
        }
        return true;
    }

    // 关闭socket接收数据线程
    public static boolean StopRecvThread() {
        if (mRecvThread != null) {
            // The loop tests mRunning only at the top of each pass, so a pass already in a read or
            // a reconnect runs on until that step returns.
            mRecvThread.interrupt();
            // mRunning is set back to true by the next StartRecvThread.
            mRunning = false;
            mRecvThread = null;
            System.out.println("=====mRunning= "+mRunning);
            Log.e(TAG, "接受数据线程已经关闭！！");
            return true;
        } else {
            Log.e(TAG, "接受数据线程为空，不需要关闭！！");
            return true;
        }
    }

    // 网络层销毁函数
    public static boolean StopSocket() {
        if (mClient != null) {
            try {
                // If close throws, mClient stays set and false is returned; with no channel the
                // call returns true, so repeated calls succeed.
                mClient.close();
                mClient = null;
                Log.e(TAG, "网络线程已经关闭！！");
                return true;
            } catch (IOException e) {
                Log.e(TAG, "socket关闭异常。");
                return false;
            }
        } else {
            Log.e(TAG, "socket不需要关闭。");
            return true;
        }
    }

    // 开关视屏播放
    public static boolean pausePlay(final int Channel) {

        // Passes Decoder1.pausePlay's result straight through.
        return Decoder1.pausePlay(Channel);
    }

    /**
     * Calls ConnectToServer with loopTime 1, 2 and 3, stopping at the first success. A failed
     * attempt has already cleared mClient through StopSocket, so after three failures mClient is
     * null and false is returned.
     */
    private static boolean reconnect(String serverip, int port,final String devicemsg) {
        int loopTime = 1;
        boolean reConnectFlag = false;
        while (loopTime < 4 && !reConnectFlag) {
            System.out.printf("客户端正在尝试第%d次连接\n", loopTime);
            reConnectFlag = ConnectToServer(serverip, port, devicemsg);
            loopTime++;
        }
        return reConnectFlag;
    }

}
