/*
 * Ant task that reads inputFile with ImageIO and writes the image to outputFile in outputFormat.
 * Ant calls the setters from the task's attributes before execute. A format with no writer, or an
 * IOException, makes the task fail with a BuildException.
 */
package com.torriza.vei.quebec.ant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ImageConverter extends Task {
    private String inputFile, outputFile, outputFormat;
    public void setInputFile(String file){
        inputFile = file;
    }
    public void setOutputFile(String file){
        outputFile = file;
    }
    public void setOutputFormat(String format){
        outputFormat = format;
    }
    
    /**
     * Runs one fixed PNG-to-BMP conversion outside Ant, resolving both file names against the
     * working directory.
     */
    public static void main(String args[]){
        ImageConverter converter = new ImageConverter();
        converter.setInputFile("maxxforce.PNG");
        converter.setOutputFile("maxxforce.bmp");
        converter.setOutputFormat("bmp");
        converter.execute();
    }
    
    @Override
    public void execute() {
        
        try {
            // ImageIO.read returns null when no reader recognises the file, and write then throws
            // IllegalArgumentException, not BuildException. If no writer exists for outputFormat,
            // the task fails with a BuildException.
            BufferedImage image = ImageIO.read(new File(inputFile));
            if (!ImageIO.write(image, outputFormat, new File(outputFile))) {
                throw new BuildException("Failed to convert image. " + inputFile + " " + outputFormat + " " + outputFile);
            }
            // Printed only after the write has succeeded.
            System.out.println("Converting " + inputFile + " to " + outputFormat + ". Saved to " + outputFile + ".");
        } catch (IOException ex) {
            // Covers IOException from both read and write; the new BuildException keeps only the
            // message, not the original exception as its cause.
            throw new BuildException("Failed to convert image. " + inputFile + " " + outputFormat + " " + outputFile);
        }
    }

}
