package com.rallelia.javapostest;

/**
 * A text area that status and error messages are written to.
 */
public interface StatusArea
{
    void appendStatusMessage(String sStatus);

    void insertStatusMessage(String sStatus);

    void setStatusMessage(String sStatus);
}
