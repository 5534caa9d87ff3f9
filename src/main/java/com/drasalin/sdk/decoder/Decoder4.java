/*
 * Plays a stream that arrives as ByteBuffers queued in NetWork4.mListBuffer through one Player
 * port kept in static fields. After initPlayer succeeds, StartProcDataThread starts a worker that
 * passes the head buffer's backing array to processRealData and then removes it. The first
 * non-empty buffer sets up the port and is given to openStream; each later buffer is fed through
 * inputData. stopPlay joins the worker before tearing the port down and clearing the Player, so
 * initPlayer must run again before playback restarts.
 */
package com.drasalin.sdk.decoder;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.drasalin.sdk.net.NetWork4;

import org.MediaPlayer.PlayM4.Player;

public class Decoder4 {
	private static final String TAG = "Decoder4";
	/**
	 * Assigned by initPlayer; a stopPlay that succeeds sets it back to null.
	 */
	public static Player mPlayerSDK = null;

	public static boolean playSound = true;
	public static boolean is_setHardDecode = true;

	/**
	 * Port opened by processRealData; while it is -1 the next buffer triggers setup.
	 */
	public static int mIport = -1;
	public static Thread mProcessThread =null; ///解码处理线程

	public static final Object mLock4 = new Object();

	/**
	 * A second call while a worker exists returns false; the worker captures mSurfaceView and uses
	 * it for every buffer.
	 */
	public static boolean StartProcDataThread(final SurfaceView mSurfaceView )
	{
		if(mProcessThread == null)
		{
			mProcessThread = new Thread(new Runnable() {
				@Override
				public void run() {
					System.out.println("StartProcDataThread");

					// The lock is held for the whole lifetime of the loop
					synchronized (mLock4)
					{
						// Checked once per iteration, so stopPlay's interrupt takes effect after
						// the buffer being processed.
						while(!Thread.currentThread().isInterrupted())
						{
							if(!NetWork4.mListBuffer.isEmpty())
							{
								System.out.printf("111111111111111111111111111111=%d\n", NetWork4.mListBuffer.size());
								// Passes the full backing array with capacity as the size,
								// ignoring the buffer's position and limit.
								processRealData(NetWork4.mListBuffer.get(0).array(), NetWork4.mListBuffer.get(0).capacity(), mSurfaceView);
								// Removal follows processing, so the head entry remains listed
								// while it is decoded.
								NetWork4.mListBuffer.remove(0);
								System.out.printf("====222222222222222222222222===%d\n", NetWork4.mListBuffer.size());
							}
						}
					}
				}
			});
			mProcessThread.start();
		}
		else {
			System.out.println("StartProcDataThread出现异常");
			return false;
		}

		return true;
	}
	public static boolean initPlayer(){
		mPlayerSDK = Player.getInstance();
		if (mPlayerSDK == null) {
			Log.e(TAG, "PlayCtrl getInstance failed!");
			return false;
		}
		return true;
	}

	/**
	 * Gives false when no Player exists; otherwise passes opt to the Player for the current port.
	 */
	public static boolean pausePlay(int opt) {
		boolean iRet = false;

		if(mPlayerSDK != null)
		{
			iRet = mPlayerSDK.pause(mIport, opt);
		}

		return iRet;
	}
	/**
	 * The worker is joined before any port call so decoding cannot overlap teardown. Returns false
	 * when no port is open or when stop, closeStream or freePort fails; those failures leave
	 * mIport and mPlayerSDK set.
	 */
	public static boolean stopPlay(SurfaceView view_) {
		Log.e(TAG,"............stop port: ........"+mIport);

		if(mProcessThread!=null){
			mProcessThread.interrupt();
			try {
				mProcessThread.join();
			} catch (InterruptedException e) {
				// Re-sets the interrupt flag for the caller, and the thread reference is still
				// cleared.
				Thread.currentThread().interrupt();
			}
			mProcessThread = null;
		}
		if (-1 == mIport) {
			return false;
		}

		mPlayerSDK.stopSoundShare(mIport);
		if (!mPlayerSDK.stop(mIport)) {
			Log.e(TAG, "stop is failed!");
			return false;
		}

		Log.e(TAG, "==================0: free hard decode4: " + mIport);
		// Only logged on failure; the stream is still closed next.
		if (!mPlayerSDK.setHardDecode(mIport, 0)) {
			Log.e(TAG, "set hard decode error.");
		}
		Log.e(TAG, "==================0: free hard decode4 OK==================");

		if (!mPlayerSDK.closeStream(mIport)) {
			Log.e(TAG, "closeStream is failed!");
			return false;
		}

		if ((mPlayerSDK != null) && (true == view_.isShown())) {
			if (!mPlayerSDK.setVideoWindow(mIport, 0, null)) {
				Log.e(TAG, "Player setVideoWindow to 0 failed!");
			}

			// Toggling visibility makes Android destroy and recreate the SurfaceView's surface.
			view_.setVisibility(View.GONE);
			view_.setVisibility(View.VISIBLE);
		}
		if (!mPlayerSDK.freePort(mIport)) {
			Log.e(TAG, "freePort is failed!"+mIport);
			return false;
		}


		mPlayerSDK = null;
		mIport = -1;

		Log.e(TAG, "播放线程关闭！！");
		return true;
	}

	/**
	 * Called when setup fails partway: closeStream runs only if openStream succeeded, then the
	 * port is freed and mIport returns to -1 so the next buffer starts over from getPort.
	 */
	private static void releasePort(boolean streamOpened) {
		if (streamOpened) {
			mPlayerSDK.closeStream(mIport);
		}
		mPlayerSDK.freePort(mIport);
		mIport = -1;
	}

	/**
	 * Sets up the port and opens the stream with this data when no port is open; otherwise feeds
	 * the data through inputData. Every failure is logged and none is thrown.
	 */
	public static void processRealData(byte[] pData, int dataSize, SurfaceView mSurfaceView){

		if(mIport < 0) {
			mIport = mPlayerSDK.getPort();
			if (mIport == -1) {
				Log.e(TAG, "getPort is failed with: " + mPlayerSDK.getLastError(mIport));
				return;
			}

			if ((mPlayerSDK != null) && (true == mSurfaceView.isShown())) {
				if (!mPlayerSDK.setVideoWindow(mIport, 0, mSurfaceView.getHolder())) {
					Log.e(TAG, "Player setVideoWindow failed!");
				}
			}
			{
				// A zero or negative size frees the port just taken, leaving setup for the next
				// buffer.
				if (dataSize > 0) {
					if (!mPlayerSDK.setStreamOpenMode(mIport, 0))  //设置实时流播放模式
					{
						Log.e(TAG, "setStreamOpenMode failed");
						releasePort(false);
						return;
					}

					//解密KEY
					if (!mPlayerSDK.setSecretKey(mIport, 1, "REPLACE_WITH_KEY".getBytes(), 128)) {
						Log.e(TAG, "setSecretKey failed");
						releasePort(false);
						return;
					}

					mPlayerSDK.setDisplayBuf(mIport, 30);

					// This first buffer is consumed by openStream and never reaches inputData.
					if (!mPlayerSDK.openStream(mIport, pData, dataSize, 2 * 1024 * 1024)) //打开流接口
					{
						Log.e(TAG, "openStream failed");
						releasePort(false);
						return;
					}

					Log.e(TAG, "=================1: set hard decode: " + mIport);
					// From this point the stream is open, so failures call releasePort(true).
					if (!mPlayerSDK.setMaxHardDecodePort(8)) {
						Log.e(TAG, "set max hard decode number error!");
						releasePort(true);
						return;
					}

					if (is_setHardDecode) {
						//设置硬解码
						Log.e(TAG, "=================1: set hard decode: " + mIport);
						if (!mPlayerSDK.setHardDecode(mIport, 1)) {
							Log.e(TAG, "set hard decode error!");
							releasePort(true);
							return;
						}
						Log.e(TAG, "=================1: set hard decode OK=================");
					}

					if (!mPlayerSDK.play(mIport, mSurfaceView.getHolder())) {
						Log.e(TAG, "play failed");
						releasePort(true);
						return;
					}

					// When playSound is false, playSoundShare is never called and the failure message
					// is logged.
					if (playSound && mPlayerSDK.playSoundShare(mIport)) {
						Log.e(TAG, "Player 开启声音成功!");
					} else {
						Log.e(TAG, "Player 开启声音失败!");
					}
					// Logged only once setup has finished; any early return above skips it.
					Log.i(TAG, "getPort succ with: " + mIport);
				} else {
					releasePort(false);
				}
			}


		}
		else
		{
			// A failure is only logged; the worker still removes the buffer and the port remains
			// open.
			if (!mPlayerSDK.inputData(mIport, pData, dataSize))
			{
				System.out.printf("----------处理出现异常\n");
				Log.e(TAG, "===111===  inputData failed with: " + mPlayerSDK.getLastError(mIport));
			}
		}


	}
}
