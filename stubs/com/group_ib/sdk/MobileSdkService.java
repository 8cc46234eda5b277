// Stand-in for the security SDK's service.
package com.group_ib.sdk;

import android.os.Handler;

import app.mobilesdk.StateListener;

import java.util.concurrent.CopyOnWriteArraySet;

import sdkutil.SdkParams;

public class MobileSdkService {
	public static final String W = "MobileSdkService";
	public final Object r = new Object();
	public SdkParams V;
	public final CopyOnWriteArraySet<StateListener> n = new CopyOnWriteArraySet<>();
	public Handler m;
}
