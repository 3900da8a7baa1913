/*
 * Rewrites each properties file in the messages directory whose name matches the pattern, dropping
 * keys that no Java source under the source directory mentions. It also collapses runs of blank
 * lines to one.
 */
package com.torriza.vei.blue;

import com.google.common.base.Charsets;
import com.google.common.io.Closer;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * A utility that tries to find messages property values that are no longer referenced by source code and removes them.
 */
public class CleanUnusedMessages {
  public static void main(String[] args) throws FileNotFoundException, IOException {
    // All three arguments are required; any other count prints usage and returns without touching
    // a file.
    if (args.length != 3) {
      System.err.println("USAGE: CleanUnusedMessages <source directory> <message properties directory> <message properties file name pattern>");
      return;
    }
    
    String messagesPropertiesFileNamePattern = args[2];
    
    File sourceDirectory = new File(args[0]);
    File messagesDirectory = new File(args[1]);
    
    for (File candidateMessagesFile : messagesDirectory.listFiles()) {
      if (candidateMessagesFile.getName().matches(messagesPropertiesFileNamePattern)) {
        Closer closer = Closer.create();
        try {
          Properties messages = new Properties();
          messages.load(closer.register(new FileReader(candidateMessagesFile)));
          
          // Copied so that removing used keys leaves the loaded properties unchanged.
          Set<Object> messageKeys = new HashSet<>(messages.keySet());
          
          removeUsedMessages(sourceDirectory, messageKeys);
          
          List<String> lines = Files.readLines(candidateMessagesFile, Charsets.ISO_8859_1);
          Iterator<String> iterator = lines.iterator();
          boolean lastLineBlank = false;
          while (iterator.hasNext()) {
            String line = iterator.next();
            
            // A line is dropped when it is blank after a blank line, or when the text before its
            // first = is exactly a key still in the set; "a = b" gives key "a " and is kept.
            if (   (line.trim().isEmpty() && lastLineBlank)
                || (line.contains("=") && messageKeys.contains(line.substring(0, line.indexOf("="))))) {
              iterator.remove();
            }
            
            // Set from the line just read even if it was removed, so three blank lines in a row
            // leave one.
            lastLineBlank = line.trim().isEmpty();
          }
          
          Files.asCharSink(candidateMessagesFile, Charsets.ISO_8859_1).writeLines(lines);
        } finally {
          closer.close();
        }
      }
    }
  }
  
  private static void removeUsedMessages(File directoryOrFile, Set<Object> messageKeys) throws IOException {
    if (directoryOrFile.isDirectory()) {
      for (File file : directoryOrFile.listFiles()) {
        removeUsedMessages(file, messageKeys);
      }
    } else if ("java".equals(Files.getFileExtension(directoryOrFile.getName()))) {
      // Whitespace is stripped and "+" between quotes removed, so "msg." + "key" reads as
      // "msg.key"; the match then ignores case.
      String fileContent = Files.asCharSource(directoryOrFile, Charsets.US_ASCII).read().replaceAll("\\s+", "").replace("\"+\"", "").toLowerCase();
      
      // Iterates a copy because keys are removed from the set inside the loop.
      for (Object messageKey : new HashSet<>(messageKeys)) {
        if (fileContent.contains(messageKey.toString().toLowerCase())) {
          messageKeys.remove(messageKey);
        }
      }
    }
  }
}
