// Stand-in for the camera maker's native PlayM4 decoder library (org.MediaPlayer.PlayM4), which no
// registry serves. It decodes and shows nothing: it hands out distinct ports, answers true to the
// setup calls, and keeps per port the bytes it was fed and whether its sound is on.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;

public class Player {

    private static final int MAX_PORTS = 16;
    private static final Player instance = new Player();

    private final boolean[] used = new boolean[MAX_PORTS];
    private final boolean[] opened = new boolean[MAX_PORTS];
    private final boolean[] sound = new boolean[MAX_PORTS];
    private final ByteArrayOutputStream[] fed = new ByteArrayOutputStream[MAX_PORTS];

    public static Player getInstance() {
        return instance;
    }

    /** The lowest free port, or -1 when all are taken. A port's record starts anew here. */
    public synchronized int getPort() {
        for (int port = 0; port < MAX_PORTS; port++) {
            if (!used[port]) {
                used[port] = true;
                opened[port] = false;
                sound[port] = false;
                fed[port] = new ByteArrayOutputStream();
                return port;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (!valid(port)) return false;
        used[port] = false;
        return true;
    }

    public int getLastError(int port) {
        return 0;
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return valid(port);
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return valid(port);
    }

    public boolean setSecretKey(int port, int type, byte[] key, int bits) {
        return valid(port);
    }

    public boolean setDisplayBuf(int port, int frames) {
        return valid(port);
    }

    public synchronized boolean openStream(int port, byte[] head, int len, int bufSize) {
        if (!valid(port)) return false;
        opened[port] = true;
        fed[port].write(head, 0, len);
        return true;
    }

    public boolean setMaxHardDecodePort(int count) {
        return true;
    }

    public boolean setHardDecode(int port, int on) {
        return valid(port);
    }

    public boolean play(int port, SurfaceHolder holder) {
        return valid(port);
    }

    public synchronized boolean playSoundShare(int port) {
        if (!valid(port)) return false;
        sound[port] = true;
        return true;
    }

    public synchronized boolean stopSoundShare(int port) {
        if (!valid(port)) return false;
        sound[port] = false;
        return true;
    }

    public synchronized boolean inputData(int port, byte[] data, int len) {
        if (!valid(port) || !opened[port]) return false;
        fed[port].write(data, 0, len);
        return true;
    }

    public boolean pause(int port, int pause) {
        return valid(port);
    }

    public synchronized boolean stop(int port) {
        return valid(port);
    }

    public synchronized boolean closeStream(int port) {
        if (!valid(port)) return false;
        opened[port] = false;
        return true;
    }

    /** Every byte given to openStream and inputData on this port since it was last handed out. */
    public synchronized byte[] getFedBytes(int port) {
        return port >= 0 && port < MAX_PORTS && fed[port] != null ? fed[port].toByteArray() : new byte[0];
    }

    /** Whether playSoundShare is on for this port. */
    public synchronized boolean isSoundShared(int port) {
        return port >= 0 && port < MAX_PORTS && sound[port];
    }

    private synchronized boolean valid(int port) {
        return port >= 0 && port < MAX_PORTS && used[port];
    }
}
