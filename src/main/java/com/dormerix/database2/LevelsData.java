/*
 * Holds one table row as public fields, an integer Level and seven strings; Clean sets them to 0
 * and empty strings, not null.
 */
package com.dormerix.database2;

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
		  IsSolvedBefore ="";
		  Reserved01 = "";
		  Reserved02 = "";
	  }
}
