/*
 * Reply that lists verification methods, with a base URL and a validity flag.
 */
package com.nordeto.market.Verfication.model;

import java.util.List;

public class ResVerMethod {
    public String baseurl;
    public boolean valid;
    public List<VerMethod> vercodemethod;
}
