package com.ixnevel.c4uprofessionals.model;

/**
 * ShiftType: a named shift of the client with its start and end time ("HH:mm").
 */
public class ShiftType {
	private String name = "";
	private String start = "";
	private String end = "";

	public ShiftType(String name, String start, String end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}
