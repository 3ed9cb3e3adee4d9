/*
 * Wraps a String-to-String map so it can be passed as a Serializable extra; serializing only
 * succeeds if the map instance itself is serializable.
 */
package com.albelor.educationoa.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放进Intent的Map
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
