package com.torriza.vei.quebec.windowsHelpers;

import com.torriza.vei.quebec.osIO.StreamReader;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class with a static function to get the Windows Version.
 */
public class WindowsVersion {
  private WindowsVersion() {
  }

  /**
   * Returns the Version number of the Windows Operating System.
   * 
   * @return Major version number reported by the "ver" command.
   */
  public static int getWindowsVersion() {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec("cmd /c ver");
    } catch (IOException e) {
      throw new RuntimeException("Unable to start due to missing \"ver\" command");
    }
    StreamReader reader = new StreamReader(process.getInputStream());
    reader.start();
    try {
      process.waitFor();
      // Joining after waitFor makes sure the reader has consumed all output before getResult is
      // called.
      reader.join();
    } catch (InterruptedException e) {
      throw new IllegalStateException("Unexpected interruption.", e);
    }
    // The version sits in square brackets, as in "[Version 10.0.19045]". The second
    // space-separated token is "10.0.19045", and the part before its first dot, 10, is returned.
    Matcher m = Pattern.compile("\\[.*\\]").matcher(reader.getResult());
    m.find();
    return Integer.parseInt(m.group().split(" ")[1].split("\\.")[0]);
  }
}
