/*
 * Gson fills the city field from the decrypted reply's "city" key, matching by field name.
 */
package com.nordeto.market.categories;

import java.util.List;

public class KotaResponse {
	List<String> city;
}
