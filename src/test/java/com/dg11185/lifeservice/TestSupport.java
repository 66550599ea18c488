package com.dg11185.lifeservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server and waits for replies, which loopj posts to the main looper. */
public final class TestSupport {
	static {
		// Runs once per JVM, when the class is first loaded.
		StubServer.start();
	}

	public static void waitFor(BooleanSupplier done) {
		// Fails after 20 seconds of wall time, not of looper time.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Replies are posted to the main looper, so it has to be idled for them to arrive.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs whatever the last reply queued after the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drops the app's singletons and cached messages, which outlive a test in this JVM while the Application is new each test. */
	public static void reset() throws Exception {
		// Each class must keep a static field named exactly instance; a rename fails here with
		// NoSuchFieldException.
		for (String name : new String[] {"DataModel", "data.BindData", "db.dao.BindDao", "db.dao.AreaDao", "db.Database", "db.BaseDatabase"}) {
			Field f = Class.forName("com.dg11185.lifeservice." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		com.dg11185.lifeservice.data.HomeData.msgList = null;
	}
}
