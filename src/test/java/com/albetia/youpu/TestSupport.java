package com.albetia.youpu;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;
import standin.StandInServer;

public class TestSupport {

	public static void startServer() {
		StandInServer.ensureStarted();
	}

	/** 空转主线程消息队列直到 done 成立 (最多约 10 秒) */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
