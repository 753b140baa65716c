/*
 * One verification method entry: numeric id, display label and image string.
 */
package com.nordeto.market.Verfication.model;

public class VerMethod {
    public int id;
    public String label;
    public String image;
}
