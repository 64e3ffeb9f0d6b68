/*
 * Serializable batch of parameter monitor readings: a list of item entities together with time,
 * count and response count fields.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VHGParamMonitorInfoEntity implements Serializable
{
	/**
	 * Both flags start true, so a newly constructed object counts as a successful monitor entity
	 * until they are changed.
	 */
	private boolean isMonitorEntity = true;
	public  boolean enOK            = true;
	private List<VHGParamMonitorInfoItemEntity> infos;
	public  String time;
	public  int    num;

	/**
	 * Read from the JSON key responsenum.
	 */
	@SerializedName("responsenum")
	public int responseNum;

	public boolean isMonitorEntity() {
		return isMonitorEntity;
	}

	public void setMonitorEntity(boolean monitorEntity) {
		isMonitorEntity = monitorEntity;
	}

	public List<VHGParamMonitorInfoItemEntity> getInfos() {
		return infos;
	}

	public void setInfos(List<VHGParamMonitorInfoItemEntity> infos) {
		this.infos = infos;
	}
}
