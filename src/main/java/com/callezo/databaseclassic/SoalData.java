/*
 * Holds one clue's text and four integers; the constructor takes direction and alignment before x
 * and y.
 */
package com.callezo.databaseclassic;

public class SoalData {
public String tozih;
public int x;
public int y;
public int alignment;
public int direction;

public SoalData(String tozh, int direc, int alig, int x, int y)
{
	this.tozih = tozh;
	this.x = x;
	this.y = y;
	this.alignment = alig;
	this.direction = direc;
}

}
