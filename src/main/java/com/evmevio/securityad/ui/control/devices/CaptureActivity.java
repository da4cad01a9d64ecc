/*
 * Scans QR codes through the camera and routes the decoded text according to the
 * "scan_device_qrcode_type" extra read in onCreate. onResume either opens the camera at once or
 * waits for surfaceCreated, and initCamera builds the capture handler only after the camera opens.
 * onPause clears that handler so the next resume builds a fresh one. handleDecode ends a scan: it
 * beeps and vibrates when allowed, then sends a device list to ScanResultActivity, hands a serial
 * number to EZVIZAddDeviceActivity, or returns the text as a result, and it finishes in each case.
 */
package com.evmevio.securityad.ui.control.devices;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.ezviz.EZVIZAddDeviceActivity;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.google.zxing.Result;
import com.mobile.qrcodeanalysis.QrCodeAnalysis;
import com.mobile.qrcodeanalysis.QrDeviceInfo;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Assignable to Handler, since getHandler returns it as one. It is null until initCamera opens
	 * the camera, and onPause sets it back to null.
	 */
	private com.zijunlin.Zxing.Demo.b.a captureHandler;// 二维码扫描结果处理类
	private ViewfinderView viewfinderView; // 二维码扫描界面
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to choose between
	 * opening the camera now and registering for the surface callback.
	 */
	private boolean hasSurface;//是否有预览
	private Vector decodeFormats;//解码类型
	private String characterSet;//字符集
	private com.zijunlin.Zxing.Demo.b.g inactivityTimer;
	private MediaPlayer mediaPlayer;//铃声处理类
	private boolean playBeep;//是否能播放铃声
	private boolean vibrate;//是否能振动
	Button knowButton;
	LinearLayout maskLayout;
	private TextView resultTextView;
	/**
	 * Replaced by the launching intent in onCreate. The default branch of handleDecode adds the
	 * scanned text to it and passes it back through setResult.
	 */
	private Intent intent = new Intent();
	
	/**
	 * 是否萤石扫描
	 */
	private boolean isEzviz = false;
	
	private Handler mainHandler = new Handler();
	
	/**
	 * 扫描类型
	 */
	private String scanType = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.capture_activity);
		// 初始化相机
		com.zijunlin.Zxing.Demo.a.c.a(this);
		intent = getIntent();
		// The shared title bar from the base class is hidden, and the inherited title and button
		// fields are bound to the capture layout's own views instead.
		titleLayout.setVisibility(View.GONE);
		centerTitleView = (TextView) findViewById(R.id.capture_center_title);
		leftButton = (Button) findViewById(R.id.capture_left_button);
		rightButton = (Button) findViewById(R.id.capture_right_button);
		scanType = intent.getStringExtra("scan_device_qrcode_type");
		
		// Only these three scan types get extra setup. Any other or missing type keeps the
		// layout's defaults and ends in the result-returning branch of handleDecode.
		if ("EZVIZ".equals(scanType)) {
			// 萤石添加设备扫描二维码
			isEzviz = true;
			
			leftButton.setVisibility(View.VISIBLE);
			// mClickListener is set by a field initializer, so it already exists when onCreate
			// runs even though it is declared further down.
			leftButton.setOnClickListener(mClickListener);
			rightButton.setOnClickListener(mClickListener);
			centerTitleView.setVisibility(View.GONE);
			
		} else if ("local_device".equals(scanType)) {
			// 本地设备添加扫描二维码
			leftButton.setOnClickListener(mClickListener);
			rightButton.setVisibility(View.GONE);
			centerTitleView.setVisibility(View.GONE);
			
		} else if ("scan_device_info".equals(scanType)) {
			// 扫描获取设备信息二维码
			leftButton.setOnClickListener(mClickListener);
			rightButton.setVisibility(View.GONE);
			centerTitleView.setVisibility(View.GONE);
			
			// The mask and its button are used only for device-info scans. The mask is shown over
			// the preview, and its button is wired to the shared click listener.
			maskLayout = (LinearLayout) findViewById(R.id.mask_capture_layout);
			maskLayout.setVisibility(View.VISIBLE);
			knowButton = (Button) findViewById(R.id.btn_know_in_mask_captrue);
			knowButton.setOnClickListener(mClickListener);
		}
		
		// 二维码扫描界面
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultTextView = (TextView) findViewById(R.id.txtResult);
		// Starts false, so the first onResume waits for surfaceCreated before opening the camera.
		hasSurface = false;
		inactivityTimer = new com.zijunlin.Zxing.Demo.b.g(this);
		
	}

	/***
	 * 点击事件
	 */
	View.OnClickListener mClickListener = new CaptureClickListener(this);

	/**
	 * 跳转到下一个界面
	 * 
	 * @param targetContext
	 *            上下文对象
	 * @param targetActivity
	 *            目标activity
	 */
	public final void startTargetActivity(Context targetContext,
			Class targetActivity) {
		// finish follows startActivity, so this screen leaves the back stack. If starting fails,
		// the exception is printed and the scanner stays open.
		try {
			Intent localIntent = new Intent();
			localIntent.setClass(targetContext, targetActivity);
			startActivity(localIntent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.b();
		inactivityTimer.a.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the field lets initCamera build a new handler on the next resume, because it
		// creates one only while the field is null.
		if (captureHandler != null) {
			captureHandler.a();
			captureHandler = null;
		}
		com.zijunlin.Zxing.Demo.a.c.a().b();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 扫描预览
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		// 获取控制预览Surface的管理句柄。
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If a surface from an earlier resume is still alive, the camera opens at once; otherwise
		// surfaceCreated opens it once the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// 解码类型
		decodeFormats = null;
		//字符集
		characterSet = null;
		//声音播放判断
		playBeep = true;
		// The beep stays enabled only in normal ringer mode. Silent or vibrate mode turns it off
		// before initBeepSound runs, so no player is created then.
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		//当模式是正常时为true
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			//不播放声音
			playBeep = false;
		}
		//初始化音频
		initBeepSound();
		//重置振动判断
		vibrate = true;

	}

	/**
	 * 扫描成功，处理反馈信息
	 * 
	 * @param rawResult 图片中解码出的条形码实体  
	 */
	public final void handleDecode(Result rawResult) {
		inactivityTimer.a();
		// mediaPlayer is null when the beep was off at setup or when preparing it failed, so both
		// checks are needed.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds on each successful decode.
			vibrator.vibrate(200L);
		}
		String gettext = rawResult.getText();
		
		Log.e("SCAN_TWO_DIMENSIONS", "SCAN_TWO_DIMENSIONS : received");
		
		// For device-info scans, each QrDeviceInfo parsed from the text becomes a ScanResultItem.
		// The whole list is passed to ScanResultActivity, and it is empty when nothing was parsed.
		if ("scan_device_info".equals(scanType)) {
			List<ScanResultItem> snList = new ArrayList<ScanResultItem>();
			QrDeviceInfo[] arryDevice = QrCodeAnalysis.getInstance().getDeviceList(gettext);
			ScanResultItem scanResultItem = null;
			if(null != arryDevice && arryDevice.length > 0){
				for(QrDeviceInfo qrInfo : arryDevice){
					scanResultItem = new ScanResultItem();
					// An empty device name falls back to the address, so a nameless device is
					// listed under its address string.
					if(qrInfo.getDeviceName().length() > 0){
						scanResultItem.setName(qrInfo.getDeviceName());
					}else{
						scanResultItem.setName(qrInfo.getaddress());
					}
					
					scanResultItem.setType(qrInfo.getRegType());
					scanResultItem.setAddress(qrInfo.getDomainName());
					scanResultItem.setIp(qrInfo.getaddress());
					scanResultItem.setPort(qrInfo.getport());
					scanResultItem.setUsername(qrInfo.getUserName());
					scanResultItem.setPassword(qrInfo.getPassword());
					snList.add(scanResultItem);
				}
			}
			// This local intent shadows the intent field, so the launching intent is left
			// untouched on this path.
			Intent intent = new Intent(this, ScanResultActivity.class);
			intent.putExtra("scanlist", (Serializable) snList);
			startActivity(intent);

		} else if ("EZVIZ".equals(scanType)) {
			
			// Multi-line text uses the second line when there are at least three lines and the
			// first line otherwise. For example, "A\rB\rC" gives "B" and "A\rB" gives "A". Text
			// without a carriage return is used whole, and null or empty text leaves the serial
			// null.
			String serialNo = null;
			if (gettext != null && !"".equals(gettext)) {
				if (gettext.contains("\r")) {
					String[] strArry = gettext.split("\r");
					if (strArry.length > 2) {
						serialNo = strArry[1];
					}else{
						serialNo = strArry[0];
					}
				} else {
					serialNo = gettext;
				}
			}
			try {
				Intent localIntent = new Intent();
				localIntent.putExtra("EZVIZ", serialNo);
				localIntent.setClass(this, EZVIZAddDeviceActivity.class);
				startActivity(localIntent);
				finish();
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} else {
			// Other scan types take the second line of multi-line text, so "A\rB" yields "B". Text
			// with only one part is kept as it is, and empty text becomes null before it goes into
			// the result.
			if (gettext != null && !"".equals(gettext)) {
				if (gettext.contains("\r")) {
					String[] strArry = gettext.split("\r");
					if (strArry.length > 1) {
						gettext = strArry[1];
					}
				}
			} else {
				gettext = null;
			}
			intent.putExtra("two_dimension_code_key", gettext);
			setResult(0, intent);
		}
		
		// Every branch reaches this call, so the scanner closes after a single decode.
		finish();
	}

	/**
	 * 初始化照相机，开始预览，以便扫描图像
	 * 
	 * @param paramSurfaceHolder 预览Surface的句柄
	 */
	private void initCamera(SurfaceHolder paramSurfaceHolder) {
		// If opening the camera throws, the method returns without creating a capture handler, so
		// getHandler keeps returning null.
		try {
			//打开并初始化相机
			com.zijunlin.Zxing.Demo.a.c.a().a(paramSurfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		//相机打开后创建扫描结果处理类
		if (captureHandler == null) {
			captureHandler = new com.zijunlin.Zxing.Demo.b.a(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		// The guard means only the first surfaceCreated after a surfaceDestroyed opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			//初始化照相机，开始预览，以便扫描图像
			initCamera(paramSurfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume registers for the callback again instead of using a
		// surface that no longer exists.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while no handler exists, that is, before initCamera succeeds or after onPause.
	 */
	public final Handler getHandler() {
		return captureHandler;
	}

	/**
	 * 画出取景框
	 */
	public final void drawViewfinder() {
		viewfinderView.a();
	}

	/**
	 * 初始化音频
	 */
	private void initBeepSound() {
		// Builds the player only once, and later resumes reuse it. It stays null when the beep is
		// off.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//音频播放完成的监听
			mediaPlayer.setOnCompletionListener(beepListener);
			try {
				/***
				 * 音频资源
				 */
				AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.beep);
				/***
				 * 初始化媒体文件
				 */
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				// Plays the beep at a tenth of full volume on both channels.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
			    // A failed load leaves no player, and handleDecode treats that as no beep.
			    mediaPlayer = null;
			}
		}
	}

	/**
	 * 音频播放完成监听
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next handleDecode starts the sound from the
			// beginning.
			mediaPlayer.seekTo(0);
		}
	};

}
