/*
 * Abstract source of canned data; subclasses return a JSON string.
 */
package com.welvivik.fax.station.mockdata;

public abstract class MockService {
	public abstract String getJsonData();
}
