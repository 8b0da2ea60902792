package com.ixnevel.c4uprofessionals.interfaces;

/**
 * Callback that receives a task result of type T together with requestCode.
 */
public interface AsyncTaskCompleteListener<T> {
	public void onTaskComplete(T result, int requestCode);
}
