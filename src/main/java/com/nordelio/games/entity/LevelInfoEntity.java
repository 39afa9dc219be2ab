/*
 * Holds the tuning values of one game level, filled group by group from float arrays through the
 * setters. Each setter reads fixed positions and copies the values into fields or arrays owned by
 * this object, so later changes to the source array do not reach it.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;

// 存放游戏关卡的数据
public class LevelInfoEntity {
	public int levelNum = 0;
	public int pryBarsLevelNum = -1;
	// 撬棍信息
	public float minSeparationDistance = 0;
	public float maxSeparationDistance = 0;
	public float minPryLength = 0;
	public float maxPryLength = 0;
	public float minHeightDiff = 0;
	public float maxHeightDiff = 0;
	public float minAngle = 0;
	public float maxAngle = 0;
	// prybars speed
	public float prybarsSpeed = 0;
	// foods 信息
	public float[] foodsPercent = new float[2];
	public int foodsLevelNum = -1;
	// energy 信息
	public float[] energyPercent = new float[2];
	public int energyLevelNum = -1;
	// barriers 信息
	public float[] barriersPercent = new float[4];
	public int barriersLevelNum = -1;
	public int flgCount = 0;
	// tools 信息
	public float[] toolsPercent = new float[6];
	public int toolsLevelNum = -1;
	// back details
	public float minbackDetailDistance = 0;
	public float[] backDetailsPercent = new float[2];
	public int backLevelNum = -1;
	
	public LevelInfoEntity(){
		
	}
	
	/**
	 * Needs at least eight entries, in order: separation min/max, prybar length min/max, height
	 * difference min/max and angle min/max. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void setPryBarInfo(float[] pInfo){
		minSeparationDistance = pInfo[0];
		maxSeparationDistance = pInfo[1];
		minPryLength = pInfo[2];
		maxPryLength = pInfo[3];
		// Only the two height differences are multiplied by CommonConst.RALE_SAMALL_VALUE; every
		// other value is stored as given.
		minHeightDiff = pInfo[4] * CommonConst.RALE_SAMALL_VALUE;
		maxHeightDiff = pInfo[5] * CommonConst.RALE_SAMALL_VALUE;
		minAngle = pInfo[6];
		maxAngle = pInfo[7];
	}
	
	public void setFoodsInfo(float[] pInfo){
		foodsPercent[0] = pInfo[0];
		foodsPercent[1] = pInfo[1];				
	}
	
	public void setEnergyInfo(float[] pInfo){
		energyPercent[0] = pInfo[0];
		energyPercent[1] = pInfo[1];	
	}
	
	/**
	 * Needs five entries: four percentages, then a count.
	 */
	public void setBarriersInfo(float[] pInfo){
		barriersPercent[0] = pInfo[0];
		barriersPercent[1] = pInfo[1];
		barriersPercent[2] = pInfo[2];
		barriersPercent[3] = pInfo[3];
		// The fifth entry is truncated toward zero by the cast, so 3.9 becomes 3.
		flgCount = (int)pInfo[4];	
	}
	
	public void setToolsInfo(float[] pInfo){
		toolsPercent[0] = pInfo[0];
		toolsPercent[1] = pInfo[1];
		toolsPercent[2] = pInfo[2];
		toolsPercent[3] = pInfo[3];
		toolsPercent[4] = pInfo[4];
		toolsPercent[5] = pInfo[5];
	}
	
	/**
	 * Needs three entries: two percentages, then the minimum distance.
	 */
	public void setBackDetailInfo(float[] pInfo){
		backDetailsPercent[0] = pInfo[0];
		backDetailsPercent[1] = pInfo[1];	
		
		minbackDetailDistance = pInfo[2];		
	} 
}
