/*
 * Configures the inherited downloader by setting its my, handler and pro fields at construction.
 */
package com.renretia.apps.superlig.free;

public class Downloader extends com.renretia.apps.footballgeneral.Downloader{
    public Downloader(){
        my="YOUR_SERVICE_KEY";
        handler="TurkishHandler";
        pro=false;
    }
}
