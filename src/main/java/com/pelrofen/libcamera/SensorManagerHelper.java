package com.pelrofen.libcamera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

	private Context context;

	private SensorManager sensorManager;
	private Sensor sensor;

	private static final int UPTATE_INTERVAL_TIME = 40;
	private long lastUpdateTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	/**
	 * Static, so one threshold is shared by every instance.
	 */
	private static int SPEED_SHRESHOLD = 100;

	private OnShakeListener onShakeListener;

	public static void setSpeedShreshold(int speedShreshold) {
		SPEED_SHRESHOLD = speedShreshold;
	}

	public SensorManagerHelper(Context context) {
		this.context = context;
		// Registers right away; stop() has to be called to unregister.
		start();
	}

	public void start() {
		// 获得传感器管理器
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速度传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			// 注册
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Events closer than 40 ms apart are dropped and leave the last values unchanged.
		if (timeInterval < UPTATE_INTERVAL_TIME)
			return;
		lastUpdateTime = currentUpdateTime;

		// 传感器信息改变时执行该方法
		float[] values = event.values;
		float x = values[0]; // x轴方向的重力加速度，向右为正
		float y = values[1]; // y轴方向的重力加速度，向前为正
		float z = values[2]; // z轴方向的重力加速度，向上为正

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Change per millisecond times 10000. A delta of 0.5 over 50 ms gives 100, which reaches
		// the default threshold. The first sample compares against zeros over a huge interval, so
		// it reports no shake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;

		// Every accepted sample reports exactly one of onShake or onNoShake.
		if (speed >= SPEED_SHRESHOLD) {
			if (onShakeListener != null) {
				// 到达速度阀值，触发该事件
				onShakeListener.onShake();
			}
		} else {
			if (onShakeListener != null) {
				onShakeListener.onNoShake();
			}
		}
	}

	public interface OnShakeListener {
		void onShake();

		void onNoShake();
	}
}
