/*
 * Declares a class with no fields and three private methods whose bodies are empty.
 */
package com.melrinor.buttonsavior;

public class PlaceholderStub {

	private void placeholderOne() {
		
	}
	
	@SuppressWarnings("unused")
	private void placeholderTwo() {
		
	}
	
	@SuppressWarnings("unused")
	private void placeholderThree() {
		
	}

}
