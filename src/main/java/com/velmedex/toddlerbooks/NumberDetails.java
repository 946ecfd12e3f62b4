package com.velmedex.toddlerbooks;

/**
 * The numbers book: BookDetailsActivity with its numbers row filled, 1 to 10 and the blank
 * closing page; MyPagerAdapter's row 2 holds their pictures.
 */
public class NumberDetails extends BookDetailsActivity {

	{
		labels[2] = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "" };
		voice[2] = new String[] { "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
				"Nine", "Ten", "" };
	}
}
