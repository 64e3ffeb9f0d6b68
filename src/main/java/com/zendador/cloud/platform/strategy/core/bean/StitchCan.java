/*
 * Holds two ints, lowCan and highCan, with plain accessors and no check tying them together.
 */
package com.zendador.cloud.platform.strategy.core.bean;

public class StitchCan {
	
	private int lowCan;
	private int highCan;
	
	
	public int getLowCan() {
		return lowCan;
	}
	public void setLowCan(int lowCan) {
		this.lowCan = lowCan;
	}
	public int getHighCan() {
		return highCan;
	}
	public void setHighCan(int highCan) {
		this.highCan = highCan;
	}
}
