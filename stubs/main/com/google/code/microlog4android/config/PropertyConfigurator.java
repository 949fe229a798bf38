// Stand-in for microlog4android 1.0's com.google.code.microlog4android.config.PropertyConfigurator
// (the artifact does not resolve from Maven Central). Only the members the app calls are here:
// getConfigurator(Context) and configure(), which reads the optional asset "microlog.properties"
// as the library does; the app itself logs through its own Logger.
package com.google.code.microlog4android.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {

    /** Default file of the library, read from the assets. */
    public static final String DEFAULT_PROPERTIES_FILENAME = "microlog.properties";

    private final Context context;

    private final Properties properties = new Properties();

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    /** Reads microlog.properties from the assets; a missing file leaves the defaults. */
    public void configure() {
        InputStream in = null;
        try {
            in = context.getAssets().open(DEFAULT_PROPERTIES_FILENAME);
            properties.load(in);
            Log.d("microlog", "configured from " + DEFAULT_PROPERTIES_FILENAME + ": " + properties);
        } catch (IOException e) {
            Log.d("microlog", "no " + DEFAULT_PROPERTIES_FILENAME + " in assets, defaults used");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
