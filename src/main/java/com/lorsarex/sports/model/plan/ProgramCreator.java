/*
 * Serializable creator details for a program: program id, organization name, creator, head image
 * URL and a type string.
 */
package com.lorsarex.sports.model.plan;

import java.io.Serializable;

/**
 * ProgramCreator
 */
public class ProgramCreator implements Serializable {

    private static final long serialVersionUID = 2103409921838239790L;

    /**
     * programId
     */
    public String programId;

    /**
     * orgName
     */
    public String orgName;

    /**
     * creator
     */
    public String creator;

    /**
     * headUrl
     */
    public String headUrl;

    /**
     * type
     */
    public String type;

}
