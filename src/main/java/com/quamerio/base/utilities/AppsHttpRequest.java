/*
 * Posts a form through the shared OkHttp helper and hands the outcome back on the main thread. A
 * successful reply's body reaches httpRequestDidFinish, with the URL as the action. A network
 * error, a non-success status or a failed body read each go to httpRequestDidFail.
 */
package com.quamerio.base.utilities;

import android.content.Context;

import com.quamerio.zhuangshilian.util.OkHttp3Util;
import com.quamerio.zhuangshilian.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A form POST whose outcome reaches its listener on the main thread; the action is the URL.
 */
public class AppsHttpRequest {

	public interface AppsHttpRequestListener {
		void httpRequestDidFinish(AppsHttpRequest request, String action, String data);

		void httpRequestDidFail(AppsHttpRequest request, String action);
	}

	/** The context is not needed: the request runs on the shared OkHttp client. */
	public AppsHttpRequest(Context context) {
	}

	public void post(final AppsHttpRequestListener listener, final String url, Map<String, String> params) {
		OkHttp3Util.post(url, params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx status counts as a failure, and the finally block still closes the
					// response after this early return.
					if (!response.isSuccessful()) {
						fail();
						return;
					}
					// The body is read here, on OkHttp's callback thread, before the hand-off,
					// because it can no longer be read once the response is closed.
					final String data = response.body().string();
					ThreadPoolUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							listener.httpRequestDidFinish(AppsHttpRequest.this, url, data);
						}
					});
				} catch (IOException e) {
					fail();
				} finally {
					response.close();
				}
			}

			private void fail() {
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.httpRequestDidFail(AppsHttpRequest.this, url);
					}
				});
			}
		});
	}
}
