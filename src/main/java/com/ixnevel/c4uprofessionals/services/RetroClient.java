package com.ixnevel.c4uprofessionals.services;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the web service interface for a base URL (which must end in '/'). One instance is kept
 * per base URL. Callbacks run on the main thread, so they may touch views.
 */
public class RetroClient {

	private static final Map<String, gitAPI> services = new HashMap<String, gitAPI>();

	private static final Executor mainThreadExecutor = new Executor() {
		@Override
		public void execute(Runnable command) {
			new Handler(Looper.getMainLooper()).post(command);
		}
	};

	public static synchronized gitAPI getApiService(String baseUrl) {
		gitAPI service = services.get(baseUrl);
		if (service == null) {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.callbackExecutor(mainThreadExecutor)
					.build();
			service = retrofit.create(gitAPI.class);
			services.put(baseUrl, service);
		}
		return service;
	}
}
