/*
 * Holds an identifier, an image string and a checked flag.
 */
package com.altenor.visitingcard.entity;

public class AttachedDocumentModel {

    public String id;
    public String image;
    public boolean isCheck;
}
