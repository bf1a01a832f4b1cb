/*
 * Holds the source to download and the name to save it as.
 */
package com.fentaria.norgrenexpress.tasks.models;

public class DownloadRequest {
    public String source;
    public String saveAs;
}
