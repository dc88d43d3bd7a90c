package com.telrario.main;

/**
 * The classic game's coin store: BuyCoinActiviy2's store, crediting and showing the classic
 * balance.
 */
public class BuyCoinActiviyClassic extends BuyCoinActiviy2 {

	@Override
	protected String scoreKey() {
		// The classic key, so coins bought here go to the classic balance and not to the other
		// sets'.
		return GameActivityClassic.ScoreDatabaseString;
	}
}
