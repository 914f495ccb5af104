/*
 * Plain holder pairing an identifier with an image string.
 */
package com.altenor.visitingcard.entity;

public class AddImage {

    public String id;
    public String image;
}
