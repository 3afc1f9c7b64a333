package com.telvarix.apex.diagnostics;

public class Assert
{
	/**
	 * Fails loudly: throws when the condition is false.
	 */
	public static void condition(boolean inCondition, String inMessage)
	{
		if (!inCondition) {
			// AssertionError is an Error, so catch (Exception) blocks don't stop it.
			throw new AssertionError(inMessage);
		}
	}
}
