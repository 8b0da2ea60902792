package com.ixnevel.c4uprofessionals.interfaces;

/**
 * Callback that receives a task result of type T together with totalPageCount.
 */
public interface AsyncTaskCompleteListener<T> {
	public void onTaskComplete(T result, int totalPageCount);
}
