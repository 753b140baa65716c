/*
 * Pairs one key string with one value string in public fields set by the constructor.
 */
package com.nordeto.market.common;

public class WhereHelper {
	public String _key;
	public String _value;
	
	public WhereHelper(String pKey, String pValue){
		this._key 	= pKey;
		this._value	= pValue;
	}
}
