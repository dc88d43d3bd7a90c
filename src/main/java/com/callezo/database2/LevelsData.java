/*
 * Holds one level's state as public fields, with Level as a number and every other field as a
 * string.
 */
package com.callezo.database2;

public class LevelsData {
public int Level;
public String SlotAnswers;
public String SlotState;
public String SlotWord;
public String IsLocked;

/**
 * Resets strings to empty, not null.
 */
public void Clean()
{
	this.Level = 0;
	this.SlotAnswers = "";
	this.SlotState = "";
	this.SlotWord = "";
	this.IsLocked = "";
	this.IsSolvedBefore = "";
	this.Reserved01 = "";
	this.Reserved02 = "";
}

public String IsSolvedBefore;
public String Reserved01;
public String Reserved02;



}
