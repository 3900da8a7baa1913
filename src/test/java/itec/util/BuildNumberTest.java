package itec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class BuildNumberTest {
    /** The job: "update dir file" rewrites a build.properties (without depends) in the dump form. */
    @Test
    public void updateRewritesBuildProperties() throws Exception {
        File dir = Files.createTempDirectory("bn").toFile();
        File f = new File(dir, "build.properties");
        Files.write(f.toPath(), "build.number=1.2.345\n".getBytes());
        BuildNumber.main(new String[] { "update", dir.getPath(), "build.properties" });
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        assertEquals("345", p.getProperty("build"));
        assertEquals("1.2.345", p.getProperty("build.number"));
        f.delete();
        dir.delete();
    }

    /** The build number beside a class, and the class path scan that verify rests on. */
    @Test
    public void currentBuildNumberAndVerify() throws Exception {
        assertTrue(BuildNumber.currentBuildNumber(BuildNumber.class).build >= 0);
        assertTrue(BuildNumber.verify());
    }
}
