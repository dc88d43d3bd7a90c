/*
 * Holds one level row as public fields; Clean() resets them to 0 and empty strings, unlike a new
 * instance, whose strings start as null.
 */
package com.dormerix.databaseclassic;

public class LevelsData {

	
	
	public int Level;
	public String SlotAnswers;
	public String SlotState;
	public String SlotWord;
	public String IsSolvedBefore;
	public String IsLocked;
	public String Reserved01;
	public String Reserved02;
	

	public void Clean()
	{
		Level = 0;
		SlotAnswers = "";
		SlotState = "";
		SlotWord = "";
		IsLocked = "";
		IsSolvedBefore = "";
		Reserved01 = "";
		Reserved02 = "";
	}
	
}
