/*
 * Static application-setup hook whose init method takes the Application and does nothing.
 */
package com.pelraria;

import android.app.Application;

public class ApplicationSetup {

  public static void init(Application application) {
  }
}
