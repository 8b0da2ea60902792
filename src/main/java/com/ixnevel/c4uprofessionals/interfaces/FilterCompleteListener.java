/*
 * Callback with no arguments, signalled when a filter step finishes.
 */
package com.ixnevel.c4uprofessionals.interfaces;

public interface FilterCompleteListener {
	public void OnCompleteListner();
}
