/*
 * Runs a third live video channel with its own static player reference, port and thread. The
 * thread holds mLock2 while draining NetWork2.mListBuffer and passes each buffer to
 * processRealData. On the first buffer, processRealData takes a port, configures it and opens the
 * stream; later buffers are fed with inputData. Call initPlayer, then StartProcDataThread, and
 * finish with stopPlay, which interrupts and joins the thread, stops and releases the port and
 * clears the player.
 */
package com.drasalin.sdk.decoder;

import android.util.Log;
import android.view.SurfaceView;

import com.drasalin.sdk.net.NetWork2;

import org.MediaPlayer.PlayM4.Player;

public class Decoder2 {
	private static final String TAG = "Decoder2";
	/**
	 * Assigned by initPlayer and cleared by a stopPlay whose release steps all succeed.
	 */
	public static Player mPlayerSDK;
	/**
	 * Port used for this channel, or -1 without one; processRealData branches on whether it is
	 * negative.
	 */
	public static int mIport = -1;
	/**
	 * When false, no shared sound is started after play.
	 */
	public static boolean playSound = true;
	/**
	 * Decides whether setup calls setHardDecode(mIport, 1) before play.
	 */
	public static boolean is_setHardDecode = true;
	public static final Object mLock2 = new Object();
	/**
	 * Non-null while a consumer thread exists or has not yet been joined by stopPlay, which blocks
	 * a second start.
	 */
	public static Thread mProcessThread;

	// 开播线程 循环调用 processRealData
			public static boolean StartProcDataThread(final SurfaceView mSurfaceView) 
			{
				// Creates at most one consumer thread at a time. stopPlay clears mProcessThread
				// once the thread has ended.
				if (mProcessThread == null) 
				{
					mProcessThread = new Thread(new Runnable() 
					{
						@Override
						public void run() 
						{
							System.out.println("StartProcDataThread");
							// mLock2 is this class's own lock. The thread holds it until stopPlay
							// interrupts it, so other code synchronizing on it blocks.
							synchronized (mLock2) 
							{
								while (!Thread.currentThread().isInterrupted()) 
								{
									// Checking the interrupt first lets stopPlay end the loop
									// before the next buffer is taken.
									while (!Thread.currentThread().isInterrupted()
											&& !NetWork2.mListBuffer.isEmpty()) 
									{
										System.out.printf("111111111111111111111111111111=%d\n",
												NetWork2.mListBuffer.size());
										// The element's array() and capacity() are passed, so the
										// full capacity counts as data.
										processRealData(
												NetWork2.mListBuffer.get(0).array(),
												NetWork2.mListBuffer.get(0).capacity(),
												mSurfaceView);
										// The buffer is removed whether processRealData succeeded
										// or not, so a failed setup consumes that buffer and the
										// next one retries.
										NetWork2.mListBuffer.remove(0);
										System.out.printf("====222222222222222222222222===%d\n",
												NetWork2.mListBuffer.size());
									}
								}

							}
						}
					});
					mProcessThread.start();

					// A true result means only that the thread started.
					return true;
				} else 
				{
					System.out.println("StartProcDataThread出现异常");
					return false;
				}
			}

	// 初始化播放器
	public static boolean initPlayer() {
		mPlayerSDK = Player.getInstance();
		if (mPlayerSDK == null) {
			Log.e(TAG, "PlayCtrl getInstance failed!");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the player's pause result for mIport, or false when initPlayer has not run or
	 * stopPlay has cleared the player.
	 */
	public static boolean pausePlay(int pause)
	{
		if(mPlayerSDK!=null){
			return mPlayerSDK.pause(mIport, pause);
		}
		return false;
	}

	// 当数据开始送入播放器的时候，调用此方法对数据进行处理，并开始播放,数据送入采用阻塞方式
	public static void processRealData(byte[] data, int dataSize,
			SurfaceView mSurfaceView) {
		// mPlayerSDK must already be set by initPlayer. While no port is held, the incoming buffer
		// is used for setup and is passed to openStream rather than to inputData.
		if (mIport < 0) {
			// 获得站台资源
			mIport = mPlayerSDK.getPort();
			// Nothing is held, so returning leaves mIport at -1 and the next buffer retries.
			if (mIport == -1) {
				Log.e(TAG, "getPort is failed with: "
						+ mPlayerSDK.getLastError(mIport));
				return;
			}

			// Attaches the view's holder only while it is shown; a failure is logged and setup
			// continues.
			if (mPlayerSDK != null && true == mSurfaceView.isShown()) {
				if (!mPlayerSDK.setVideoWindow(mIport, 0,
						mSurfaceView.getHolder())) {
					Log.e(TAG, "Player setVideoWindow failed!");
				}
			}

			// An empty first buffer skips everything below but keeps the port, so subsequent
			// buffers go to inputData.
			if (dataSize > 0) {
				if (!mPlayerSDK.setStreamOpenMode(mIport, 0))
				// 设置实时流播放模式
				{
					Log.e(TAG, "setStreamOpenMode failed");
					// Freeing the port and resetting mIport to -1 lets the next buffer start setup
					// from getPort.
					mPlayerSDK.freePort(mIport);
					mIport = -1;
					return;
				}

				if (!mPlayerSDK.setSecretKey(mIport, 1, "YOUR_SECRET_KEY_".getBytes(), 128)) {
					Log.e(TAG, "setSecretKey failed");
					mPlayerSDK.freePort(mIport);
					mIport = -1;
					return;
				}

				mPlayerSDK.setDisplayBuf(mIport, 30);

				// The final argument, 2*1024*1024 = 2097152 bytes, is the buffer size passed to
				// the player.
				if (!mPlayerSDK.openStream(mIport, data, dataSize, 2*1024 * 1024))
				// 打开流接口
				{
					Log.e(TAG, "openStream failed");
					mPlayerSDK.freePort(mIport);
					mIport = -1;
					return;
				}
				
				Log.e(TAG, "=================1: set hard decode2: " + mIport);
				
				// 设置播放库允许的最大硬解码通道数量
				if (!mPlayerSDK.setMaxHardDecodePort(8)) 
				{
					Log.e(TAG, "set max hard decode number error!");
					return;
				}

				if (is_setHardDecode) 
				{
					Log.e(TAG, "=================1: set hard decode: " + mIport);
					if (!mPlayerSDK.setHardDecode(mIport, 1)) 
					{
						Log.e(TAG, "set hard decode error!");
						return;
					} else 
					{
						Log.e(TAG,"=================1: set hard decode OK=================");
					}

				}
				// play gets the holder even when setVideoWindow was skipped for a hidden view.
				if (!mPlayerSDK.play(mIport, mSurfaceView.getHolder())) 
				{
					Log.e(TAG, "play failed");
					return;
				}
				// mplayerSDK.play()播流之后开启声音
				if (playSound && mPlayerSDK.playSoundShare(mIport)) 
				{
					Log.e(TAG, "Player 开启声音成功!");
				} else 
				{
					Log.e(TAG, "Player 开启声音失败!");
				}
				// Logged only once setup has reached the end.
				Log.i(TAG, "getPort succ with: " + mIport);
			}

		} else {
			// inputData失败，如果是延时等原因导致，正常继续inputData，如果是码流有问题导致，
			// inputData一直失败，可以做相关日志记录等
			if (!mPlayerSDK.inputData(mIport, data, dataSize)) {
				System.out.printf("----------处理出现异常\n");
				Log.e(TAG,"===111===  inputData failed with: " + mPlayerSDK.getLastError(mIport));
			}

		}

	}

	// 当退出预览的时候，需要直接调用此方法进行资源释放操作
	public static boolean stopPlay(SurfaceView mSurfaceView) 
	{
		Log.e(TAG, "............stop port: ........" + mIport);
		// Stopping and joining the consumer first keeps processRealData from running during the
		// teardown below.
		if (mProcessThread != null) 
		{
			mProcessThread.interrupt();
			try {
				mProcessThread.join();
			} catch (InterruptedException e) {
				// Restores this thread's interrupt status after join threw.
				Thread.currentThread().interrupt();
			}
			mProcessThread = null;
		}

		// With no port, teardown is skipped and false is returned.
		if (-1 == mIport) 
		{
			return false;
		}

		mPlayerSDK.stopSoundShare(mIport);

		// Failure here, at closeStream or at freePort returns false with mIport and mPlayerSDK
		// unchanged.
		if (!mPlayerSDK.stop(mIport)) {
			Log.e(TAG, "stop is failed!");
			return false;
		}
		Log.e(TAG, "==================0: free hard decode: " + mIport);
		// Hardware decoding is switched off whatever is_setHardDecode held; failure is only
		// logged.
		if (!mPlayerSDK.setHardDecode(mIport, 0)) 
		{
			Log.e(TAG, "set hard decode error.");
		}
		Log.e(TAG,"==================0: free hard decode OK==================");

		if (!mPlayerSDK.closeStream(mIport)) 
		{
			Log.e(TAG, "closeStream is failed!");
			return false;
		}
		if (mPlayerSDK != null && true == mSurfaceView.isShown()) {
			if (!mPlayerSDK.setVideoWindow(mIport, 0, null)) 
			{
				Log.e(TAG, "Player setVideoWindow to 0 failed!");
			}
			// Hiding and re-showing the SurfaceView makes it destroy its surface and create a new
			// one.
			mSurfaceView.setVisibility(android.view.View.GONE);
			mSurfaceView.setVisibility(android.view.View.VISIBLE);
		}
		if (!mPlayerSDK.freePort(mIport)) 
		{
			Log.e(TAG, "freePort is failed!" + mIport);
			return false;
		}

		// Reached only after every release step succeeded; initPlayer is needed before the next
		// stream.
		mPlayerSDK = null;
		mIport = -1;
		Log.e(TAG, "播放线程关闭！！");
		return true;

	}

}
