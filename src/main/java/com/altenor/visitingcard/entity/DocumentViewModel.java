/*
 * Serializable holder of a document's name, path, user id and dId, all strings.
 */
package com.altenor.visitingcard.entity;

import java.io.Serializable;

public class DocumentViewModel implements Serializable {

    public String docName;
    public String docPath;
    public String userId;
    public String dId;
}
