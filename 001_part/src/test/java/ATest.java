/*
 * Runs the compiled class A as its own JVM in a temporary folder of three empty files, as a user
 * would run it there. It then checks the folder's sorted listing and the sorted lines the process
 * printed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ATest
{
    /** R1: run in a folder as a user does, every ")-" name loses its first ")-", others stay. */
    @Test
    public void renamesEveryFileInTheFolder() throws Exception
    {
        Path dir = Files.createTempDirectory("renamer");
        // Only the first name holds ")-". Its first ")-" turns into ") ", giving "Song (1)
        // a)-b.mp3". "x)y-z" has both characters but not side by side, so it stays as it is.
        for (String name : new String[] { "Song (1)-a)-b.mp3", "plain.txt", "x)y-z" })
        {
            Files.createFile(dir.resolve(name));
        }
        // The class path is made absolute because the child's working folder is the temporary one.
        // Merging stderr puts any stack trace into the printed lines, which breaks the last
        // equality.
        Process process = new ProcessBuilder("java", "-cp", new File("target/classes").getAbsolutePath(), "A")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child.
        List<String> printed = Arrays.asList(new String(process.getInputStream().readAllBytes()).split("\n"));
        assertEquals(0, process.waitFor());

        String[] names = dir.toFile().list();
        // File.list gives no fixed order, so the names are sorted before the comparison.
        Arrays.sort(names);
        assertArrayEquals(new String[] { "Song (1) a)-b.mp3", "plain.txt", "x)y-z" }, names);
        // Files may be handled in any order. Each one, renamed or not, prints one "old to new"
        // line.
        printed.sort(null);
        assertEquals(Arrays.asList("Song (1)-a)-b.mp3 to Song (1) a)-b.mp3", "plain.txt to plain.txt", "x)y-z to x)y-z"), printed);
    }
}
