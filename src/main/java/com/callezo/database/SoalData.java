/*
 * Holds one clue: its text in tozih plus four integers, built by getLevelSoalData from one jsdata
 * row.
 */
package com.callezo.database;

public class SoalData {
public String tozih;
public int x;
public int y;
public int alignment;
public int direction;

public SoalData(String tozh, int x, int y, int alig, int direc)
{
	this.tozih = tozh;
	this.x = x;
	this.y = y;
	this.alignment = alig;
	this.direction = direc;
}

}
